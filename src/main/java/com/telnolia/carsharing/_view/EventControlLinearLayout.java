/*
 * LinearLayout whose touch input, for itself and all its children, can be switched off with
 * setCanEdit. The flag starts true. dispatchTouchEvent checks it on every event before passing the
 * event to normal LinearLayout dispatch.
 */
package com.telnolia.carsharing._view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class EventControlLinearLayout extends LinearLayout{
    private boolean isCanEdit=true;

    public EventControlLinearLayout(Context context) {
        super(context);
    }

    public EventControlLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EventControlLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EventControlLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isCanEdit){
            return super.dispatchTouchEvent(ev);
        }else{
            // Returning false leaves the event unconsumed, so no child sees it. Once ACTION_DOWN
            // is refused, the rest of that gesture is not delivered here. If the flag flips to
            // false mid-gesture, the remaining events are dropped.
            return false;
        }
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    @Override
    public void focusableViewAvailable(View v) {
        // Delegates unchanged to LinearLayout.
        super.focusableViewAvailable(v);
    }
}
