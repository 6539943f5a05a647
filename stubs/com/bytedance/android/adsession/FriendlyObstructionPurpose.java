// Stand-in for the measurement SDK's enum of the purposes of a friendly obstruction.
package com.bytedance.android.adsession;

public enum FriendlyObstructionPurpose {
    OTHER
}
