package com.telnolia.carsharing._base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.telnolia.carsharing.util.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the screen's layout (none for 0), then lets the screen set up its views. Every live screen
 * is listed so that one of them can close all the others.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Static, so it spans all screens; each screen is in it from onCreate to onDestroy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initViews(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        // initViews still runs for a layout of 0, with no views to find.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        // Dismissed before the window goes; on the main thread, runOnUiThread runs at once.
        hideLoading();
        super.onDestroy();
    }

    public void openActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void finishOtherActivities() {
        // The loop runs over a copy, so removals by onDestroy cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != this) {
                activity.finish();
            }
        }
    }

    @Override
    public void showToast(String message) {
        Toaster.show(this, message);
    }

    @Override
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // The dialog is made once and reused; the user cannot dismiss it, only hideLoading
            // can.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * May be called from a worker thread; the dialog is closed on the main thread.
     */
    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void close() {
        finish();
    }
}
