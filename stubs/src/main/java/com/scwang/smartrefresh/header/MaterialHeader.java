// Stand-in for SmartRefreshHeader 1.1 (com.scwang.smartrefresh.header.MaterialHeader): a plain view.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The refresh header: one line of text shown above the content while a refresh runs.
 */
public class MaterialHeader extends TextView implements RefreshHeader {
    public MaterialHeader(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xFFF5F5F5);
    }
}
