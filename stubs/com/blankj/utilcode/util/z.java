package com.blankj.utilcode.util;

/** Stand-in for the bundled utility library's string helper. */
public final class z {
    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
