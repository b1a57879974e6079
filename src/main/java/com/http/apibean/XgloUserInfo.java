/*
 * The user returned by the server: token, numeric id and account. RegisterActivity caches the
 * whole object.
 */
package com.http.apibean;

public class XgloUserInfo {
    private String token;
    private int user_id;
    private String account;

    public String getToken() {
        return token;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getAccount() {
        return account;
    }
}
