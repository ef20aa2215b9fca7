/*
 * Holds the two profile requests: a GET for the current profile and a POST for a prepared update
 * body, both answering through the given callback.
 */
package com.telnolia.carsharing._activity._main._mine;

import okhttp3.RequestBody;

import com.telnolia.carsharing.util.HttpClient;

public class MineModel {
    public void fetchMineInfo(HttpClient.ResponseCallback callback){
        HttpClient.get("https://api.example/me",callback);
    }
    public void updateInfo(RequestBody requestBody,HttpClient.ResponseCallback callback){
        HttpClient.post("https://api.example/my/update-info", requestBody,callback);
    }
}
