/*
 * Holds one shared server URL, header map and OkHttp client that every request reads.
 */
package com.hjq.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/** Stand-in for the HTTP library's settings: the server, the headers and the client. */
public final class EasyConfig {
    private static final EasyConfig INSTANCE = new EasyConfig();
    final Map<String, String> headers = new LinkedHashMap<>();
    final OkHttpClient client = new OkHttpClient();
    String server;

    public static EasyConfig getInstance() {
        return INSTANCE;
    }

    public EasyConfig setServer(String server) {
        this.server = server;
        return this;
    }

    public EasyConfig addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }
}
