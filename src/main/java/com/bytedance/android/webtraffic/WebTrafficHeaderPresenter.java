package com.bytedance.android.webtraffic;

import com.draratix.android.sdk.mvp.BasePresenter;

/**
 * Basic presenter interface for the Web Traffic Header view.
 *
 */
public interface WebTrafficHeaderPresenter extends BasePresenter {
}
