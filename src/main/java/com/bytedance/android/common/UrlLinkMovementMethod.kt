/*
 * Lets a TextView hand tapped URL spans to a listener instead of the default link handling. On
 * press the touched link's text range is selected. On release the first clickable span at the
 * touch point, if it is a URLSpan, has its URL passed to urlHandler.
 */
package com.bytedance.android.common

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

internal class UrlLinkMovementMethod(
    @JvmField val urlHandler: LinkClickListener
) : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()
            // Converts the touch point into layout coordinates by removing padding and adding
            // scroll. The line and character offset under the finger are then found from those
            // coordinates.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY
            val layout: Layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val link = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (link.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {

                    if (link[0] is URLSpan) {
                        urlHandler.onLinkedClicked((link[0] as URLSpan).url)
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]))
                }
                // Consuming the event keeps the base class from running its own click on the span.
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
