/*
 * Holds one footer icon's data, built from JSON by fromJson. Because it is Serializable, it can be
 * put in a Bundle.
 */
package com.bytedance.android.footer

import com.bytedance.android.core.utility.json.getStringOrNull
import java.io.Serializable
import org.json.JSONObject

/**
 * An icon of the offer footer: where to load it, its size and its accessibility text.
 */
class FooterImage(
    val url: String,
    val width: Int,
    val height: Int,
    val description: String?
) : Serializable {
    companion object {
        /**
         * A null JSON or one without "url" gives null. A missing size is 0, which the footer
         * does not show.
         */
        fun fromJson(json: JSONObject?): FooterImage? {
            val url = json?.getStringOrNull("url") ?: return null
            // optInt gives 0 for a size that is absent or not a number, and description stays null
            // when it is absent.
            return FooterImage(url, json.optInt("width"), json.optInt("height"), json.getStringOrNull("description"))
        }
    }
}
