/*
 * A click listener that, on every click and whatever view was tapped, asks the given view
 * controller to hide its click-through view, always passing true.
 */
package app.webview.navbar

import android.view.View
import com.draratix.android.sdk.activity.DraraTixBaseViewController

/**
 * Closes the click-through view: the same as a back step with no history left.
 */
class CloseClickListener(private val baseViewController: DraraTixBaseViewController) : View.OnClickListener {
    override fun onClick(view: View) {
        baseViewController.hideClickThrough(true)
    }
}
