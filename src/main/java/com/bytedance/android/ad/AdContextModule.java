package com.bytedance.android.ad;

import com.bytedance.android.adconfig2.Ad2;
import com.bytedance.android.analytics.AdProgressTracker;
import com.bytedance.android.common.InternetConnectionDialog;
import com.bytedance.android.common.MraidJSInterface;
import com.bytedance.android.hyprmxcontrol.DelayedTaskScheduler;
import com.bytedance.android.hyprmxcontrol.OmSdkHelper;
import com.bytedance.android.network2.NetworkChangeRegistry;
import kotlinx.coroutines.channels.ReceiveChannel;
import com.bytedance.android.presentation.ActivityResultListener;
import com.bytedance.android.tracking.ProgressListener;
import com.bytedance.android.tracking.TrackerFactory;
import com.bytedance.android.trampoline.TrampolineEvent;

/**
 * The dependencies for a single ad: it adds the values that belong to one ad to the
 * application-wide ones. AdModuleImpl keeps these in its own fields and forwards the inherited
 * ones.
 */
public interface AdContextModule extends ApplicationModule {
    String catalogFrameParams();

    OmSdkHelper webViewClient();

    Ad2 ad();

    DelayedTaskScheduler pageReadyTimer();

    AdProgressTracker adProgressTracking();

    NetworkChangeRegistry networkConnectionMonitor();

    ProgressListener videoTrackingDelegate();

    ActivityResultListener activityResultListener();

    MraidJSInterface mraidJSInterface();

    /**
     * A raw long; this interface fixes no unit or range.
     */
    long adTime();

    ReceiveChannel<TrampolineEvent> trampolineChannel();

    InternetConnectionDialog internetConnectionDialog();

    TrackerFactory pageTimeRecorder();

    /**
     * The only per-ad value here that AdModuleImpl stores without checking it first.
     */
    String adPayload();
}
