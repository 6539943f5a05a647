/*
 * Checks that both network callback classes register with ConnectivityManager once, when the first
 * listener is added, and unregister when the last listener is removed. Every listener is told of
 * availability changes while registered. A shadow throws on a second registration of the same
 * callback, so a duplicate register call fails the test instead of passing unnoticed. The shared
 * check method drives each class through the same add, notify and remove sequence.
 */
package com.bytedance.android.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

/**
 * The Config annotation installs OneRegistration for ConnectivityManager in every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetworkCallbackTest.OneRegistration.class)
public class NetworkCallbackTest {
    /** Refuses a callback that is already registered, as the platform does. */
    @Implements(ConnectivityManager.class)
    public static class OneRegistration extends ShadowConnectivityManager {
        @Implementation
        protected void registerNetworkCallback(NetworkRequest request, ConnectivityManager.NetworkCallback callback, Handler handler) {
            // The check runs before delegating, so getNetworkCallbacks still lists only the
            // earlier registrations.
            refuseTwice(callback);
            super.registerNetworkCallback(request, callback, handler);
        }

        @Implementation
        protected void registerDefaultNetworkCallback(ConnectivityManager.NetworkCallback callback, Handler handler) {
            refuseTwice(callback);
            super.registerDefaultNetworkCallback(callback, handler);
        }

        private void refuseTwice(ConnectivityManager.NetworkCallback callback) {
            if (getNetworkCallbacks().contains(callback)) {
                throw new IllegalArgumentException("NetworkCallback was already registered");
            }
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * T is both a NetworkCallback, so the test can call onAvailable and onLost directly, and a
     * NetworkChangeRegistry, for the listener calls.
     */
    private <T extends ConnectivityManager.NetworkCallback & NetworkChangeRegistry> void check(T monitor) {
        ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
        List<Boolean> changes = new ArrayList<>();
        // Two distinct listeners append to the same list, so each event appears once for each
        // listener that is registered.
        NetworkChangeListener listener = changes::add;
        NetworkChangeListener other = changes::add;

        monitor.addListener(listener);
        // The repeated add does not create a second entry; the list below has two trues, not
        // three, and three adds leave one registration.
        monitor.addListener(listener);
        monitor.addListener(other);
        assertEquals(1, connectivity.getNetworkCallbacks().size());

        Network network = ShadowNetwork.newInstance(1);
        // onAvailable reports true and onLost false to each listener in turn, giving true, true,
        // false, false.
        monitor.onAvailable(network);
        monitor.onLost(network);
        assertEquals(List.of(true, true, false, false), changes);

        // other is still registered, so the callback stays registered.
        monitor.removeListener(listener);
        assertEquals(1, connectivity.getNetworkCallbacks().size());
        monitor.removeListener(other);
        // Removing other a second time does no harm; once no listener is left, the callback is
        // unregistered.
        monitor.removeListener(other);
        assertTrue(connectivity.getNetworkCallbacks().isEmpty());
    }

    @Test
    public void tellsListenersWhileAnyAreRegistered() {
        // Each check starts a fresh monitor and ends with no registration, so the second run
        // starts from an empty shadow.
        check(new NetworkCallbackApi24(context));
        check(new NetworkCallbackApi21(context));
    }
}
