// Stand-in for the Smaato SDK's ad presenter type.
package com.smaato.sdk.core.ad;

public interface AdPresenter {
}
