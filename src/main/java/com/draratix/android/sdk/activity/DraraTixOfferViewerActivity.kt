package com.draratix.android.sdk.activity

import android.app.Activity

/**
 * The offer viewer, which shows the ad of ModuleReferences.sharedMarker. Its screen comes with the offer screens (G).
 */
class DraraTixOfferViewerActivity : Activity()
