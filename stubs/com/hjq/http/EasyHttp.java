/*
 * Turns the api object's Gson fields into form values and posts them to the server URL plus
 * getApi(). It parses the reply into the listener's first type argument, so listeners need a
 * concrete type. Callbacks run on the main looper and end with onHttpEnd; the context is ignored.
 */
package com.hjq.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** Stand-in for the HTTP library: posts the api's fields as a form, parses the answer into the listener's type. */
public final class EasyHttp {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private IRequestApi api;

    public static EasyHttp post(Context context) {
        return new EasyHttp();
    }

    public EasyHttp api(IRequestApi api) {
        this.api = api;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void request(OnHttpListener<T> listener) {
        EasyConfig config = EasyConfig.getInstance();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(api).getAsJsonObject().entrySet()) {
            form.add(field.getKey(), field.getValue().getAsString());
        }
        Request.Builder request = new Request.Builder().url(config.server + api.getApi()).post(form.build());
        config.headers.forEach(request::header);
        config.client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    listener.onHttpFail(e);
                    listener.onHttpEnd();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    T result = new Gson().fromJson(r.body().string(), typeOf(listener));
                    MAIN.post(() -> {
                        listener.onHttpSuccess(result);
                        listener.onHttpEnd();
                    });
                } catch (IOException | RuntimeException e) {
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        });
    }

    private static Type typeOf(Object listener) {
        Type t = listener.getClass().getGenericSuperclass();
        if (!(t instanceof ParameterizedType)) t = listener.getClass().getGenericInterfaces()[0];
        return ((ParameterizedType) t).getActualTypeArguments()[0];
    }
}
