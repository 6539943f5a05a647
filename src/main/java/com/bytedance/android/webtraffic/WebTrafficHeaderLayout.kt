/*
 * A horizontal row that holds the seven header views, each created once, and lets the presenter
 * show, hide and restyle them. Every view starts GONE except the title, which takes the leftover
 * width through weight 1, so the others keep their wrap size around it. The show methods set
 * content and make a view visible; the hide methods only set GONE and leave the content in place.
 * Clicks look up the navigation presenter at click time, so they do nothing until setPresenter is
 * given a WebTrafficHeaderPresenterImpl.
 */
package com.bytedance.android.webtraffic

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.android.common.DeviceUtils
import com.bytedance.android.hyprmxcontrol.OmSdkHelper
import com.draratix.android.R

/**
 * The web-traffic header, in one row: close button, title, page count, countdown, spinner and the
 * next and finish buttons. Its texts are HTML; its sizes are in dp. The buttons report to the
 * presenter's [WebTrafficHeaderPresenterImpl.navigationPresenter].
 */
class WebTrafficHeaderLayout(context: Context) : LinearLayout(context), WebTrafficHeaderView {
    private var presenter: WebTrafficHeaderPresenter? = null
    /**
     * The close button's text comes from a string resource; the next and finish buttons get their
     * text from the presenter.
     */
    val closeButton = Button(context).apply { setText(R.string.draratix_close) }
    val title = TextView(context)
    val pageCount = TextView(context)
    val countDown = TextView(context)
    val spinner = ProgressBar(context)
    val nextButton = Button(context)
    val finishButton = Button(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The order of this list is the left-to-right order of the row.
        for (view in listOf(closeButton, title, pageCount, countDown, spinner, nextButton, finishButton)) {
            view.visibility = View.GONE
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        title.visibility = View.VISIBLE
        (title.layoutParams as LayoutParams).weight = 1f
        // navigation() is evaluated on each click, so a presenter set after init still takes
        // effect. With no presenter, the safe calls make the click a no-op.
        closeButton.setOnClickListener { navigation()?.onCloseClicked() }
        nextButton.setOnClickListener { navigation()?.onNextClicked() }
        finishButton.setOnClickListener { navigation()?.onFinishClicked() }
    }

    /**
     * A presenter of any other WebTrafficHeaderPresenter type yields null here, which silences all
     * three buttons.
     */
    private fun navigation() = (presenter as? WebTrafficHeaderPresenterImpl)?.navigationPresenter

    /**
     * Every size the presenter passes is in dp and goes through this conversion before it reaches
     * a view property, which expects px.
     */
    private fun dp(value: Int) = OmSdkHelper.WebViewListener.Helpers.dpToPx(value, context)

    override fun setPresenter(presenter: WebTrafficHeaderPresenter) {
        this.presenter = presenter
    }

    override fun setMinHeight(minHeight: Int) {
        // minimumHeight takes px, so a value of 48 becomes 48 dp at the screen's density.
        minimumHeight = dp(minHeight)
    }

    override fun setPageCount(pageCount: Int, maxPages: Int) {
        // Shown as plain text, so page 2 of 5 reads "2/5"; the two numbers are not checked against
        // each other.
        this.pageCount.text = "$pageCount/$maxPages"
        this.pageCount.visibility = View.VISIBLE
    }

    /**
     * Has the same effect as setPageCount; the view keeps no separate state for it.
     */
    override fun setPageCountState(pageCount: Int, maxPages: Int) = setPageCount(pageCount, maxPages)

    override fun hidePageCount() {
        pageCount.visibility = View.GONE
    }

    override fun setTitleText(titleText: String) {
        title.text = DeviceUtils.toSpanned(titleText)
    }

    override fun setCountDown(countDown: String) {
        this.countDown.text = DeviceUtils.toSpanned(countDown)
        this.countDown.visibility = View.VISIBLE
    }

    override fun hideCountDown() {
        countDown.visibility = View.GONE
    }

    /**
     * Shared by the next and finish buttons. Each call builds a new GradientDrawable that replaces
     * any earlier background, with a fill in backgroundColor and a 1 dp border in borderColor.
     */
    private fun show(button: Button, text: String, backgroundColor: Int, borderColor: Int, minWidth: Int, minHeight: Int) {
        button.text = DeviceUtils.toSpanned(text)
        button.background = GradientDrawable().apply {
            setColor(backgroundColor)
            setStroke(dp(1), borderColor)
        }
        // minWidth and minHeight arrive in dp and are converted to px here.
        button.minWidth = dp(minWidth)
        button.minHeight = dp(minHeight)
        button.visibility = View.VISIBLE
    }

    override fun showNextButton(text: String, backgroundColor: Int, borderColor: Int, minWidth: Int, minHeight: Int) =
        show(nextButton, text, backgroundColor, borderColor, minWidth, minHeight)

    override fun hideNextButton() {
        nextButton.visibility = View.GONE
    }

    override fun showFinishButton(text: String, backgroundColor: Int, borderColor: Int, minWidth: Int, minHeight: Int) =
        show(finishButton, text, backgroundColor, borderColor, minWidth, minHeight)

    override fun hideFinishButton() {
        finishButton.visibility = View.GONE
    }

    override fun showProgressSpinner() {
        spinner.visibility = View.VISIBLE
    }

    override fun showProgressSpinner(tintColor: Int) {
        // The tint stays after the spinner is hidden, so a later showProgressSpinner() without a
        // color reuses it.
        spinner.indeterminateTintList = ColorStateList.valueOf(tintColor)
        showProgressSpinner()
    }

    override fun hideProgressSpinner() {
        spinner.visibility = View.GONE
    }

    override fun showCloseButton(tintColor: Int) {
        // The close tint is applied as the text color, because the button shows text.
        closeButton.setTextColor(tintColor)
        closeButton.visibility = View.VISIBLE
    }

    override fun disableCloseButton() {
        // Disabling only blocks clicks; visibility stays as it was, so a hidden button stays
        // hidden and a shown one stays in place.
        closeButton.isEnabled = false
    }

    override fun enableCloseButton() {
        closeButton.isEnabled = true
    }
}
