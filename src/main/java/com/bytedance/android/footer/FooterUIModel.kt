/*
 * Holds the footer's display settings and builds them from JSON, falling back to a shared empty
 * instance when the JSON object is missing.
 */
package com.bytedance.android.footer

import java.io.Serializable
import org.json.JSONObject

class FooterUIModel(
    val text: String? = null,
    var backgroundColor: String? = null,
    val minHeight: Int = 0,
    val image1: FooterImage? = null,
    val image2: FooterImage? = null,
    val isEmpty: Boolean = false
) : Serializable {
    companion object {
        fun fromJson(json: JSONObject?): FooterUIModel {
            // A null object yields the shared empty instance (isEmpty true, minHeight 0), not a
            // model with the JSON defaults used below.
            if (json == null) {
                return empty
            }

            var image1: FooterImage? = null
            var image2: FooterImage? = null

            if (json.has("images")) {
                // Throws JSONException if "images" is present but is not an array; entries after
                // the second are ignored.
                val jsonImages = json.getJSONArray("images")

                if (jsonImages.length() > 0) {
                    // Each entry must be a JSON object, or a ClassCastException follows. Its
                    // nested "image" object, or null when absent, goes to FooterImage.fromJson.
                    val jsonImage = jsonImages.get(0) as JSONObject
                    image1 = FooterImage.fromJson(jsonImage.optJSONObject("image"))
                }

                if (jsonImages.length() > 1) {
                    val jsonImage = jsonImages.get(1) as JSONObject
                    image2 = FooterImage.fromJson(jsonImage.optJSONObject("image"))
                }
            }

            // optString returns "" for a missing key, so text and backgroundColor are never null
            // here; min_height is 51 when absent.
            return FooterUIModel(
                json.optString("text"),
                json.optString("background_color"),
                json.optInt("min_height", 51),
                image1,
                image2,
                false
            )
        }

        val empty: FooterUIModel = FooterUIModel(isEmpty = true)
    }
}
