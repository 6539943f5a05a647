/*
 * Common base of presenters, with an optional dismiss hook.
 */
package com.draratix.android.sdk.mvp;

public interface BasePresenter {
    /**
     * Releases what the presenter holds; presenters that hold nothing keep this empty default.
     */
    default void dismiss() {
    }
}
