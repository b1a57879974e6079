/*
 * Common reply envelope with a status code, a message and a typed result; only code 200 counts as
 * success.
 */
package com.http.model;

public class HttpData<T> {
    private int code;
    private String message;
    private T result;

    public boolean isRequestSuccess() {
        return code == 200;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
