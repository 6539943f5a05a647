/*
 * Dimension resource IDs for one alert view: 11 int constants, 2131099810 through 2131099820, each
 * one above the previous in name order. As constant-initialized static finals, they are inlined
 * into the classes that read them, so an edit here needs those classes rebuilt.
 */
package com.BRARENOR.BRARENORDuel;

public final class R$dimen {

    public static final int mbridge_video_common_alertview_bg_padding = 2131099810;

    public static final int mbridge_video_common_alertview_button_height = 2131099811;

    public static final int mbridge_video_common_alertview_button_margintop = 2131099812;

    public static final int mbridge_video_common_alertview_button_radius = 2131099813;

    public static final int mbridge_video_common_alertview_button_textsize = 2131099814;

    public static final int mbridge_video_common_alertview_button_width = 2131099815;

    public static final int mbridge_video_common_alertview_content_margintop = 2131099816;

    public static final int mbridge_video_common_alertview_content_size = 2131099817;

    public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131099818;

    public static final int mbridge_video_common_alertview_contentview_minwidth = 2131099819;

    public static final int mbridge_video_common_alertview_title_size = 2131099820;

}
