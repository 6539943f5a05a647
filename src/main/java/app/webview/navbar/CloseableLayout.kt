/*
 * A RelativeLayout that owns one close button, pins it to its top right corner at construction,
 * and lets the caller attach a single click action to it later.
 */
package app.webview.navbar

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.draratix.android.R

/**
 * A full-size overlay with a close button in its top right corner. [showCloseButton] sets whether
 * the button is shown; a tap on it calls the function given to [setCloseButtonOnClickListener].
 */
class CloseableLayout(context: Context, showCloseButton: Boolean) : RelativeLayout(context) {
    /**
     * The button is built in its initializer, before init runs, so init can place it; when it is
     * hidden it is GONE, so it takes no space and gets no taps.
     */
    val closeButton = Button(context).apply {
        setText(R.string.draratix_close)
        visibility = if (showCloseButton) View.VISIBLE else View.GONE
    }

    init {
        // With wrap-content size and rules aligning it to the parent's top and right edges, the
        // button sits in the top right corner whatever size the layout has.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(ALIGN_PARENT_TOP)
        params.addRule(ALIGN_PARENT_RIGHT)
        addView(closeButton, params)
    }

    fun setCloseButtonOnClickListener(listener: (View) -> Unit) {
        // The lambda is wrapped in a View.OnClickListener, and since a view keeps one click
        // listener, a later call replaces the earlier one.
        closeButton.setOnClickListener { listener(it) }
    }

    companion object {
        /** Params that fill the parent; the callers build them again after a rotation. */
        @Suppress("UNUSED_PARAMETER")
        fun createLayoutParams(context: Context): LayoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
}
