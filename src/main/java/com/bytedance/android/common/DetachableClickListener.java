/*
 * Forwards dialog button clicks to a wrapped listener until the dialog's window detaches; after
 * that, clicks are ignored. bindDialog must be called with the created dialog to set up this
 * detach hook.
 */
package com.bytedance.android.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * Implementation of {@link DialogInterface.OnClickListener}
 * that gets detached when the dialog is detached from window
 */
public final class DetachableClickListener implements DialogInterface.OnClickListener {
    public DialogInterface.OnClickListener delegate;

    public DetachableClickListener(DialogInterface.OnClickListener onClickListener) {
        this.delegate = onClickListener;
    }

    /**
     * The dialog's getWindow must return a window; the detach hook is registered on the tree
     * observer of its decor view.
     */
    public void bindDialog(Dialog dialog) {
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(
                new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        // drop the delegate once the dialog leaves the window
                        delegate = null;
                    }
                });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Copied to a local so the null check and the call use the same reference.
        DialogInterface.OnClickListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }
}
