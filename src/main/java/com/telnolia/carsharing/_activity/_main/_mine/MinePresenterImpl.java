/*
 * Connects the profile tab to the server and to the profile cached under "me-object". loadMineInfo
 * shows and caches a successful reply and otherwise shows the cached copy. uploadAvatar sends the
 * compressed image as a multipart form, then merges the returned avatar into the cache and
 * repaints. Toasts and hiding the loading come from ViewDelegate.
 */
package com.telnolia.carsharing._activity._main._mine;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.HttpClient;
import com.telnolia.carsharing.util.ObjectStore;

import java.io.File;

public class MinePresenterImpl extends ViewDelegate implements MineContract.MinePresenter {

    private MineContract.MineView mineView;
    private MineModel mineModel;

    public MinePresenterImpl(MineContract.MineView mineView) {
        super(mineView);
        this.mineView = mineView;
        mineModel=new MineModel();
    }

    @Override
    public void loadMineInfo() {
        mineModel.fetchMineInfo(new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                // Only status 1 counts as success; every other value goes to the default branch.
                switch (response.status){
                    case 1:
                        UserInfo userInfo=JSON.parseObject(response.data,UserInfo.class);
                        // The reply is rendered and then saved, so the cache holds the last
                        // profile fetched successfully.
                        mineView.showMineInfo(userInfo);
                        ObjectStore.save("me-object",userInfo);
                        break;
                    default:
                        // fall back to the cached profile, if any
                        UserInfo user= (UserInfo) ObjectStore.load("me-object");
                        // With neither a good reply nor a cached copy, the view is left unchanged.
                        if (user!=null){
                            mineView.showMineInfo(user);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void uploadAvatar(File imgFile) {
        // The file is declared as image/jpeg, and its own name becomes the part's filename.
        RequestBody requestBody= RequestBody.create(MediaType.parse("image/jpeg"),imgFile);
        // The image goes under avatar_file next to an action field set to update.profile, and
        // setType(FORM) sends the body as multipart/form-data.
        MultipartBody body=new MultipartBody.Builder()
                .addFormDataPart("avatar_file",imgFile.getName(),requestBody)
                .addFormDataPart("action","update.profile")
                .setType(MultipartBody.FORM)
                .build();
        mineModel.updateInfo(body, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                // The server message is toasted for every reply, successful or not.
                showToast(response.message);
                switch (response.status){
                    case 1:
                        // Only the avatar is taken from the reply and merged into the cached
                        // profile, keeping the other cached fields; with none cached, the reply
                        // is the profile.
                        UserInfo upInfo=JSON.parseObject(response.data,UserInfo.class);
                        UserInfo user= (UserInfo) ObjectStore.load("me-object");
                        if (user==null) user=upInfo;
                        user.setAvatar(upInfo.getAvatar());
                        ObjectStore.save("me-object",user);
                        mineView.showMineInfo(user);
                        break;
                    default:break;
                }
                // hideLoading runs for every reply and closes the loading that MineFragment opened
                // when the picture was picked.
                hideLoading();
            }
        });
    }
}
