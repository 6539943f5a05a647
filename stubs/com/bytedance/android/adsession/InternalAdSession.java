// Stand-in for the measurement SDK's ad session: it keeps its state, its ad view and its friendly
// obstructions, is registered while it runs, and hands its events to its state publisher.
package com.bytedance.android.adsession;

import android.view.View;

import com.bytedance.android.registry.AdSessionRegistry;
import com.bytedance.android.webview2.JsWebView;
import com.bytedance.android.webview2.JsWebViewBase;
import com.bytedance.android.webview2.JsWebViewSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InternalAdSession extends AdSession {
    public final AdSessionContext context;
    public final JsWebViewBase statePublisher;
    public final List<View> friendlyObstructions = new ArrayList<>();
    public WeakReference<View> adViewReference = new WeakReference<>(null);
    public boolean started;
    public boolean finished;

    InternalAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.context = context;
        // A session on an ad's own WebView reports into it; any other runs the verification
        // scripts in a WebView of its own.
        this.statePublisher = context.webView != null ? new JsWebView(context.webView)
                : new JsWebViewSession(context.scriptResources, context.omJs);
    }

    public View getAdView() {
        return adViewReference.get();
    }

    public void setAdView(View adView) {
        adViewReference = new WeakReference<>(adView);
    }

    /** Events need a session that has started and not finished. */
    public void checkActive() {
        if (!started || finished) {
            throw new IllegalStateException(finished ? "AdSession is finished" : "AdSession is not started");
        }
    }

    @Override
    public void start() {
        if (!started) {
            started = true;
            AdSessionRegistry.instance.adSessions.add(this);
            statePublisher.start();
            statePublisher.sendMessage(this, context);
        }
    }

    @Override
    public void finish() {
        if (!finished) {
            finished = true;
            statePublisher.publishEvent("finishSession", null);
            statePublisher.stop();
            AdSessionRegistry.instance.adSessions.remove(this);
        }
    }

    @Override
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (!finished && !friendlyObstructions.contains(view)) {
            friendlyObstructions.add(view);
        }
    }
}
