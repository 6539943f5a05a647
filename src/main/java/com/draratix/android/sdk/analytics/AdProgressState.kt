/*
 * Two ad progress states with fixed lowercase wire strings, such as inprogress.
 */
package com.draratix.android.sdk.analytics

/**
 * The progress of a shown ad; [value] is the text passed to the core JS.
 */
enum class AdProgressState(val value: String) {
    INPROGRESS("inprogress"),
    BACKGROUNDED("backgrounded")
}
