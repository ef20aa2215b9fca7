package com.telnolia.carsharing._activity._advice;

import a.q;

import com.telnolia.carsharing.util.HttpClient;

class FeedbackModel
{
    /**
     * Posts the text as a single "content" field and passes the server's reply to the callback.
     */
    void postFeedback(String content, HttpClient.ResponseCallback callback)
    {
        HttpClient.post("https://api.carshare.example/my/feedback", new q.a_2()
                .a("content", content)
                .a(),callback
        );
    }
}
