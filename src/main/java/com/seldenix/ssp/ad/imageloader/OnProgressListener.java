/*
 * Callbacks from DownloadTask, made on the thread running it: progress after each chunk, then
 * completion.
 */
package com.seldenix.ssp.ad.imageloader;

import com.seldenix.ssp.ad.download.DownloadTask;

public interface OnProgressListener {
    void updateProgress(int fileLength, int current, DownloadTask task);

    void downloadFinish(DownloadTask task);
}
