/*
 * Starts a session's initialization asynchronously and returns the pending result.
 */
package com.BRARENOR.BRARENORDuel

import com.bytedance.android.ad.DraraTixController2
import com.bytedance.android.ad.DraraTixController2.InitResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Sets [session] going: its initialize() runs in the session's own scope. A session that took over
 * after a core-script upgrade or rollback becomes [app]'s session.
 */
fun startSession(app: DuelApplication, session: DraraTixController2): Deferred<InitResult> = session.async {
    // Only an Initialized result swaps the app's session; any other result leaves it as it was and
    // still reaches the Deferred.
    session.initialize().also { if (it is InitResult.Initialized) app.session = it.draraTixController }
}
