/*
 * Reports whether the device has an active network that Android marks as available, using the
 * application context.
 */
package com.telnolia.carsharing.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telnolia.carsharing.CarApplication;

public class NetworkUtil {


    //判断网络是否可用
    public static boolean isNetworkAvailable() {
        // CarApplication.instance must be set before the first call. With no active network,
        // networkInfo is null and the result is false.
        Context context = CarApplication.instance;

        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // 判断当前网络是否可用
            if (networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }
}
