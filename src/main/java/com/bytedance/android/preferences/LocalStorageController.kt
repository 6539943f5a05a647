/*
 * Persists string pairs for the core JS: the constructor exposes this object to the WebView, and
 * each setItem, getItem or removeItem call from JS goes straight to the private preferences file.
 */
package com.bytedance.android.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import com.bytedance.android.ad.JsEngine
import com.bytedance.android.ad.WebViewEngine

/**
 * A small persistent key/value store for the core JS, registered on construction as the JS
 * interface "HYPRLocalStorageController" and kept in the SharedPreferences file
 * "draratix_local_storage".
 */
@SuppressLint("AddJavascriptInterface")
class LocalStorageController(context: Context, jsEngine: JsEngine) {
    private val preferences = context.getSharedPreferences("draratix_local_storage", Context.MODE_PRIVATE)

    /**
     * The cast needs a WebViewEngine; any other JsEngine throws ClassCastException here.
     */
    init {
        (jsEngine as WebViewEngine).addJsInterface(this, "HYPRLocalStorageController")
    }

    @JavascriptInterface
    fun setItem(key: String, value: String) {
        // apply updates memory at once and writes to disk later, so an immediate getItem already
        // sees the value.
        preferences.edit().putString(key, value).apply()
    }

    /** The stored text, or null when [key] has none. */
    @JavascriptInterface
    fun getItem(key: String): String? = preferences.getString(key, null)

    @JavascriptInterface
    fun removeItem(key: String) {
        preferences.edit().remove(key).apply()
    }
}
