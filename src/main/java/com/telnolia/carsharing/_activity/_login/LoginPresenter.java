/*
 * Drives the login screen. It checks the phone number, asks the server for a verification code,
 * then exchanges the number and code for a token. Form bodies go out through MobileApi, and each
 * callback treats status 1 as success and shows the server's message as a toast for any other
 * status. On success the token is kept both in the saved preferences and in HttpClient.token, and
 * then the screen is told that login succeeded.
 */
package com.telnolia.carsharing._activity._login;

import okhttp3.FormBody;

import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.util.HttpClient;
import com.telnolia.carsharing.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends ViewDelegate implements LoginContract.Presenter {

    private MobileApi api;
    private LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        super(view);
        this.view = view;
        api = new MobileApi();
    }

    @Override
    public void sendAuthCode(String mobile) {
        // Only the length is checked, so any 11-character string passes; when the check fails, no
        // request is sent.
        if (mobile.length() != 11) {
            showToast("请正确填写手机号！");
            return;
        }

        FormBody requestBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("verify_for", "driver.login")
                .build();

        api.verifyMobile(requestBody, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                switch (response.status) {
                    case 1:
                        // The countdown starts as soon as the server reports success, before the
                        // body is parsed, so it runs even when the code cannot be read.
                        view.getTimer().startCountdown();
                        try {
                            JSONObject json = new JSONObject(response.data);
                            // The code from the response is handed to the screen; a parse failure
                            // is only logged, and the success message is still shown.
                            view.setAuthCode(json.getString("code"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showToast(response.message);
                        break;

                    default:
                        showToast(response.message);
                        break;
                }
            }
        });
    }

    @Override
    public void login(String mobile, String code) {
        if (mobile.length() != 11) {
            showToast("请正确填写手机号！");
            return;
        }

        if (code.length() == 0) {
            showToast("请正确填写验证码！");
            return;
        }

        // The dialog is shown only after both checks pass, so rejected input never leaves it open;
        // the callback hides it first, whatever the status.
        showLoading("正在登录");

        FormBody requestBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("code", code)
                .build();

        api.loginMobile(requestBody, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                hideLoading();
                switch (response.status) {
                    case 1:
                        try {
                            String token = new JSONObject(response.data).getString("token");
                            // The token is saved before onLoginSuccess so the next screen already
                            // finds it. If the body has no token string, the view is not told of
                            // success and the server message is shown instead.
                            Prefs.putPref("user_token", token);
                            HttpClient.token = token;
                            view.onLoginSuccess();
                        } catch (JSONException e) {
                            showToast(response.message);
                        }
                        break;

                    default:
                        showToast(response.message);
                        break;
                }
            }
        });
    }
}
