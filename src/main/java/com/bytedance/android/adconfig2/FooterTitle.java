/*
 * Describes a footer title's text, colour and size and builds it from a JSON object, filling each
 * absent field with a fixed default.
 */
package com.bytedance.android.adconfig2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class FooterTitle {
    public static final Parser PARSER = new Parser(null);
    public final String title;
    public final String titleColor;
    /**
     * Read with optInt, so a missing or non-numeric "title_size" becomes 18.
     */
    public final int titleSize;

    public FooterTitle(String title, String titleColor, int titleSize) {
        super();
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(titleColor, "titleColor");
        this.title = title;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
    }

    public static final class Parser {
        public Parser(DefaultConstructorMarker defaultConstructorMarker) {
            super();
        }

        /**
         * Each key falls back on its own: {"title_size": 24} yields the default message, colour
         * "#282828" and size 24, while an empty object gives the same values as createDefault.
         */
        public final FooterTitle parse(JSONObject json) {
            Intrinsics.checkParameterIsNotNull(json, "json");
            try {
                if (false) {
                    throw (JSONException) null;
                }
                String optString = json.optString("title", "This ad is not available based on your response. Tap close or the back key to continue.");
                String optString2 = json.optString("title_color", "#282828");
                int optInt = json.optInt("title_size", 18);
                Intrinsics.checkExpressionValueIsNotNull(optString, "title");
                Intrinsics.checkExpressionValueIsNotNull(optString2, "titleColor");
                return new FooterTitle(optString, optString2, optInt);
            } catch (JSONException exception) {
                return createDefault();
            }
        }

        /**
         * Gives the fallback title without any JSON; its three values must stay in step with the
         * defaults used in parse.
         */
        public final FooterTitle createDefault() {
            return new FooterTitle("This ad is not available based on your response. Tap close or the back key to continue.", "#282828", 18);
        }
    }
}
