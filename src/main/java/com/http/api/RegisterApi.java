/*
 * Same fields as the login request, sent to user/register instead.
 */
package com.http.api;

public class RegisterApi extends LoginApi {
    @Override
    public String getApi() {
        return "user/register";
    }
}
