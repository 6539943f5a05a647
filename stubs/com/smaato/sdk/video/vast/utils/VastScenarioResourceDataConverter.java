// Stand-in for the Smaato SDK's resource converter: the iframe URL, else the static resource URL.
package com.smaato.sdk.video.vast.utils;

import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.video.vast.model.VastScenarioResourceData;

public class VastScenarioResourceDataConverter {
    public String getUriFromResources(VastScenarioResourceData resourceData, int width, int height) {
        if (!TextUtils.isEmpty(resourceData.iFrameResource)) {
            return resourceData.iFrameResource;
        }
        return resourceData.staticResource;
    }
}
