/*
 * Contract between the closeable in-ad browser's view, its presenter and the screen that holds it,
 * which hears when the browser shows or hides.
 */
package com.draratix.android.sdk.webview;

/**
 * The in-ad closeable browser: its view, its presenter and the screen that holds it.
 */
public interface CloseableWebViewContract {

    /** The view; it takes its presenter untyped. */
    interface View {
        void setPresenter(Object presenter);
    }

    /** The presenter. */
    interface Presenter {
    }

    /** The screen that holds the browser, told when it shows and hides. */
    interface ParentPresenter {
        void onWebViewHidden();

        void onWebViewShown();
    }
}
