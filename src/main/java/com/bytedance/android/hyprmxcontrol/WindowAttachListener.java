/*
 * Watches the dialog window's attachment through the view tree. On detach it sets the listener of
 * the shared DetachableDateSetListener holder to null, and on attach it does nothing.
 */
package com.bytedance.android.hyprmxcontrol;

import android.view.ViewTreeObserver;

import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity;

public final class WindowAttachListener implements ViewTreeObserver.OnWindowAttachListener {
    public final DraraTixRequiredInformationActivity.DetachableDateSetListener dialogHolder;

    // Drops the held reference once the dialog window is detached.
    @Override
    public void onWindowDetached() {
        this.dialogHolder.listener = null;
    }

    public WindowAttachListener(DraraTixRequiredInformationActivity.DetachableDateSetListener holder) {
        this.dialogHolder = holder;
    }

    /**
     * Only detach needs handling.
     */
    @Override
    public void onWindowAttached() {
    }
}
