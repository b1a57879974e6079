package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the bundled utility library's preferences helper. */
public final class v {
    private final SharedPreferences sp;

    private v(String name) {
        sp = Utils.app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static v c() {
        return d(Utils.app.getPackageName() + "_preferences");
    }

    public static v d(String name) {
        return new v(name);
    }

    public String j(String key) { return sp.getString(key, ""); }

    public void q(String key, String value) { sp.edit().putString(key, value).apply(); }

    public int g(String key, int defValue) { return sp.getInt(key, defValue); }

    public void m(String key, int value) { sp.edit().putInt(key, value).apply(); }

    public boolean b(String key, boolean defValue) { return sp.getBoolean(key, defValue); }

    public void s(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
}
