// Stand-in for the measurement SDK's integration partner: name and version.
package com.bytedance.android.adsession;

public final class Partner {
    public final String name;
    public final String version;

    public Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
