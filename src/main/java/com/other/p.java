package com.other;

import android.util.Log;

public final class p {
    public static void b(String text) {
        Log.d("stroke", text);
    }
}
