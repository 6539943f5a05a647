/*
 * A horizontal LinearLayout acting as the footer view for a presenter. The presenter pushes in
 * text, icons, visibility and navigation state, and taps on the buttons or on text links go back
 * to it. setPresenter must come before any tap, because the click handlers read the lateinit
 * presenter.
 */
package com.bytedance.android.footer

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.android.common.DeviceUtils
import com.bytedance.android.common.LinkClickListener
import com.bytedance.android.common.UrlLinkMovementMethod
import com.bytedance.android.hyprmxcontrol.OmSdkHelper
import com.draratix.android.R
import com.draratix.android.sdk.footer.FooterContract

/**
 * The offer footer, in one row: back and forward buttons, the footer text (HTML, whose links go
 * to the presenter) and two icons. Sizes are in dp.
 */
class FooterLayout(context: Context) : LinearLayout(context), FooterContract.View {
    /**
     * Reading it before setPresenter throws UninitializedPropertyAccessException, so a tap before
     * then fails.
     */
    private lateinit var presenter: FooterContract.Presenter
    val backButton = Button(context).apply { setText(R.string.draratix_back) }
    val forwardButton = Button(context).apply { setText(R.string.draratix_forward) }
    val text = TextView(context)
    val icon1 = ImageView(context)
    val icon2 = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Added in this order, the row reads back, forward, icon1, text, icon2, so the first icon
        // sits left of the text.
        for (view in listOf(backButton, forwardButton, icon1, text, icon2)) {
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        (text.layoutParams as LayoutParams).weight = 1f
        // GONE takes no room, so the weighted text fills the row until an icon is set.
        icon1.visibility = View.GONE
        icon2.visibility = View.GONE
        backButton.setOnClickListener { presenter.didTapBack() }
        forwardButton.setOnClickListener { presenter.didTapForward() }
        // Tapping a link in the text passes its URL to the presenter through this movement method.
        text.movementMethod = UrlLinkMovementMethod(LinkClickListener { url -> presenter.didTapURL(url) })
    }

    override fun setPresenter(presenter: FooterContract.Presenter) {
        this.presenter = presenter
    }

    override fun setVisible(visible: Boolean) {
        // GONE frees the footer's space in its parent.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setMinimumHeight(minHeight: Int) {
        // Takes dp and stores pixels: 50 dp at density 2.0 gives 100.5, which sets a minimum of
        // 100 px.
        super.setMinimumHeight(OmSdkHelper.WebViewListener.Helpers.dpToPx(minHeight, context))
    }

    override fun enableNavigation(enable: Boolean) {
        // Shows or hides both buttons together; the two enable methods below only toggle whether a
        // shown button responds.
        val shown = if (enable) View.VISIBLE else View.GONE
        backButton.visibility = shown
        forwardButton.visibility = shown
    }

    override fun setText(text: String) {
        this.text.text = DeviceUtils.toSpanned(text)
    }

    private fun setIcon(icon: ImageView, bitmap: Bitmap, width: Int, height: Int, description: String?) {
        icon.setImageBitmap(bitmap)
        // The new LayoutParams carry no weight and replace the WRAP_CONTENT ones. A size of 0
        // gives a 0 px icon.
        icon.layoutParams = LayoutParams(OmSdkHelper.WebViewListener.Helpers.dpToPx(width, context),
            OmSdkHelper.WebViewListener.Helpers.dpToPx(height, context))
        icon.contentDescription = description
        icon.visibility = View.VISIBLE
    }

    override fun setIcon1(bitmap: Bitmap, width: Int, height: Int, description: String?) =
        setIcon(icon1, bitmap, width, height, description)

    override fun setIcon2(bitmap: Bitmap, width: Int, height: Int, description: String?) =
        setIcon(icon2, bitmap, width, height, description)

    /**
     * A context that is not an Activity counts as valid.
     */
    override fun isContextInvalid(): Boolean = (context as? Activity)?.isFinishing ?: false

    override fun enableBackNavigation(enable: Boolean) {
        backButton.isEnabled = enable
    }

    override fun enableForwardNavigation(enable: Boolean) {
        forwardButton.isEnabled = enable
    }
}
