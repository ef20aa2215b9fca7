/*
 * Requests the user's chat room list and hands the raw response to the given callback.
 */
package com.telnolia.carsharing._activity._message;

import com.telnolia.carsharing.util.HttpClient;

public class MessageApi {

    public void fetchMessages(HttpClient.ResponseCallback callback) {
        HttpClient.get("https://api.rideshare.example/my/dialog", callback);
    }
}
