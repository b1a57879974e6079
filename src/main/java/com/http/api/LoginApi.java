/*
 * Request for user/login carrying the account and password; setParams returns this so it chains
 * into the request builder.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class LoginApi implements IRequestApi {
    private String account;
    private String password;

    @Override
    public String getApi() {
        return "user/login";
    }

    public LoginApi setParams(String account, String password) {
        this.account = account;
        this.password = password;
        return this;
    }
}
