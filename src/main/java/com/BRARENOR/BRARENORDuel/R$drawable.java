/*
 * Drawable resource IDs as 54 compile-time int constants, running from 2131165380 to 2131165433
 * with one step per field in name order. Readers get the values copied in at compile time, so
 * renumbering here is seen elsewhere only after recompiling. Names repeat across the other tables
 * with different values: this class's mbridge_close is 2131165381, while the one in R$id is
 * 2131231029, so a constant must come from the table for its resource kind.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$drawable {

    public static final int mbridge_banner_close = 2131165380;

    public static final int mbridge_close = 2131165381;

    public static final int mbridge_close_background = 2131165382;

    public static final int mbridge_cm_alertview_bg = 2131165383;

    public static final int mbridge_cm_alertview_cancel_bg = 2131165384;

    public static final int mbridge_cm_alertview_cancel_bg_nor = 2131165385;

    public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131165386;

    /**
     * Each alert-view button has three entries, the plain name plus _nor and _pressed variants, at
     * consecutive values; confirm, for example, takes 2131165387 to 2131165389.
     */
    public static final int mbridge_cm_alertview_confirm_bg = 2131165387;

    public static final int mbridge_cm_alertview_confirm_bg_nor = 2131165388;

    public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131165389;

    /**
     * The backward, exits, forward and refresh sets follow the same pattern with _nor and
     * _selected variants, and backward and forward each add a _disabled one.
     */
    public static final int mbridge_cm_backward = 2131165390;

    public static final int mbridge_cm_backward_disabled = 2131165391;

    public static final int mbridge_cm_backward_nor = 2131165392;

    public static final int mbridge_cm_backward_selected = 2131165393;

    public static final int mbridge_cm_end_animation = 2131165394;

    public static final int mbridge_cm_exits = 2131165395;

    public static final int mbridge_cm_exits_nor = 2131165396;

    public static final int mbridge_cm_exits_selected = 2131165397;

    public static final int mbridge_cm_forward = 2131165398;

    public static final int mbridge_cm_forward_disabled = 2131165399;

    public static final int mbridge_cm_forward_nor = 2131165400;

    public static final int mbridge_cm_forward_selected = 2131165401;

    public static final int mbridge_cm_head = 2131165402;

    public static final int mbridge_cm_highlight = 2131165403;

    public static final int mbridge_cm_progress = 2131165404;

    public static final int mbridge_cm_progress_drawable = 2131165405;

    public static final int mbridge_cm_progress_icon = 2131165406;

    public static final int mbridge_cm_refresh = 2131165407;

    public static final int mbridge_cm_refresh_nor = 2131165408;

    public static final int mbridge_cm_refresh_selected = 2131165409;

    public static final int mbridge_cm_tail = 2131165410;

    public static final int mbridge_interstitial_close = 2131165411;

    public static final int mbridge_interstitial_over = 2131165412;

    public static final int mbridge_loading_bg = 2131165413;

    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131165414;

    public static final int mbridge_reward_close = 2131165415;

    public static final int mbridge_reward_close_ec = 2131165416;

    public static final int mbridge_reward_end_close_shape_oval = 2131165417;

    public static final int mbridge_reward_end_land_shape = 2131165418;

    public static final int mbridge_reward_end_pager_logo = 2131165419;

    public static final int mbridge_reward_end_shape_oval = 2131165420;

    public static final int mbridge_reward_flag_cn = 2131165421;

    public static final int mbridge_reward_flag_en = 2131165422;

    public static final int mbridge_reward_notice = 2131165423;

    public static final int mbridge_reward_shape_end_pager = 2131165424;

    public static final int mbridge_reward_shape_progress = 2131165425;

    /**
     * The sound entries come as a close and open pair at 2131165426 and 2131165427.
     */
    public static final int mbridge_reward_sound_close = 2131165426;

    public static final int mbridge_reward_sound_open = 2131165427;

    public static final int mbridge_reward_user = 2131165428;

    public static final int mbridge_reward_vast_end_close = 2131165429;

    public static final int mbridge_reward_vast_end_ok = 2131165430;

    /**
     * The three star entries close the table, ending at its highest value, 2131165433.
     */
    public static final int mbridge_video_common_full_star = 2131165431;

    public static final int mbridge_video_common_full_while_star = 2131165432;

    public static final int mbridge_video_common_half_star = 2131165433;

}
