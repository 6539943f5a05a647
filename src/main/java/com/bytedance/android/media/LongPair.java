/*
 * Holds two non-negative long values as an immutable value object that compares and hashes by both
 * components. ZERO and DEFAULT refer to the same shared instance.
 */
package com.bytedance.android.media;

import com.bytedance.android.v2.Assertions;

/**
 * An immutable pair of non-negative long values.
 */
public final class LongPair {
    public final long first;
    public final long second;

    /**
     * Each argument is checked with Assertions.checkArgument before either field is set.
     */
    public LongPair(long first, long second) {
        Assertions.checkArgument(first >= 0);
        Assertions.checkArgument(second >= 0);

        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && LongPair.class == other.getClass()) {
            LongPair that = (LongPair) other;
            return (this.first == that.first &&
                    second == that.second);
        } else {
            return false;
        }
    }

    public static final LongPair ZERO = new LongPair(0L, 0L);

    /** Alias of {@link #ZERO}. */
    public static final LongPair DEFAULT;

    static {
        new LongPair(Long.MAX_VALUE, Long.MAX_VALUE);
        new LongPair(Long.MAX_VALUE, 0L);
        new LongPair(0L, Long.MAX_VALUE);
        DEFAULT = ZERO;
    }

    @Override
    public int hashCode() {
        // Each long is cast to int, which keeps its low 32 bits, and the results are combined. For
        // (1, 2) this gives 1 * 31 + 2 = 33.
        return (int) first * 31 + (int) second;
    }
}
