/*
 * Drives the launch screen against the local backend through each start path: consent, init with a
 * cloud-domain fallback, the splash variants and a hot start. It also tests AppManager's switch
 * and weight logic directly. Tests share SPUtils, ObjectCache, the static SDK flags and
 * Backend.reports, so each test sets what it needs before building an activity.
 */
package com.peltedor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.AppTest;
import com.SpKeys;
import com.adcash.sdk.api.AcSdk;
import com.blankj.utilcode.util.SPUtils;
import com.dialog.ConsentDialog;
import com.google.gson.Gson;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;
import com.moqi.sdk.MQSdk;
import com.other.AppManager;
import com.other.ObjectCache;
import com.torvolio.ad.config.Configs;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class LaunchActivityTest extends AppTest {

    /**
     * Position 1 is on and position 2 is off; positions missing from the list answer false, as the
     * check for 3 shows.
     */
    private static void switchOn() {
        AppManager.INSTANCE.saveSwitches(Arrays.asList(new Gson().fromJson("[{\"position\":\"1\",\"status\":1},{\"position\":\"2\",\"status\":0}]", SwitchApi.Bean[].class)));
    }

    /**
     * Sets up a start that is not the first: consent given, launch count 2, switches on and the
     * given ad config cached. All of these are written before setup so they are in place when the
     * activity is created.
     */
    private LaunchActivity laterStart(String ad) {
        SPUtils.getInstance().put(SpKeys.PROTOCOL_AGREED, true);
        SPUtils.getInstance().put(SpKeys.LAUNCH_COUNT, 2);
        switchOn();
        ObjectCache.save(app, ads(ad));
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private static void assertMainScreen(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void coldStartAsksConsentThenInitsToMainScreen() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof ConsentDialog && consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertMainScreen(started());
        assertTrue(SPUtils.getInstance().getBoolean(SpKeys.PROTOCOL_AGREED, false));
        // SPUtils gives an empty string for a missing key, so isEmpty catches a token that was
        // never saved.
        assertFalse(SPUtils.getInstance().getString(SpKeys.TOKEN).isEmpty());
        assertEquals(host(), app.sysConf.getHost_main());
    }

    @Test
    public void declinedConsentClosesTheApp() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The looper is drained so that a finish posted by the decline has run before isFinishing
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean(SpKeys.PROTOCOL_AGREED, false));
    }

    @Test
    public void initFallsBackToCloudDomainWhenMainHostIsDown() {
        SPUtils.getInstance().put(SpKeys.PROTOCOL_AGREED, true);
        // Nothing listens on port 1, so the call to the main host fails and the host must come
        // back through the backend's /cloud answer, which the last assertion checks.
        app.setMainHost("http://127.0.0.1:1/");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Advances the paused looper's clock three seconds, running the delayed work due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertMainScreen(started());
        assertEquals(host(), app.sysConf.getHost_main());
    }

    @Test
    public void firstStartKeepsAdConfigSetsWeightsAndStartsSdks() {
        SPUtils.getInstance().put(SpKeys.PROTOCOL_AGREED, true);
        // These flags are static and outlive earlier tests, so they are cleared to prove that this
        // start sets them.
        MQSdk.initialized = AcSdk.initialized = false;
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> ObjectCache.get(app, AdResp.class) != null && MQSdk.initialized && AcSdk.initialized);
        // The flag defaults to true when absent, so false proves it was written.
        assertFalse(SPUtils.getInstance(SpKeys.APP_CONF).getBoolean(SpKeys.Version.firstStart(), true));
        assertEquals(60, SPUtils.getInstance("ad_weights").getInt("1_1", 0));
    }

    @Test
    public void selfRunSplashIsShownClickedAndTimesOutToMainScreen() {
        LaunchActivity launch = laterStart("1:10");
        ImageView image = (ImageView) launch.flAdContainer.getChildAt(0);
        // The drawable is set later, so the click waits for it.
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        Intent link = started();
        assertEquals(WebInnerActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(host() + "files/ad.png", link.getStringExtra("url"));
        // Three more seconds let the splash time out, which must open the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertMainScreen(started());
        // Reports are added on the backend's server thread, so they are polled rather than checked
        // at once.
        waitFor(() -> reported("ad", "1") && reported("ad", "2"));
    }

    @Test
    public void failedSdkSplashesLeadToMainScreen() {
        for (String ad : new String[]{"2:10", "3:10"}) {
            laterStart(ad);
            assertMainScreen(started());
            waitFor(() -> reported("ad", "3"));
            // The list is static; without clearing it, the first round's report 3 would satisfy
            // the second round's wait.
            Backend.reports.clear();
        }
    }

    @Test
    public void hotStartShowsSplashAndClosesAndRestartsUninitialisedSdk() {
        SPUtils.getInstance().put(SpKeys.PROTOCOL_AGREED, true);
        switchOn();
        app.setAdResp(ads("3:10"));
        // AcSdk is left uninitialised so its splash fails with the init error and the launch
        // screen has to start the SDK, as the last assertion checks.
        AcSdk.initialized = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop().restart();
        Intent hot = started();
        assertTrue(hot.getBooleanExtra("hotLaunch", false));
        // Robolectric records started intents without launching them, so the hot intent is built
        // into an activity here.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, hot).setup().get();
        waitFor(launch::isFinishing);
        assertTrue(AcSdk.initialized);
    }

    @Test
    public void mainScreenShowsWebContent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Configs.WebUrl, shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void switchesAnswerPerPositionAndWeightsMergeOnlyWhatServerChanged() {
        assertFalse(AppManager.INSTANCE.isSwitchOn("1"));
        switchOn();
        assertTrue(AppManager.INSTANCE.isSwitchOn("1"));
        assertFalse(AppManager.INSTANCE.isSwitchOn("2") || AppManager.INSTANCE.isSwitchOn("3"));
        AppManager.INSTANCE.setWeights(ads("1:0", "2:10").getAdsconf());
        AppManager.INSTANCE.mergeWeights(ads("1:5", "2:10").getAdsconf(), ads("1:5", "2:0", "3:7").getAdsconf());
        app.setAdResp(ads("1:5", "2:0", "3:7"));
        // The pick is repeated so that a result that varies between calls would very likely show
        // up.
        for (int i = 0; i < 30; i++) assertEquals(3, AppManager.INSTANCE.pickAd("1").getSdk_id());
        assertNull(AppManager.INSTANCE.pickAd("2"));
        AppManager.INSTANCE.setWeights(ads("3:0").getAdsconf());
        assertNull(AppManager.INSTANCE.pickAd("1"));
    }
}
