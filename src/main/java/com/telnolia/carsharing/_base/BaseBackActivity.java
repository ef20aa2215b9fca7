package com.telnolia.carsharing._base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolia.carsharing.R;

/**
 * A screen under a title bar: a back control, the title, and a right-hand text that is hidden until
 * the screen shows it (tv_right).
 */
public abstract class BaseBackActivity extends BaseActivity {

    private TextView titleView;

    @Override
    public void setContentView(int layoutResID) {
        // The shared frame is set first and the screen's layout goes into fl_content, so the
        // screen's ids are found as usual.
        super.setContentView(R.layout.activity_base_back);
        ViewGroup content = (ViewGroup) findViewById(R.id.fl_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A title set before setContentView is not shown in the bar.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
