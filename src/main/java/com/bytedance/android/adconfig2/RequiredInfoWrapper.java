/*
 * Wraps another RequiredInfo and forwards its title and name; RequiredInfo's parser uses it for
 * Date entries.
 */
package com.bytedance.android.adconfig2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequiredInfoWrapper implements RequiredInfo {
    public static final Parser PARSER = new Parser(null);
    /**
     * Must be non-null; both getters read from it.
     */
    public final RequiredInfo requiredInfo;

    public RequiredInfoWrapper(RequiredInfo requiredInfo) {
        super();
        Intrinsics.checkParameterIsNotNull(requiredInfo, "requiredInfo");
        this.requiredInfo = requiredInfo;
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
        public Parser(DefaultConstructorMarker adapterComponentInvoker) {
            super();
        }

        /**
         * Requires the capitalised "Title" and "Name" keys; a missing one throws JSONException,
         * which RequiredInfo.Parser.parse catches and returns as a Failure. Any other keys in the
         * object are ignored.
         */
        public final RequiredInfoWrapper parse(JSONObject jsonObject) throws JSONException {
            Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
            String title = jsonObject.getString("Title");
            String name = jsonObject.getString("Name");
            Intrinsics.checkExpressionValueIsNotNull(title, "title");
            Intrinsics.checkExpressionValueIsNotNull(name, "name");
            SimpleRequiredInfo info = new SimpleRequiredInfo(title, name);
            return new RequiredInfoWrapper(info);
        }
    }
}
