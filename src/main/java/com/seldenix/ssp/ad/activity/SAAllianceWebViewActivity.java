/*
 * An empty activity whose only member is a process-wide static flag.
 */
package com.seldenix.ssp.ad.activity;

import android.app.Activity;

public class SAAllianceWebViewActivity extends Activity {
    /** Set: the next download is skipped. */
    public static boolean skipNextDownload;
}
