/*
 * Drives a WebTrafficHeaderView from a WebTrafficHeader model. Construction registers the
 * presenter with the view, then applies the background color, the minimum height and, if
 * requested, the close button. Later calls either clear the header back to just its close button
 * or show a formatted countdown. Color strings from the model become ints through
 * JsonUtils.parseColor before they reach the view.
 */
package com.bytedance.android.webtraffic;

import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.utils.Extensions.Common.JsonUtils;
import com.draratix.android.sdk.utility.DraraTixLog;

import java.util.UnknownFormatConversionException;

/**
 * Presenter for the Web Traffic Header view.
 */
public final class WebTrafficHeaderPresenterImpl implements WebTrafficHeaderPresenter {

    public final WebTrafficHeader headerUIModel;
    public final boolean showCloseButton;
    public final NavigationPresenter navigationPresenter;
    public final WebTrafficHeaderView webTrafficHeaderView;

    public WebTrafficHeaderPresenterImpl(WebTrafficHeader headerUIModel,
                                         WebTrafficHeaderView webTrafficHeaderView,
                                         final boolean showCloseButton,
                                         NavigationPresenter navigationPresenter) {
        Intrinsics.checkNotNullParameter(headerUIModel, "headerUIModel");
        Intrinsics.checkNotNullParameter(webTrafficHeaderView, "webTrafficHeaderView");
        Intrinsics.checkNotNullParameter(navigationPresenter, "navigationPresenter");
        this.headerUIModel = headerUIModel;
        this.webTrafficHeaderView = webTrafficHeaderView;
        this.showCloseButton = showCloseButton;
        this.navigationPresenter = navigationPresenter;

        // setPresenter comes first, so every later view call in this constructor reaches a view
        // already bound to this presenter.
        this.webTrafficHeaderView.setPresenter(this);
        // When this flag is false the constructor simply skips showing the close button; reset
        // still shows it.
        if (showCloseButton) {
            this.webTrafficHeaderView.showCloseButton(JsonUtils.parseColor(headerUIModel.closeButtonColor));
        }

        this.webTrafficHeaderView.setBackgroundColor(
                JsonUtils.parseColor(headerUIModel.bgColor));
        this.webTrafficHeaderView.setMinHeight(headerUIModel.minimumHeaderHeight);
    }

    /**
     * Clears the header and shows only the close button.
     */
    public void reset() {
        webTrafficHeaderView.hideCountDown();
        webTrafficHeaderView.hideFinishButton();
        webTrafficHeaderView.hideNextButton();
        webTrafficHeaderView.setTitleText("");
        webTrafficHeaderView.hidePageCount();
        webTrafficHeaderView.hideProgressSpinner();
        // The close button is shown here even if showCloseButton was false at construction.
        webTrafficHeaderView.showCloseButton(
                JsonUtils.parseColor(headerUIModel.closeButtonColor));
    }

    /**
     * Updates the time to the countdown view.
     */
    public void updateCountDown(String time) {
        Intrinsics.checkNotNullParameter(time, "time");
        // Both buttons and the spinner are hidden before the countdown text is set.
        webTrafficHeaderView.hideFinishButton();
        webTrafficHeaderView.hideNextButton();
        webTrafficHeaderView.hideProgressSpinner();

        try {
            // With the default format, "0:05" becomes "<font color='#5D5D5D'><b>0:05</b></font>".
            time = String.format(headerUIModel.countDownText, time);
        } catch (UnknownFormatConversionException e) {
            // Only an unknown conversion is caught; in that case time keeps its raw value and is
            // still shown. Other format errors, such as a missing argument for a second %s,
            // propagate to the caller.
            DraraTixLog.e("UnknownFormatConversionException formatting time.  "
                    + "Using default time format.");
        }

        webTrafficHeaderView.setCountDown(time);
    }
}
