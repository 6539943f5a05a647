// Stand-in for Audience Network's settings. The stand-in serves no real ads, so debug build and
// test mode change nothing.
package com.facebook.ads;

public class AdSettings {
    public static void setDebugBuild(boolean debug) {
    }

    public static void setTestMode(boolean test) {
    }
}
