/*
 * Builds the UI components, a no-ad footer title and a user-info form, from optional JSON. Each
 * part falls back to its default whenever the input is missing or can't be read.
 */
package com.bytedance.android.adconfig2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.utility.DraraTixLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class UiComponents {
    public static final Companion Companion = new Companion(null);
    public final FooterTitle noAd;
    public final UserInfoForm userInfoForm;

    public UiComponents(FooterTitle noAd2, UserInfoForm userInfoForm2) {
        Intrinsics.checkParameterIsNotNull(noAd2, "noAd");
        Intrinsics.checkParameterIsNotNull(userInfoForm2, "userInfoForm");
        this.noAd = noAd2;
        this.userInfoForm = userInfoForm2;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null string gives both defaults. A JSONException anywhere is logged, and then both
         * defaults are returned as well.
         */
        public final UiComponents parse(String str) {
            if (str == null) {
                return new UiComponents(FooterTitle.PARSER.createDefault(), UserInfoForm.Companion.defaultForm());
            }
            try {
                JSONObject jSONObject = new JSONObject(str);
                // Each section is parsed only if its key is present, so {"no_ad":{...}} gives a
                // parsed footer title with the default form. If a key exists but its value is not
                // an object, getJSONObject throws, and both parts revert to defaults, losing the
                // other section.
                UserInfoForm defaultForm = jSONObject.has("user_info_form") ? UserInfoForm.Companion.parse(jSONObject.getJSONObject("user_info_form")) : UserInfoForm.Companion.defaultForm();
                FooterTitle createDefault = jSONObject.has("no_ad") ? FooterTitle.PARSER.parse(jSONObject.getJSONObject("no_ad")) : FooterTitle.PARSER.createDefault();
                return new UiComponents(createDefault, defaultForm);
            } catch (JSONException unused) {
                DraraTixLog.e("Exception parsing UI Components");
                return new UiComponents(FooterTitle.PARSER.createDefault(), UserInfoForm.Companion.defaultForm());
            }
        }
    }
}
