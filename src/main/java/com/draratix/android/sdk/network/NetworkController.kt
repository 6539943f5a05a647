/*
 * Single entry point for HTTP. Every request is a method, a URL, an optional JSON body, timeout
 * settings and a transform for the body. The answer comes back as a NetworkResponse, not as an
 * exception.
 */
package com.draratix.android.sdk.network

import java.io.InputStream

/**
 * HTTP access for the SDK. The helpers in com.bytedance.android.network (fetch, postRequest,
 * sendRequest, fetchNetworkResponse) are built on [request].
 */
interface NetworkController {
    suspend fun getRequest(url: String, connectionConfiguration: ConnectionConfiguration): NetworkResponse<String>

    /**
     * Sends [body] (JSON, when not null) with [method] to [url]. A 2xx body is read through
     * [transform]; any other status, and any failure, gives [NetworkResponse.Failure].
     */
    suspend fun <T> request(
        method: String,
        url: String,
        body: String?,
        connectionConfiguration: ConnectionConfiguration = ConnectionConfiguration(),
        transform: suspend (InputStream) -> T
    ): NetworkResponse<T>
}
