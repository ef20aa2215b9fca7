/*
 * Splits login into a view side that fills the code field, reports success and exposes the
 * countdown timer, and a presenter side that requests an SMS code and logs in with mobile and
 * code.
 */
package com.telnolia.carsharing._activity._login;

import com.telnolia.carsharing._base.BaseView;
import com.telnolia.carsharing.util.SmsCountdown;

public interface LoginContract {

    interface View extends BaseView {

        void setAuthCode(String authCode);

        void onLoginSuccess();

        SmsCountdown getTimer();
    }

    interface Presenter {
        void sendAuthCode(String mobile);

        void login(String mobile, String authCode);
    }
}
