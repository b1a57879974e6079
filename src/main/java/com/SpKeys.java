/*
 * Key names for the default SPUtils store that the screens and tests read and write.
 */
package com;

import com.torvolio.ad.BuildConfig;

public final class SpKeys {
    public static final String TOKEN = "token";
    public static final String APP_CONF = "app_conf";
    public static final String LAUNCH_COUNT = "launch_count";
    public static final String HOST_MAIN = "host_main";
    public static final String HOST_MAIN_BACKUP = "host_main_backup";
    public static final String P2P_CONFIG = "p2p_config";
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    /**
     * Set to true by the consent dialog when the user agrees.
     */
    public static final String PROTOCOL_AGREED = "protocol_agreed";
    public static final String USER_ID = "user_id";
    public static final String CLOUD_SHARE = "cloud_share";

    public static final class Version {
        /** The key for "first start of this version". */
        public static String firstStart() {
            // The build's version code is part of the key, so each new version has its own key and
            // sees a fresh first start.
            return "first_start_" + BuildConfig.VERSION_CODE;
        }
    }
}
