/*
 * Pairs the mobile-change screen and its presenter: the presenter takes the raw inputs, and the
 * view hands out its countdown timer and shows a received code.
 */
package com.telnolia.carsharing._activity._myData._changeMobile;

import com.telnolia.carsharing._base.BaseView;
import com.telnolia.carsharing.util.SmsCountdown;

interface ChangeMobileContract {

    interface Presenter {
        void sendAuthCode(String mobile);

        void submitMobileChange(String mobile, String code);
    }

    interface View extends BaseView {

        SmsCountdown getCountdownTimer();

        void showAuthCode(String code);
    }
}
