/*
 * Handles a WebView request to download an APK. It derives a file name from the URL and the
 * Content-Disposition header, refuses to start a second download of a name already in progress,
 * posts a silent progress notification, and hands the URL to DownLoaderManger along with a
 * progress listener. That listener updates the notification's percentage. When the download
 * finishes, it clears the in-progress entry, calls DeviceUtil.installApk and turns the
 * notification into a tap-to-install entry. Two static lists are shared by all instances: one
 * guards against duplicate downloads, and the other gives each file name its notification id by
 * its index.
 */
package com.seldenix.ssp.ad.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.download.DownloadTask;
import com.seldenix.ssp.ad.helper.UrlNameHelper;
import com.seldenix.ssp.ad.imageloader.DbHelper;
import com.seldenix.ssp.ad.imageloader.DownLoaderManger;
import com.seldenix.ssp.ad.imageloader.FileInfo;
import com.seldenix.ssp.ad.imageloader.OnProgressListener;
import com.seldenix.ssp.ad.manager.SAAllianceAdConsoleMessageManager;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.SADefaultThreadFactory;

import java.io.File;
import java.util.ArrayList;

public class ApkDownloadListener implements DownloadListener {
    SAAllianceAdData adData;
    Material material;
    private Context context;
    /**
     * Starts as the name from UrlNameHelper and may be replaced by a header- or URL-derived name;
     * it is always held without the .apk suffix.
     */
    String apkName = "";
    public DownLoaderManger downloader = null;
    public FileInfo fileInfo = null;
    NotificationManager notificationManager;

    /**
     * Counts completion re-posts; it is reset to 0 in downloadFinish and read by the background
     * thread started there.
     */
    int retryCount = 0;

    /**
     * Static, so the duplicate check spans every listener instance; a name is added just before
     * the transfer starts and removed when it finishes.
     */
    static ArrayList<String> downloadingApks = new ArrayList<>();

    /**
     * Names are never removed, so a file name's first index stays stable and serves as its
     * notification id; for example, a.apk then b.apk get ids 0 and 1, and a later a.apk reuses 0.
     */
    static ArrayList<String> notifiedApks = new ArrayList<>();

    public ApkDownloadListener(Context context, SAAllianceAdData adData) {
        this.context = context;
        this.adData = adData;
        material = adData.getMaterial();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            //标记已置位时复位标记并跳过本次下载
            if (SAAllianceWebViewActivity.skipNextDownload) {
                SAAllianceWebViewActivity.skipNextDownload = false;
                return;
            }

            apkName = UrlNameHelper.nameFromUrl(url);

            // With no '=', lastIndexOf gives -1 and substring(0) keeps the whole header. For
            // example, filename*=UTF-8''game.apk yields UTF-8''game.apk; stripping the quotes and
            // UTF-8 leaves game.apk, so apkName becomes game.
            int indexContent = contentDisposition.lastIndexOf('=');
            String fileNameLast = contentDisposition.substring(indexContent + 1);
            if (fileNameLast != null && fileNameLast.length() > 0) {//去掉引号和 UTF-8，包含 .apk 后缀时去掉后缀作为文件名
                String replace = fileNameLast.replace("'", "").replace("\"", "");
                replace = replace.replace("UTF-8", "");
                // A value without .apk leaves the UrlNameHelper name in place.
                if (replace.contains(".apk")) {
                    apkName = replace.replace(".apk", "");
                }
            } else {
                // Only reached when the header ends with '='. If the URL has no .apk after its
                // last slash, indexOf returns -1, substring throws, and the empty catch keeps the
                // earlier name.
                try {
                    int urlLastStartIndex = url.lastIndexOf("/") + 1;
                    int urlLastFinishIndex = url.indexOf(".apk", urlLastStartIndex);
                    String urlSubstring = url.substring(urlLastStartIndex, urlLastFinishIndex);//仍然可能获取失败
                    apkName = urlSubstring;
                } catch (Exception e) {
                }
            }
            // Keeps the saved file directly inside the download folder even if the header or URL
            // carried path separators.
            apkName = lastPathSegment(apkName);
            final String fileName = apkName + ".apk";
            if (downloadingApks.contains(fileName)) {
                Log.e("ADallianceLog", "downloading downloadingApkList  downloadingApkList downloadingApkList ");
                return;
            }
            Toast.makeText(context, "正在下载app", Toast.LENGTH_LONG).show();
            String FILE_PATH = context.getExternalCacheDir() + "/nmssp_download/";

            notificationManager = context.getSystemService(NotificationManager.class);
            // The channel id must match the one given to the builder below; lights, vibration and
            // sound are switched off so repeated progress updates stay silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //兼容8.0版本设置channel id
                NotificationChannel channel = new NotificationChannel("download_channel_id",
                        "Download Channel",
                        NotificationManager.IMPORTANCE_DEFAULT
                );
                channel.enableLights(false);
                channel.setVibrationPattern(new long[]{0});
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }

            String title = material.getApkname();
            if (title == null || title.length() == 0) {
                title = fileName;
            }
            // Appending before notify gives this name its id; indexOf returns the first
            // occurrence, so repeated downloads of one name share a single notification.
            notifiedApks.add(fileName);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download_channel_id")
                    .setSmallIcon(R.drawable.exo_icon_shuffle_on)
                    .setContentTitle("下载中 " + apkName + ".apk")
                    .setContentText(title)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setOngoing(true);

            builder.setSound(null);
            builder.setVibrate(null);
            builder.setVibrate(new long[]{0});
            builder.setDefaults(8);

            notificationManager.notify(notifiedApks.indexOf(fileName), builder.build());
            if (context == null) {
                return;
            }
            // 创建 DbHelper 对象
            DbHelper dbHelper = new DbHelper(context);
            // 创建 DownLoaderManger 对象
            File fileSaver = new File(FILE_PATH, fileName);
            final PendingIntent pendingIntent;
            // Reported once per accepted request, before the transfer begins; downloadFinish sends
            // the matching report with code 2.
            SAAllianceAdConsoleMessageManager.newInstance().reportAdConsoleMessageAdClickOrDownload(5, 0, adData, adData.getCrequestid());
            Intent _intent = new Intent(Intent.ACTION_VIEW);
            _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0 以上需要配置fileprovider
                _intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".NMSSPFileProvider",
                        fileSaver);
                _intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
            } else {
                _intent.setDataAndType(Uri.fromFile(fileSaver), "application/vnd.android.package-archive");
            }
            // setFlags replaces every flag added above, which is why the read grant is added again
            // on the next line; the final intent carries NEW_TASK and GRANT_READ_URI_PERMISSION.
            _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pendingIntent = PendingIntent.getActivity(context, 0, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Marked as in progress only after the notification and intent are built, so an
            // exception earlier leaves the name free for another attempt.
            downloadingApks.add(fileName);
            downloader = DownLoaderManger.getInstance(dbHelper, null, new OnProgressListener() {
                @Override
                public void updateProgress(final int fileLength, final int current, DownloadTask curTask) {
                    // Callbacks arriving after downloadFinish removed the name are ignored, so a
                    // late update cannot re-post progress over the install notification.
                    if (!downloadingApks.contains(fileName)) {
                        return;
                    }
                    try {
                        if (builder != null) {
                            // For example, current 500 of fileLength 2000 gives 25. At 98 or more
                            // the progress notification is cancelled instead of updated.
                            int progress = (int) (current * 100f / fileLength);
                            if (progress >= 98) {
                                notificationManager.cancel(notifiedApks.indexOf(fileName));
                            } else {
                                builder.setProgress(100, progress, false);
                                builder.setContentText("下载" + progress + "%");
                                notificationManager.notify(notifiedApks.indexOf(fileName), builder.build());
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void downloadFinish(DownloadTask curTask) {
                    if (downloadingApks.contains(fileName)) {
                        downloadingApks.remove(fileName);
                    }
                    // Reset before the thread starts because the field belongs to this instance
                    // and the loop below stops once it reaches 5.
                    retryCount = 0;
                    new Thread(() -> {
                        Thread.currentThread().setUncaughtExceptionHandler(SADefaultThreadFactory.handler);
                        //每隔400ms发送notification，持续2s
                        while (retryCount < 5) {
                            retryCount++;
                            try {
                                try {
                                    Thread.sleep(400L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (builder != null) {
                                    builder.setContentTitle("下载完成 点击安装")
                                            .setContentText(fileName)
                                            .setProgress(0, 0, false)
                                            .setOngoing(false);
                                    if (pendingIntent != null) {
                                        builder.setContentIntent(pendingIntent);
                                    }
                                    notificationManager.notify(notifiedApks.indexOf(fileName), builder.build());
                                }
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                    // Runs right after the thread is started, without waiting for the repeated
                    // notifications, so installation begins at once.
                    DeviceUtil.installApk(ApkDownloadListener.this.context, FILE_PATH, fileName);
                    try {
                        if (builder != null) {
                            builder.setContentTitle("下载完成 点击安装")
                                    .setContentText(fileName)
                                    .setProgress(0, 0, false)
                                    .setOngoing(false);
                            if (pendingIntent != null) {
                                builder.setContentIntent(pendingIntent);
                            }
                            // This immediate post and the 200 ms pause after it run on the
                            // callback thread, delaying the finish report by that much.
                            notificationManager.notify(notifiedApks.indexOf(fileName), builder.build());
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                    }
                    // 下载完成
                    SAAllianceAdConsoleMessageManager.newInstance().reportAdConsoleMessageAdClickOrDownload(5, 2, adData, adData.getCrequestid());
                }
            });

            // The task is registered and the static path is set before start, so the manager has
            // both the file info and the target folder when the transfer begins.
            FileInfo fileInfo = new FileInfo(fileName, url);
            this.fileInfo = fileInfo;
            downloader.addTask(fileInfo); // 添加任务
            DownLoaderManger.FILE_PATH = FILE_PATH;
            downloader.start(url, FILE_PATH);
        } catch (Exception e) {
            Log.e("ADallianceLog", "MyDownLoadListener  MyDownLoadListener Exception" + e.getMessage());
        }
    }

    /**
     * Returns null for null input, and returns the whole string when it has no slash or backslash;
     * for example, a/b\app becomes app.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return cut >= 0 ? name.substring(cut + 1) : name;
    }
}
