package com.bytedance.android.core.utility.json

import com.bytedance.android.utils.json.extensions.JsonExtensions
import org.json.JSONObject

/** The value under [key] as text, or null when it is absent or JSON null. */
fun JSONObject.getStringOrNull(key: String): String? = JsonExtensions.optString(this, key)
