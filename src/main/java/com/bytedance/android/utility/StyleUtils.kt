/*
 * Gives Kotlin code a Colors.parseColor that passes the text straight to JsonUtils.parseColor and
 * adds nothing of its own.
 */
package com.bytedance.android.utility

import com.bytedance.android.utils.Extensions.Common.JsonUtils

object StyleUtils {
    object Colors {
        /** See JsonUtils.parseColor: hex with or without '#'; bad text gives 0. */
        fun parseColor(color: String): Int = JsonUtils.parseColor(color)
    }
}
