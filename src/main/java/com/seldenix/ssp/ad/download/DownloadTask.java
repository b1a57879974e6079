/*
 * Downloads one file into dir on the calling thread, resuming from the finished byte count that
 * FileInfo holds. After each chunk it saves progress through DbHelper and reports it to the
 * listener. downloadFinish fires once the file is complete, and IO errors are only logged.
 */
package com.seldenix.ssp.ad.download;

import android.util.Log;

import com.seldenix.ssp.ad.imageloader.DbHelper;
import com.seldenix.ssp.ad.imageloader.FileInfo;
import com.seldenix.ssp.ad.imageloader.OnProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    public final FileInfo fileInfo;
    private final DbHelper db;
    private final OnProgressListener listener;

    public DownloadTask(FileInfo fileInfo, DbHelper db, OnProgressListener listener) {
        this.fileInfo = fileInfo;
        this.db = db;
        this.listener = listener;
    }

    public void run(String dir) {
        File file = new File(dir, fileInfo.fileName);
        file.getParentFile().mkdirs();
        // If the file on disk doesn't match the recorded progress (for example it was deleted),
        // the download restarts from zero.
        if (file.length() != fileInfo.finished) fileInfo.finished = 0;
        // Already complete, so it finishes without a request; a length of 0 means unknown, so that
        // case always downloads.
        if (fileInfo.length > 0 && fileInfo.finished == fileInfo.length) {
            listener.downloadFinish(this);
            return;
        }
        Request.Builder request = new Request.Builder().url(fileInfo.url);
        // Asks only for the missing tail; for example, after 1000 bytes it sends bytes=1000-.
        if (fileInfo.finished > 0) request.header("Range", "bytes=" + fileInfo.finished + "-");
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // Any success other than 206 Partial Content carries the whole file, so the count
            // restarts and the file is rewritten below.
            if (response.code() != 206) fileInfo.finished = 0;
            // Example: 1000 bytes already done plus a 4000-byte partial body gives 5000.
            fileInfo.length = fileInfo.finished + (int) response.body().contentLength();
            // Appends only when resuming; otherwise the file is truncated.
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file, fileInfo.finished > 0)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    fileInfo.finished += n;
                    // Saved after every 16 KB chunk, so a later run resumes close to where this
                    // one stopped.
                    db.save(fileInfo);
                    listener.updateProgress(fileInfo.length, fileInfo.finished, this);
                }
            }
            // Reached only when the body ends without an exception.
            listener.downloadFinish(this);
        } catch (IOException e) {
            Log.e("ADallianceLog", "download failed " + fileInfo.url, e);
        }
    }
}
