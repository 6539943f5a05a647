package com.bytedance.android.tracking;

/**
 * Listener which gets notified about video events.
 */
public interface ProgressListener extends VideoEventListener {

}
