/*
 * Keeps the running Application in a static field, set once the process creates it.
 */
package com.telnolia.carsharing;

import android.app.Application;

public class CarApplication extends Application
{
    public static CarApplication instance;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
