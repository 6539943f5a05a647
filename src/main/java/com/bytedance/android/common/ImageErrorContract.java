package com.bytedance.android.common;

import kotlin.coroutines.Continuation;

public interface ImageErrorContract {

    /**
     * Downloads the picture at url and saves it to the gallery; gives null when it is saved, else
     * why not. Kotlin sees it as a suspend function.
     */
    Object storePicture(String url, Continuation<? super ImageError> continuation);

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
