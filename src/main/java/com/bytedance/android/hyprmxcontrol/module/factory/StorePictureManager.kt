/*
 * Stores a picture from a web URL. The URL is checked, the body is fetched and decoded into a
 * Bitmap, and the Bitmap is saved on the IO dispatcher. Each failing step ends the call with its
 * own ImageError, and null means the picture was saved.
 */
package com.bytedance.android.hyprmxcontrol.module.factory

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.bytedance.android.common.BitmapImageSaver
import com.bytedance.android.common.ImageErrorContract
import com.bytedance.android.common.ImageSaver
import com.bytedance.android.network.fetch
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The picture store behind the MRAID storePicture call. */
fun createStorePictureManager(networkController: NetworkController, context: Context): ImageErrorContract =
    StorePictureManager(networkController, BitmapImageSaver(context.applicationContext))

/**
 * Downloads a picture and saves it with [imageSaver] under the last segment of its URL.
 */
class StorePictureManager(
    private val networkController: NetworkController,
    private val imageSaver: ImageSaver
) : ImageErrorContract {
    override suspend fun storePicture(url: String): ImageErrorContract.ImageError? {
        val uri = Uri.parse(url)
        val fileName = uri.lastPathSegment
        // && binds before ||, so this rejects any scheme but http and https, and any URL whose
        // path has no segment, before the network is touched. A path ending in pic.png gives the
        // name pic.png.
        if (uri.scheme != "http" && uri.scheme != "https" || fileName == null) {
            return ImageErrorContract.ImageError.INVALID_URI
        }
        val response = networkController.fetch(url) { BitmapFactory.decodeStream(it) }
        if (response !is NetworkResponse.Success) {
            return ImageErrorContract.ImageError.FAILED_TO_STORE_TO_DOWNLOAD
        }
        // The decoder gives null for bytes that are not an image, and that case ends here.
        val bitmap = response.value ?: return ImageErrorContract.ImageError.FAILED_TO_DECODE
        val saved = withContext(Dispatchers.IO) { imageSaver.saveBitmap(fileName, bitmap) }
        return if (saved == null) ImageErrorContract.ImageError.FAILED_TO_STORE_TO_DISK else null
    }
}
