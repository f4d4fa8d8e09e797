/*
 * Receives drag offsets, fling start point and velocity, and a scale with its focus.
 */
package com.tk160.yicai.view.photoView;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
