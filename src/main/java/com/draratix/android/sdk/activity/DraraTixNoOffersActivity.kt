package com.draratix.android.sdk.activity

import android.app.Activity

/**
 * The no-offers screen, built from ModuleReferences.sharedDependencies. Its screen comes with the offer screens (G).
 */
class DraraTixNoOffersActivity : Activity()
