/*
 * Builds its screen only when the shared dependencies are a ViewDependenciesImpl, and otherwise
 * finishes at once. The title's text, color and size come from the noAd footer settings. The close
 * button goes through the back path, so both report a dismissal without a play and then finish.
 */
package com.draratix.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.android.adconfig2.FooterTitle;
import com.bytedance.android.hyprmxcontrol.ModuleReferences;
import com.bytedance.android.hyprmxcontrol.NoOffersComponents;
import com.bytedance.android.hyprmxcontrol.ViewDependenciesImpl;
import com.bytedance.android.utility.StyleUtils;
import com.draratix.android.R;

/**
 * The no-offers screen, built from ModuleReferences.sharedDependencies: the no-ad footer title
 * and a close button. Close or back dismisses the ad as not played.
 */
public final class DraraTixNoOffersActivity extends Activity {
    private NoOffersComponents components;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the end of the activity; the return keeps the rest of onCreate
        // from running without components.
        if (!(ModuleReferences.sharedDependencies instanceof ViewDependenciesImpl)) {
            finish();
            return;
        }
        ViewDependenciesImpl dependencies = (ViewDependenciesImpl) ModuleReferences.sharedDependencies;
        components = new NoOffersComponents(this, dependencies.activityResultListener, dependencies.uiComponents);
        setContentView(R.layout.draratix_no_offers);
        FooterTitle noAd = components.uiComponents.noAd;
        TextView title = findViewById(R.id.draratix_no_offers_title);
        title.setText(noAd.title);
        // Malformed color text gives 0, which makes the title transparent.
        title.setTextColor(StyleUtils.Colors.INSTANCE.parseColor(noAd.titleColor));
        // setTextSize(float) reads the size as sp.
        title.setTextSize(noAd.titleSize);
        findViewById(R.id.draratix_no_offers_close).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // false reports that the ad was dismissed without being played.
        components.resultListener.onAdDismissed(false);
        finish();
    }
}
