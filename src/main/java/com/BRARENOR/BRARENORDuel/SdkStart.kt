package com.BRARENOR.BRARENORDuel

import com.bytedance.android.ad.DraraTixController2
import com.bytedance.android.ad.DraraTixController2.InitResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Sets [session] going: its initialize() runs in the session's own scope. */
fun startSession(session: DraraTixController2): Deferred<InitResult> = session.async { session.initialize() }
