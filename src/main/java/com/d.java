package com;

public final class d {
    public static final class g {
        /** Ad SDK ids: self-run, moqi, adcash. */
        public static final String c = "1";
        public static final String d = "2";
        public static final String f = "3";

        /** The privacy policy page; b(): the user agreement page. */
        public static String a() {
            return "file:///android_asset/privacy.html";
        }

        public static String b() {
            return "file:///android_asset/agreement.html";
        }
    }
}
