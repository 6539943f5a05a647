/*
 * Supplies request parameters as JSON, built in a suspending call.
 */
package com.draratix.android.sdk.model

import org.json.JSONObject

/**
 * A source of request parameters. Each call returns a fresh object that the caller may change.
 */
interface ParameterCollectorIf {
    suspend fun getParameters(): JSONObject
}
