/*
 * Checks that StorageHelper writes the core script under the app's files directory, reads it back,
 * and deletes it when the stored SDK build version differs from this build's version. It also
 * checks that reading falls back to the bundled asset once the file is gone. Each helper call is
 * suspending and runs to completion through Coroutines.run.
 */
package com.bytedance.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.android.testing.Coroutines;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesTheCoreJsAndDropsItWhenTheSdkBuildChanges() throws Exception {
        StorageHelper storage = new StorageHelper(context);
        // This is the path the helper is expected to write to, so the test can check the file on
        // disk directly.
        File stored = new File(context.getFilesDir(), "draraTix_js/draraTix_sdk_core.js");

        assertTrue(Coroutines.run((s, c) -> storage.writeToCoreJSFile("var core = 3;", c)));
        assertEquals("var core = 3;", Coroutines.run((s, c) -> storage.getCoreJSFromFile(c)));
        assertTrue(stored.exists());

        // No build version stored yet: the file is dropped and this build's version kept.
        Coroutines.run((s, c) -> storage.deleteSharedJSIfSdkVersionUpdated(c));
        assertFalse(stored.exists());
        // The getInt default of 0 would show here if the helper had stored no version.
        assertEquals(235, context.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE)
                .getInt("sdk_build_version", 0));

        Coroutines.run((s, c) -> storage.writeToCoreJSFile("var core = 4;", c));
        // The version is now stored and matches, so this second call must leave the freshly
        // written file in place.
        Coroutines.run((s, c) -> storage.deleteSharedJSIfSdkVersionUpdated(c));
        assertTrue(stored.exists());

        // Without a stored file the bundled asset is read.
        assertTrue(Coroutines.run((s, c) -> storage.deleteCoreJSFile(c)));
        String bundled = Coroutines.run((s, c) -> storage.getCoreJSFromFile(c));
        // The bundled asset is recognised by a function it contains, since its exact text is not
        // fixed here.
        assertTrue(bundled.contains("function InitializationController(host)"));
    }
}
