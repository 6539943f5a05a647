/*
 * Works out how large a companion element should be on the current screen. It asks the converter
 * for a URI built from the scenario's resource data at that size, then either reports a
 * VastElementLoadingException through the error callback or loads the URI into the view and sizes
 * it. The logger, scenario and converter are fixed and null-checked at construction, and prepare
 * is the only public method.
 */
package com.bytedance.android.companion;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Size;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.VastCompanionScenario;
import com.smaato.sdk.video.vast.utils.VastScenarioResourceDataConverter;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementLoadingException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresentationManager;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class CompanionElementPresenter implements VastElementPresentationManager {

    @NonNull
    public final Logger logger;

    @NonNull
    public final VastCompanionScenario scenario;

    @NonNull
    public final VastScenarioResourceDataConverter converter;

    public CompanionElementPresenter(@NonNull Logger logger,
                              @NonNull VastCompanionScenario scenario,
                              @NonNull VastScenarioResourceDataConverter converter) {
        this.logger = Objects.requireNonNull(logger);
        this.scenario = Objects.requireNonNull(scenario);
        this.converter = Objects.requireNonNull(converter);
    }

    @Override
    public final void prepare(@NonNull VastElementView view, @NonNull Consumer<VastElementException> errorCallback) {
        Size size = getPlacementSize();
        String uri = converter.getUriFromResources(scenario.resourceData, size.width, size.height);
        // A null or empty URI stops here, so the view is neither loaded nor resized.
        if (TextUtils.isEmpty(uri)) {
            errorCallback.accept(new VastElementLoadingException(String.format("Error while preparing Companion. Unable to convert Companion resource: %s", scenario.resourceData)));
            return;
        }
        view.load(uri);
        view.setSize(size.width, size.height);
    }

    private Size getPlacementSize() {
        // The system resources' display metrics serve as the screen bounds.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float density = metrics.density;

        float originalWidth = UIUtils.dpToPx(UIUtils.getNormalizedSize(scenario.width), density);
        float originalHeight = UIUtils.dpToPx(UIUtils.getNormalizedSize(scenario.height), density);

        // A non-positive dimension falls back to the full screen dimension.
        float width = originalWidth > 0 ? originalWidth : screenWidth;
        float height = originalHeight > 0 ? originalHeight : screenHeight;

        // Shrinks to fit the width while keeping the aspect ratio: 1200x900 px on a 1080x1920
        // screen gives height 900 / 1200 * 1080 = 810 and width 1080.
        if (width > screenWidth) {
            height = height / width * screenWidth;
            width = screenWidth;
        }
        // This runs after the width pass and only shrinks width further, so both bounds hold
        // afterwards.
        if (height > screenHeight) {
            width = width / height * screenHeight;
            height = screenHeight;
        }
        // The casts truncate, so 810.9 becomes 810.
        return new Size((int) width, (int) height);
    }
}
