/*
 * Holds the three texts of a cancel confirmation dialog and parses them from JSON text.
 * Parser.parse needs all of "message", "exit" and "continue"; a missing one, or text that is not
 * JSON, gives a Result.Failure instead of an exception. Ad2's parser turns any such Failure into a
 * null dialog.
 */
package com.bytedance.android.adconfig2;

import com.bytedance.android.common.Result;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class CancellationDialog implements Serializable {
    public static final Parser PARSER = new Parser(null);
    public final String messageText;
    public final String exitText;
    public final String continueText;

    /**
     * All three texts must be non-null; the parser supplies them from getString.
     */
    public CancellationDialog(String messageText, String exitText, String continueText) {
        super();
        Intrinsics.checkParameterIsNotNull(messageText, "messageText");
        Intrinsics.checkParameterIsNotNull(exitText, "exitText");
        Intrinsics.checkParameterIsNotNull(continueText, "continueText");
        this.messageText = messageText;
        this.exitText = exitText;
        this.continueText = continueText;
    }

    public static final class Parser {
        public Parser(DefaultConstructorMarker adapterComponentInvoker) {
            super();
        }

        public final Result<CancellationDialog> parse(String jsonString) {
            Result result;
            // Null or empty input fails before any JSON parsing, with no exception as cause.
            if (jsonString == null || jsonString.length() == 0) {
                return new Result.Failure("String is null or empty", 0, null);
            }
            try {
                JSONObject json = new JSONObject(jsonString);
                // getString throws JSONException for a missing key, so one absent text fails the
                // whole dialog rather than leaving a blank label.
                String messageText = json.getString("message");
                String exitText = json.getString("exit");
                String continueText = json.getString("continue");
                Intrinsics.checkExpressionValueIsNotNull(messageText, "messageText");
                Intrinsics.checkExpressionValueIsNotNull(exitText, "exitText");
                Intrinsics.checkExpressionValueIsNotNull(continueText, "continueText");
                CancellationDialog dialog = new CancellationDialog(messageText, exitText, continueText);
                result = new Result.Success<>(dialog);
            } catch (JSONException exception) {
                result = new Result.Failure("Exception parsing cancellation dialog", 0, exception);
            }
            return result;
        }
    }
}
