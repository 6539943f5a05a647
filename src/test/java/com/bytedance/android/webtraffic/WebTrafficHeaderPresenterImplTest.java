/*
 * Checks that WebTrafficHeaderPresenterImpl styles its view from a header and formats the
 * countdown. One Recorder list receives the calls to both the header view and the navigation
 * presenter, so the asserts see their combined order.
 */
package com.bytedance.android.webtraffic;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.bytedance.android.testing.Recorder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTrafficHeaderPresenterImplTest {
    private final List<String> view = new ArrayList<>();

    private WebTrafficHeaderPresenterImpl present(WebTrafficHeader header, boolean showClose) {
        // Clears calls from an earlier presenter, so indexes refer only to the new one.
        view.clear();
        return new WebTrafficHeaderPresenterImpl(header, Recorder.of(WebTrafficHeaderView.class, view), showClose,
                Recorder.of(NavigationPresenter.class, view));
    }

    @Test
    public void stylesTheHeaderAndCountsDown() {
        WebTrafficHeaderPresenterImpl presenter = present(WebTrafficHeader.factory.fromJson(null), false);
        presenter.updateCountDown("5");
        presenter.reset();
        // subList(1, ...) leaves out entry 0. The grey header from fromJson(null) gives background
        // D9D9D9, height 55 and text colour 5D5D5D. reset hides the buttons, countdown, page count
        // and spinner, and empties the title.
        assertEquals("[setBackgroundColor[" + Color.parseColor("#D9D9D9") + "], setMinHeight[55], hideFinishButton[], "
                + "hideNextButton[], hideProgressSpinner[], setCountDown[<font color='#5D5D5D'><b>5</b></font>], "
                + "hideCountDown[], hideFinishButton[], hideNextButton[], setTitleText[], hidePageCount[], "
                + "hideProgressSpinner[], showCloseButton[" + Color.parseColor("#5D5D5D") + "]]",
                view.subList(1, view.size()).toString());

        // An unknown conversion in the countdown text shows the time as it is.
        present(new WebTrafficHeader("000000", "t", "n", "f", "%q left", 1, 1, 1, 1, "000000", "000000", "000000",
                "000000", 9, "FFFFFF", "000000", null), true).updateCountDown("7");
        // With showClose true, the close button is shown at index 1, during construction, in white
        // taken from the header.
        assertEquals("showCloseButton[" + Color.WHITE + "]", view.get(1));
        // "%q" is not a valid format conversion, so the countdown is the bare "7", with no text
        // around it and no markup.
        assertEquals("setCountDown[7]", view.get(view.size() - 1));
    }
}
