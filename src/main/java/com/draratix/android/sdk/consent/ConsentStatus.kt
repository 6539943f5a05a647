/*
 * Consent value handed to session creation; the tests create sessions with the unknown state.
 */
package com.draratix.android.sdk.consent

/**
 * The user's consent to data collection, as the app gives it to the SDK.
 */
enum class ConsentStatus {
    CONSENT_STATUS_UNKNOWN,
    CONSENT_GIVEN,
    CONSENT_DECLINED
}
