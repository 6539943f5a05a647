package com.bytedance.android.ad

import java.io.Closeable

/**
 * The JS engine that runs the core script. Closeable, so a holder should release it with close()
 * and can use try-with-resources.
 */
interface JsEngine : Closeable {
    /** Loads the core script; false when it failed or reported an uncaught error. */
    suspend fun loadSharedJs(js: String): Boolean

    /** True once the script has thrown an uncaught error. */
    val errorReported: Boolean

    /** Evaluates [script] on the main thread; [callback] receives the result, if given. */
    suspend fun evaluate(script: String, callback: ((String) -> Unit)? = null)
}
