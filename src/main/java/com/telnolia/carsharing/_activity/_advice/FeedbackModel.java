/*
 * Posts the feedback text as a form field named content and leaves the response to the caller's
 * callback.
 */
package com.telnolia.carsharing._activity._advice;

import okhttp3.FormBody;

import com.telnolia.carsharing.util.HttpClient;

class FeedbackModel
{
    void postFeedback(String content, HttpClient.ResponseCallback callback)
    {
        HttpClient.post("https://api.carshare.example/my/feedback", new FormBody.Builder()
                .add("content", content)
                .build(),callback
        );
    }
}
