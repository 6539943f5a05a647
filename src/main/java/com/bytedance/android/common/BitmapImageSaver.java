package com.bytedance.android.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.utility.DraraTixLog;

import java.io.IOException;
import java.io.OutputStream;

public final class BitmapImageSaver implements ImageSaver {

    public final Context context;

    public BitmapImageSaver(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.context = appContext;
    }

    /**
     * Returns the saved picture's content URI, or null if writing fails with an IOException.
     */
    @Override
    public String saveBitmap(String fileName, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        String message;
        // Files always go into the Pictures collection of shared storage, whatever the file name;
        // through MediaStore, as scoped storage leaves no writable path there.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = this.context.getContentResolver();

        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("MediaStore refused " + fileName);
            }
            try (OutputStream fos = resolver.openOutputStream(uri)) {
                // Use the compress method on the Bitmap object to write image to
                // the OutputStream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }

            message = uri.toString();

        } catch (IOException e) {
            DraraTixLog.e("Exception when trying to store a picture", e);
            message = null;
        }
        return message;
    }

}
