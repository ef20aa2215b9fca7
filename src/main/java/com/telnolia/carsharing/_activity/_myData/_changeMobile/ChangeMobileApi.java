package com.telnolia.carsharing._activity._myData._changeMobile;

import a.ab;

import com.telnolia.carsharing.util.HttpClient;

class ChangeMobileApi {

    void verifyMobile(ab requestBody, HttpClient.ResponseCallback callback) {
        HttpClient.post("https://api.rideshare.example/driver/mobile/verify",
                requestBody, callback);
    }

    public void updateInfo(ab requestBody, HttpClient.ResponseCallback callback) {
        HttpClient.post("https://api.rideshare.example/my/update-info",
                requestBody, callback);
    }
}
