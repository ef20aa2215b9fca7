/*
 * Validates the driver-auth form and uploads it as one multipart form, then replaces the stored
 * profile with the one the server returns. submit builds the body from the photo map plus name, ID
 * number and a fixed action and posts it through UpdateInfoApi. On status 1 it saves the new
 * profile, shows the message and closes the screen; any other status only shows the server's
 * message.
 */
package com.telnolia.carsharing._activity._driverAuth;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.HttpClient;
import com.telnolia.carsharing.util.ObjectStore;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class DriverAuthPresenter extends ViewDelegate implements DriverAuthContract.Presenter {

    private DriverAuthContract.View view;

    private UpdateInfoApi api;

    public DriverAuthPresenter(DriverAuthContract.View v) {
        super(v);
        view = v;
        api = new UpdateInfoApi();
    }

    @Override
    public void submit(Map<String, File> files, String name, String idNumber) {
        // Needs exactly three photo entries and non-empty trimmed text; a cleared slot leaves the
        // map at size 2, so only the toast appears.
        if (files.size() != 3 || name.length() == 0 || idNumber.length() == 0) {
            showToast("请完善信息！");
            return;
        }
        Iterator<Map.Entry<String, File>> it = files.entrySet().iterator();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        while (it.hasNext()) {
            Map.Entry<String, File> entry = it.next();
            String key = entry.getKey();
            File f = entry.getValue();
            // Each photo is sent as an image/jpeg part named by its map key, with the file's own
            // name as the filename.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), f);
            multipartBodyBuilder.addFormDataPart(key, f.getName(), requestBody);
        }
        // FORM makes the body multipart/form-data, mixing the file parts with the plain fields
        // that follow.
        multipartBodyBuilder.setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("name", name);
        multipartBodyBuilder.addFormDataPart("id_card_number", idNumber);
        multipartBodyBuilder.addFormDataPart("action", "driver.verify");
        showLoading("正在上传");
        api.updateInfo(multipartBodyBuilder.build(), new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                hideLoading();
                switch (response.status) {
                    case 1:
                        // The parsed profile replaces the stored object whole, so wallet and
                        // vehicle are copied over from the old one before saving.
                        UserInfo newInfo = JSON.parseObject(response.data, UserInfo.class);
                        UserInfo oldInfo = (UserInfo) ObjectStore.load("me-object");
                        newInfo.setWallet(oldInfo.getWallet());
                        newInfo.setVehicle(oldInfo.getVehicle());
                        ObjectStore.save("me-object", newInfo);
                        showToast(response.message);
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
