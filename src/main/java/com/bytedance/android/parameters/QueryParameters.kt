/*
 * Asks each part in constructor order, suspending on each, and merges the results into one object;
 * with no parts the result is {}. Example: {a:1} then {a:2} gives {a:2}.
 */
package com.bytedance.android.parameters

import com.bytedance.android.utility.merge
import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/**
 * The parameters of all [parts] in one object; a later part's key replaces an earlier one's.
 */
class QueryParameters(private vararg val parts: ParameterCollectorIf) : ParameterCollectorIf {
    override suspend fun getParameters(): JSONObject {
        val parameters = JSONObject()
        parts.forEach { parameters.merge(it.getParameters()) }
        return parameters
    }
}
