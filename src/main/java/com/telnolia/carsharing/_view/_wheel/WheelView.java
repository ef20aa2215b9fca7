/*
 * Draws a scrolling column of adapter labels and turns touch into a committed selection. scrollY
 * is the one value the gestures change: drags move it directly, while settle and scrollBy animate
 * it toward a whole item. currentItem changes only when a settle animation ends without being
 * cancelled, through setCurrentItem, which also notifies the listener. setAdapter, setCurrentItem
 * and a touch-down that reaches the switch each cancel a running animation first.
 */
package com.telnolia.carsharing._view._wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A vertical wheel picker: the current item sits in the middle between two lines, a drag scrolls
 * the items, a fling (through LoopViewGestureListener) runs on, and the wheel always settles on an
 * item and reports it to the OnItemSelectedListener.
 */
public class WheelView extends View {

    /**
     * The measured height fits five rows; onDraw also paints one row beyond each edge, seven in
     * all, so rows slide into view rather than appear suddenly.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    /**
     * How far the wheel is turned, in pixels: item i is in the middle at i * itemHeight.
     */
    private float scrollY;
    private float lastTouchY;
    private final float itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // Rows are 2.5 text sizes tall: with 16sp at a scale of 2, the text is 32 px and each row
        // 80 px, so the wheel measures 400 px.
        itemHeight = textSize * 2.5f;
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(textSize * 1.1f);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // An index chosen before the adapter, or kept from a longer adapter, falls back to 0 when
        // it is past the end; the listener is not told.
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = 0;
        }
        stopScrolling();
        scrollY = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Works before setAdapter too; the listener hears of the item either way.
     */
    public void setCurrentItem(int index) {
        stopScrolling();
        // With an empty adapter the upper bound is -1, so the index still clamps to 0.
        currentItem = adapter == null ? index : Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        scrollY = currentItem * itemHeight;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(currentItem);
        }
    }

    /**
     * Runs a fling on: a finger moving down (positive velocity) turns the wheel to earlier items.
     */
    void scrollBy(float velocityY) {
        // A quarter of the velocity is the extra travel. With 80 px rows, a velocity of -1000 from
        // scrollY 160 aims at 410, which rounds to item 5 before settle clamps it.
        settle(Math.round((scrollY - velocityY * 0.25f) / itemHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter, touches are not consumed, so they reach the parent.
        if (adapter == null) {
            return false;
        }
        // Anything the detector handles is not handled again by the switch below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers getY, which raises scrollY toward later items; the
                // clamp keeps the wheel between the first and last item.
                scrollY = clampScroll(scrollY + lastTouchY - event.getY());
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest item: scrollY 130 with 80 px rows gives 1.625, which rounds
                // to 2.
                settle(Math.round(scrollY / itemHeight));
                break;
        }
        return true;
    }

    private float clampScroll(float y) {
        // With no items the upper bound is negative, so every value clamps to 0.
        return Math.max(0, Math.min(y, (adapter.getItemsCount() - 1) * itemHeight));
    }

    private void stopScrolling() {
        if (animator != null) {
            // Android's cancel also fires onAnimationEnd; the settle listener's cancelled flag
            // keeps that end from committing its target.
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Turns the wheel to the item, then makes it the current one and reports it.
     */
    private void settle(int index) {
        stopScrolling();
        final int target = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        animator = ValueAnimator.ofFloat(scrollY, target * itemHeight);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Set by cancel, which runs before the end callback, so a settle interrupted by a new
            // touch or selection selects nothing.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Cleared before setCurrentItem so that the stopScrolling inside it does not
                    // cancel this animation as it finishes.
                    animator = null;
                    setCurrentItem(target);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the five-row height unless the parent's spec forbids it; the width
        // takes the default size.
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // The two lines bracket the middle row and are drawn even before an adapter is set.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (adapter == null) {
            return;
        }
        // The row nearest the centre gets the larger, darker paint; it switches once scrolling
        // passes halfway between two rows.
        int middle = Math.round(scrollY / itemHeight);
        for (int i = middle - VISIBLE_ITEMS / 2 - 1; i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            Paint paint = i == middle ? centerPaint : textPaint;
            // i * itemHeight - scrollY is the row's offset from the centre, zero for the selected
            // row. Subtracting half of descent plus ascent, where ascent is negative, centres the
            // text on that line.
            float y = centerY + i * itemHeight - scrollY - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemString(i), getWidth() / 2f, y, paint);
        }
    }
}
