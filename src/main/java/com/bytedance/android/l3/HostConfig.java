/*
 * Holds one process-wide region code and maps it to two base URLs, one for each getter.
 */
package com.bytedance.android.l3;

public class HostConfig {
    /**
     * Starts at 0xFF; both getters return an empty string for it and for any code other than 2 or
     * 3.
     */
    public static int region = 0xFF;

    public synchronized static void setRegion(int r) {

        region = r;
    }

    public static String getApiBaseUrl() {
        switch (region) {
            case 2:
                return "https://api-one.service.example";
            case 3:
                return "https://api-two.service.example";
            case 0xFF:
            default:
                return "";
        }
    }

    public static String getSdfpBaseUrl() {
        switch (region) {
            case 2:
                return "https://fp-one.service.example";
            case 3:
                return "https://fp-two.service.example";
            case 0xFF:
            default:
                return "";
        }
    }
}
