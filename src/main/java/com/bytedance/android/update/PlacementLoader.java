package com.bytedance.android.update;

import kotlin.coroutines.Continuation;
import com.draratix.android.sdk.model.ParameterCollectorIf;

/**
 * Loads or updates placements; results are delivered as a PlacementState through the supplied
 * continuation.
 */
public interface PlacementLoader {
    Object loadPlacement(String str, Continuation<? super PlacementState> continuation);

    Object execute(Command command, ParameterCollectorIf parameterCollectorIf, Continuation<? super PlacementState> continuation);
}
