// Stand-in for AppLovin MAX's ad description.
package com.applovin.mediation;

public interface MaxAd {
}
