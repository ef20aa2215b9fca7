/*
 * Sends GET, POST and PUT requests through one shared OkHttp client, each carrying the static
 * bearer token, and turns every outcome into a Response handed to a ResponseCallback. OkHttp runs
 * each call on its own threads. handleResponse parses the body with fastjson, and handleFailure
 * builds a local status-0 Response. Both results go through deliver, which posts a Message to the
 * static handler so that the callback runs on the handler's thread. The exception is post and put
 * while offline, which call the callback directly on the caller's thread.
 */
package com.telnolia.carsharing.util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.io.Serializable;

public class HttpClient {

    /**
     * A single shared client, so every call reuses one connection pool and dispatcher.
     */
    private static OkHttpClient client = new OkHttpClient.Builder().build();

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class.
     * HttpClient must therefore be first touched on a Looper thread such as the main thread, or
     * class initialization throws. Every delivered callback then runs on that thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Unpacks what deliver packed: the Response in the Bundle under ReturnData, and the
            // callback in obj.
            Response data = (Response) msg.getData().getSerializable("ReturnData");
            ResponseCallback callback = (ResponseCallback) msg.obj;
            callback.onResponse(data);
        }
    };

    /**
     * Unlike post and put, this makes no connectivity check first. When offline, the call fails
     * inside OkHttp and reaches the callback through handleFailure.
     */
    public static void get(String url, final ResponseCallback callback) {
        Logger.log("get", url);
        // The token is read when the request is built, so it must be set before the call. A later
        // change does not affect requests already built.
        Request request = new Request.Builder().url(url)
                .get()
                .header("Authorization", "Bearer " + token)
                .addHeader("Authorization", "Bearer " + token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e, callback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                handleResponse(response, callback);
            }
        });
    }

    public static void post(String url, RequestBody body, final ResponseCallback callback) {
        Logger.log("post", url);

        // When offline, the callback runs synchronously on the calling thread before post returns,
        // not on the handler thread.
        if (!NetworkUtil.isNetworkAvailable()) {
            callback.onResponse(networkErrorResponse());
        } else {

            Request request = new Request.Builder().url(url)
                    .header("Authorization", "Bearer " + HttpClient.token)
                    .addHeader("Authorization", "Bearer " + HttpClient.token)
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleFailure(e, callback);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    handleResponse(response, callback);
                }
            });
        }
    }

    public static void put(String url, RequestBody body, final ResponseCallback callback) {
        Logger.log("put", url);

        if (!NetworkUtil.isNetworkAvailable()) {
            callback.onResponse(networkErrorResponse());
        } else {
            Request request = new Request.Builder().url(url)
                    .header("Authorization", "Bearer " + HttpClient.token)
                    .addHeader("Authorization", "Bearer " + HttpClient.token)
                    .put(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleFailure(e, callback);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    handleResponse(response, callback);
                }
            });
        }
    }

    private static void handleResponse(okhttp3.Response response, ResponseCallback callback) throws IOException {
        try {
            if (response.isSuccessful()) {
                // Both success and error bodies are parsed as Response; a body that is not JSON
                // is delivered as a failed request.
                deliver(JSON.parseObject(response.body().string(), Response.class), callback);
            } else {
                // A non-2xx reply with an empty body gets the same status-0 message as the offline
                // check. A non-empty body must be JSON, or the JSONException sends it to
                // handleFailure.
                String errorContent = response.body().string();
                if (errorContent.length() != 0)
                    deliver(JSON.parseObject(errorContent, Response.class), callback);
                else
                    deliver(networkErrorResponse(), callback);
            }
        } catch (JSONException e) {
            // Wrapping the exception keeps one failure path, so a malformed body yields the retry
            // message instead of an exception on the OkHttp thread.
            handleFailure(new IOException(e), callback);
        }
    }



    private static void handleFailure(IOException e, ResponseCallback callback) {
        // Connectivity is checked again at failure time to choose between the no-connection
        // message and the retry message. Both use status 0 and empty data.
        if (!NetworkUtil.isNetworkAvailable()) {
            //无网络连接
            Response response = new Response();
            response.setData("");
            response.setStatus(0);
            response.setMessage("网络无连接！");
            deliver(response, callback);
        } else {
            Response response = new Response();
            response.setData("");
            response.setStatus(0);
            response.setMessage("请求失败，请重试！");
            deliver(response, callback);
        }
        e.printStackTrace();
    }

    private static Response networkErrorResponse() {
        Response response = new Response();
        response.setData("");
        response.setMessage("网络无连接，请检查网络！");
        response.setStatus(0);
        return response;
    }


    private static void deliver(Response response, ResponseCallback callback) {
        // Message.obtain takes a pooled Message. sendMessage queues it, so the callback runs later
        // on the handler's thread, after this method returns.
        Message msg = Message.obtain();

        Bundle bundle = new Bundle();
        bundle.putSerializable("ReturnData", response);

        msg.setData(bundle);
        msg.obj = callback;
        handler.sendMessage(msg);
    }

    /**
     * Must be set before any request is built, because each request builder reads it at build
     * time.
     */
    public static String token;

    public interface ResponseCallback {
        void onResponse(Response response);
    }

    /**
     * Every locally built failure in this class uses status 0. The fields are public and also have
     * setters, so fastjson can fill them from a reply body.
     */
    public static class Response implements Serializable {
        private static final long serialVersionUID = -5575675117252571091L;
        public String message;
        public int status;
        public String data;

        public void setData(String data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
