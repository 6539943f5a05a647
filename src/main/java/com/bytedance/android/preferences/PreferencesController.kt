/*
 * Bridges the app's default shared preferences to a web-view script. The script reads a value as a
 * JSON string and can name a listener for a key. Later changes to that key are evaluated back into
 * the script as a call on that name. Construction registers this object as a JavaScript interface
 * and, on the main dispatcher, as the change listener. release undoes both.
 */
package com.bytedance.android.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.webkit.JavascriptInterface
import com.bytedance.android.ad.JsEngine
import com.bytedance.android.ad.WebViewEngine
import com.draratix.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject
import java.util.Collections
import kotlin.coroutines.CoroutineContext

class PreferencesController(appContext: Context, jsEngine: JsEngine, scope: CoroutineScope, assert: ThreadAssert) : PreferenceController, SharedPreferences.OnSharedPreferenceChangeListener, CoroutineScope {
    private val scope = scope + CoroutineName("PreferencesController")

    private val threadAssert: ThreadAssert = assert
    private val jsEngine: JsEngine = jsEngine
    // The script registers listeners on its bridge thread and changes arrive on the main thread.
    private val listenerMap = Collections.synchronizedMap(HashMap<String, String>())
    /**
     * On N and later the default file is opened by name in private mode. Earlier releases use the
     * older default-preferences helper.
     */
    private val preferencesLazy = lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appContext.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(appContext), Context.MODE_PRIVATE
            )
        } else {
            PreferenceManager.getDefaultSharedPreferences(appContext)
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    internal val preferences: SharedPreferences by preferencesLazy
    init {
        (jsEngine as WebViewEngine).addJsInterface(this, "HYPRSharedDataController")

        // Registration runs only when this main-thread coroutine does, so a change made before
        // then is not reported.
        launch(Dispatchers.Main) {
            preferences.registerOnSharedPreferenceChangeListener(this@PreferencesController)
        }
    }

    /**
     * Listeners are cleared first, so a change arriving during unregistration stops at the early
     * return.
     */
    override fun release() {
        listenerMap.clear()
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    @JavascriptInterface
    fun getSharedValue(key: String): String {
        threadAssert.runningOnBackgroundThread()

        return JSONObject().apply {
            // The stored type picks the typed getter. A missing key or a string set gives null,
            // which drops the value field, so an absent key yields {}.
            put("value", when (preferences.all[key]) {
                is String -> preferences.getString(key, "")
                is Int -> preferences.getInt(key, 0)
                is Boolean -> preferences.getBoolean(key, false)
                is Float -> preferences.getFloat(key, 0F)
                is Long -> preferences.getLong(key, 0L)
                else -> null
            })
        }.toString()
    }

    @JavascriptInterface
    fun monitorSharedValue(listener: String, key: String) {
        // Only one listener is kept per key, and a later call replaces the earlier one.
        listenerMap[key] = listener
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        if (!listenerMap.containsKey(key)) {
            return
        }

        prefs?.let {
            val value = it.all[key]
            val data = JSONObject().apply {
                put("key", key)
                put("value", value)
            }.toString()

            launch {
                // The listener name is read when this coroutine runs, not when the change was
                // seen.
                val js ="${listenerMap[key]}.onValueChanged($data);"
                jsEngine.evaluate(js)
            }
        }
    }
}
