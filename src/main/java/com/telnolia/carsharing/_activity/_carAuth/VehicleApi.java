/*
 * Sends the vehicle form body as a POST to the vehicle endpoint and passes the response to the
 * callback.
 */
package com.telnolia.carsharing._activity._carAuth;

import okhttp3.RequestBody;

import com.telnolia.carsharing.util.HttpClient;

public class VehicleApi {

    public void postVehicle(RequestBody requestBody, HttpClient.ResponseCallback callback){
        HttpClient.post("https://backend.example/my/vehicle", requestBody, callback);
    }
}
