package com.bytedance.android.common

/**
 * The object that an MRAID ad page reaches as `mraidJSInterface`. The page's MRAID calls are
 * answered by the player page, so it has no methods of its own.
 */
class MraidJSInterface
