package com;

import com.torvolio.ad.BuildConfig;

public final class e {
    public static final String a = "token";
    public static final String c = "app_conf";
    public static final String e = "launch_count";
    public static final String h = "host_main";
    public static final String i = "host_main_backup";
    public static final String j = "p2p_config";
    public static final String k = "account";
    public static final String l = "password";
    public static final String p = "protocol_agreed";
    public static final String r = "user_id";
    public static final String v = "cloud_share";

    public static final class C {
        /** The key for "first start of this version". */
        public static String d() {
            return "first_start_" + BuildConfig.VERSION_CODE;
        }
    }
}
