/*
 * Checks the picture store built by createStorePictureManager. It downloads a url and writes the
 * image into the media store, returning null on success and an ImageError otherwise. storePicture
 * runs the suspend call to its end through Coroutines.run. A local FileServer serves a small PNG,
 * so the download really happens.
 */
package com.bytedance.android.hyprmxcontrol.module.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore.Images.Media;

import com.bytedance.android.common.ImageErrorContract;
import com.bytedance.android.common.ImageErrorContract.ImageError;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.FileServer;
import com.draratix.android.sdk.network.HttpNetworkController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorePictureManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ImageErrorContract store = StorePictureManagerKt.createStorePictureManager(
            new HttpNetworkController(context), context);

    private ImageError storePicture(String url) throws Exception {
        // Waits for the suspend storePicture to finish and returns its result.
        return Coroutines.run((s, c) -> store.storePicture(url, c));
    }

    @Test
    public void savesADownloadedPictureToTheGalleryOrTellsWhyNot() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 3 PNG; its height, 3, is what is read back from the gallery below.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileServer server = new FileServer()) {
            // put places the bytes under the path and gives the url to fetch them.
            assertNull(storePicture(server.put("/pics/cat.png", png.toByteArray())));
            // The first row of the gallery holds the picture.
            try (InputStream in = context.getContentResolver().openInputStream(
                    ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 1))) {
                assertEquals(3, BitmapFactory.decodeStream(in).getHeight());
            }
            // An ftp url is reported as INVALID_URI.
            assertEquals(ImageError.INVALID_URI, storePicture("ftp://127.0.0.1/cat.png"));
            // A path never put on the server cannot be downloaded, and this is reported as
            // FAILED_TO_STORE_TO_DOWNLOAD.
            assertEquals(ImageError.FAILED_TO_STORE_TO_DOWNLOAD, storePicture(server.url("/pics/none.png")));
        }
    }
}
