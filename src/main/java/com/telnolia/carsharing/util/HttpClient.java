package com.telnolia.carsharing.util;

import a.aa;
import a.ab;
import a.ac;
import a.e;
import a.f;
import a.x;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.Serializable;

public class HttpClient {

    private static x client = new x.a_2().a();

    /**
     * The handler delivers every callback on the thread that loaded HttpClient, and it routes to
     * the callback carried in msg.obj.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Response data = (Response) msg.getData().getSerializable("ReturnData");
            ResponseCallback callback = (ResponseCallback) msg.obj;
            callback.onResponse(data);
        }
    };

    /**
     * GET skips the network check that POST and PUT make, so offline failures arrive through
     * handleFailure instead.
     */
    public static void get(String url, final ResponseCallback callback) {
        Logger.log("get", url);
        aa request = new aa.a_2().a(url)
                .a()
                .b("Authorization", "Bearer " + token)
                .a("Authorization", "Bearer " + token)
                .b();
        client.a(request).a(new f() {
            @Override
            public void a(e call, IOException e) {
                handleFailure(e, callback);
            }

            @Override
            public void a(e call, ac response) {
                handleResponse(response, callback);
            }
        });
    }

    public static void post(String url, ab body, final ResponseCallback callback) {
        Logger.log("post", url);

        // When offline, the callback runs synchronously on the caller's thread instead of through
        // the handler.
        if (!NetworkUtil.isNetworkAvailable()) {
            callback.onResponse(networkErrorResponse());
        } else {

            aa request = new aa.a_2().a(url)
                    .b("Authorization", "Bearer " + HttpClient.token)
                    .a("Authorization", "Bearer " + HttpClient.token)
                    .a(body)
                    .b();

            client.a(request).a(new f() {
                @Override
                public void a(e call, IOException e) {
                    handleFailure(e, callback);
                }

                @Override
                public void a(e call, ac response) {
                    handleResponse(response, callback);
                }
            });
        }
    }

    public static void put(String url, ab body, final ResponseCallback callback) {
        Logger.log("put", url);

        if (!NetworkUtil.isNetworkAvailable()) {
            callback.onResponse(networkErrorResponse());
        } else {
            aa request = new aa.a_2().a(url)
                    .b("Authorization", "Bearer " + HttpClient.token)
                    .a("Authorization", "Bearer " + HttpClient.token)
                    .b(body)
                    .b();

            client.a(request).a(new f() {
                @Override
                public void a(e call, IOException e) {
                    handleFailure(e, callback);
                }

                @Override
                public void a(e call, ac response) {
                    handleResponse(response, callback);
                }
            });
        }
    }

    private static void handleResponse(ac response, ResponseCallback callback) {
        if (response.c()) {
            // Both success and error bodies are parsed as Response, so a non-JSON body makes the
            // parse fail.
            deliver(JSON.parseObject(response.f().d(), Response.class), callback);
        } else {
            String errorContent = response.f().d();
            if (errorContent != null)
                deliver(JSON.parseObject(errorContent, Response.class), callback);
            else
                deliver(networkErrorResponse(), callback);
        }
    }



    private static void handleFailure(IOException e, ResponseCallback callback) {
        // Connectivity is checked again after the failure, to pick between the "no connection"
        // message and the "retry" message. Both use status 0.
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


    /**
     * The response goes through a Bundle so the callback runs on the handler's thread whatever
     * thread the request finished on.
     */
    private static void deliver(Response response, ResponseCallback callback) {
        Message msg = Message.obtain();

        Bundle bundle = new Bundle();
        bundle.putSerializable("ReturnData", response);

        msg.setData(bundle);
        msg.obj = callback;
        handler.sendMessage(msg);
    }

    /**
     * This single shared token is used by every request. It must be set before the first call to
     * avoid "Bearer null".
     */
    public static String token;

    public interface ResponseCallback {
        void onResponse(Response response);
    }

    public static class Response implements Serializable {
        private static final long serialVersionUID = -5575675117252571091L;
        public String message;
        /**
         * A status of 0 marks locally built failure responses. A server response could also carry
         * 0.
         */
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
