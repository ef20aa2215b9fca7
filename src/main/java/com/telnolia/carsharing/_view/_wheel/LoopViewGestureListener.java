/*
 * Gesture listener that forwards each fling's vertical velocity to the WheelView it was built
 * with, through scrollBy. Horizontal velocity is ignored, and returning true marks the fling as
 * consumed.
 */
package com.telnolia.carsharing._view._wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView loopView;

    LoopViewGestureListener(WheelView loopview) {
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
