package com.bytedance.android.common;

public interface ImageErrorContract {

    enum ImageError {
        /**
         * Each code equals the constant's declaration position, 0 through 3.
         */
        INVALID_URI(0), FAILED_TO_DECODE(1), FAILED_TO_STORE_TO_DISK(2), FAILED_TO_STORE_TO_DOWNLOAD(3);

        public final int code;

        ImageError(int code) {
            this.code = code;
        }
    }
}
