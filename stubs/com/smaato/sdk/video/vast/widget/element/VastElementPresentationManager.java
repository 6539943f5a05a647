// Stand-in for the Smaato SDK's VAST element presentation contract.
package com.smaato.sdk.video.vast.widget.element;

import com.smaato.sdk.core.util.fi.Consumer;

public interface VastElementPresentationManager {
    void prepare(VastElementView view, Consumer<VastElementException> errorCallback);
}
