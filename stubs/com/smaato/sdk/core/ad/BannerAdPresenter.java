// Stand-in for the Smaato SDK's banner presenter type.
package com.smaato.sdk.core.ad;

public interface BannerAdPresenter extends AdPresenter {
}
