/*
 * Pairs the driver-auth screen with its presenter: the view adds nothing beyond BaseView, and the
 * presenter takes a single submit call with the photo map, name and ID number.
 */
package com.telnolia.carsharing._activity._driverAuth;

import com.telnolia.carsharing._base.BaseView;

import java.io.File;
import java.util.Map;

interface DriverAuthContract {

    interface View extends BaseView {

    }

    interface Presenter {

        void submit(Map<String, File> files, String realName, String idNumber);
    }
}
