// Stand-in for the Smaato SDK's VAST resource data: the companion's iframe and static resource URLs.
package com.smaato.sdk.video.vast.model;

public final class VastScenarioResourceData {
    public final String iFrameResource;
    public final String staticResource;

    public VastScenarioResourceData(String iFrameResource, String staticResource) {
        this.iFrameResource = iFrameResource;
        this.staticResource = staticResource;
    }

    @Override
    public String toString() {
        return "VastScenarioResourceData{iFrameResource=" + iFrameResource + ", staticResource=" + staticResource + "}";
    }
}
