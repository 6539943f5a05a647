/*
 * Layout resource IDs: 16 compile-time ints, 2131427401 to 2131427416, in name order with steps of
 * one; callers inline them, so changes need those callers recompiled.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$layout {

    public static final int mbridge_bt_container = 2131427401;

    public static final int mbridge_close_imageview_layout = 2131427402;

    public static final int mbridge_cm_alertview = 2131427403;

    public static final int mbridge_interstitial_activity = 2131427404;

    public static final int mbridge_loading_dialog = 2131427405;

    public static final int mbridge_loading_view = 2131427406;

    public static final int mbridge_more_offer_activity = 2131427407;

    public static final int mbridge_playercommon_player_view = 2131427408;

    public static final int mbridge_reward_activity_video_templete = 2131427409;

    /**
     * The transparent template variant sits right after the plain one, at 2131427410 against
     * 2131427409.
     */
    public static final int mbridge_reward_activity_video_templete_transparent = 2131427410;

    public static final int mbridge_reward_clickable_cta = 2131427411;

    /**
     * Four endcard layouts occupy 2131427412 through 2131427415.
     */
    public static final int mbridge_reward_endcard_h5 = 2131427412;

    public static final int mbridge_reward_endcard_native_hor = 2131427413;

    public static final int mbridge_reward_endcard_native_land = 2131427414;

    public static final int mbridge_reward_endcard_vast = 2131427415;

    public static final int mbridge_reward_videoview_item = 2131427416;

}
