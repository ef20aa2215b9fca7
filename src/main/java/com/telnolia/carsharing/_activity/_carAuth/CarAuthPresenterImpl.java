/*
 * Validates the form and image maps from the activity, builds a multipart form body and posts it
 * through VehicleApi. The checks run in order: plate region, the two vehicle images, then the
 * owner fields and ID images for a non-owner. Any failure shows the same toast and sends nothing.
 * On status 1 the returned vehicle replaces the one in the cached me-object user and the screen
 * closes; any other status only shows the server's message.
 */
package com.telnolia.carsharing._activity._carAuth;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.HttpClient;
import com.telnolia.carsharing.util.ObjectStore;

import java.io.File;
import java.util.Map;

public class CarAuthPresenterImpl extends ViewDelegate implements CarAuthContract.Presenter {

    private CarAuthContract.View view;
    private VehicleApi vehicleApi;

    public CarAuthPresenterImpl(CarAuthContract.View view){
        super(view);
        this.view = view;
        vehicleApi = new VehicleApi();
    }

    @Override
    public void submit(Map<String, String> formParams, Map<String, File> files) {

        // An empty plate region fails first.
        String plateNumPc = formParams.get("carNumPc");
        if(plateNumPc.length() == 0){
            showToast("请完善必填信息！");
            return;
        }

        if(!files.containsKey("vehicle_img_45") || !files.containsKey("vehicle_license_img_f")){
            showToast("请完善必填信息！");
            return;
        }

        if(formParams.get("driver_is_owner").equals("0")){
            // containsKey only checks presence; empty owner values are caught later, in the loop
            // over formParams.
            if(!formParams.containsKey("vehicle_owner[name]")
                || !formParams.containsKey("vehicle_owner[id_card_number]")
                || !formParams.containsKey("vehicle_owner[mobile]")
                || !files.containsKey("vehicle_owner[id_card_img_f]")
                || !files.containsKey("vehicle_owner[id_card_img_b]")){
                showToast("请完善必填信息！");
                return;
            }
        }

        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);

        // Splits the joined plate text: for example, "A B" gives province A and city B.
        multipartBody.addFormDataPart("car_number_province", plateNumPc.split(" ")[0]);
        multipartBody.addFormDataPart("car_number_city", plateNumPc.split(" ")[1]);

        // Removed from the caller's map so the loop does not send it as its own part;
        // submitCarAuth puts it back on every submit.
        formParams.remove("carNumPc");

        for (Map.Entry<String, String> entry : formParams.entrySet()) {

            String name = entry.getKey();
            String value = entry.getValue();
            // Any empty text value aborts, and the partly built body is discarded.
            if(value.length() == 0){
                showToast("请完善必填信息！");
                return;
            }
            multipartBody.addFormDataPart(name, value);
        }

        for (Map.Entry<String, File> entry : files.entrySet()) {

            String name = entry.getKey();
            File image = entry.getValue();

            // Every file is sent as image/jpeg under its part name, using the file's own name.
            RequestBody mediaBody = RequestBody.create(MediaType.parse("image/jpeg"), image);
            multipartBody.addFormDataPart(name, image.getName(), mediaBody);
        }

        showLoading("正在上传...");
        vehicleApi.postVehicle(multipartBody.build(), new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                hideLoading();
                switch (response.status){
                    case 1:
                        // On success the data JSON becomes the stored vehicle, so loadVehicleInfo
                        // pre-fills it next time.
                        UserInfo.VehicleInfo vehicle = JSON.parseObject(response.data, UserInfo.VehicleInfo.class);
                        UserInfo me = (UserInfo) ObjectStore.load("me-object");
                        me.setVehicle(vehicle);
                        ObjectStore.save("me-object", me);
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
