/*
 * Derives a name from the last path segment of a URL.
 */
package com.seldenix.ssp.ad.helper;

import android.net.Uri;

public final class UrlNameHelper {
    /** The file name a URL names, without its .apk ending. */
    public static String nameFromUrl(String url) {
        // Example: a path ending in /dl/game.apk gives "game"; a URL without a path gives an empty
        // string.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) return "";
        return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }
}
