/*
 * Only sets a static flag that tests read and reset; the context and app id are ignored.
 */
package com.adcash.sdk.api;

import android.content.Context;

/** Stand-in for the adcash ad SDK's start: it records that it was started. */
public final class AcSdk {
    public static boolean initialized;

    public static void init(Context context, String appId) {
        initialized = true;
    }
}
