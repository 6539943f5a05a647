/*
 * Groups stateless device, formatting and validation helpers behind one internal object, so
 * callers use them directly without creating an instance. Each method gets its result from the
 * arguments it is given or from Android system services; none of them needs another to run first.
 * md5Hex passes its digest through toHexString. getValidUrl reports bad URLs through the error
 * controller it is handed. The only state kept across calls is the cachedValue field and the
 * idCounter atomic counter, both exposed to Java as static fields.
 */
package com.bytedance.android.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.Surface
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.draratix.android.R
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import com.bytedance.android.core.utility.json.getStringOrNull
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

internal object DeviceUtils {
    /**
     * Starts at -1 until something assigns it, and is returned as-is by getCachedValue.
     */
    @JvmField
    var cachedValue: Float = -1f

    /**
     * Gives the no-internet message only when there is no active network or it isn't connected, so
     * a connected device always gets the display-error string.
     */
    fun getNetworkErrorMessage(context: Context):String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var message:String
        val activeNetwork = cm.getActiveNetworkInfo()
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            message = context.getString(R.string.draratix_no_internet_error_message)
        } else {
            message = context.getString(R.string.draratix_ad_display_error)
        }
        return message
    }

    /**
     * Asks the package manager whether any activity handles ACTION_INSERT for calendar event
     * items. A NullPointerException from the lookup is swallowed and leaves the result false.
     */
    fun isCalendarAvailable(context: Context): Boolean {
        var calendarIntentHandlerAvailable = false
        val intent: Intent = Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
        try {
            val activities =
                context.getPackageManager().queryIntentActivities(intent, 0)
            calendarIntentHandlerAvailable = !activities.isNullOrEmpty()
        } catch (e: NullPointerException) {
        }
        return calendarIntentHandlerAvailable
    }

    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun hasPermission(context: Context, permission:String):Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun getRequestedPermissions(context: Context):List<String> {
        val permissions = mutableListOf<String>()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        // requestedPermissions is null when the manifest requests none, which yields an empty
        // list.
        packageInfo.requestedPermissions?.let {
            for (permission in it) {
                permissions.add(permission)
            }
        }
        return permissions
    }

    /**
     * Turns the display rotation and the current pixel size into an ActivityInfo
     * screen-orientation constant by first working out the device's natural orientation.
     */
    fun getScreenOrientation(activity: Activity): Int {
        var value: Int = activity.windowManager.defaultDisplay.rotation
        val size = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(size)
        val width = size.widthPixels
        val height = size.heightPixels
        val orientation: Int
        // Orientation of the device when its rotation is ROTATION_0
        val naturalOrientation: Int =
            if (value == Surface.ROTATION_0 || value == Surface.ROTATION_180) {
                // At rotation 0 or 180 the current dimensions are the natural ones, e.g. 1080x1920
                // at ROTATION_0 means natural portrait. A square screen falls to landscape because
                // the comparison is strict.
                if (height > width) {
                    Configuration.ORIENTATION_PORTRAIT
                } else {
                    Configuration.ORIENTATION_LANDSCAPE
                }
            } else if (value == Surface.ROTATION_90 || value == Surface.ROTATION_270) {
                // At 90 or 270 the axes are swapped, so a wider-than-tall display here means the
                // device is naturally portrait, e.g. 1920x1080 at ROTATION_90.
                if (width > height) {
                    Configuration.ORIENTATION_PORTRAIT
                } else {
                    Configuration.ORIENTATION_LANDSCAPE
                }
            } else {
                Configuration.ORIENTATION_LANDSCAPE
            }
        // Combines rotation with natural orientation. A naturally portrait phone at ROTATION_90
        // reports landscape, while a naturally landscape tablet at ROTATION_90 reports portrait;
        // 180 and 270 map to the reverse variants.
        orientation = when (value) {
            Surface.ROTATION_0 -> if (naturalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            Surface.ROTATION_90 -> if (naturalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            Surface.ROTATION_180 -> if (naturalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            Surface.ROTATION_270 -> if (naturalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            }
            else -> if (naturalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                DraraTixLog.e("Unknown screen orientation. Defaulting to portrait.")
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                DraraTixLog.e("Unknown screen orientation. Defaulting to landscape.")
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        return orientation
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun getAvailableStorageBytes(): Long {
        val path = Environment.getDataDirectory().path;
        val stat = StatFs(path);
        val blockSize = stat.blockSizeLong;
        val availableBlocks = stat.availableBlocksLong;
        return availableBlocks * blockSize;
    }

    fun isPreLollipop(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * Formats the current time in UTC to whole seconds with a literal Z suffix. Locale.US keeps
     * the digits ASCII whatever the device locale is.
     */
    fun getUtcTimestamp(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val time = sdf.format(Date())
        return time
    }

    /**
     * Hashes the string's UTF-8 bytes, Kotlin's default for toByteArray, and returns 32 lowercase
     * hex characters.
     */
    fun md5Hex(data: String): String {
        val messageDigest = MessageDigest.getInstance("MD5")
        messageDigest.update(data.toByteArray())
        val digest = messageDigest.digest()
        return toHexString(digest)
    }

    @Throws(IOException::class)
    fun toHexString(bytes: ByteArray): String {
        val formatString = "%02x"
        // Each byte becomes exactly two lowercase hex digits. The formatter treats a negative Byte
        // as unsigned, so -1 gives ff and 10 gives 0a.
        return bytes.joinToString("") { it -> formatString.format(it) }
    }

    fun toSpanned(spanText: String): Spanned {
        var spanned: Spanned
        // On API 24 and above the CSS-colors flag is passed so CSS color styles are honored; older
        // versions fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(spanText, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            spanned = Html.fromHtml(spanText)
        }
        return spanned
    }

    /**
     * Returns the string under key, or defaultUrl when the key is missing, the value is null or
     * empty, or it fails URL or URI parsing. Parse failures are logged and reported only when
     * logError is true.
     */
    fun getValidUrl(json: JSONObject, key: String, defaultUrl: String?, logError: Boolean, clientErrorController: ClientErrorControllerIf): String? {
        try {
            // get throws when the key is absent, so a missing key returns the default before
            // getStringOrNull is consulted.
            json.get(key);
        } catch (e: JSONException) {
            // doesn't exist, fall back to default
            return defaultUrl;
        }

        val url = json.getStringOrNull(key);

        if (url.isNullOrEmpty()) {
            DraraTixLog.d("URL for $key is null or empty");
            return defaultUrl;
        }

        var result: String? = url

        var formedUrl = try {
            URL(url)
        } catch (e: IOException) {
            if (logError) {
                "URL for $key is invalid".also { err ->
                    DraraTixLog.e(err)
                    clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeJSONParsingFailure, err, 3)
                }
            }
            result = defaultUrl
            null
        }

        if (formedUrl != null) {
            try {
                formedUrl.toURI(); // verify this is a valid uri
            } catch (e: URISyntaxException) {
                if (logError) {
                    "URL for $key contains invalid characters".also { err ->
                        DraraTixLog.e(err)
                        clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeJSONParsingFailure, err, 3)
                    }
                }
                return defaultUrl;
            }
        }

        // Holds the original url when both checks passed, or defaultUrl when URL parsing failed.
        return result;
    }

    /**
     * @param scheme
     * @return whether the scheme is http, https, about or javascript
     */
    fun isWebScheme(scheme: String): Boolean {
        // The comparison ignores case, so "HTTPS" or "JavaScript" also match.
        return scheme.equals("http", true) ||
                scheme.equals("https", true) ||
                scheme.equals("about", true) ||
                scheme.equals("javascript", true);
    }

    /**
     * Probes a file by preparing a MediaPlayer on it synchronously, which blocks the calling
     * thread. Any exception means not playable, and finally releases the player on every path.
     */
    fun isPlayableMedia(mediaFilePath: String): Boolean {
        var mp: MediaPlayer? = null
        try {
            mp = MediaPlayer()
            mp.setDataSource(mediaFilePath)
            mp.prepare()
            return true
        } catch (ex: Exception) {
            return false
        } finally {
            mp?.release()
        }
    }

    @JvmField
    val idCounter = AtomicInteger(1)

    fun getCachedValue(): Float {
        return cachedValue
    }
}
