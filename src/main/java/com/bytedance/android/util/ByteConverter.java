/*
 * Encodes a char array as UTF-8 bytes by first building a String from it and then encoding that
 * String.
 */
package com.bytedance.android.util;

import java.nio.charset.StandardCharsets;

/**
 * Turns password characters into the UTF-8 bytes that key derivation reads.
 */
public final class ByteConverter {
    public static byte[] toBytes(char[] chars) {
        return new String(chars).getBytes(StandardCharsets.UTF_8);
    }
}
