/*
 * Two thin wrappers posting a prepared request body through HttpClient, one to the driver
 * mobile-verify endpoint and one to the driver mobile-login endpoint; both pass the callback
 * straight through.
 */
package com.telnolia.carsharing._activity._login;

import okhttp3.RequestBody;

import com.telnolia.carsharing.util.HttpClient;

public class MobileApi {

    public void verifyMobile(RequestBody body, HttpClient.ResponseCallback callback) {
        HttpClient.post("https://api.service.example/driver/mobile/verify", body, callback);
    }

    public void loginMobile(RequestBody body, HttpClient.ResponseCallback callback) {
        HttpClient.post("https://api.service.example/driver/mobile/login", body, callback);
    }
}
