/*
 * A fire-and-forget report posted to the report endpoint with a kind, a numeric type, a detail and
 * an id. The ad and download event code sends these.
 */
package com.http.api;

import com.BaseApp;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.http.model.HttpData;

public class ReportApi implements IRequestApi {
    private final String kind;
    private final int type;
    private final String detail;
    private final String id;

    public ReportApi(String kind, int type, String detail, String id) {
        this.kind = kind;
        this.type = type;
        this.detail = detail;
        this.id = id;
    }

    @Override
    public String getApi() {
        return "report";
    }

    public void send() {
        // Bound to the application instead of a screen; the empty success handler ignores the
        // reply.
        EasyHttp.post(BaseApp.getInstance()).api(this).request(new OnHttpListener<HttpData<Object>>() {
            @Override
            public void onHttpSuccess(HttpData<Object> result) {}
        });
    }
}
