/*
 * Small Kotlin helpers for running scripts in a JsEngine without reading any result, merging one
 * JSON object into another, and converting pixels to dp.
 */
package com.bytedance.android.utility

import android.content.Context
import com.bytedance.android.ad.JsEngine
import org.json.JSONObject

/**
 * Evaluates [script] in the engine (on the main thread, without a result callback), so the
 * result is always null.
 */
suspend fun <T> JsEngine.evaluate(script: String): T? {
    evaluate(script, null)
    return null
}

suspend fun evaluateScript(jsEngine: JsEngine, script: String) {
    jsEngine.evaluate(script, null)
}

/** Copies every key of [other] into this object, replacing values already there. */
fun JSONObject.merge(other: JSONObject): JSONObject {
    other.keys().forEach { put(it, other.get(it)) }
    return this
}

/**
 * Divides by the display density and truncates toward zero, so 5 px at density 2.0 gives 2 dp, not
 * 3.
 */
fun pxToDp(px: Int, context: Context): Int = (px / context.resources.displayMetrics.density).toInt()
