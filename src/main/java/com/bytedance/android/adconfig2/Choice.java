/*
 * Holds one label/value option and builds it from a JSON object string whose keys are the
 * capitalised "Label" and "Value".
 */
package com.bytedance.android.adconfig2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class Choice {
    public static final Companion Companion = new Companion(null);
    public final String label;
    public final String value;

    public Choice(String label2, String value2) {
        Intrinsics.checkParameterIsNotNull(label2, "label");
        Intrinsics.checkParameterIsNotNull(value2, "value");
        this.label = label2;
        this.value = value2;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both keys are required: getString throws JSONException when either is absent, and that
         * exception reaches the caller. For example {"Label":"Yes","Value":"1"} gives label "Yes"
         * and value "1".
         */
        public final Choice parse(String jsonString) throws JSONException {
            Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
            JSONObject jSONObject = new JSONObject(jsonString);
            String string = jSONObject.getString("Label");
            String string2 = jSONObject.getString("Value");
            Intrinsics.checkExpressionValueIsNotNull(string, "label");
            Intrinsics.checkExpressionValueIsNotNull(string2, "value");
            return new Choice(string, string2);
        }
    }
}
