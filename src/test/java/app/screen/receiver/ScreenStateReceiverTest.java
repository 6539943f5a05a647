/*
 * Robolectric test that starts the measurement initializer, then checks broadcast by broadcast how
 * the screen listener's screenLocked flag follows screen-off, user-present and screen-on. In the
 * screen-on case, the keyguard state decides the result.
 */
package app.screen.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.android.init.InitializerHolder;
import com.bytedance.android.init.SdkInitializer;
import com.bytedance.android.measurement.ScreenStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenBroadcastsReachTheListener() {
        // A fresh initializer is installed and started on the test application, and the listener
        // is read only afterwards, so it is the instance that start produced.
        InitializerHolder.instance = new SdkInitializer();
        InitializerHolder.instance.init(app);
        ScreenStateListener listener = ScreenStateListener.instance;

        send(Intent.ACTION_SCREEN_OFF);
        assertTrue(listener.screenLocked);
        send(Intent.ACTION_USER_PRESENT);
        assertFalse(listener.screenLocked);

        // Screen on counts as unlocked only when no keyguard is shown.
        send(Intent.ACTION_SCREEN_OFF);
        // Restricted input mode makes the keyguard count as shown, so this screen-on leaves the
        // flag locked; clearing it below lets the next screen-on unlock.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        send(Intent.ACTION_SCREEN_ON);
        assertTrue(listener.screenLocked);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
        send(Intent.ACTION_SCREEN_ON);
        assertFalse(listener.screenLocked);
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts reach receivers through the main looper, so idling it runs them before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
