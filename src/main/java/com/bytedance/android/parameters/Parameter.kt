/*
 * Merged through QueryParameters, the flag sets its key to true unless a later part sets the same
 * key.
 */
package com.bytedance.android.parameters

import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/** One flag parameter: {name: true}. */
class Parameter(private val name: String) : ParameterCollectorIf {
    override suspend fun getParameters(): JSONObject = JSONObject().put(name, true)
}
