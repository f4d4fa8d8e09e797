/*
 * Shows an answer-sheet grid built from TopicClient's current topic data, with the "sheet" intent
 * extra passed to the adapter. Tapping a cell posts a TopicEvent that asks subscribers to jump to
 * that position, then closes the screen. The back and finish controls only close it.
 */
package com.tk160.yicai.topic.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tk160.yicai.R;
import com.tk160.yicai.adapter.TopicSheetAdapter;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.topic.model.TopicEvent;
import com.tk160.yicai.topic.presenter.TopicClient;

import de.greenrobot.event.EventBus;

public class TopicSheetActivity extends BaseActivity implements View.OnClickListener {
    private View backButton;
    private GridView gvSheet;
    private TextView tvFinish;
    /**
     * Stays -1 when the starting intent has no "sheet" extra.
     */
    private int sheet = -1;
    private TopicSheetAdapter mAdapter;
    private void initEvent() {
        backButton.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        // A transparent selector removes the grid's default press highlight.
        gvSheet.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new TopicSheetAdapter(mContext, TopicClient.getInstance().getTopic(), sheet);
        gvSheet.setAdapter(mAdapter);
        gvSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TopicEvent event = new TopicEvent();
                // isjumpPos marks the event as a jump request, and sheet carries the tapped grid
                // position.
                event.isjumpPos = true;
                event.sheet = position;
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == tvFinish) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must run first so the adapter built in initEvent receives the sheet value
        // from the intent rather than -1.
        initIntent();
        initEvent();
    }

    private void initIntent() {
        sheet = getIntent().getIntExtra("sheet",-1);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_sheet;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.backButton);
        gvSheet = (GridView) findViewById(R.id.gv_sheet);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
    }
}
