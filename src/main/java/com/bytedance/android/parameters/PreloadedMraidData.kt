/*
 * Reads the controller's offer map at each call, in its insertion order; a placement preloaded
 * again while still listed keeps its place, and with no offers the array is empty.
 */
package com.bytedance.android.parameters

import com.bytedance.android.preload.MraidController
import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONArray
import org.json.JSONObject

/**
 * Lists the preloaded MRAID offers to the core JS as
 * {"preloaded_mraid": [{"placement": name, "ad_id": id}, ...]}.
 */
class PreloadedMraidData(private val mraidController: MraidController) : ParameterCollectorIf {
    override suspend fun getParameters(): JSONObject {
        val offers = JSONArray()
        mraidController.preloadedOffers.values.forEach {
            offers.put(JSONObject().put("placement", it.placementName).put("ad_id", it.adId))
        }
        return JSONObject().put("preloaded_mraid", offers)
    }
}
