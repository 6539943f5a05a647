// Stand-in for the measurement SDK's verification script: vendor, script URL and parameters.
package com.bytedance.android.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    public final String vendorKey;
    public final URL url;
    public final String verificationParameters;

    public VerificationScriptResource(String vendorKey, URL url, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.url = url;
        this.verificationParameters = verificationParameters;
    }
}
