/*
 * Builds a flat JSON object of device, app and user facts each time getParameters runs, so screen
 * size, locale and app version are read fresh on every call. The advertising id and tracking flag
 * start empty and are filled only by initGaid, and mobileJsVersion stays 0 until it is set; these
 * fields are volatile, so a read on another thread sees the latest write.
 */
package com.bytedance.android.parameters

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.bytedance.android.common.FetchGAIDImpl
import com.bytedance.android.common.GaidResult
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import java.util.Locale
import org.json.JSONObject

/**
 * The device, app and user parameters that every request and JS callback carries.
 */
class PlatformData(
    private val context: Context,
    private val distributorId: String,
    private val userId: String,
    threadAssert: ThreadAssert
) : ParameterCollectorIf {

    /** The core JS version, set once the core JS has initialised. */
    @Volatile
    var mobileJsVersion: Int = 0

    @Volatile
    private var advertisingId: String? = null

    @Volatile
    private var limitAdTracking = false

    /** Looks up the advertising id once; without one the parameters carry none. */
    suspend fun initGaid(context: Context) {
        val gaid = FetchGAIDImpl.retrieveGaid(context)
        // Any other result leaves the id and the flag as they were, so a failed lookup keeps the
        // earlier values, which start as null and false.
        if (gaid is GaidResult.Success) {
            advertisingId = gaid.id
            limitAdTracking = gaid.isLimitAdTrackingEnabled
        }
    }

    override suspend fun getParameters(): JSONObject {
        val metrics = context.resources.displayMetrics
        return JSONObject().apply {
            put("distributorid", distributorId)
            put("uid", userId)
            // JSONObject.NULL keeps the key present with a null value; putting a plain null would
            // remove the key.
            put("advertising_id", advertisingId ?: JSONObject.NULL)
            put("limit_ad_tracking", limitAdTracking)
            put("mobile_js_version", mobileJsVersion)
            put("os", "android")
            put("os_version", Build.VERSION.RELEASE)
            put("device_model", Build.MODEL)
            put("screen_width", metrics.widthPixels)
            put("screen_height", metrics.heightPixels)
            put("screen_density", metrics.density.toDouble())
            put("locale", Locale.getDefault().toString())
            put("bundle_id", context.packageName)
            put("app_version", appVersion())
        }
    }

    private fun appVersion(): Any = try {
        // versionName may be null and an unknown package throws; both cases give JSONObject.NULL.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: JSONObject.NULL
    } catch (e: PackageManager.NameNotFoundException) {
        JSONObject.NULL
    }
}
