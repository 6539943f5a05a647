// Stand-in for the measurement SDK's session context: the partner, the measurement script and the
// verification scripts, kept as given and keyed by a generated id.
package com.bytedance.android.adsession;

import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AdSessionContext {
    public final Partner partner;
    public final WebView webView;
    public final String omJs;
    public final Map<String, VerificationScriptResource> scriptResources = new LinkedHashMap<>();
    public final String customReferenceData;

    public AdSessionContext(Partner partner, WebView webView, String omJs, List<VerificationScriptResource> verificationScriptResources,
                            String contentUrl, String customReferenceData, AdSessionContextType type) {
        this.partner = partner;
        this.webView = webView;
        this.omJs = omJs;
        this.customReferenceData = customReferenceData;
        for (VerificationScriptResource resource : verificationScriptResources) {
            scriptResources.put(UUID.randomUUID().toString(), resource);
        }
    }
}
