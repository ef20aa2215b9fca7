/*
 * Declares the profile tab's two sides: the presenter loads the profile and uploads an avatar
 * file, and the view renders a UserInfo.
 */
package com.telnolia.carsharing._activity._main._mine;

import com.telnolia.carsharing._base.BaseView;
import com.telnolia.carsharing.model.UserInfo;

import java.io.File;

interface MineContract {
    interface MinePresenter{
        void loadMineInfo();
        void uploadAvatar(File file);
    }

    interface MineView extends BaseView{
        void showMineInfo(UserInfo userInfo);
    }
}
