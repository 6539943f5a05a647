/*
 * Implementers supply a single NetworkController through one read-only property.
 */
package com.bytedance.android.vast

import com.draratix.android.sdk.network.NetworkController

/** Gives VAST tracking requests their network access. */
interface VastNetworkHolder {
    val networkController: NetworkController
}
