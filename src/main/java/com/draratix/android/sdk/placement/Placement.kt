package com.draratix.android.sdk.placement

/**
 * One ad placement, as the app sees it. PlacementImpl implements it.
 */
interface Placement
