/*
 * Debug logging under the single tag "stroke".
 */
package com.other;

import android.util.Log;

public final class LogUtil {
    public static void d(String text) {
        Log.d("stroke", text);
    }
}
