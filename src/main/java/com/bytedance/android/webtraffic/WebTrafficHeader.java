/*
 * Models the text, colors and minimum sizes used to draw the web traffic header.
 * Companion.fromJson builds an instance from a JSONObject by reading required top-level keys and
 * two nested size objects. Given null instead, it returns built-in defaults, and any failure while
 * parsing is rethrown unchanged. Instances are immutable, and they compare, hash and print by all
 * seventeen instance fields. WebTrafficHeaderPresenterImpl reads the background and close colors,
 * the header height and the countdown format from an instance to style the header view.
 */
package com.bytedance.android.webtraffic;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.utils.Extensions.Common.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Web Traffic UI Header Model.
 */
public final class WebTrafficHeader implements Serializable {

    /**
     * Shared stateless factory; the null argument only satisfies the Companion constructor, which
     * ignores it.
     */
    public static final Companion factory = new Companion(null);
    /**
     * WebTrafficHeaderPresenterImpl turns this string into an int with JsonUtils.parseColor to set
     * the view background. The default is "D9D9D9", with no leading '#'.
     */
    public final String bgColor;
    /**
     * The default value wraps the text in a font tag with its own color.
     */
    public final String titleText;
    public final String nextButtonText;
    public final String finishButtonText;
    /**
     * Format string with one %s slot. WebTrafficHeaderPresenterImpl.updateCountDown fills that
     * slot with the time string it receives.
     */
    public final String countDownText;
    /*box-width for the button*/
    public final int finishButtonMinWidth;
    public final int finishButtonMinHeight;
    /**
     * fromJson reads this and nextButtonMinHeight from the width and height of the
     * next_button_minimum_size object; the finish sizes come from finish_button_minimum_size in
     * the same way.
     */
    public final int nextButtonMinWidth;
    public final int nextButtonMinHeight;
    public final String nextButtonColor;
    public final String finishButtonColor;
    public final String pageIndicatorColor;
    public final String pageIndicatorSelectedColor;
    /**
     * The presenter passes this straight to the view's setMinHeight when it is constructed; it is
     * 55 in the defaults.
     */
    public final int minimumHeaderHeight;
    /**
     * Parsed into the close button tint each time the presenter shows that button, both at
     * construction and on reset.
     */
    public final String closeButtonColor;
    public final String chevronColor;
    /**
     * May be null. equals compares it with Intrinsics.areEqual, hashCode counts null as 0, and
     * toString prints "null".
     */
    public final String spinnerColor;

    /**
     * spinnerColor is the only String left out of the Intrinsics.checkNotNullParameter calls below, matching fromJson, which
     * reads spinner_tint_color as an optional key. The int sizes are stored as given; no range is
     * enforced.
     */
    public WebTrafficHeader(
            String bgColor, String titleText, String nextButtonText, String finishButtonText,
            String countDownText, int finishButtonMinWidth, int finishButtonMinHeight,
            int nextButtonMinWidth, int nextButtonMinHeight, String nextButtonColor,
            String finishButtonColor, String pageIndicatorColor, String pageIndicatorSelectedColor,
            int minimumHeaderHeight, String closeButtonColor, String chevronColor,
            String spinnerColor) {
        // Every required string is checked before any field is assigned, so a rejected argument
        // stops construction before the object holds any state.
        Intrinsics.checkNotNullParameter(bgColor, "bgColor");
        Intrinsics.checkNotNullParameter(titleText, "titleText");
        Intrinsics.checkNotNullParameter(nextButtonText, "nextButtonText");
        Intrinsics.checkNotNullParameter(finishButtonText, "finishButtonText");
        Intrinsics.checkNotNullParameter(countDownText, "countDownText");
        Intrinsics.checkNotNullParameter(nextButtonColor, "nextButtonColor");
        Intrinsics.checkNotNullParameter(finishButtonColor, "finishButtonColor");
        Intrinsics.checkNotNullParameter(pageIndicatorColor, "pageIndicatorColor");
        Intrinsics.checkNotNullParameter(pageIndicatorSelectedColor, "pageIndicatorSelectedColor");
        Intrinsics.checkNotNullParameter(closeButtonColor, "closeButtonColor");
        Intrinsics.checkNotNullParameter(chevronColor, "chevronColor");


        this.bgColor = bgColor;
        this.titleText = titleText;
        this.nextButtonText = nextButtonText;
        this.finishButtonText = finishButtonText;
        this.countDownText = countDownText;
        this.finishButtonMinWidth = finishButtonMinWidth;
        this.finishButtonMinHeight = finishButtonMinHeight;
        this.nextButtonMinWidth = nextButtonMinWidth;
        this.nextButtonMinHeight = nextButtonMinHeight;
        this.nextButtonColor = nextButtonColor;
        this.finishButtonColor = finishButtonColor;
        this.pageIndicatorColor = pageIndicatorColor;
        this.pageIndicatorSelectedColor = pageIndicatorSelectedColor;
        this.minimumHeaderHeight = minimumHeaderHeight;
        this.closeButtonColor = closeButtonColor;
        this.chevronColor = chevronColor;
        this.spinnerColor = spinnerColor;
    }

    /**
     * Returns the same value as the public chevronColor field.
     */
    public final String getChevronColor() {
        return chevronColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is enough here because the class is final, so no subclass can make equality
        // asymmetric.
        if (!(other instanceof WebTrafficHeader)) {
            return false;
        }
        WebTrafficHeader that = (WebTrafficHeader) other;
        // Intrinsics.areEqual compares null-safely, which matters for spinnerColor; the int fields
        // compare with ==. Every field takes part, in the same set that hashCode uses.
        return Intrinsics.areEqual(bgColor, that.bgColor) && Intrinsics.areEqual(titleText, that.titleText)
                && Intrinsics.areEqual(nextButtonText, that.nextButtonText)
                && Intrinsics.areEqual(finishButtonText, that.finishButtonText)
                && Intrinsics.areEqual(countDownText, that.countDownText)
                && finishButtonMinWidth == that.finishButtonMinWidth
                && finishButtonMinHeight == that.finishButtonMinHeight
                && nextButtonMinWidth == that.nextButtonMinWidth
                && nextButtonMinHeight == that.nextButtonMinHeight
                && Intrinsics.areEqual(nextButtonColor, that.nextButtonColor)
                && Intrinsics.areEqual(finishButtonColor, that.finishButtonColor)
                && Intrinsics.areEqual(pageIndicatorColor, that.pageIndicatorColor)
                && Intrinsics.areEqual(pageIndicatorSelectedColor, that.pageIndicatorSelectedColor)
                && minimumHeaderHeight == that.minimumHeaderHeight
                && Intrinsics.areEqual(closeButtonColor, that.closeButtonColor)
                && Intrinsics.areEqual(chevronColor, that.chevronColor)
                && Intrinsics.areEqual(spinnerColor, that.spinnerColor);
    }

    @Override
    public int hashCode() {
        // Folds all seventeen fields in declaration order with the multiply-by-31 scheme, counting
        // a null string as 0; int arithmetic wraps on overflow. Because it uses the same fields as
        // equals, equal headers always hash equally.
        int result = bgColor != null ? bgColor.hashCode() : 0;
        result = result * 31 + (titleText != null ? titleText.hashCode() : 0);
        result = result * 31 + (nextButtonText != null ? nextButtonText.hashCode() : 0);
        result = result * 31 + (finishButtonText != null ? finishButtonText.hashCode() : 0);
        result = result * 31 + (countDownText != null ? countDownText.hashCode() : 0);
        result = result * 31 + finishButtonMinWidth;
        result = result * 31 + finishButtonMinHeight;
        result = result * 31 + nextButtonMinWidth;
        result = result * 31 + nextButtonMinHeight;
        result = result * 31 + (nextButtonColor != null ? nextButtonColor.hashCode() : 0);
        result = result * 31 + (finishButtonColor != null ? finishButtonColor.hashCode() : 0);
        result = result * 31 + (pageIndicatorColor != null ? pageIndicatorColor.hashCode() : 0);
        result = result * 31
                + (pageIndicatorSelectedColor != null ? pageIndicatorSelectedColor.hashCode() : 0);
        result = result * 31 + minimumHeaderHeight;
        result = result * 31 + (closeButtonColor != null ? closeButtonColor.hashCode() : 0);
        result = result * 31 + (chevronColor != null ? chevronColor.hashCode() : 0);
        result = result * 31 + (spinnerColor != null ? spinnerColor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints each field as name=value in declaration order, inside "WebTrafficHeader(...)".
        return new StringBuilder("WebTrafficHeader(bgColor=").append(bgColor)
                .append(", titleText=").append(titleText)
                .append(", nextButtonText=").append(nextButtonText)
                .append(", finishButtonText=").append(finishButtonText)
                .append(", countDownText=").append(countDownText)
                .append(", finishButtonMinWidth=").append(finishButtonMinWidth)
                .append(", finishButtonMinHeight=").append(finishButtonMinHeight)
                .append(", nextButtonMinWidth=").append(nextButtonMinWidth)
                .append(", nextButtonMinHeight=").append(nextButtonMinHeight)
                .append(", nextButtonColor=").append(nextButtonColor)
                .append(", finishButtonColor=").append(finishButtonColor)
                .append(", pageIndicatorColor=").append(pageIndicatorColor)
                .append(", pageIndicatorSelectedColor=").append(pageIndicatorSelectedColor)
                .append(", minimumHeaderHeight=").append(minimumHeaderHeight)
                .append(", closeButtonColor=").append(closeButtonColor)
                .append(", chevronColor=").append(chevronColor)
                .append(", spinnerColor=").append(spinnerColor)
                .append(")").toString();
    }

    /**
     * Holds fromJson and has no state of its own.
     */
    public static final class Companion {
        /**
         * The marker parameter is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Construct an instance from a JSONObject.
         */
        public final WebTrafficHeader fromJson(final JSONObject headerJSON) {
            // Any Throwable raised while reading goes to the catch below, including org.json's
            // checked JSONException for a missing or mistyped key.
            try {
                // A null JSONObject is not an error: the else branch returns a fully populated
                // default header.
                if (headerJSON != null) {
                    // getString throws JSONException when the key is absent, so every key read
                    // this way is required.
                    String bgColor = headerJSON.getString("header_background_color");
                    // Asserts that the returned string is non-null, with the expression text as
                    // the failure message, before it reaches the constructor's own null checks.
                    Intrinsics.checkNotNullExpressionValue(bgColor,
                            "headerJSON.getString(FIELD_BACKGROUND_COLOR)");
                    String titleText = headerJSON.getString("title_text");
                    Intrinsics.checkNotNullExpressionValue(titleText, "headerJSON.getString" + "(FIELD_TITLE_TEXT)");
                    String nextButtonText = headerJSON.getString("next_button_text");
                    Intrinsics.checkNotNullExpressionValue(nextButtonText, "headerJSON.getString" + "(FIELD_NEXT_BUTTON_TEXT)");
                    String finishButtonText = headerJSON.getString("finish_button_text");
                    Intrinsics.checkNotNullExpressionValue(finishButtonText,
                            "headerJSON" + ".getString(FIELD_FINISH_BUTTON_TEXT)");
                    String countDownText = headerJSON.getString("countdown_text");
                    Intrinsics.checkNotNullExpressionValue(countDownText, "headerJSON.getString" + "(FIELD_COUNTDOWN_TEXT)");
                    // Each minimum size is a nested object with width and height keys.
                    // getJSONObject fetches the nested object again for each value, and getInt
                    // throws if the object or key is missing or the value cannot be read as an
                    // int.
                    int finishButtonMinWidth =
                            headerJSON.getJSONObject("finish_button_minimum_size").getInt("width");
                    int finishButtonMinHeight =
                            headerJSON.getJSONObject("finish_button_minimum_size").getInt("height");
                    int nextButtonMinWidth =
                            headerJSON.getJSONObject("next_button_minimum_size").getInt("width");
                    int nextButtonMinHeight =
                            headerJSON.getJSONObject("next_button_minimum_size").getInt("height");
                    String nextButtonColor = headerJSON.getString("next_button_color");
                    Intrinsics.checkNotNullExpressionValue(nextButtonColor, "headerJSON.getString" + "(FIELD_NEXT_BUTTON_COLOR)");
                    String finishButtonColor = headerJSON.getString("finish_button_color");
                    Intrinsics.checkNotNullExpressionValue(finishButtonColor,
                            "headerJSON" + ".getString(FIELD_FINISH_BUTTON_COLOR)");
                    String pageIndicatorColor = headerJSON.getString("page_indicator_color");
                    Intrinsics.checkNotNullExpressionValue(pageIndicatorColor,
                            "headerJSON.getString" + "(FIELD_PAGE_INDICATOR_COLOR)");
                    String pageIndicatorSelectedColor =
                            headerJSON.getString("page_indicator_color_selected");
                    Intrinsics.checkNotNullExpressionValue(pageIndicatorSelectedColor,
                            "headerJSON.getString(FIE\u2026INDICATOR_SELECTED_COLOR)");
                    // A plain integer at the top level, unlike the button sizes, which sit in
                    // nested objects.
                    int minimumHeaderHeight = headerJSON.getInt("minimum_header_height");
                    String closeButtonColor = headerJSON.getString("close_button_color");
                    Intrinsics.checkNotNullExpressionValue(closeButtonColor, "headerJSON" + ".getString(FIELD_CLOSE_BUTTON_COLOR)");
                    String chevronColor = headerJSON.getString("chevron_color");
                    Intrinsics.checkNotNullExpressionValue(chevronColor, "headerJSON" + ".getString(FIELD_CHEVRON_COLOR)");
                    // Read through JsonUtils.optStringOrNull instead of getString, and given no
                    // null check, unlike every other string here.
                    String spinnerColor = JsonUtils.optStringOrNull(headerJSON, "spinner_tint_color");

                    // Arguments follow the constructor's order exactly. Swapping two values of the
                    // same type would still compile but would put them in the wrong fields.
                    return new WebTrafficHeader(bgColor, titleText, nextButtonText, finishButtonText,
                            countDownText, finishButtonMinWidth, finishButtonMinHeight, nextButtonMinWidth,
                            nextButtonMinHeight, nextButtonColor, finishButtonColor,
                            pageIndicatorColor, pageIndicatorSelectedColor, minimumHeaderHeight,
                            closeButtonColor, chevronColor, spinnerColor);
                } else {
                    // Defaults: colors are hex strings without '#', both button minimum sizes are
                    // 60 by 20, and the header height is 55. The countdown text wraps %s in bold
                    // so that updateCountDown can fill it.
                    return new WebTrafficHeader("D9D9D9",
                            "<font color='#3a3a3a'>Some websites</font>",
                            "<font color='#ffffff'>Next</font>",
                            "<font color='#ffffff'>Finish</font>",
                            "<font color='#5D5D5D'><b>%s</b></font>", 60,
                            20, 60, 20, "527FBD", "527FBD", "AAAAAA", "527FBD",
                            55, "5D5D5D", "ffffff", "737373");
                }
            } catch (Throwable thrown) {
                // sneakyThrow never returns; the throw keyword only tells the compiler this path
                // ends. The original throwable propagates unchanged, so callers can receive a
                // JSONException even though fromJson declares none.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Rethrows any throwable, including checked JSON exceptions, without declaring it.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site and the cast is erased, so no
            // ClassCastException occurs and a checked exception escapes undeclared.
            throw (T) thrown;
        }
    }


}
