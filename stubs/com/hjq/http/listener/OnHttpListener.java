/*
 * Only onHttpSuccess must be implemented.
 */
package com.hjq.http.listener;

/** Stand-in for the HTTP library's callback; called on the main thread. */
public interface OnHttpListener<T> {
    void onHttpSuccess(T result);

    default void onHttpFail(Throwable throwable) {}

    default void onHttpEnd() {}
}
