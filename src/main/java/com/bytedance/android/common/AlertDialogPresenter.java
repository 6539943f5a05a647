/*
 * Shows a non-cancellable alert with a network error message from DeviceUtils and one OK button,
 * then keeps the dialog so isShowing and dismiss can check or close it later. The button's
 * listener is wrapped in a DetachableClickListener, which is bound to the dialog once the dialog
 * exists. Pressing OK dismisses the dialog and then runs the caller's action.
 */
package com.bytedance.android.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// Default implementation of {@link InternetConnectionDialog} shows an alert dialog
public final class AlertDialogPresenter implements InternetConnectionDialog {

    /**
     * Holds the dialog from the latest show call; it is null until show runs and is replaced on
     * each call.
     */
    public AlertDialog dialog;

    @Override
    public void show(Activity activity, final Function0<Unit> onClickAction) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onClickAction, "onClickAction");
        final String message = DeviceUtils.INSTANCE.getNetworkErrorMessage(activity);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                AlertDialog alertDialog = AlertDialogPresenter.this.dialog;
                if (alertDialog != null && alertDialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.dismiss();
                // The caller's action runs only after the dismiss calls above.
                onClickAction.invoke();
            }
        };

        DetachableClickListener detachableClickListener = new DetachableClickListener(onClickListener);
        Intrinsics.checkNotNullExpressionValue(detachableClickListener, "DetachableClickListener.\u2026    onClickAction()\n    }");
        // Cancelling is turned off here, and outside touches are turned off just below, so the OK
        // button is the only way for the user to close the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(message).
                setNegativeButton(activity.getString(android.R.string.ok), detachableClickListener).
                setCancelable(false).create();

        alertDialog.setCanceledOnTouchOutside(false);
        // A finishing activity gets no dialog shown, but the dialog is still bound and stored.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
        detachableClickListener.bindDialog(alertDialog);
        this.dialog = alertDialog;
    }

    @Override
    public boolean isShowing() {
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void dismiss() {
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
