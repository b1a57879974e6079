/*
 * Thin asynchronous GET over one shared OkHttp client. The callback receives either the response
 * or the IO failure, on an OkHttp worker thread rather than the main thread.
 */
package com.other;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpUtil {
    /**
     * A single client for all calls, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface ResponseCallback {
        void onResponse(Response response);

        void onFailure(IOException e);
    }

    public static void get(String url, ResponseCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed as soon as the callback returns, so the body has to be
                // read inside onResponse and not kept.
                try (Response r = response) {
                    callback.onResponse(r);
                }
            }
        });
    }
}
