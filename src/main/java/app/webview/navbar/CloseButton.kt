/*
 * A plain Button preset with the close string and white text on a transparent background, so
 * whatever is behind it shows through.
 */
package app.webview.navbar

import android.content.Context
import android.graphics.Color
import android.widget.Button
import com.draratix.android.R

/**
 * The close control of the [ClosableNavWebView] bar: the close word in white on the black bar.
 */
class CloseButton(context: Context) : Button(context) {
    init {
        setText(R.string.draratix_close)
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.TRANSPARENT)
        // The bar is 45 dp high, lower than a button's usual minimum.
        minHeight = 0
        // minHeight is the TextView minimum and minimumHeight the View minimum, and both are
        // cleared, because the larger of the two would otherwise keep the button tall.
        minimumHeight = 0
    }
}
