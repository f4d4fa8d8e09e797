// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.footer.BallPulseFooter): a plain view.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The load-more footer: one line of text shown below the content while more items load.
 */
public class BallPulseFooter extends TextView implements RefreshFooter {
    public BallPulseFooter(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xFFF5F5F5);
    }
}
