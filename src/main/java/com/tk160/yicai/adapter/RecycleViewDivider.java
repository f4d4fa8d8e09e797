package com.tk160.yicai.adapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Divider between list rows: draws the drawable given to setDrawable, as thick as its intrinsic
 * height (vertical lists) or width (horizontal lists).
 */
public class RecycleViewDivider extends DividerItemDecoration {

    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
