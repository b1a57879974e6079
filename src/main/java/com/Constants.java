/*
 * Fixed app constants: ad SDK ids as strings, and the asset paths of the bundled privacy policy
 * and user agreement pages.
 */
package com;

public final class Constants {
    public static final class App {
        /** Ad SDK ids: self-run, moqi, adcash. */
        public static final String SDK_SELF = "1";
        public static final String SDK_MOQI = "2";
        public static final String SDK_ADCASH = "3";

        /** The privacy policy page. */
        public static String privacyUrl() {
            // The file URL points into the APK's assets, so the page loads without the network.
            return "file:///android_asset/privacy.html";
        }

        /** The user agreement page. */
        public static String agreementUrl() {
            return "file:///android_asset/agreement.html";
        }
    }
}
