/*
 * View ID constants: 57 compile-time ints from 2131231026 to 2131231082, one step apart in name
 * order. Their values are inlined at compile time, so callers must be rebuilt to see any change.
 * Several names also appear in other tables with other numbers: mbridge_bt_container is 2131231026
 * here and 2131427401 in R$layout, which keeps a view ID and a layout of the same name apart.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$id {

    /**
     * The container and its root are adjacent, 2131231026 and 2131231027, because root sorts right
     * after it.
     */
    public static final int mbridge_bt_container = 2131231026;

    public static final int mbridge_bt_container_root = 2131231027;

    public static final int mbridge_center_view = 2131231028;

    public static final int mbridge_close = 2131231029;

    public static final int mbridge_close_imageview = 2131231030;

    public static final int mbridge_cta_layout = 2131231031;

    public static final int mbridge_interstitial_iv_close = 2131231032;

    public static final int mbridge_interstitial_pb = 2131231033;

    public static final int mbridge_interstitial_wv = 2131231034;

    public static final int mbridge_iv_adbanner = 2131231035;

    public static final int mbridge_iv_adbanner_bg = 2131231036;

    public static final int mbridge_iv_appicon = 2131231037;

    public static final int mbridge_iv_close = 2131231038;

    public static final int mbridge_iv_flag = 2131231039;

    public static final int mbridge_iv_icon = 2131231040;

    public static final int mbridge_iv_iconbg = 2131231041;

    public static final int mbridge_iv_link = 2131231042;

    public static final int mbridge_iv_logo = 2131231043;

    public static final int mbridge_iv_vastclose = 2131231044;

    public static final int mbridge_iv_vastok = 2131231045;

    public static final int mbridge_left = 2131231046;

    public static final int mbridge_middle = 2131231047;

    public static final int mbridge_native_ec_controller = 2131231048;

    public static final int mbridge_native_ec_layout = 2131231049;

    public static final int mbridge_playercommon_ll_loading = 2131231050;

    public static final int mbridge_playercommon_ll_sur_container = 2131231051;

    public static final int mbridge_playercommon_rl_root = 2131231052;

    public static final int mbridge_right = 2131231053;

    public static final int mbridge_rl_content = 2131231054;

    public static final int mbridge_rl_playing_close = 2131231055;

    public static final int mbridge_sound_switch = 2131231056;

    public static final int mbridge_sv_starlevel = 2131231057;

    public static final int mbridge_temp_container = 2131231058;

    public static final int mbridge_title_layout = 2131231059;

    public static final int mbridge_top_control = 2131231060;

    public static final int mbridge_tv_appdesc = 2131231061;

    /**
     * The ten tv_ entries fill 2131231061 through 2131231070 without gaps, from appdesc to
     * vasttitle.
     */
    public static final int mbridge_tv_apptitle = 2131231062;

    public static final int mbridge_tv_count = 2131231063;

    public static final int mbridge_tv_cta = 2131231064;

    public static final int mbridge_tv_desc = 2131231065;

    public static final int mbridge_tv_install = 2131231066;

    public static final int mbridge_tv_number = 2131231067;

    public static final int mbridge_tv_number_layout = 2131231068;

    public static final int mbridge_tv_vasttag = 2131231069;

    public static final int mbridge_tv_vasttitle = 2131231070;

    public static final int mbridge_vfpv = 2131231071;

    /**
     * Four alert-view IDs follow at 2131231072 through 2131231075, for its cancel, confirm,
     * content and title views.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 2131231072;

    public static final int mbridge_video_common_alertview_confirm_button = 2131231073;

    public static final int mbridge_video_common_alertview_contentview = 2131231074;

    public static final int mbridge_video_common_alertview_titleview = 2131231075;

    public static final int mbridge_video_templete_container = 2131231076;

    public static final int mbridge_video_templete_progressbar = 2131231077;

    public static final int mbridge_video_templete_videoview = 2131231078;

    public static final int mbridge_video_templete_webview_parent = 2131231079;

    public static final int mbridge_viewgroup_ctaroot = 2131231080;

    /**
     * The two windwv entries end the table at 2131231081 and 2131231082.
     */
    public static final int mbridge_windwv_close = 2131231081;

    public static final int mbridge_windwv_content_rl = 2131231082;

}
