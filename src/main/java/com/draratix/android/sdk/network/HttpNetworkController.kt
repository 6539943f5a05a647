/*
 * Runs one HTTP exchange per call on the IO dispatcher: it opens the connection, applies the
 * method and timeouts, writes the optional JSON body, then reads the status. A 2xx body goes
 * through the caller's transform into Success with its Content-Length. Any other status becomes
 * Failure, and any exception becomes Failure with code 0. The connection is disconnected on every
 * path.
 */
package com.draratix.android.sdk.network

import android.content.Context
import com.safedk.android.internal.partials.ChartboostNetworkBridge
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [NetworkController] over HttpURLConnection, on the IO dispatcher. It never throws to the caller
 * (except for cancellation): a failure becomes [NetworkResponse.Failure].
 */
class HttpNetworkController(context: Context) : NetworkController {

    override suspend fun getRequest(
        url: String,
        connectionConfiguration: ConnectionConfiguration
    ): NetworkResponse<String> =
        request("GET", url, null, connectionConfiguration) { it.bufferedReader().readText() }

    override suspend fun <T> request(
        method: String,
        url: String,
        body: String?,
        connectionConfiguration: ConnectionConfiguration,
        transform: suspend (InputStream) -> T
    ): NetworkResponse<T> = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            // A malformed URL, or a scheme whose connection is not an HttpURLConnection, throws
            // here and ends as Failure with code 0.
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                connectTimeout = connectionConfiguration.connectionTimeout
                readTimeout = connectionConfiguration.connectionTimeout
            }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                ChartboostNetworkBridge.urlConnectionGetOutputStream(connection).use {
                    it.write(body.toByteArray(Charsets.UTF_8))
                }
            }
            val code = ChartboostNetworkBridge.httpUrlConnectionGetResponseCode(connection)
            if (code in 200..299) {
                // The transform runs while the stream is open, and the stream is closed right
                // after, so the transform must read all it needs before it returns.
                val value = ChartboostNetworkBridge.urlConnectionGetInputStream(connection).use { transform(it) }
                NetworkResponse.Success(code, value, connection.contentLengthLong)
            } else {
                val error = connection.errorStream?.use { it.bufferedReader().readText() }
                // The error body is used first, then the status message, then a made-up text; a
                // 503 with neither gives "HTTP 503".
                NetworkResponse.Failure(code, error ?: connection.responseMessage ?: "HTTP $code")
            }
        } catch (e: CancellationException) {
            // Rethrown before the general catch, which would otherwise turn a cancelled call into
            // Failure instead of ending the coroutine.
            throw e
        } catch (e: Exception) {
            NetworkResponse.Failure(0, e.toString())
        } finally {
            // Runs after success, failure and cancellation alike.
            connection?.let { ChartboostNetworkBridge.httpUrlConnectionDisconnect(it) }
        }
    }
}
