package com.bytedance.android.common;

/**
 * Callback for clicked links.
 */
public interface LinkClickListener {
    /**
     * invoked when a link is clicked
     * @param url the url in the link
     */
    void onLinkedClicked(String url);

}
