package com.bytedance.android.video;

/**
 * Declares no members; VideoPlayerPresenter implements it only as a type.
 */
public interface VideoPlayerContract {
}
