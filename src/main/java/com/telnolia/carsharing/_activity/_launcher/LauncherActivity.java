/*
 * Splash router that chooses the first real screen. It reads the saved token into HttpClient.token
 * and picks the login screen when there is none or the main screen otherwise. It then starts that
 * screen after a two-second delayed message on a Handler and closes itself.
 */
package com.telnolia.carsharing._activity._launcher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.telnolia.carsharing._activity._login.LoginActivity;
import com.telnolia.carsharing._activity._main.MainActivity;
import com.telnolia.carsharing._base.BaseActivity;
import com.telnolia.carsharing.util.HttpClient;
import com.telnolia.carsharing.util.Prefs;

public class LauncherActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        LaunchHandler handler = new LaunchHandler();
        // A null token here is the only thing that sends the user to login; the value is kept in
        // the static HttpClient.token.
        HttpClient.token = Prefs.getPref("user_token", null);
        Class<?> clazz = HttpClient.token == null ? LoginActivity.class : MainActivity.class;
        Intent intent = new Intent(this, clazz);
        //通过Delayed延时消息实现
        Message message = Message.obtain();
        message.obj = intent;
        //两秒后启动下一个activity
        handler.sendMessageDelayed(message, 2000);
    }

    @SuppressLint("HandlerLeak")
    private class LaunchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //启动下一个activity并finish自己
            Intent intent = (Intent) msg.obj;
            startActivity(intent);
            close();
        }
    }
}
