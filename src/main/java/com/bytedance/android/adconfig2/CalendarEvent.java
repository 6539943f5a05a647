/*
 * Parses a calendar event from JSON text into a CalendarEvent holding its text fields and an
 * optional RepeatRule. Parser.parse reads each string field, hands a present "recurrence" value to
 * RepeatRule.PARSER, and wraps the outcome in a Result instead of throwing JSONException.
 */
package com.bytedance.android.adconfig2;

import com.bytedance.android.common.Result;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.utils.json.extensions.JsonExtensions;

import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarEvent {
    public static final Parser PARSER = new Parser(null);
    public final String description;
    public final String end;
    public final String location;
    /**
     * Null when the event JSON has no "recurrence" key.
     */
    public final RepeatRule recurrence;
    public final String start;
    public final String summary;
    public final String transparency;

    public CalendarEvent(String id, String description, String location, String summary, String start, String end, String status, String transparency, RepeatRule recurrence) {
        super();
        this.description = description;
        this.location = location;
        this.summary = summary;
        this.start = start;
        this.end = end;
        this.transparency = transparency;
        this.recurrence = recurrence;
    }

    public static final class Parser {
        public Parser(DefaultConstructorMarker adapterComponentInvoker) {
            super();
        }

        /**
         * Returns a Failure with the JSONException as cause for text that is not a JSON object,
         * and a Failure with no cause when the recurrence cannot be parsed.
         */
        public final Result<CalendarEvent> parse(String jsonString) {
            Result result;
            Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
            try {
                JSONObject json = new JSONObject(jsonString);
                String id = JsonExtensions.optString(json, "id");
                String description = JsonExtensions.optString(json, "description");
                String location = JsonExtensions.optString(json, "location");
                String summary = JsonExtensions.optString(json, "summary");
                String start = JsonExtensions.optString(json, "start");
                String end = JsonExtensions.optString(json, "end");
                String status = JsonExtensions.optString(json, "status");
                String transparency = JsonExtensions.optString(json, "transparency");
                RepeatRule repeatRule = null;
                // The rule is parsed only when the key exists; a present but invalid rule fails
                // the whole event instead of being dropped.
                if (json.has("recurrence")) {
                    Result<RepeatRule> repeatRuleResult = RepeatRule.PARSER.parse(JsonExtensions.optString(json, "recurrence"));
                    if (repeatRuleResult instanceof Result.Failure) {
                        return new Result.Failure("Exception parsing repeat rule.", 0, null);
                    }
                    // The cast assumes the result is a Success once the Failure case has returned
                    // above.
                    repeatRule = (RepeatRule) ((Result.Success)repeatRuleResult).value;
                }
                result = new Result.Success<>(new CalendarEvent(id, description, location, summary, start, end, status, transparency, repeatRule));
            } catch (JSONException exception) {
                result = new Result.Failure("Exception parsing calendar event.", 0, exception);
            }
            return result;
        }
    }
}
