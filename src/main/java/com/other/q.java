package com.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class q {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("objects", Context.MODE_PRIVATE);
    }

    public static void i(Context context, Object object) {
        prefs(context).edit().putString(object.getClass().getName(), new Gson().toJson(object)).apply();
    }

    public static <T> T e(Context context, Class<T> type) {
        return new Gson().fromJson(prefs(context).getString(type.getName(), null), type);
    }
}
