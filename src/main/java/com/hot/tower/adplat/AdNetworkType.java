/*
 * Maps each mediated ad network to its lower-case value, in both directions.
 */
package com.hot.tower.adplat;

/**
 * The ad networks the mediation layer names. toString gives the stable lower-case value used in
 * priority keys and remote settings; fromValue reads it back.
 */
public enum AdNetworkType {
    ADMOB("admob"),
    FAN("fan"),
    APPLOVIN("applovin"),
    IRONSOURCE("ironsource"),
    PANGLE("pangle"),
    ADCOLONY("adcolony");

    // The JSON key for networks in remote settings. Its text is not in the tree (like the keys
    // NativeStringResolver hands back), so it is the same empty text as those.
    public static String NETWORK_KEY = "";

    private final String value;

    AdNetworkType(String value) {
        this.value = value;
    }

    /** null when the value names no network. */
    public static AdNetworkType fromValue(String value) {
        for (AdNetworkType type : values()) {
            // Case is ignored, so "AdMob" gives ADMOB; null or unknown text matches nothing and
            // returns null.
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // String concatenation uses this, so a network prints as its value, such as "ironsource".
        return value;
    }
}
