/*
 * Result type of every request. Callers branch on the subclass or on isResponseCodeSuccessful.
 * Success holds the transformed body and its length. Failure holds a code and a message text,
 * which comes from the server or from the exception.
 */
package com.draratix.android.sdk.network;

/**
 * The outcome of a request: Success carries a 2xx response, Failure any other status (code) or
 * no response at all (code 0). Declared in Java so that Kotlin reads isResponseCodeSuccessful both
 * as a property and as a call.
 */
public abstract class NetworkResponse<T> {
    public abstract int getCode();

    public boolean isResponseCodeSuccessful() {
        // Half-open range: 200 and 299 count, 300 does not, and a Failure with code 0 never does.
        return getCode() >= 200 && getCode() < 300;
    }

    public static final class Success<T> extends NetworkResponse<T> {
        private final int code;
        private final T value;
        private final long length;

        /**
         * @param length the body's Content-Length, or -1 when the server did not give one.
         */
        public Success(int code, T value, long length) {
            this.code = code;
            this.value = value;
            this.length = length;
        }

        @Override
        public int getCode() {
            return code;
        }

        public T getValue() {
            return value;
        }

        public long getLength() {
            return length;
        }
    }

    /**
     * Holds code 0 with the exception text, or the HTTP status with the error body or the status
     * message.
     */
    public static final class Failure<T> extends NetworkResponse<T> {
        private final int code;
        private final String errorMessage;

        public Failure(int code, String errorMessage) {
            this.code = code;
            this.errorMessage = errorMessage;
        }

        @Override
        public int getCode() {
            return code;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
