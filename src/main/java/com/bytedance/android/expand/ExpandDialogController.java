/*
 * Shows an ad content view inside a Dialog on the current activity, wrapped in a ClosableView
 * whose close button is reported to an ExpandListener. expand builds, configures and shows the
 * dialog and keeps it in the dialog field, and dismiss closes it and clears the field.
 * Close-button clicks and back-key releases both go through notifyCloseClicked, which only tells
 * the listener and leaves dismissing to the caller. With no current activity, the listener gets
 * onFailedToExpand and nothing is shown.
 */
package com.bytedance.android.expand;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.lifecycle.ActivityProvider;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.ViewUtils;
import com.smaato.sdk.richmedia.R;
import com.smaato.sdk.richmedia.widget.ClosableView;

public final class ExpandDialogController {

    /**
     * Set by expand and reset to null by dismiss; null before any expand.
     */
    @Nullable
    public Dialog dialog;

    private void onCloseClicked(@NonNull ExpandListener expandListener, @NonNull ClosableView closableView) {
        notifyCloseClicked(expandListener, closableView);
    }

    // The back key closes the expanded content like the close button does.
    private boolean onKeyEvent(@NonNull ExpandListener expandListener, @NonNull ClosableView closableView, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            notifyCloseClicked(expandListener, closableView);
        }
        // Returns false, so the key is not consumed and the dialog's own key handling still runs.
        return false;
    }

    public static void notifyCloseClicked(@NonNull ExpandListener expandListener, @NonNull ClosableView closableView) {
        expandListener.onCloseClicked(closableView.getCloseButton());
    }

    public final void dismiss() {
        // Does nothing when no dialog is held, so repeated calls have no effect.
        Objects.onNotNull(this.dialog, shownDialog -> dismissDialog(shownDialog));
    }

    private void dismissDialog(@NonNull Dialog dialog) {
        dialog.dismiss();
        this.dialog = null;
    }

    public final void expand(@NonNull View adContentView, @NonNull ExpandListener expandListener) {
        Activity currentActivity = ActivityProvider.get().getCurrentActivity();
        if (currentActivity == null) {
            expandListener.onFailedToExpand();
            return;
        }

        ClosableView closableView = new ClosableView(currentActivity);
        closableView.setOnCloseClickListener(() -> onCloseClicked(expandListener, closableView));

        // A View can have only one parent, so it is detached before being added to the
        // ClosableView.
        ViewUtils.removeFromParent(adContentView);
        closableView.addContent(adContentView);
        this.dialog = new Dialog(currentActivity, R.style.smaato_sdk_richmedia_expandable_dialog);
        this.dialog.setContentView(closableView);
        // Touches outside the dialog don't cancel it.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnShowListener((dialogInterface) -> expandListener.onShown(closableView.getCloseButton()));
        this.dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onKeyEvent(expandListener, closableView, dialogInterface, keyCode, event));
        this.dialog.show();
    }
    public interface ExpandListener {
        void onShown(@NonNull ImageButton closeButton);

        void onFailedToExpand();

        void onCloseClicked(@NonNull ImageButton closeButton);

    }

}
