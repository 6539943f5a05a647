/*
 * Maps screen broadcasts to one boolean callback: screen-off reports locked, user-present reports
 * unlocked, and screen-on reports unlocked only if a keyguard service is found and input is not
 * restricted. A null intent or any other action calls nothing.
 */
package app.screen.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.android.measurement.ScreenStateListener;

public class ScreenStateReceiver extends BroadcastReceiver {
    public final ScreenStateListener listener;

    public ScreenStateReceiver(ScreenStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        ScreenStateListener listener;
        boolean isScreenLocked;
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener = this.listener;
            isScreenLocked = true;
        } else {
            if (!Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                if (!Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    return;
                }
                // Screen on only counts as unlocked when no keyguard is shown
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // With no keyguard service, screen-on is dropped rather than reported as unlocked,
                // the same as when the keyguard is up.
                if (keyguardManager == null || keyguardManager.inKeyguardRestrictedInputMode()) {
                    return;
                }
            }
            listener = this.listener;
            isScreenLocked = false;
        }

        // No earlier state is kept, so repeated broadcasts repeat the call with the same value.
        listener.onScreenStateChanged(isScreenLocked);
    }
}
