/*
 * The splash view in this code calls only onAdFail.
 */
package com.moqi.sdk.callback;

/** Stand-in for the moqi ad SDK's splash callback. */
public interface SplashAdCallBack {
    void onAdShow();

    void onAdComplete();

    void onAdClose();

    void onAdFail(int errorCode, String errorMessage);

    void onAdClick();

    void onAdColseType(int closeType);

    void onAdCached();

    void onAdSkipped();
}
