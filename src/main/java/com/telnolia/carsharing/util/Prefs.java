/*
 * Reads, writes and removes String values in the single private SharedPreferences file named info.
 */
package com.telnolia.carsharing.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnolia.carsharing.CarApplication;

public class Prefs {

    public static String getPref(String key, String defaultValue) {
        SharedPreferences preferences = CarApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent.
        return preferences.getString(key, defaultValue);
    }

    public static boolean putPref(String key, String value) {
        SharedPreferences.Editor editor = CarApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously on the caller's thread and returns whether the write
        // succeeded.
        return editor.commit();
    }

    public static boolean removePref(String key) {
        SharedPreferences.Editor editor = CarApplication.instance.getSharedPreferences("info", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        return editor.commit();
    }
}
