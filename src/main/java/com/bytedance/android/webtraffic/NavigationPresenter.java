package com.bytedance.android.webtraffic;

/**
 * Interface for communication between the Header view and the holding view.
 */
public interface NavigationPresenter {
    /**
     * One callback per header button, sent to the holding view.
     */
    void onNextClicked();

    void onFinishClicked();

    void onCloseClicked();
}
