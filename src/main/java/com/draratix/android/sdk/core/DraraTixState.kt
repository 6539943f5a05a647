/*
 * Initialisation stages, from not started through initialising to either failed or complete.
 */
package com.draratix.android.sdk.core

/** The state of the SDK's initialisation. */
enum class DraraTixState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZATION_FAILED,
    INITIALIZATION_COMPLETE
}
