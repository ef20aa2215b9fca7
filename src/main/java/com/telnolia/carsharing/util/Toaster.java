/*
 * Shows a short, centered toast built from the toast_ui layout, with the message placed in
 * tv_toast.
 */
package com.telnolia.carsharing.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolia.carsharing.R;

public class Toaster {
    /**
     * Replaced by the newest toast on every show call. Earlier toasts are not cancelled.
     */
    public static Toast toast = null;

    public static void show(Context context, String msg) {
        toast = new Toast(context);

        // Inflated with no parent, so the layout parameters on the layout's root are not applied.
        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_ui, null);
        TextView content = (TextView) toastView.findViewById(R.id.tv_toast);
        content.setText(msg);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
