/*
 * Describes the user-info form's title, title size and footer. It has a fixed default form and a
 * lenient parser that uses defaults for missing keys.
 */
package com.bytedance.android.adconfig2;

import com.bytedance.android.footer.FooterUIModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class UserInfoForm {
    public static final Companion Companion = new Companion(null);
    public final String title;
    public final int titleSize;
    public final FooterUIModel footer;

    public UserInfoForm(String title2, String titleColor, int titleSize2, FooterUIModel footer2) {
        Intrinsics.checkParameterIsNotNull(title2, "title");
        Intrinsics.checkParameterIsNotNull(titleColor, "title_color");
        Intrinsics.checkParameterIsNotNull(footer2, "footer");
        this.title = title2;
        this.titleSize = titleSize2;
        this.footer = footer2;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The default is an empty title, colour "FFFFFF", size 16 and the empty footer model.
         * parse uses the same values as per-key fallbacks.
         */
        public final UserInfoForm defaultForm() {
            return new UserInfoForm("", "FFFFFF", 16, FooterUIModel.Companion.getEmpty());
        }

        public final UserInfoForm parse(JSONObject json) {
            Intrinsics.checkParameterIsNotNull(json, "json");
            try {
                // Each key is optional: {"title":"Hi"} gives title "Hi", size 16, and a footer
                // built by fromJson from a null object.
                String optString = json.optString("title", "");
                String optString2 = json.optString("title_color", "FFFFFF");
                int optInt = json.optInt("title_size", 16);
                FooterUIModel.Companion companion = FooterUIModel.Companion;
                FooterUIModel footer = companion.fromJson(json.optJSONObject("footer"));
                Intrinsics.checkExpressionValueIsNotNull(optString, "title");
                Intrinsics.checkExpressionValueIsNotNull(optString2, "titleColor");
                return new UserInfoForm(optString, optString2, optInt, footer);
            } catch (Exception unused) {
                return defaultForm();
            }
        }
    }
}
