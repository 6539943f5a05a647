/*
 * Checks two JavaScript bridges that attach themselves to a WebViewEngine's WebView.
 * PreferencesController returns default SharedPreferences values as JSON and, for keys being
 * monitored, evaluates a listener call in the WebView when the value changes, until release stops
 * it. LocalStorageController stores items that a second instance built on another engine can read
 * and remove.
 */
package com.bytedance.android.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.bytedance.android.ad.WebViewEngine;
import com.bytedance.android.testing.Coroutines;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private WebViewEngine newEngine() {
        WebViewEngine engine = new WebViewEngine(context);
        // The engine's webview is set directly so the controllers have a WebView to register their
        // interfaces on.
        engine.webview = new WebView(context);
        return engine;
    }

    @Test
    public void sharesTheAppPreferencesAndTheirChangesWithTheCoreJs() {
        WebViewEngine engine = newEngine();
        PreferencesController controller = new PreferencesController(context, engine, CoroutineScopeKt.MainScope(),
                new DefaultThreadAssert());
        // The controller was built with a main-thread scope, so the main looper is idled before
        // its interface is looked up.
        Coroutines.idleMain();
        PreferencesController bridge = (PreferencesController)
                shadowOf(engine.webview).getJavascriptInterface("HYPRSharedDataController");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        preferences.edit().putInt("level", 7).putString("name", "ann").commit();
        // Each value is wrapped as {"value":...} with its JSON type kept: the int stays a number
        // and the string is quoted; a missing key gives {}.
        assertEquals("{\"value\":7}", bridge.getSharedValue("level"));
        assertEquals("{\"value\":\"ann\"}", bridge.getSharedValue("name"));
        assertEquals("{}", bridge.getSharedValue("absent"));

        // Registers the named JavaScript object as the listener for changes to the key level.
        bridge.monitorSharedValue("HYPRLevelListener", "level");
        preferences.edit().putInt("level", 8).commit();
        Coroutines.idleMain();
        // The expected call names the listener, calls onValueChanged, and passes the key and its
        // new value.
        String changed = "HYPRLevelListener.onValueChanged({\"key\":\"level\",\"value\":8});";
        assertEquals(changed, shadowOf(engine.webview).getLastEvaluatedJavascript());

        // name is not monitored, so this change evaluates nothing.
        preferences.edit().putString("name", "bob").commit();
        controller.release();
        preferences.edit().putInt("level", 9).commit();
        Coroutines.idleMain();
        // After release the change to 9 evaluates nothing, so the last script is still the one for
        // 8.
        assertEquals(changed, shadowOf(engine.webview).getLastEvaluatedJavascript());
    }

    @Test
    public void localStorageKeepsTheCoreJsValues() {
        WebViewEngine engine = newEngine();
        // The instance itself is dropped; it is reached only through the interface it registered
        // on the WebView.
        new LocalStorageController(context, engine);
        LocalStorageController storage = (LocalStorageController)
                shadowOf(engine.webview).getJavascriptInterface("HYPRLocalStorageController");
        storage.setItem("session", "s1");

        LocalStorageController later = new LocalStorageController(context, newEngine());
        // A new controller on a new engine reads s1, so stored items outlive the instance that
        // wrote them.
        assertEquals("s1", later.getItem("session"));
        later.removeItem("session");
        // The removal through the second instance shows through the first, and a key never set
        // reads as null.
        assertNull(storage.getItem("session"));
        assertNull(storage.getItem("never"));
    }
}
