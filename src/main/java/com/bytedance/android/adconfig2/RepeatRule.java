/*
 * Models a calendar recurrence rule and parses it from JSON text. Parser.parse reads the
 * frequency, interval and expiry plus several lists of numbers, each converted by parseShortArray
 * into a short array that is never null. Text that is not a JSON object yields a Failure, while
 * absent list keys yield empty arrays.
 */
package com.bytedance.android.adconfig2;

import com.bytedance.android.common.Result;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.android.utils.json.extensions.JsonExtensions;
import com.draratix.android.sdk.utility.DraraTixLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RepeatRule {
    public static final Parser PARSER = new Parser(null);
    public final short[] daysInMonth;
    public final short[] daysInWeek;
    public final short[] daysInYear;
    public final String expires;
    public final short interval;
    public final short[] monthsInYear;
    public final String frequency;

    public RepeatRule(String frequency, short interval, String expires, String exceptionDates, short[] daysInWeek, short[] daysInMonth, short[] daysInYear, short[] weeksInMonth, short[] monthsInYear) {
        super();
        Intrinsics.checkParameterIsNotNull(daysInWeek, "daysInWeek");
        Intrinsics.checkParameterIsNotNull(daysInMonth, "daysInMonth");
        Intrinsics.checkParameterIsNotNull(daysInYear, "daysInYear");
        Intrinsics.checkParameterIsNotNull(weeksInMonth, "weeksInMonth");
        Intrinsics.checkParameterIsNotNull(monthsInYear, "monthsInYear");
        this.frequency = frequency;
        this.interval = interval;
        this.expires = expires;
        this.daysInWeek = daysInWeek;
        this.daysInMonth = daysInMonth;
        this.daysInYear = daysInYear;
        this.monthsInYear = monthsInYear;
    }

    public static final class Parser {
        public Parser(DefaultConstructorMarker adapterComponentInvoker) {
            super();
        }

        public final Result<RepeatRule> parse(String jsonString) {
            // Null input fails with no cause, which makes CalendarEvent's parser fail the whole
            // event.
            if (jsonString == null) {
                return new Result.Failure("Calendar repeat rule JSON is null", 0, null);
            }
            try {
                JSONObject json = new JSONObject(jsonString);
                String frequency = JsonExtensions.optString(json, "frequency");
                // optDouble returns NaN for a missing or non-numeric value, and the int cast turns
                // NaN into 0; fractions are truncated (2.9 becomes 2) and values past the short
                // range wrap, so 70000 becomes 4464.
                short interval = ((short)(int)json.optDouble("interval"));
                String expires = JsonExtensions.optString(json, "expires");
                String exceptionDates = JsonExtensions.optString(json, "exceptionDates");
                short[] shortArray = this.parseShortArray(json.optJSONArray("daysInWeek"));
                short[] shortArray2 = this.parseShortArray(json.optJSONArray("daysInMonth"));
                short[] shortArray3 = this.parseShortArray(json.optJSONArray("daysInYear"));
                short[] shortArray4 = this.parseShortArray(json.optJSONArray("weeksInMonth"));
                short[] shortArray5 = this.parseShortArray(json.optJSONArray("monthsInYear"));
                return new Result.Success<>(new RepeatRule(frequency, interval, expires, exceptionDates, shortArray, shortArray2, shortArray3, shortArray4, shortArray5));
            } catch (JSONException exception) {
                return new Result.Failure("Exception parsing calendar repeat rule.", 0, exception);
            }
        }

        /**
         * Returns an empty array for a null array or when any element is not numeric, so one bad
         * entry discards the whole list; values are truncated to int and then narrowed to short.
         */
        public final short[] parseShortArray(JSONArray jsonArray) {
            if (jsonArray == null) {
                return new short[0];
            }
            try {
                int length = jsonArray.length();
                short[] shortArray = new short[length];
                int n = 0;
                while (n < length) {
                    // The left-hand index is evaluated before n++ runs, so each element lands at
                    // the same position it was read from.
                    shortArray[n] = (short)(int)jsonArray.getDouble(n++);
                }
                return shortArray;
            } catch (JSONException unused) {
                DraraTixLog.e("Exception parsing JSON array");
                return new short[0];
            }
        }
    }
}
