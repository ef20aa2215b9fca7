package com.telnolia.carsharing._activity._publishInfo;

import a.ab;

import com.telnolia.carsharing.util.HttpClient;

public class PublishApi {
    public void createLine(ab requestBody, HttpClient.ResponseCallback callback) {
        HttpClient.post("https://api.rideshare.example/line", requestBody, callback);
    }

    public void fetchAreas(HttpClient.ResponseCallback callback) {
        HttpClient.get("https://api.rideshare.example/areas", callback);
    }
}
