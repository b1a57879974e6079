package com.blankj.utilcode.util;

import com.google.gson.Gson;

/** Stand-in for the bundled utility library's JSON helper. */
public final class l {
    public static String i(Object object) {
        return new Gson().toJson(object);
    }
}
