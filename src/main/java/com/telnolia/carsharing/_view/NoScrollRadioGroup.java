/*
 * RadioGroup that adds a way to check a button by looking it up by view id.
 */
package com.telnolia.carsharing._view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class  NoScrollRadioGroup extends RadioGroup{

    public NoScrollRadioGroup(Context context) {
        super(context);
    }

    public NoScrollRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * findViewById searches this group and its descendants. An id that is missing, or that points
     * to something other than a RadioButton, is ignored.
     */
    public void setCheckedStateForView(int viewId){
        View v= findViewById(viewId);
        if (v!=null&&v instanceof RadioButton){
            ((RadioButton)v).setChecked(true);
        }
    }
    /**
     * Delegates unchanged to RadioGroup.
     */
    @Override
    public void check(int id) {
        super.check(id);
    }

}
