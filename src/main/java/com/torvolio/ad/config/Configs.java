/*
 * Re-exports the build-time BuildConfig values as interface constants, which are implicitly
 * public, static and final. Callers can then read the web URL, ad version, debug flag, app IDs and
 * ad slot code IDs from one place.
 */
package com.torvolio.ad.config;

import com.torvolio.ad.BuildConfig;

public interface Configs {

    String WebUrl = BuildConfig.WEB_URL;
    String adVersion = BuildConfig.AD_VERSION;
    /**
     * Declared as a boxed Boolean to match the type of BuildConfig.AD_DEBUG.
     */
    Boolean isAdDebug = BuildConfig.AD_DEBUG;

    String WX_APP_ID = BuildConfig.WX_APP_ID;

    String APP_ID = BuildConfig.APP_ID;
    String Bugly_Id = BuildConfig.Bugly_Id;

    String CODE_ID_BANNER = BuildConfig.CODE_ID_BANNER;
    String CODE_ID_DRAW_VIDEO = BuildConfig.CODE_ID_DRAW_VIDEO;
    String CODE_ID_FLOW = BuildConfig.CODE_ID_FLOW;
    String CODE_ID_FULLSCREEN = BuildConfig.CODE_ID_FULLSCREEN;
    String CODE_ID_INTERSTITIAL = BuildConfig.CODE_ID_INTERSTITIAL;
    String CODE_ID_REWARD_VIDEO = BuildConfig.CODE_ID_REWARD_VIDEO;
    String CODE_ID_SPLASH = BuildConfig.CODE_ID_SPLASH;
}
