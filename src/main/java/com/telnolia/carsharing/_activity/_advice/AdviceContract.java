/*
 * Links the advice screen to a presenter that submits one text string.
 */
package com.telnolia.carsharing._activity._advice;

import com.telnolia.carsharing._base.BaseView;

public interface AdviceContract {

    interface Presenter {
        void submitAdvice(String content);
    }


    interface View extends BaseView {

    }
}
