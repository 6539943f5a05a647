/*
 * The presenter type is generic, so each view fixes its own.
 */
package com.bytedance.android.presentation;

/**
 * A view that is handed the presenter that drives it.
 */
public interface PresenterView<T> {
    void setPresenter(T presenter);
}
