/*
 * Opens the system installer for an APK in dir, shared through the FileProvider authority made of
 * the package name plus ".NMSSPFileProvider".
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class DeviceUtil {
    public static void installApk(Context context, String dir, String fileName) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".NMSSPFileProvider", new File(dir, fileName));
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
