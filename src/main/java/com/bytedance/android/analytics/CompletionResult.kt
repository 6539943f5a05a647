/*
 * A completion outcome: Success, or Failure carrying a code and a message.
 */
package com.bytedance.android.analytics

sealed class CompletionResult {
    object Success : CompletionResult()

    class Failure(val code: Int, val message: String) : CompletionResult()
}
