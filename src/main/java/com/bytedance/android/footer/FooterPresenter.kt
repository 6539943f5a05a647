/*
 * Presents a footer bar. At construction it registers itself with the view and pushes the model's
 * visibility, minimum height, text, background color and navigation flag. It then fetches up to
 * two icons in coroutines on the main thread. Taps from the view are forwarded to the optional URL
 * and navigation presenters, and enabling either navigation direction forces the footer visible.
 * Icon loads finish later and are dropped if by then the view has lost its context.
 */
package com.bytedance.android.footer

import android.graphics.Bitmap
import com.bytedance.android.common.ImageCacheManager
import com.bytedance.android.common.Result
import com.bytedance.android.utility.StyleUtils
import com.draratix.android.sdk.footer.FooterContract
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FooterPresenter(
    private val urlPresenter: FooterContract.URLPresenter?,
    private val navigationPresenter: FooterContract.NavigationPresenter?,
    footerUIModel: FooterUIModel,
    private val footerView: FooterContract.View,
    enableNavigation: Boolean,
    private val imageCacheManager: ImageCacheManager
) : FooterContract.Presenter, CoroutineScope {

    /**
     * This job is the parent of the icon coroutines launched in init; combined with
     * Dispatchers.Main it forms coroutineContext, so icon results are applied on the main thread.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    init {
        footerView.setPresenter(this)
        // Show footer if either the footer text is not empty or there are footer images
        footerView.setVisible(!footerUIModel.isEmpty && footerUIModel.text?.trim()?.isNotEmpty() == true || footerUIModel.image1 != null)
        footerView.setMinimumHeight(footerUIModel.minHeight)
        footerView.enableNavigation(enableNavigation)

        // Blank text such as "   " is skipped; any other text is passed on untrimmed.
        footerUIModel.text?.takeIf{ it.trim().isNotEmpty() }?.also {
            footerView.setText(it)
        }

        footerUIModel.backgroundColor?.also {
            // The color is applied only when a color string is present; turning it into a color
            // value is left to StyleUtils.
            val bgColor = StyleUtils.Colors.parseColor(it)
            footerView.setBackgroundColor(bgColor)
        }

        // An icon is fetched only when both its width and height are positive; a 0×40 image makes
        // no request and leaves icon1 unset.
        footerUIModel.image1?.also { image1 ->
            if (image1.width > 0 && image1.height > 0) {
                // launch returns at once, so the constructor finishes before the icon arrives.
                launch {
                    val iconResult =
                        imageCacheManager.retrieveBitmap(image1.url)
                    // As for the second icon, a view that lost its context meanwhile gets nothing.
                    if (footerView.isContextInvalid()) {
                        return@launch
                    }

                    // A Success value is cast to Bitmap; any other result is only logged and
                    // leaves the slot empty.
                    if (iconResult is Result.Success) {
                        footerView.setIcon1(
                            iconResult.value as Bitmap,
                            image1.width,
                            image1.height,
                            image1.description
                        )
                    } else {
                        DraraTixLog.e("Unable to load footer icon1.")
                    }
                }
            }
        }

        footerUIModel.image2?.also { image2 ->
            if (image2.width > 0 && image2.height > 0) {
                launch {
                    val iconResult =
                        imageCacheManager.retrieveBitmap(image2.url)
                    // As with icon1, a view whose context is no longer valid is left untouched.
                    if (footerView.isContextInvalid()) {
                        return@launch
                    }

                    if (iconResult is Result.Success) {
                        footerView.setIcon2(
                            iconResult.value as Bitmap,
                            image2.width,
                            image2.height,
                            image2.description
                        )
                    } else {
                        DraraTixLog.e("Unable to load footer icon2.")
                    }
                }
            }
        }
    }

    override fun didTapBack() {
        // Does nothing when no navigation presenter was supplied.
        navigationPresenter?.didTapBack()
    }

    override fun didTapForward() {
        navigationPresenter?.didTapForward()
    }

    override fun didTapURL(url: String) {
        // Does nothing when no URL presenter was supplied.
        urlPresenter?.didTapURL(url)
    }

    override fun enableBackwardNavigation(enable: Boolean) {
        // Enabling reveals the footer even if the model hid it; disabling only updates the control
        // and never hides the footer.
        if (enable) {
            footerView.setVisible(true)
        }
        footerView.enableBackNavigation(enable)
    }

    override fun enableForwardNavigation(enable: Boolean) {
        if (enable) {
            footerView.setVisible(true)
        }
        footerView.enableForwardNavigation(enable)
    }

    override fun setVisible(visible: Boolean) {
        footerView.setVisible(visible)
    }
}
