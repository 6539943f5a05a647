package com.draratix.android.sdk.utility

/**
 * SDK settings. The endpoints are built from [baseUrl] (paths such as /offer_completion/complete
 * are appended to it), so it must be a URL with a host. The app, or a test, sets it before the
 * SDK starts; the default is a placeholder of the reserved .example domain.
 */
object DraraTixProperties {
    /**
     * Volatile, so a URL set on an app or test thread is seen by the threads that build requests.
     */
    @Volatile
    var baseUrl: String = "https://sdk.service.example"
}
