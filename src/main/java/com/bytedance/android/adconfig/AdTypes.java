/*
 * Defines the ad formats and sizes used by placement configs, each constant carrying a string
 * resolved through NativeStringResolver when the class loads. toString returns that string.
 * fromString maps text back to a constant by comparing it case-insensitively with each constant's
 * toString, returning null when nothing matches, including for null input.
 */
package com.bytedance.android.adconfig;

import com.bytedance.android.adbridge.NativeStringResolver;

public class AdTypes {
    public static enum AdFormat {
        BANNER(NativeStringResolver.resolveString("")),
        INTERSTITIAL(NativeStringResolver.resolveString("")),
        NATIVE(NativeStringResolver.resolveString("")),
        REWARDEDVIDEO(NativeStringResolver.resolveString("")),
        OFFERWALL(NativeStringResolver.resolveString("")),;

        private final String value;
        /**
         * Assigned in the static block once the constants exist; it names the format field in
         * remote entry JSON and is also the formats suffix AdSession reads.
         */
        public static String FORMAT_KEY = null;
        static {
            FORMAT_KEY = NativeStringResolver.resolveString("");
        }

        AdFormat(final String text) {
            this.value = text;
        }

        public static AdFormat fromString(String s) {
            if (BANNER.toString().equalsIgnoreCase(s)) {
                return BANNER;
            } else if (INTERSTITIAL.toString().equalsIgnoreCase(s)) {
                return INTERSTITIAL;
            } else if (NATIVE.toString().equalsIgnoreCase(s)) {
                return NATIVE;
            } else if (REWARDEDVIDEO.toString().equalsIgnoreCase(s)) {
                return REWARDEDVIDEO;
            } else if (OFFERWALL.toString().equalsIgnoreCase(s)) {
                return OFFERWALL;
            } else {
                return null;
            }
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    public static enum AdSize2 {
        SMALL(NativeStringResolver.resolveString("")),
        MEDIUM(NativeStringResolver.resolveString("")),
        FULLSCREEN(NativeStringResolver.resolveString("")),;

        private String value;
        public static String SIZE_KEY = null;

        static {
            SIZE_KEY = NativeStringResolver.resolveString("");
        }

        AdSize2(final String value) {
            this.value = value;
        }

        /**
         * Same lookup as AdFormat.fromString; the null result for unmatched text lets callers
         * leave the size unset.
         */
        public static AdSize2 fromString(String s) {
            if (SMALL.toString().equalsIgnoreCase(s)) {
                return SMALL;
            } else if (MEDIUM.toString().equalsIgnoreCase(s)) {
                return MEDIUM;
            } else if (FULLSCREEN.toString().equalsIgnoreCase(s)) {
                return FULLSCREEN;
            } else {
                return null;
            }
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

}
