/*
 * Holds color resource IDs as compile-time int constants, so javac copies each value into the
 * classes that read it, and a changed value reaches them only when they are recompiled. The 24
 * fields run in name order, with values rising by one from 2131034229 to 2131034252.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$color {

    public static final int mbridge_common_white = 2131034229;

    public static final int mbridge_interstitial_black = 2131034230;

    public static final int mbridge_interstitial_white = 2131034231;

    public static final int mbridge_reward_black = 2131034232;

    public static final int mbridge_reward_cta_bg = 2131034233;

    public static final int mbridge_reward_desc_textcolor = 2131034234;

    public static final int mbridge_reward_endcard_hor_bg = 2131034235;

    public static final int mbridge_reward_endcard_land_bg = 2131034236;

    public static final int mbridge_reward_endcard_line_bg = 2131034237;

    public static final int mbridge_reward_endcard_vast_bg = 2131034238;

    public static final int mbridge_reward_kiloo_background = 2131034239;

    public static final int mbridge_reward_minicard_bg = 2131034240;

    public static final int mbridge_reward_six_black_transparent = 2131034241;

    public static final int mbridge_reward_title_textcolor = 2131034242;

    public static final int mbridge_reward_white = 2131034243;

    /**
     * The alert-view colors from here on cover the dialog background, its two buttons and its
     * text.
     */
    public static final int mbridge_video_common_alertview_bg = 2131034244;

    /**
     * Each button has a default and a pressed entry side by side; for example, cancel uses
     * 2131034245 and 2131034246.
     */
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131034245;

    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131034246;

    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131034247;

    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131034248;

    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131034249;

    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131034250;

    public static final int mbridge_video_common_alertview_content_textcolor = 2131034251;

    public static final int mbridge_video_common_alertview_title_textcolor = 2131034252;

}
