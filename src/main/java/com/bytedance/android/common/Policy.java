/*
 * Base type for two policy values: BooleanPolicy holds an on/off flag, and TimedPolicy adds a
 * duration in milliseconds.
 */
package com.bytedance.android.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Policy {

    /**
     * Both subclasses reach this constructor by passing null.
     */
    public Policy(DefaultConstructorMarker marker) {
    }

    public Policy() {
    }

    public static final class BooleanPolicy extends Policy {
        public final boolean enabled;

        public BooleanPolicy() {
            this(false, 1);
        }

        public BooleanPolicy(boolean enabled) {
            super(null);
            this.enabled = enabled;
        }

        // Bit 0 of the mask selects the default value (false) for enabled
        public BooleanPolicy(boolean enabled, int mask) {
            // With mask 1, as the no-argument constructor passes, enabled becomes false whatever
            // value was given; with mask 0, the given value is kept.
            this((mask & 1) != 0 ? false : enabled);
        }
    }

    public static final class TimedPolicy extends Policy {
        public final boolean enabled;
        public final long durationMillis;

        public TimedPolicy(boolean enabled, long durationMillis) {
            super(null);
            this.enabled = enabled;
            this.durationMillis = durationMillis;
        }
    }

}
