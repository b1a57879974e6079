/*
 * Makes threads named "nmssp-download" whose uncaught exceptions are logged under ADallianceLog
 * through the shared handler.
 */
package com.seldenix.ssp.ad.utils;

import android.util.Log;

import java.util.concurrent.ThreadFactory;

public class SADefaultThreadFactory implements ThreadFactory {
    public static final Thread.UncaughtExceptionHandler handler =
            (thread, e) -> Log.e("ADallianceLog", "uncaught in " + thread.getName(), e);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "nmssp-download");
        thread.setUncaughtExceptionHandler(handler);
        return thread;
    }
}
