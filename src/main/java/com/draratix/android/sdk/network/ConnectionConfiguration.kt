package com.draratix.android.sdk.network

/**
 * Settings of one request. [connectionTimeout] (ms) bounds both the connect and each read.
 */
class ConnectionConfiguration(val connectionTimeout: Int = 30_000)
