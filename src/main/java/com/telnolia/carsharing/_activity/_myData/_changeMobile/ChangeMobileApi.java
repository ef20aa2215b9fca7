/*
 * Posts a prepared form body to one of two endpoints through HttpClient: one asks for an SMS code,
 * the other submits the profile change.
 */
package com.telnolia.carsharing._activity._myData._changeMobile;

import okhttp3.RequestBody;

import com.telnolia.carsharing.util.HttpClient;

class ChangeMobileApi {

    void verifyMobile(RequestBody requestBody, HttpClient.ResponseCallback callback) {
        HttpClient.post("https://api.rideshare.example/driver/mobile/verify",
                requestBody, callback);
    }

    public void updateInfo(RequestBody requestBody, HttpClient.ResponseCallback callback) {
        HttpClient.post("https://api.rideshare.example/my/update-info",
                requestBody, callback);
    }
}
