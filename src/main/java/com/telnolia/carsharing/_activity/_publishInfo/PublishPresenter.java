/*
 * Turns the publish screen's requests into HTTP calls. loadAreas fetches the area tree, parses it
 * into Province objects with fastjson and has the view build the picker, opening it only when
 * asked. publish checks that every form value is non-empty, posts the form through PublishApi and
 * closes the screen on success. Non-1 statuses only show the server message.
 */
package com.telnolia.carsharing._activity._publishInfo;

import okhttp3.FormBody;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.model.Province;
import com.telnolia.carsharing.util.HttpClient;

import java.util.List;
import java.util.Map;

public class PublishPresenter extends ViewDelegate implements PublishContract.Presenter {

    private PublishApi api;
    private PublishContract.View view;

    public PublishPresenter(PublishContract.View view) {
        super(view);
        this.view = view;
        api = new PublishApi();
    }

    @Override
    public void loadAreas(final boolean showNow) {
        // The loading indicator appears only when the user is waiting for the picker; the
        // background load from initViews runs silently.
        if (showNow) showLoading("正在加载");

        api.fetchAreas(new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                hideLoading();
                switch (response.status) {
                    case 1:
                        List<Province> areas = JSON.parseArray(response.data, Province.class);
                        // The dialog is always built hidden. When showNow is set, showAreaPicker
                        // then finds it non-null and shows it with the wheels reset.
                        view.showAreas(areas, false);
                        if (showNow)
                            view.showAreaPicker();
                        break;

                    default:
                        showToast(response.message);
                        break;
                }
            }
        });
    }

    @Override
    public void publish(Map<String, String> formData) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : formData.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // The first empty value stops the loop with a toast, before any loading indicator
            // appears or any request is sent.
            if (v.length() == 0) {
                showToast("请完善必填信息！");
                return;
            }
            builder.add(k, v);
        }
        showLoading("正在发布...");
        FormBody requestBody = builder.build();
        api.createLine(requestBody, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                hideLoading();
                switch (response.status) {
                    case 1:
                        showToast("信息发布成功！");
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
