/*
 * Never shows an ad: it always posts an error, code 1001 before init and 204 after.
 */
package com.adcash.sdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.adcash.sdk.api.AcSdk;

/** Stand-in for the adcash ad SDK's splash ad: it has no ad to show and says why through onError. */
public class AcSplashAd {
    public void loadAd(Activity activity, ViewGroup container, String posId, AcSplashAdListener listener) {
        container.post(() -> {
            if (AcSdk.initialized) listener.onError(204, "无广告", "load");
            else listener.onError(1001, "SDK 未初始化", "init");
        });
    }
}
