package com.bytedance.android.ad;

import java.io.Closeable;

/**
 * Closeable, so a holder should release it with close() and can use try-with-resources.
 */
public interface AdResource extends Closeable {
}
