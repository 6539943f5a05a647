/*
 * Lets a view's click listener slot reach the activity's static submit routine, which needs the
 * activity instance and the required-information list as well as the view.
 */
package com.bytedance.android.hyprmxcontrol;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity;

import java.util.List;

/**
 * Keeps an activity and a list from construction and hands both, with the clicked view, to
 * DraraTixRequiredInformationActivity.submit.
 */
public final class RequiredInformationClickListener implements View.OnClickListener {
    public final DraraTixRequiredInformationActivity activity;
    public final List requiredInformation;

    public RequiredInformationClickListener(DraraTixRequiredInformationActivity draraTixRequiredInformationActivity, List list) {
        this.activity = draraTixRequiredInformationActivity;
        this.requiredInformation = list;
    }

    @Override
    public final void onClick(View view) {
        // Throws if the clicked view is null, so submit never receives a null view.
        Intrinsics.checkNotNullExpressionValue(view, "it");
        DraraTixRequiredInformationActivity.submit(this.activity, this.requiredInformation, view);
    }
}
