/*
 * Defines the common view of a piece of information an ad asks the user for, a title and a name,
 * and parses lists of such entries from JSON. Parser.parseList splits a JSON array and hands each
 * element to parse, which picks the concrete kind from the entry's "Type" value. Errors come back
 * as a Result.Failure.
 */
package com.bytedance.android.adconfig2;

import com.bytedance.android.common.Result;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface RequiredInfo {
    Parser PARSER = Parser.INSTANCE;

    String getTitle();
    String getName();
    /**
     * Constant names must match the "Type" string exactly, since parse resolves it with valueOf.
     */
    public enum Type {
        Date,
        SingleSelectSet,
        NaturalNumber;

        private Type() {
        }
    }

    public final class Parser {
        public static final Parser INSTANCE = new Parser();

        /**
         * Null or empty text fails with code 0 and no cause, while "[]" succeeds with an empty
         * list. Entries are parsed in order and the first failing one stops the loop, its message,
         * code and cause copied into the returned Failure, so no partial list is returned; text
         * that is not a JSON array fails with code 1.
         */
        public final Result<List<RequiredInfo>> parseList(String jsonString) {
            if (jsonString == null || jsonString.length() == 0) {
                return new Result.Failure("No required info to parse.", 0, null);
            }
            Result result;
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                ArrayList infoList = new ArrayList();
                int i = 0;
                int length = jsonArray.length();
                if (length > 0) {
                    while (true) {
                        int n = i + 1;
                        // Each element is re-serialised and parsed again as its own object, so a
                        // non-object element such as a number fails in parse.
                        Result<RequiredInfo> parseResult = parse(jsonArray.get(i).toString());
                        if (parseResult instanceof Result.Success) {
                            infoList.add(((Result.Success)parseResult).value);
                        } else if (parseResult instanceof Result.Failure) {
                            return new Result.Failure(((Result.Failure)parseResult).message, ((Result.Failure)parseResult).code, ((Result.Failure)parseResult).cause);
                        }
                        if (n >= length) {
                            break;
                        }
                        i = n;
                    }
                }
                result = new Result.Success<>(infoList);
            } catch (JSONException exception) {
                result = new Result.Failure("Exception parsing required information.", 1, exception);
            }
            return result;
        }

        public final Result<RequiredInfo> parse(String jsonString) {
            Result result;
            Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
            try {
                JSONObject json = new JSONObject(jsonString);
                String typeValue = json.getString("Type");
                Intrinsics.checkExpressionValueIsNotNull(typeValue, "json.getString(FIELD_TYPE)");
                // valueOf throws IllegalArgumentException for an unknown or differently cased
                // type; the broad catch below turns that, like a JSONException, into a Failure.
                Type type = Type.valueOf(typeValue);

                RequiredInfo info;
                switch (type) {
                    case Date:
                        RequiredInfo wrapper = RequiredInfoWrapper.PARSER.parse(json);
                        info = wrapper;
                        break;
                    case SingleSelectSet:
                        RequiredInfo formField = FormField.Companion.parse(json);
                        info = formField;
                        break;
                    case NaturalNumber:
                        RequiredInfo numberRequiredInfo = NumberRequiredInfo.PARSER.parse(json);
                        info = numberRequiredInfo;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                result = new Result.Success<RequiredInfo>(info);
            } catch (Exception exception) {
                result = new Result.Failure("Exception parsing required information.", 0, exception);
            }
            return result;
        }
    }
}
