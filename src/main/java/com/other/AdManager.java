/*
 * Sends ad event reports, builds failure reasons and initialises the two ad SDKs with the same app
 * id. Every report goes through ReportApi with kind "ad", the event type, and an id of position
 * and SDK id.
 */
package com.other;

import com.BaseApp;
import com.adcash.sdk.api.AcSdk;
import com.http.api.ReportApi;
import com.http.apibean.AdResp;
import com.moqi.sdk.MQSdk;
import com.torvolio.ad.config.Configs;

public final class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    public void reportLoad(AdResp.AdBean ad) {
        // Type 0 marks a load.
        report(ad, 0, null);
    }

    /** 1 shown, 2 clicked, 4 finished. */
    public void report(AdResp.AdBean ad, int type) {
        report(ad, type, null);
    }

    /** 3 failed, with the reason. */
    public void report(AdResp.AdBean ad, int type, String reason) {
        // Example: position "1" with SDK id 2 reports the id "1:2".
        new ReportApi("ad", type, reason, ad.position + ":" + ad.getSdk_id()).send();
    }

    public String failReason(int code, String message) {
        // The message becomes the info and the code becomes the type, so the order is swapped on
        // the way through.
        return failReason(message, String.valueOf(code));
    }

    /** The failure reason: "初始化" where the SDK was not initialised. */
    public String failReason(String info, String type) {
        // Example: failReason(404, "no fill") gives "404:no fill"; any message containing "初始化"
        // collapses to just "初始化".
        return info != null && info.contains("初始化") ? "初始化" : type + ":" + info;
    }

    public void initSdks() {
        MQSdk.init(BaseApp.getInstance(), Configs.APP_ID);
        AcSdk.init(BaseApp.getInstance(), Configs.APP_ID);
    }
}
