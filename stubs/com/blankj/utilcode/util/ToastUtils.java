package com.blankj.utilcode.util;

import android.widget.Toast;

/** Stand-in for the bundled utility library's toast helper. */
public final class ToastUtils {
    public static void v(CharSequence text) {
        Toast.makeText(Utils.app, text, Toast.LENGTH_SHORT).show();
    }
}
