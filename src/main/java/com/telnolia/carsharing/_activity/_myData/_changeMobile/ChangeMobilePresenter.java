/*
 * Validates the phone and code inputs, builds form bodies and sends them through ChangeMobileApi.
 * Results come back through the view contract and ViewDelegate toasts. The code request must
 * succeed before submitting makes sense. On a successful submit, the cached profile object is
 * rewritten with the new mobile and the screen closes.
 */
package com.telnolia.carsharing._activity._myData._changeMobile;

import okhttp3.FormBody;

import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.HttpClient;
import com.telnolia.carsharing.util.ObjectStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMobilePresenter extends ViewDelegate
        implements ChangeMobileContract.Presenter {

    private ChangeMobileApi api;
    private ChangeMobileContract.View view;

    public ChangeMobilePresenter(ChangeMobileContract.View view) {
        super(view);
        this.view = view;
        api = new ChangeMobileApi();
    }

    @Override
    public void sendAuthCode(String mobile) {
        // Only the character count is checked, so any 11-character input passes, while 10 or 12
        // characters are refused before any request is made.
        if (mobile.length() != 11) {
            showToast("请正确填写手机号！");
            return;
        }

        FormBody requestBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("verify_for", "driver.update-mobile")
                .build();

        api.verifyMobile(requestBody, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                switch (response.status) {
                    case 1:
                        // Status 1 means the server sent the SMS, so the get-code label starts
                        // counting down before the body is parsed.
                        view.getCountdownTimer().startCountdown();
                        // The response data is read as a JSON object whose "code" value is put
                        // into the code field. A missing key or non-JSON data throws
                        // JSONException, which is printed, and the server message is still toasted
                        // below.
                        try {
                            JSONObject json = new JSONObject(response.data);
                            String code = json.getString("code");
                            if (code != null)
                                view.showAuthCode(code);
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
    public void submitMobileChange(String mobile, String code) {
        if (mobile.length() != 11) {
            showToast("请正确填写手机号！");
            return;
        }


        // An empty code is refused; its content and length are left to the server.
        if (code.length() == 0) {
            showToast("请正确填写验证码！");
            return;
        }

        // The loading indicator is removed first thing in the callback, whatever the status.
        showLoading("正在登录");

        FormBody requestBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("code", code)
                .add("action", "update.profile")
                .build();

        api.updateInfo(requestBody, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                hideLoading();
                switch (response.status) {
                    case 1:
                        // The stored profile takes the new mobile, for the screens that show it.
                        UserInfo user = (UserInfo) ObjectStore.load("me-object");
                        // The mobile argument, not the server reply, is what gets stored, so the
                        // cache matches what the user typed after trimming.
                        user.setMobile(mobile);
                        ObjectStore.save("me-object", user);
                        showToast("修改成功");
                        close();
                        break;

                    default:
                        showToast(response.message);
                        break;
                }
            }
        });
    }
}
