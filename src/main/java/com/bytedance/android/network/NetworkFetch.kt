package com.bytedance.android.network

import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import java.io.InputStream

/** GET [url]; the body as text. */
suspend fun NetworkController.fetch(url: String): NetworkResponse<String> =
    request("GET", url, null) { it.bufferedReader().readText() }

/** GET [url]; the body read through [block]. */
suspend fun <T> NetworkController.fetch(url: String, block: (InputStream) -> T): NetworkResponse<T> =
    request("GET", url, null) { block(it) }

/** GET [url]; [block] consumes the body, and the Success's length is its Content-Length. */
suspend fun NetworkController.fetchNetworkResponse(
    url: String,
    block: suspend (InputStream) -> Boolean
): NetworkResponse<Boolean> = request("GET", url, null, transform = block)

/** POST the JSON [body] to [url]; the answer as text. */
suspend fun NetworkController.postRequest(url: String, body: String): NetworkResponse<String> =
    request("POST", url, body) { it.bufferedReader().readText() }

/** PUT the JSON [body] to the resource [url] (a viewing's duration update). */
suspend fun NetworkController.sendRequest(url: String, body: String): NetworkResponse<String> =
    request("PUT", url, body) { it.bufferedReader().readText() }
