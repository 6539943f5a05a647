package com.bytedance.android.common;

import android.graphics.Bitmap;

/**
 * Saves pictures where the user's gallery shows them.
 */
public interface ImageSaver {
    /** Saves bitmap under fileName; gives where it went, or null on failure. */
    String saveBitmap(String fileName, Bitmap bitmap);
}
