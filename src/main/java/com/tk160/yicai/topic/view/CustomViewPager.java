package com.tk160.yicai.topic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The question pager of TopicActivity. It sits in a ScrollView, where a ViewPager has no height
 * of its own, so it takes the height of the shown page's view, at least the space between the
 * header divider (topY) and the bottom bar (bottomY), both screen y positions.
 */
public class CustomViewPager extends ViewPager {
    public int topY;
    public int bottomY;

    private final Map<Integer, View> mViews = new HashMap<>();
    private int mPosition;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Each page registers its root view under its list index. */
    public void setObjectForPosition(View view, int position) {
        mViews.put(position, view);
    }

    /** Sizes the pager to the page at position. */
    public void resetHeight(int position) {
        mPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.max(bottomY - topY, 0);
        View view = mViews.get(mPosition);
        if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, view.getMeasuredHeight());
        }
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
