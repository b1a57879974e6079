/*
 * Forwards each of the three callbacks unchanged to the wrapped listener.
 */
package com.hjq.http.listener;

/** Stand-in for the HTTP library's proxy: hands each callback on to the listener it wraps. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallbackProxy<T> implements OnHttpListener<T> {
    private final OnHttpListener source;

    public HttpCallbackProxy(OnHttpListener source) {
        this.source = source;
    }

    @Override
    public void onHttpSuccess(T result) {
        source.onHttpSuccess(result);
    }

    @Override
    public void onHttpFail(Throwable throwable) {
        source.onHttpFail(throwable);
    }

    @Override
    public void onHttpEnd() {
        source.onHttpEnd();
    }
}
