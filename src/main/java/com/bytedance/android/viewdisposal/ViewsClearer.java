/*
 * A shared singleton whose dispose calls the static Views.a() with no arguments.
 */
package com.bytedance.android.viewdisposal;

import com.smaato.sdk.util.Disposable;
import com.smaato.sdk.view.Views;

public final class ViewsClearer implements Disposable {
    public static final ViewsClearer instance = new ViewsClearer();

    @Override
    public final void dispose() {
        Views.a();
    }
}
