/*
 * Walks a byte array forward with one cursor, position, that each read advances; reads stop at
 * limit, not at the array's end.
 */
package com.bytedance.android.media;

import java.nio.charset.StandardCharsets;

/**
 * Reads big-endian values and strings from a byte array, up to limit.
 */
public final class ParsableBuffer {
    public final byte[] data;
    public final int limit;
    public int position;

    public ParsableBuffer(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reads UTF-8 up to a NUL byte, which is skipped, or up to the limit.
     */
    public String readString() {
        int start = position;
        while (position < limit && data[position] != 0) {
            position++;
        }
        // Example: bytes a, b, 0, c with limit 4 give "ab" and leave position at 3, past the NUL;
        // with no NUL the text runs to limit.
        String text = new String(data, start, position - start, StandardCharsets.UTF_8);
        if (position < limit) {
            position++;
        }
        return text;
    }

    public long readUnsignedInt() {
        // Masking with 0xFFL stops sign extension: bytes 00 00 01 02 give 258, and FF FF FF FF
        // gives 4294967295, which needs a long.
        long value = (data[position] & 0xFFL) << 24
                | (data[position + 1] & 0xFFL) << 16
                | (data[position + 2] & 0xFFL) << 8
                | (data[position + 3] & 0xFFL);
        position += 4;
        return value;
    }
}
