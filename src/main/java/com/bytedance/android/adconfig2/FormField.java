/*
 * Models a form field as a title and name plus an optional list of choices, parsed from one JSON
 * object. Title and name are held in a SimpleRequiredInfo that the field delegates to. Each entry
 * of the "Values" array is passed to Choice's parser as text.
 */
package com.bytedance.android.adconfig2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FormField implements RequiredInfo {
    public static final Companion Companion = new Companion(null);
    public final RequiredInfo requiredInfo;
    public final List<Choice> values;

    public FormField(RequiredInfo requiredInfo2, List<Choice> values2) {
        Intrinsics.checkParameterIsNotNull(requiredInfo2, "requiredInfo");
        Intrinsics.checkParameterIsNotNull(values2, "values");
        this.requiredInfo = requiredInfo2;
        this.values = values2;
    }

    @Override
    public String getTitle() {
        return this.requiredInfo.getTitle();
    }

    @Override
    public String getName() {
        return this.requiredInfo.getName();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * "Title" and "Name" are required, and getString throws JSONException if either is absent.
         * A missing or non-array "Values" just leaves the choice list empty.
         */
        public final FormField parse(JSONObject jsonObject) throws JSONException {
            Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
            String title = jsonObject.getString("Title");
            String name = jsonObject.getString("Name");
            ArrayList list = new ArrayList();
            JSONArray opt = jsonObject.optJSONArray("Values");
            if (opt != null) {
                int length = opt.length();
                for (int i = 0; i < length; i++) {
                    Choice.Companion companion = Choice.Companion;
                    // Each element is turned back into JSON text so Choice can parse it again. An
                    // element that is not an object with Label and Value fails the whole field
                    // with JSONException.
                    Object obj = opt.get(i);
                    list.add(companion.parse(obj.toString()));
                }
            }
            Intrinsics.checkExpressionValueIsNotNull(title, "title");
            Intrinsics.checkExpressionValueIsNotNull(name, "name");
            return new FormField(new SimpleRequiredInfo(title, name), list);
        }
    }
}
