package com.draratix.android.sdk.activity

import android.app.Activity

/**
 * The required-information form, built from ModuleReferences.sharedFactory. Its screen comes with the offer screens (G).
 */
class DraraTixRequiredInformationActivity : Activity()
