// Stand-in for the measurement SDK's JSON helper.
package com.bytedance.android.json;

import com.bytedance.android.adsession.VerificationScriptResource;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static void putResource(JSONObject object, String key, VerificationScriptResource resource) {
        try {
            object.put(key, new JSONObject().put("vendorKey", resource.vendorKey)
                    .put("resourceUrl", resource.url.toExternalForm())
                    .put("verificationParameters", resource.verificationParameters));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
