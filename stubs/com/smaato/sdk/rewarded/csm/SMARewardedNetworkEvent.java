// Stand-in for the Smaato SDK's rewarded network event: the network it serves.
package com.smaato.sdk.rewarded.csm;

public interface SMARewardedNetworkEvent {
    String getNetworkName();
}
