package com.bytedance.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.safedk.android.internal.partials.ChartboostFilesBridge;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapImageSaver implements ImageSaver {

    public final Context context;

    public BitmapImageSaver(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.context = appContext;
    }

    /**
     * Returns the saved file's path, or null if writing fails with an IOException.
     */
    @Override
    public String saveBitmap(String fileName, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        String message;
        // Files always go into the Pictures folder of external storage, whatever the file name.
        File imagePath = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }

        try {
            File file = new File(imagePath, fileName);
            OutputStream fos = ChartboostFilesBridge.fileOutputStreamCtor(file);
            // Use the compress method on the Bitmap object to write image to
            // the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
            // The media scan runs only after the stream is closed, so the scanner sees the
            // finished file.
            DeviceUtils.scanMediaFile(this.context, absolutePath);
            message = file.getPath();

        } catch (IOException e) {
            DraraTixLog.e("Exception when trying to store a picture", e);
            message = null;
        }
        return message;
    }

}
