package com.peltedor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.AppTest;
import com.adcash.sdk.api.AcSdk;
import com.blankj.utilcode.util.SPUtils;
import com.dialog.a0;
import com.e;
import com.google.gson.Gson;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;
import com.moqi.sdk.MQSdk;
import com.other.l;
import com.other.q;
import com.torvolio.ad.config.Configs;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class LaunchActivityTest extends AppTest {

    private static void switchOn() {
        l.j_3.y(Arrays.asList(new Gson().fromJson("[{\"position\":\"1\",\"status\":1},{\"position\":\"2\",\"status\":0}]", SwitchApi.Bean[].class)));
    }

    private LaunchActivity laterStart(String ad) {
        SPUtils.getInstance().put(e.p, true);
        SPUtils.getInstance().put(e.e, 2);
        switchOn();
        q.i(app, ads(ad));
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private static void assertMainScreen(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void coldStartAsksConsentThenInitsToMainScreen() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof a0 && consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertMainScreen(started());
        assertTrue(SPUtils.getInstance().getBoolean(e.p, false));
        assertFalse(SPUtils.getInstance().getString(e.a).isEmpty());
        assertEquals(host(), app.sysConf.getHost_main());
    }

    @Test
    public void declinedConsentClosesTheApp() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean(e.p, false));
    }

    @Test
    public void initFallsBackToCloudDomainWhenMainHostIsDown() {
        SPUtils.getInstance().put(e.p, true);
        app.setMainHost("http://127.0.0.1:1/");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertMainScreen(started());
        assertEquals(host(), app.sysConf.getHost_main());
    }

    @Test
    public void firstStartKeepsAdConfigSetsWeightsAndStartsSdks() {
        SPUtils.getInstance().put(e.p, true);
        MQSdk.initialized = AcSdk.initialized = false;
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> q.e(app, AdResp.class) != null && MQSdk.initialized && AcSdk.initialized);
        assertFalse(SPUtils.getInstance(e.c).getBoolean(e.C.d(), true));
        assertEquals(60, SPUtils.getInstance("ad_weights").getInt("1_1", 0));
    }

    @Test
    public void selfRunSplashIsShownClickedAndTimesOutToMainScreen() {
        LaunchActivity launch = laterStart("1:10");
        ImageView image = (ImageView) launch.flAdContainer.getChildAt(0);
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        Intent link = started();
        assertEquals(WebInnerActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(host() + "files/ad.png", link.getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertMainScreen(started());
        waitFor(() -> reported("ad", "1") && reported("ad", "2"));
    }

    @Test
    public void failedSdkSplashesLeadToMainScreen() {
        for (String ad : new String[]{"2:10", "3:10"}) {
            laterStart(ad);
            assertMainScreen(started());
            waitFor(() -> reported("ad", "3"));
            Backend.reports.clear();
        }
    }

    @Test
    public void hotStartShowsSplashAndClosesAndRestartsUninitialisedSdk() {
        SPUtils.getInstance().put(e.p, true);
        switchOn();
        app.setAdResp(ads("3:10"));
        AcSdk.initialized = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop().restart();
        Intent hot = started();
        assertTrue(hot.getBooleanExtra("hotLaunch", false));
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
        assertFalse(l.j_3.r("1"));
        switchOn();
        assertTrue(l.j_3.r("1"));
        assertFalse(l.j_3.r("2") || l.j_3.r("3"));
        l.j_3.v(ads("1:0", "2:10").getAdsconf());
        l.j_3.a(ads("1:5", "2:10").getAdsconf(), ads("1:5", "2:0", "3:7").getAdsconf());
        app.setAdResp(ads("1:5", "2:0", "3:7"));
        for (int i = 0; i < 30; i++) assertEquals(3, l.j_3.c("1").getSdk_id());
        assertNull(l.j_3.c("2"));
        l.j_3.v(ads("3:0").getAdsconf());
        assertNull(l.j_3.c("1"));
    }
}
