/*
 * One shared manager holding a single pending download. Each getInstance call replaces the helper,
 * thread factory and listener. addTask loads stored progress and prepares the task, and start runs
 * it on a new thread when the URL matches.
 */
package com.seldenix.ssp.ad.imageloader;

import com.seldenix.ssp.ad.download.DownloadTask;
import com.seldenix.ssp.ad.utils.SADefaultThreadFactory;

import java.util.concurrent.ThreadFactory;

/** Runs the added download off the main thread, reporting to the listener it was added with. */
public class DownLoaderManger {
    public static String FILE_PATH;
    private static DownLoaderManger instance;
    private DownloadTask task;
    private DbHelper dbHelper;
    private ThreadFactory threadFactory;
    private OnProgressListener listener;

    public static synchronized DownLoaderManger getInstance(DbHelper dbHelper, ThreadFactory threadFactory, OnProgressListener listener) {
        if (instance == null) instance = new DownLoaderManger();
        instance.dbHelper = dbHelper;
        // A null factory falls back to the default one, whose threads log uncaught exceptions.
        instance.threadFactory = threadFactory != null ? threadFactory : new SADefaultThreadFactory();
        instance.listener = listener;
        return instance;
    }

    public void addTask(FileInfo fileInfo) {
        dbHelper.load(fileInfo);
        // Only the latest task is kept; adding another one replaces it.
        task = new DownloadTask(fileInfo, dbHelper, listener);
    }

    public void start(String url, String dir) {
        // Read once, so the thread runs the task seen here even if addTask replaces it afterwards.
        DownloadTask added = task;
        // A URL that doesn't match the added task starts nothing.
        if (added != null && added.fileInfo.url.equals(url)) threadFactory.newThread(() -> added.run(dir)).start();
    }
}
