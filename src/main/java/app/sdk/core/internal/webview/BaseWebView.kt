/*
 * Every instance has JavaScript and DOM storage switched on at construction, before a caller can
 * load a page, and because the class is open, subclasses inherit both settings.
 */
package app.sdk.core.internal.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A `WebView` that runs the ad pages' script: JavaScript and DOM storage are on.
 */
@SuppressLint("SetJavaScriptEnabled")
open class BaseWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
