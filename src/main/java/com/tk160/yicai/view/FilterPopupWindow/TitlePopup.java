/*
 * Shows a focusable drop-down under an anchor view, with one text row per ActionItem title. Two
 * parallel lists back it: actions holds the items and the adapter holds their titles at the same
 * positions, so a tapped row index finds its item.
 */
package com.tk160.yicai.view.FilterPopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tk160.yicai.R;
import com.tk160.yicai.entity.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of {@link ActionItem}s under an anchor view. A tap calls the listener with the
 * item and its position, then closes the list.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    /**
     * addAction and cleanAction keep this list in step with adapter, so one position indexes both.
     */
    private final List<ActionItem> actions = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnItemOnClickListener listener;

    public TitlePopup(Context context, int width, int height) {
        // The final true makes the popup focusable, so it takes key and touch input while shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_title, null), width, height, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = (ListView) getContentView().findViewById(R.id.popup_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss(). It is read at tap time, so it can be set any
                // time before the first tap.
                listener.onItemClick(actions.get(position), position);
                dismiss();
            }
        });
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    public void addAction(ActionItem item) {
        actions.add(item);
        adapter.add(item.title);
    }

    /**
     * Clears both lists together so positions stay aligned before refilling.
     */
    public void cleanAction() {
        actions.clear();
        adapter.clear();
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
