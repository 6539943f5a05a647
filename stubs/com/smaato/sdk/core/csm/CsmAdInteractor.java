// Stand-in for the Smaato SDK's CSM interactor: holds the ad object it drives.
package com.smaato.sdk.core.csm;

public class CsmAdInteractor {
    private final CsmAdObject adObject;

    public CsmAdInteractor(CsmAdObject adObject) {
        this.adObject = adObject;
    }

    public CsmAdObject getAdObject() {
        return adObject;
    }
}
