package com.bytedance.android.logging;

/**
 * Choice of error handling; Logger2 returns one for each name it is asked about.
 */
public enum ErrorPolicy {
    OnErrorDiscard,
    OnErrorRecover
}
