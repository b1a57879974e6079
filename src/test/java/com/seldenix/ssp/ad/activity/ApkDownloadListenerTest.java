/*
 * Calls onDownloadStart directly with a small ad record. It checks a full download from the local
 * backend, how the file name is chosen, and when a start is refused.
 */
package com.seldenix.ssp.ad.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.AppTest;
import com.google.gson.Gson;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

public class ApkDownloadListenerTest extends AppTest {
    /**
     * Nothing listens on port 1, so these downloads fail while the naming and start checks still
     * run.
     */
    private static final String DEAD = "http://127.0.0.1:1/";

    /** FileProvider keeps its roots across tests, while each test has its own folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Throws if the androidx version in use has no such field.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private ApkDownloadListener start(String url, String contentDisposition) {
        ApkDownloadListener listener = new ApkDownloadListener(app,
                new Gson().fromJson("{\"crequestid\":\"r1\",\"material\":{\"apkname\":\"Demo\"}}", SAAllianceAdData.class));
        listener.onDownloadStart(url, "", contentDisposition, "application/vnd.android.package-archive", 0);
        return listener;
    }

    @Test
    public void downloadEndsWithFileNotificationAndInstall() {
        start(host() + "files/demo.apk", "");
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".NMSSPFileProvider", install.getData().getAuthority());
        // Without a Range header the backend sends exactly 300_000 bytes, so this length means the
        // whole file was saved.
        assertEquals(300_000, new File(app.getExternalCacheDir(), "nmssp_download/demo.apk").length());
        waitFor(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        waitFor(() -> reported("download", "5"));
    }

    @Test
    public void fileNameComesFromContentDispositionOrUrl() {
        // The header's name is used when it ends in .apk. Otherwise the last path segment without
        // its query is used, with .apk added when missing.
        assertEquals("Game.apk", start(DEAD + "get?id=1", "attachment; filename=\"Game.apk\"").fileInfo.fileName);
        assertEquals("tool.apk", start(DEAD + "x/tool.apk?v=2", "").fileInfo.fileName);
        assertEquals("page.apk", start(DEAD + "x/page", "attachment; filename=a.zip").fileInfo.fileName);
    }

    @Test
    public void skippedAndRunningDownloadsAreNotStartedAgain() {
        SAAllianceWebViewActivity.skipNextDownload = true;
        // The skip flag blocks one start and is reset by it; the next start runs, and a third
        // start for the same URL while that one is running is refused.
        assertNull(start(DEAD + "same.apk", "").fileInfo);
        assertFalse(SAAllianceWebViewActivity.skipNextDownload);
        assertNotNull(start(DEAD + "same.apk", "").fileInfo);
        assertNull(start(DEAD + "same.apk", "").fileInfo);
    }
}
