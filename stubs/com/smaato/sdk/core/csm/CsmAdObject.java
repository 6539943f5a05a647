// Stand-in for the Smaato SDK's CSM ad object: the network it was served for.
package com.smaato.sdk.core.csm;

public final class CsmAdObject {
    private final Network network;

    public CsmAdObject(Network network) {
        this.network = network;
    }

    public Network getNetwork() {
        return network;
    }
}
