package com.tk160.yicai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tk160.yicai.R;

/**
 * The no-data / error view: an image, the text 暂无数据 and one button. The button's label comes
 * from the layout's {@code android:text} (default 重新加载); a click calls the listener set with
 * {@link #setOnBackListen}, which reloads or opens another screen.
 */
public class AbnormalView extends LinearLayout {

    public interface OnButtonClickListener {
        void OnClickListener(View view);
    }

    private OnButtonClickListener listener;

    public AbnormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_abnormal, this);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = a.getText(0);
        a.recycle();

        Button button = (Button) findViewById(R.id.abnormal_button);
        button.setText(label != null ? label : "重新加载");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Several screens only show and hide this view and never set a listener.
                if (listener != null) {
                    listener.OnClickListener(v);
                }
            }
        });
    }

    public void setOnBackListen(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
