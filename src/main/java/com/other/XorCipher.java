/*
 * Masks text by XOR-ing its UTF-8 bytes with the key's bytes, repeated, then encodes the result as
 * Base64 without line breaks.
 */
package com.other;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class XorCipher {
    public static String encode(String text, String key) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        // The key must not be empty when the text isn't, because the index is taken modulo its
        // length.
        for (int i = 0; i < bytes.length; i++) bytes[i] ^= k[i % k.length];
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
