/*
 * Sealed with two cases, so a when over it is exhaustive with Error and Received; Received carries
 * the page-load config and three strings.
 */
package com.bytedance.android.trampoline

import com.bytedance.android.adconfig2.PageLoadConfig

/**
 * What the core JS sends to the web-traffic ad being shown: a trampoline to follow, or an error.
 */
sealed class TrampolineEvent {
    class Error(val message: String) : TrampolineEvent()

    class Received(
        val pageLoadConfig: PageLoadConfig,
        val completionUrl: String,
        val sdkConfig: String,
        val impressions: String
    ) : TrampolineEvent()
}
