package com.bytedance.android.parameters

import com.draratix.android.sdk.model.ParameterCollectorIf

/**
 * The parameters that describe the preloaded (VAST) ads.
 */
interface PreloadedVastData : ParameterCollectorIf
