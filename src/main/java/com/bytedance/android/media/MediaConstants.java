/*
 * Groups media constants: a buffer size chosen by platform level, time conversions between
 * microseconds and milliseconds, and fixed UUID values.
 */
package com.bytedance.android.media;

import android.os.Build;

import java.util.UUID;

public final class MediaConstants {
    /**
     * Devices at API level M or later get 6396; earlier devices get 1020.
     */
    public static final int BUFFER_SIZE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 6396 : 1020;

    // -9223372036854775807L and Long.MIN_VALUE are sentinels and pass through unchanged.
    public static long usToMs(long timeUs) {
        // Integer division truncates toward zero, so 1999 becomes 1 and -1999 becomes -1.
        return timeUs != -9223372036854775807L && timeUs != Long.MIN_VALUE ? timeUs / 1000L : timeUs;
    }

    public static long msToUs(long timeMs) {
        // Ordinary values are multiplied by 1000, so 5 becomes 5000.
        return timeMs != -9223372036854775807L && timeMs != Long.MIN_VALUE ? timeMs * 1000L : timeMs;
    }

    public static final UUID NIL_UUID = new UUID(0L, 0L);
    public static final UUID COMMON_PSSH_UUID = new UUID(1186680826959645954L, -5988876978535335093L);
    public static final UUID CLEARKEY_UUID = new UUID(-2129748144642739255L, 8654423357094679310L);
    public static final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);

    static {
        new UUID(-7348484286925749626L, -6083546864340672619L);
    }
}
