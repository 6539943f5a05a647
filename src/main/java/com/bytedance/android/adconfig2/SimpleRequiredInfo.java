/*
 * Stores a required-info title and name directly, both non-null; the Date and numeric kinds use it
 * as their inner value.
 */
package com.bytedance.android.adconfig2;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleRequiredInfo implements RequiredInfo {
    public final String title;
    public final String name;

    public SimpleRequiredInfo(String title, String name) {
        super();
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.title = title;
        this.name = name;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
