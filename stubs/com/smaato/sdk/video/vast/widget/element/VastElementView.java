// Stand-in for the Smaato SDK's VAST element view: a WebView that loads a URI at a given size.
package com.smaato.sdk.video.vast.widget.element;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

public class VastElementView extends WebView {
    public VastElementView(Context context) {
        super(context);
    }

    public void load(String uri) {
        loadUrl(uri);
    }

    public void setSize(int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
}
