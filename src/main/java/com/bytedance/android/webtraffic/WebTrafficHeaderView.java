package com.bytedance.android.webtraffic;

import com.bytedance.android.presentation.PresenterView;

/**
 * Basic view interface for the Web Traffic Header.
 *
 */
public interface WebTrafficHeaderView extends PresenterView<WebTrafficHeaderPresenter> {

    /**
     * Sets the background color attribute for view.
     * @param bgColor color value
     */
    void setBackgroundColor(int bgColor);

    /**
     * Sets the minimum height of the view.
     * @param minHeight value
     */
    void setMinHeight(int minHeight);

    /**
     * Sets the page count for view.
     * @param pageCount value
     */
    void setPageCount(int pageCount, int maxPages);

    /**
     * Sets the page count state for view.
     */
    void setPageCountState(int pageCount, int maxPages);

    /**
     * Hides the page count.
     */
    void hidePageCount();

    /**
     * Sets the visible text for view.
     */
    void setTitleText(String titleText);

    /**
     * Shows the countdown text.
     */
    void setCountDown(String countDown);

    /**
     * Hides the countdown text.
     */
    void hideCountDown();

    /**
     * Shows the text and associated background for the next button.
     */
    void showNextButton(String text, int backgroundColor, int borderColor, int minWidth,
            int minHeight);

    /**
     * Hides the next page button.
     */
    void hideNextButton();

    /**
     * Displays the text and associated background for the finish button.
     */
    void showFinishButton(String text, int backgroundColor, int borderColor, int minWidth,
            int minHeight);

    /**
     * Hides the finish button.
     */
    void hideFinishButton();

    /**
     * Shows the progress spinner.
     */
    void showProgressSpinner();

    /**
     * Hides the progress spinner.
     */
    void hideProgressSpinner();

    /**
     * Shows the close button of the header view.
     *
     * @param tintColor the color to tint the close button
     */
    void showCloseButton(int tintColor);

    /**
     * Disables the close button of the header view.
     */
    void disableCloseButton();

    /**
     * Enables the close button of the header view.
     */
    void enableCloseButton();

    /**
     * Shows the progress spinner tinted with the given color.
     */
    void showProgressSpinner(int tintColor);
}
