/*
 * Lets the user replace the account's mobile number. The get-code and submit taps read the trimmed
 * phone and code fields and pass them to a ChangeMobilePresenter built in initViews. The presenter
 * calls back through the view contract: it asks for the countdown timer once a code request
 * succeeds, and it writes a returned code into the code field.
 */
package com.telnolia.carsharing._activity._myData._changeMobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._base.BaseBackActivity;
import com.telnolia.carsharing.util.SmsCountdown;

public class ChangeMobileActivity extends BaseBackActivity implements View.OnClickListener, ChangeMobileContract.View {

    private EditText mobileInput;
    private EditText codeInput;
    private SmsCountdown countdownTimer;
    private ChangeMobileContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_molbile;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.change_mobile);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        findViewById(R.id.tv_get_auth_code).setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.et_code);

        presenter = new ChangeMobilePresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                String mobile = mobileInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                presenter.submitMobileChange(mobile, code);
                break;

            case R.id.tv_get_auth_code:
                if (countdownTimer == null) {
                    // The tapped view is the get-code TextView itself, so the 60-second timer with
                    // one-second ticks drives that label. It is only created here; the presenter
                    // starts it after the server accepts the request.
                    countdownTimer = new SmsCountdown(1000 * 60, 1000, (TextView) v);
                }
                mobile = mobileInput.getText().toString().trim();
                presenter.sendAuthCode(mobile);
                break;
        }
    }

    @Override
    public SmsCountdown getCountdownTimer() {
        // Covers the presenter asking before any tap has built the timer. Both paths build the
        // same 60 s / 1 s timer on the same TextView, and each checks for null first, so one
        // instance is shared.
        if (countdownTimer == null) {
            TextView tvSendAuthCode = (TextView) findViewById(R.id.tv_get_auth_code);
            countdownTimer = new SmsCountdown(1000 * 60, 1000, tvSendAuthCode);
        }
        return countdownTimer;
    }

    @Override
    public void showAuthCode(String code) {
        codeInput.setText(code);
    }
}
