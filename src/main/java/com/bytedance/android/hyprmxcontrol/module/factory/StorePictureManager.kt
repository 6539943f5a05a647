package com.bytedance.android.hyprmxcontrol.module.factory

import android.content.Context
import com.bytedance.android.common.ImageErrorContract
import com.draratix.android.sdk.network.NetworkController

/**
 * The picture store of the MRAID ads. Its storePicture call (download with [networkController],
 * save into the gallery of [context]) comes with the MRAID screen (G3); the graph only holds it.
 */
class StorePictureManager(
    val networkController: NetworkController,
    val context: Context
) : ImageErrorContract

fun createStorePictureManager(networkController: NetworkController, context: Context): ImageErrorContract =
    StorePictureManager(networkController, context)
