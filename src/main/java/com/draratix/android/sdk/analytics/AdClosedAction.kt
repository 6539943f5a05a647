/*
 * The VAST and web-traffic controllers close with UNKNOWN when their content cannot start.
 */
package com.draratix.android.sdk.analytics

/**
 * How a shown ad was closed; [value] is the text passed to the core JS.
 */
enum class AdClosedAction(val value: String) {
    UNKNOWN("unknown"),
    NATIVE_CLOSE_BUTTON("native_close_button")
}
