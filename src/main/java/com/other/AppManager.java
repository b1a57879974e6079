/*
 * App-wide helper. It reads resource flags, stores ad switches as JSON in preferences, and keeps a
 * weight for each ad in the "ad_weights" store under position_sdkId. Those kept weights override
 * the config's weights when pickAd chooses an ad. pickAd and posId both read the config held in
 * BaseApp.adResp, so that config has to be set first.
 */
package com.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.BaseApp;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;
import com.peltedor.WebInnerActivity;
import com.vstar.stroke.R;

import java.util.List;
import java.util.Random;

public final class AppManager {
    public static final AppManager INSTANCE = new AppManager();
    private final Random random = new Random();
    /** The launch count. */
    public int launchCount;
    private int b;

    public boolean askConsent() {
        return BaseApp.getInstance().getResources().getBoolean(R.bool.ask_consent);
    }

    public String cloudUrl() {
        return BaseApp.getInstance().getString(R.string.cloud_url);
    }

    public void B(int value) {
        b = value;
    }

    public void saveSwitches(List<SwitchApi.Bean> switches) {
        // The whole list replaces whatever was stored before; isSwitchOn reads it back.
        SPUtils.getInstance().put("switches", new Gson().toJson(switches));
    }

    public boolean isSwitchOn(String position) {
        SwitchApi.Bean[] switches = new Gson().fromJson(SPUtils.getInstance().getString("switches"), SwitchApi.Bean[].class);
        // A position that isn't listed reads as off; if a position appears twice, the first entry
        // wins.
        if (switches != null) for (SwitchApi.Bean s : switches) if (position.equals(s.position)) return s.status == 1;
        return false;
    }

    public void setWeights(List<AdResp.AdBean> ads) {
        // Overwrites every kept weight with the config's value.
        if (ads != null) for (AdResp.AdBean ad : ads) weights().put(key(ad), ad.weight);
    }

    /** Merges a new config into the kept weights: entries the server changed take the new weight. */
    public void mergeWeights(List<AdResp.AdBean> old, List<AdResp.AdBean> now) {
        if (now == null) return;
        for (AdResp.AdBean ad : now) {
            AdResp.AdBean before = null;
            // No break, so the last old entry with the same key is the one compared.
            if (old != null) for (AdResp.AdBean o : old) if (key(o).equals(key(ad))) before = o;
            // Entries with an unchanged weight keep whatever weight was kept locally; new or
            // changed entries take the server's value. Example: the old weight is 5 and the kept
            // weight 0; a new weight of 5 leaves 0, a new weight of 7 stores 7.
            if (before == null || before.weight != ad.weight) weights().put(key(ad), ad.weight);
        }
    }

    public AdResp.AdBean pickAd(String position) {
        AdResp resp = BaseApp.getInstance().adResp;
        if (resp == null || resp.getAdsconf() == null) return null;
        AdResp.AdBean chosen = null;
        int sum = 0;
        for (AdResp.AdBean ad : resp.getAdsconf()) {
            // The config weight is only the default, used when nothing is kept for the key.
            int w = weights().getInt(key(ad), ad.weight);
            // One-pass weighted pick. The running sum grows only for matching entries with a
            // positive weight, because of the short-circuit. Each candidate replaces the choice
            // with probability w/sum. Example: weights 1 and 3: the first is taken (nextInt(1) <
            // 1), then the second replaces it with chance 3/4, giving 1/4 against 3/4. With no
            // candidate the result is null.
            if (position.equals(ad.position) && w > 0 && random.nextInt(sum += w) < w) chosen = ad;
        }
        return chosen;
    }

    public String posId(String position, String sdkId) {
        for (AdResp.AdBean ad : BaseApp.getInstance().adResp.getAdsconf()) {
            // The first entry matching both position and SDK id wins; with no match the result is
            // an empty string.
            if (position.equals(ad.position) && sdkId.equals(String.valueOf(ad.getSdk_id()))) return ad.pos_id;
        }
        return "";
    }

    /** Opens an ad's link: jump id 1 in the app's web page, others in the browser. */
    public void openLink(Activity activity, int jumpId, int n, String url) {
        // Opens in-app with an empty title.
        if (jumpId == 1) WebInnerActivity.invoke(activity, url, "");
        else activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static SPUtils weights() {
        // A separate preferences file, so clearing the default store leaves the weights in place.
        return SPUtils.getInstance("ad_weights");
    }

    private static String key(AdResp.AdBean ad) {
        // Example: position "1" with SDK 2 gives "1_2".
        return ad.position + "_" + ad.getSdk_id();
    }
}
