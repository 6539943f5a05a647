/*
 * Android-style animation resource IDs: three consecutive values, compile-time constants inlined
 * by callers.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$anim {

    public static final int mbridge_anim_scale = 2130771993;

    public static final int mbridge_reward_activity_open = 2130771994;

    public static final int mbridge_reward_activity_stay = 2130771995;

}
