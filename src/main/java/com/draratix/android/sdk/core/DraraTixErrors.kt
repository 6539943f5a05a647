/*
 * Error kinds; a display error from the script reaches listeners as DISPLAY_ERROR.
 */
package com.draratix.android.sdk.core

/** The errors that a placement listener is told of. */
enum class DraraTixErrors {
    DISPLAY_ERROR
}
