/*
 * Wraps the two publish endpoints: a form POST that creates a ride line and a GET that returns the
 * area tree.
 */
package com.telnolia.carsharing._activity._publishInfo;

import okhttp3.RequestBody;

import com.telnolia.carsharing.util.HttpClient;

public class PublishApi {
    public void createLine(RequestBody requestBody, HttpClient.ResponseCallback callback) {
        HttpClient.post("https://api.rideshare.example/line", requestBody, callback);
    }

    public void fetchAreas(HttpClient.ResponseCallback callback) {
        HttpClient.get("https://api.rideshare.example/areas", callback);
    }
}
