/*
 * Pairs a passive footer view with the presenter that drives it. The view is linked through
 * setPresenter and passes link taps and back and forward taps to the presenter. The presenter sets
 * visibility, text, colours, icons and which navigation buttons are on. isContextInvalid lets the
 * presenter check, before an update, whether the view can still show it.
 */
package com.draratix.android.sdk.footer

import android.graphics.Bitmap

/**
 * The offer footer: its view, its presenter and the two parties it reports taps to.
 */
interface FooterContract {
    interface View {
        fun setPresenter(presenter: Presenter)
        fun setVisible(visible: Boolean)
        fun setMinimumHeight(minHeight: Int)
        fun enableNavigation(enable: Boolean)
        fun setText(text: String)
        fun setBackgroundColor(color: Int)
        fun setIcon1(bitmap: Bitmap, width: Int, height: Int, description: String?)
        fun setIcon2(bitmap: Bitmap, width: Int, height: Int, description: String?)

        /** True once the view's context can no longer show anything. */
        fun isContextInvalid(): Boolean
        fun enableBackNavigation(enable: Boolean)
        fun enableForwardNavigation(enable: Boolean)
    }

    interface Presenter : URLPresenter, NavigationPresenter {
        fun enableBackwardNavigation(enable: Boolean)
        fun enableForwardNavigation(enable: Boolean)
        fun setVisible(visible: Boolean)
    }

    interface URLPresenter {
        fun didTapURL(url: String)
    }

    interface NavigationPresenter {
        fun didTapBack()
        fun didTapForward()
    }
}
