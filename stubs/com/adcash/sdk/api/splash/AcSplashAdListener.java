/*
 * The splash ad in this code only ever calls onError.
 */
package com.adcash.sdk.api.splash;

/** Stand-in for the adcash ad SDK's splash listener. */
public interface AcSplashAdListener {
    void onLoaded();

    void onExposure();

    void onClick();

    void onClose();

    void onError(int errorCode, String errorInfo, String errorType);
}
