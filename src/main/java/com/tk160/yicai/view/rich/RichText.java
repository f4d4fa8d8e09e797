package com.tk160.yicai.view.rich;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

/**
 * A TextView for the HTML texts of the server: questions, options, answers, analyses and paper
 * descriptions. Plain text shows as it is; null shows nothing.
 */
public class RichText extends AppCompatTextView {

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String text) {
        setText(text == null ? "" : Html.fromHtml(text));
    }
}
