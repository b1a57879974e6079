/*
 * Stores one object per class as JSON in the "objects" preferences, keyed by the class's full
 * name. Saving another object of the same class replaces the first.
 */
package com.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class ObjectCache {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("objects", Context.MODE_PRIVATE);
    }

    public static void save(Context context, Object object) {
        prefs(context).edit().putString(object.getClass().getName(), new Gson().toJson(object)).apply();
    }

    public static <T> T get(Context context, Class<T> type) {
        // When nothing is saved for the type, Gson gets a null string and returns null.
        return new Gson().fromJson(prefs(context).getString(type.getName(), null), type);
    }
}
