/*
 * Shows each string of the list as it is in tv_name; BaseCommonAdapter's helpers change the same
 * ArrayList that was passed in.
 */
package com.tk160.yicai.adapter;

import android.content.Context;

import com.tk160.yicai.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * Rows of cache entries, one text each.
 */
public class TheCacheRecyclerViewAdapter extends BaseCommonAdapter<String> {

    public TheCacheRecyclerViewAdapter(Context context, int layoutId, ArrayList<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_name, item);
    }
}
