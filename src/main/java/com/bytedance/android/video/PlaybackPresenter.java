/*
 * Marker interface that adds nothing to BasePresenter.
 */
package com.bytedance.android.video;

import com.draratix.android.sdk.mvp.BasePresenter;

public interface PlaybackPresenter extends BasePresenter {
}
