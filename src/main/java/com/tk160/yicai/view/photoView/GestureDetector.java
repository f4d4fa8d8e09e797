/*
 * Contract for a touch detector that reports dragging or scaling to a listener.
 */
package com.tk160.yicai.view.photoView;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean isDragging();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

}
