/*
 * Never shows an ad: loadAd posts onAdFail, 1001 before init and 204 after; posId and the
 * container are ignored.
 */
package com.moqi.sdk.manager.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.moqi.sdk.MQSdk;
import com.moqi.sdk.callback.SplashAdCallBack;

/** Stand-in for the moqi ad SDK's splash view: it has no ad to show and says why through onAdFail. */
public class MQSplashAdView extends View {
    private SplashAdCallBack callBack;

    public MQSplashAdView(Activity activity, String posId, ViewGroup container) {
        super(activity);
    }

    public void setSplashAdCallBack(SplashAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAd() {
        post(() -> {
            if (MQSdk.initialized) callBack.onAdFail(204, "无广告");
            else callBack.onAdFail(1001, "SDK 未初始化");
        });
    }
}
