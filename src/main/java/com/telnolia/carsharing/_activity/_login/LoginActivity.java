/*
 * Phone-number login: the user requests an SMS code, then logs in with number and code through the
 * presenter, and on success the main screen opens and this one finishes. On entry it clears other
 * activities and the saved token. The agreement text carries a span that opens the in-app web
 * page. One SmsCountdown (60 s, ticking every second) bound to the get-code button is created
 * lazily by either the click handler or getTimer and shared with the presenter.
 */
package com.telnolia.carsharing._activity._login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._activity._main.MainActivity;
import com.telnolia.carsharing._activity._web.WebActivity;
import com.telnolia.carsharing._base.BaseActivity;
import com.telnolia.carsharing.util.Prefs;
import com.telnolia.carsharing.util.SmsCountdown;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {

    private EditText mobileInput;

    private EditText codeInput;

    private LoginContract.Presenter presenter;

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Leaves this as the only screen and drops the saved token, so the launcher routes here
        // again unless a new token is saved.
        finishOtherActivities();
        Prefs.removePref("user_token");
        findViewById(R.id.bt_login).setOnClickListener(this);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        findViewById(R.id.tv_get_auth_code).setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.et_code);
        presenter = new LoginPresenter(this);
        String remark = getString(R.string.login_remark);
        String agreement = getString(R.string.login_agreement);
        SpannableString spanStr = new SpannableString(remark + agreement);
        // The span covers only the agreement part; with a 10-character remark and 6-character
        // agreement it spans indices 10 to 16.
        spanStr.setSpan(new LinkedSpan("https://api.service.example/user-agreement"), remark.length(), remark.length() + agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView remarkView = (TextView) findViewById(R.id.tv_remark);
        remarkView.setText(spanStr);
        // Without LinkMovementMethod the TextView would not deliver clicks to the span.
        remarkView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_auth_code:
                // The clicked view is the get-code TextView, so this builds the same timer
                // getTimer would; the presenter reaches it through getTimer.
                if (countDownTimer == null) {
                    countDownTimer = new SmsCountdown(60000, 1000, (TextView) v);
                }
                // code is assigned only in the login case; both cases share the switch's scope,
                // which is why it is declared here.
                String mobile, code;
                mobile = mobileInput.getText().toString().trim();
                presenter.sendAuthCode(mobile);
                break;
            case R.id.bt_login:
                mobile = mobileInput.getText().toString().trim();
                code = codeInput.getText().toString().trim();
                presenter.login(mobile, code);
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        openActivity(MainActivity.class);
        finish();
    }

    /**
     * Shared between onClick and getTimer; whichever runs first creates it.
     */
    SmsCountdown countDownTimer;

    @Override
    public SmsCountdown getTimer() {
        if (countDownTimer == null) {
            TextView view = (TextView) findViewById(R.id.tv_get_auth_code);
            countDownTimer = new SmsCountdown(60000, 1000, view);
        }
        return countDownTimer;
    }

    @Override
    public void setAuthCode(String authCode) {
        codeInput.setText(authCode);
    }

    @SuppressLint("ParcelCreator")
    private class LinkedSpan extends URLSpan {

        public LinkedSpan(String src) {
            super(src);
        }

        @Override
        public void onClick(View widget) {
            // Only the in-app page opens; the superclass would also send the link to an outside app.
            Intent intent = new Intent(LoginActivity.this, WebActivity.class);
            intent.putExtra("TITLE", "星辰用车用户协议");
            intent.putExtra("URL", getURL());
            startActivity(intent);
        }
    }
}
