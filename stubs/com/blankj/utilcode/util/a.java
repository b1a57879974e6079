package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;

/** Stand-in for the bundled utility library's app helper. */
public final class a {
    public static void a() {
        for (Activity activity : new ArrayList<>(Utils.activities)) activity.finish();
    }
}
