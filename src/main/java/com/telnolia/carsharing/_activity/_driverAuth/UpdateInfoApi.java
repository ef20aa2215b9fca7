/*
 * Posts a prepared request body to the profile-update endpoint through HttpClient, passing the
 * callback through unchanged.
 */
package com.telnolia.carsharing._activity._driverAuth;

import okhttp3.RequestBody;

import com.telnolia.carsharing.util.HttpClient;

public class UpdateInfoApi {

    public void updateInfo(RequestBody body, HttpClient.ResponseCallback callback) {
        HttpClient.post("https://api.service.example/my/update-info", body, callback);
    }
}
