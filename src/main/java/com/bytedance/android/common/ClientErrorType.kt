/*
 * Plain constants with no fields, so each is known only by its name and by its ordinal, which
 * follows this declaration order.
 */
package com.bytedance.android.common

/**
 * The kinds of error that the SDK reports through ClientErrorControllerIf.
 */
enum class ClientErrorType {
    HYPRErrorAdDisplay,
    HYPRErrorCollectionTypeJavaScriptEvaluation,
    HYPRErrorInvalidEndpoint,
    HYPRErrorTypeCacheJournal,
    HYPRErrorTypeFailureToLoad,
    HYPRErrorTypeJSONParsingFailure,
    HYPRErrorTypePostOfferQuestionsNotSupported,
    HYPRErrorTypeSDKInternalError,
    HYPRErrorTypeVastCachingAssetError,
    HYPRErrorTypeVastPlayerError
}
