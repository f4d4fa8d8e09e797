package com.tk160.yicai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tk160.yicai.R;

/**
 * The title bar of a screen: a back button and the title, which the layout gives as
 * {@code android:text}. The back button calls {@link OnBackListen#back()}; until a listener is
 * set, that is the hosting screen when it implements OnBackListen (every BaseActivity does).
 */
public class NavigationBar extends RelativeLayout {

    public interface OnBackListen {
        void back();
    }

    private OnBackListen listener;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.ActionBarColor);
        inflate(context, R.layout.view_navigation_bar, this);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.navigation_title)).setText(a.getText(0));
        a.recycle();

        if (context instanceof OnBackListen) {
            listener = (OnBackListen) context;
        }
        findViewById(R.id.navigation_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.back();
                }
            }
        });
    }

    public void setOnBackListen(OnBackListen listener) {
        this.listener = listener;
    }
}
