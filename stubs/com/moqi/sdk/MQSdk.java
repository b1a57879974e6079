/*
 * Only sets a static flag; the context and app id are ignored.
 */
package com.moqi.sdk;

import android.content.Context;

/** Stand-in for the moqi ad SDK's start: it records that it was started. */
public final class MQSdk {
    public static boolean initialized;

    public static void init(Context context, String appId) {
        initialized = true;
    }
}
