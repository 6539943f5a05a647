/*
 * Declares a dialog's lifecycle: show attaches it to an activity with a button action, isShowing
 * reports whether it is up, and dismiss removes it.
 */
package com.bytedance.android.common;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The dialog shown when an ad cannot be displayed, for example for want of a connection.
 */
public interface InternetConnectionDialog {
    /** Shows the dialog over activity; its button runs onClickAction. */
    void show(Activity activity, Function0<Unit> onClickAction);

    boolean isShowing();

    void dismiss();
}
