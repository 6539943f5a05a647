// Stand-in for the Smaato SDK's rewarded CSM presenter type.
package com.smaato.sdk.rewarded.csm;

public interface RewardedCsmAdPresenter {
}
