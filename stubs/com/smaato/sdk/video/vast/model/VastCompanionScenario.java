// Stand-in for the Smaato SDK's VAST companion scenario: its resources and size in dp.
package com.smaato.sdk.video.vast.model;

public final class VastCompanionScenario {
    public final VastScenarioResourceData resourceData;
    public final Float width;
    public final Float height;

    public VastCompanionScenario(VastScenarioResourceData resourceData, Float width, Float height) {
        this.resourceData = resourceData;
        this.width = width;
        this.height = height;
    }
}
