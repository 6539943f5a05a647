/*
 * Describes a required numeric answer: a title and name plus a hint, an allowed range and the
 * message shown for an invalid answer. Title and name live in a wrapped RequiredInfo that the
 * getters delegate to, and Parser builds it as a SimpleRequiredInfo from the capitalised "Title"
 * and "Name" keys.
 */
package com.bytedance.android.adconfig2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class NumberRequiredInfo implements RequiredInfo {
    public static final Parser PARSER = new Parser(null);
    /**
     * Must be non-null; getTitle and getName read from it.
     */
    public final RequiredInfo requiredInfo;
    public final String hint;
    public final int minValue;
    public final int maxValue;
    public final String invalidAnswerMessage;

    public NumberRequiredInfo(RequiredInfo requiredInfo, String hint, int minValue, int maxValue, String invalidAnswerMessage) {
        super();
        Intrinsics.checkParameterIsNotNull(requiredInfo, "requiredInfo");
        Intrinsics.checkParameterIsNotNull(hint, "hint");
        Intrinsics.checkParameterIsNotNull(invalidAnswerMessage, "invalidAnswerMsg");
        this.requiredInfo = requiredInfo;
        this.hint = hint;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.invalidAnswerMessage = invalidAnswerMessage;
    }

    @Override
    public String getTitle() {
        return this.requiredInfo.getTitle();
    }

    @Override
    public String getName() {
        return this.requiredInfo.getName();
    }

    public static final class Parser {
        /**
         * Throws JSONException when "Title" or "Name" is missing; RequiredInfo's parser catches it
         * and reports a Failure.
         */
        public final NumberRequiredInfo parse(JSONObject jsonObject) throws JSONException {
            Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
            String title = jsonObject.getString("Title");
            String name = jsonObject.getString("Name");
            String hint = jsonObject.optString("hint", "-");
            int minValue = jsonObject.optInt("min", 0);
            // The range defaults to 0 and 199 when the keys are absent or not numbers.
            int maxValue = jsonObject.optInt("max", 199);
            // The default message is built from the range already read, so {"min": 1, "max": 10}
            // gives "Please enter a number between 1 and 10."; min and max must therefore be read
            // first.
            String invalidAnswerMessage = jsonObject.optString("invalid_answer_message", "Please enter a number between " + minValue + " and " + maxValue + '.');
            Intrinsics.checkExpressionValueIsNotNull(title, "title");
            Intrinsics.checkExpressionValueIsNotNull(name, "name");
            SimpleRequiredInfo requiredInfo = new SimpleRequiredInfo(title, name);
            Intrinsics.checkExpressionValueIsNotNull(hint, "hint");
            Intrinsics.checkExpressionValueIsNotNull(invalidAnswerMessage, "invalidAnswerMessage");
            return new NumberRequiredInfo(requiredInfo, hint, minValue, maxValue, invalidAnswerMessage);
        }

        public Parser(DefaultConstructorMarker defaultConstructorMarker) {
            super();
        }
    }
}
