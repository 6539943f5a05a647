/*
 * Failure is a Result<Nothing>, so one Failure fits any Result<T>. @JvmField exposes value,
 * message, code and cause to Java as plain fields.
 */
package com.bytedance.android.common

/**
 * The outcome of a parse or a load: a [Success] with its value or a [Failure] with a message,
 * a code and the cause, if any.
 */
sealed class Result<out T> {
    class Success<out T>(@JvmField val value: T) : Result<T>()

    class Failure(
        @JvmField val message: String,
        @JvmField val code: Int,
        @JvmField val cause: Throwable?
    ) : Result<Nothing>() {
        val error: String
            get() = message
    }
}
