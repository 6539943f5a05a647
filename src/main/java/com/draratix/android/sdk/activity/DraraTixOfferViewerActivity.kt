/*
 * Hosts one view controller and forwards the activity's lifecycle, back presses and activity
 * results to it. onCreate picks the controller from the shared module, records it on the module
 * and in viewController, and then runs the controller's onCreate. With no module the activity
 * finishes, and the null checks skip every later forward.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.android.hyprmxcontrol.ModuleReferences
import com.bytedance.android.hyprmxcontrol.ViewControllerModuleDelegate

/**
 * The offer viewer, which shows the ad of ModuleReferences.sharedMarker through the view controller
 * for its type: web traffic, MRAID (on the WebView preloaded for it, if there is one), VAST (the
 * offers shown with measurement data) or any other web offer.
 */
class DraraTixOfferViewerActivity : Activity() {
    var viewController: DraraTixBaseViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val module = ModuleReferences.sharedMarker as? ViewControllerModuleDelegate
        if (module == null) {
            finish()
            return
        }
        val ad = module.ad
        // The order matters: the type is checked first, and only other types reach omCustomData,
        // so an MRAID ad with measurement data still gets the web controller.
        val controller = when {
            ad.type == "web_traffic" -> DraraTixWebTrafficViewController(this, module)
            ad.type == "mraid" -> {
                val mraid = module.mraidController
                // The preloaded offer is matched by ad id. When there is none, or nothing is
                // taken, a fresh WebView loads the offer.
                val offer = mraid.preloadedOffers.values.firstOrNull { it.adId == ad.id }
                // takePreloadedWebView is given the offer's placement name, and a null result
                // means no preloaded view.
                DraraTixBaseFullScreenWebViewController(this, module, offer?.let { mraid.takePreloadedWebView(it.placementName) })
            }
            module.omCustomData != null -> DraraTixVastViewController(this, module)
            else -> DraraTixBaseFullScreenWebViewController(this, module)
        }
        module.baseViewController = controller
        viewController = controller
        // Runs after the activity's own onCreate, so the controller can set the content view.
        controller.onCreate()
    }

    override fun onResume() {
        super.onResume()
        viewController?.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewController?.onPause()
    }

    override fun onDestroy() {
        // The controller is torn down before the activity's own onDestroy runs.
        viewController?.onDestroy()
        super.onDestroy()
    }

    @Deprecated("Still called for the back key below API 33.")
    override fun onBackPressed() {
        viewController?.onBackPressed()
    }

    @Deprecated("Still called for results of startActivityForResult.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches the controller, which decides by request code whether it is its
        // own.
        viewController?.onActivityResult(requestCode, resultCode, data)
    }
}
