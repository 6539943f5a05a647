/*
 * Builds a dialog model of a title, a message and a list of named buttons from JSON text.
 * ButtonDialog.Parser reads the two strings and hands the optional "buttons" array to
 * Button.Parser.parseList, which turns each array element into a Button holding a name and a
 * script. JSONExceptions are not caught in this code; they propagate to the caller of parse.
 */
package com.bytedance.android.adconfig2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.utils.json.extensions.JsonExtensions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ButtonDialog {
    public static final Parser PARSER = new Parser(null);
    /**
     * Null when the JSON has no "buttons" array, and empty when the array has no elements.
     */
    public final List<Button> buttons;
    public final String message;
    public final String title;

    public ButtonDialog(String title, String message, List<Button> buttons) {
        super();
        this.title = title;
        this.message = message;
        this.buttons = buttons;
    }

    public static final class Button {
        public static final Parser PARSER = new Parser(null);
        public final String name;
        public final String script;

        public Button(String name, String script) {
            super();
            this.name = name;
            this.script = script;
        }

        public static final class Parser {
            public Parser(DefaultConstructorMarker defaultConstructorMarker) {
                super();
            }

            /**
             * Returns null for a null array and an empty list for a zero-length one; otherwise one
             * Button per element in array order, so three objects give three Buttons.
             */
            public final List<Button> parseList(JSONArray jsonArray) throws JSONException {
                if (jsonArray == null) {
                    return null;
                }
                ArrayList buttons = new ArrayList();
                int i = 0;
                int length = jsonArray.length();
                if (length > 0) {
                    while (true) {
                        int n = i + 1;
                        // getJSONObject throws JSONException when an element is not an object,
                        // which aborts the whole list rather than skipping that element.
                        JSONObject buttonJson = jsonArray.getJSONObject(i);

                        Intrinsics.checkExpressionValueIsNotNull(buttonJson, "buttonJson");
                        Intrinsics.checkParameterIsNotNull(buttonJson, "jsonObject");
                        buttons.add(new Button(JsonExtensions.optString(buttonJson, "name"), JsonExtensions.optString(buttonJson, "script")));
                        if (n >= length) {
                            break;
                        }
                        i = n;
                    }
                }
                return buttons;
            }
        }
    }

    public static final class Parser {
        public Parser(DefaultConstructorMarker defaultConstructorMarker) {
            super();
        }

        public final ButtonDialog parse(String jsonString) throws JSONException {
            Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
            JSONObject json = new JSONObject(jsonString);
            String titleText = JsonExtensions.optString(json, "title");
            String messageText = JsonExtensions.optString(json, "message");
            // optJSONArray yields null when the key is absent or not an array, and parseList
            // passes that null through to the buttons field.
            JSONArray buttonsArray = json.optJSONArray("buttons");

            ButtonDialog.Button.Parser parser = Button.PARSER;
            List<ButtonDialog.Button> buttons = parser.parseList(buttonsArray);
            return new ButtonDialog(titleText, messageText, buttons);
        }
    }
}
