/*
 * One method, with no arguments and no result to wait on.
 */
package com.bytedance.android.consent

interface ConsentController {
    /** Hands the consent status to the core JS; called once the core JS has loaded. */
    fun initialize()
}
