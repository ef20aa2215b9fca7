/*
 * Pairs the vehicle form view, which adds nothing to BaseView, with a presenter that accepts one
 * submission.
 */
package com.telnolia.carsharing._activity._carAuth;

import com.telnolia.carsharing._base.BaseView;

import java.io.File;
import java.util.Map;

public interface CarAuthContract {

    interface View extends BaseView{

    }

    interface Presenter{
        void submit(Map<String, String> formParams, Map<String, File> files);
    }

}
