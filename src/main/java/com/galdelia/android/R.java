package com.galdelia.android;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int buttonSize = 2130903136;
        public static final int circleCrop = 2130903145;
        public static final int colorScheme = 2130903162;
        public static final int font = 2130903269;
        public static final int fontProviderAuthority = 2130903271;
        public static final int fontProviderCerts = 2130903272;
        public static final int fontProviderFetchStrategy = 2130903273;
        public static final int fontProviderFetchTimeout = 2130903274;
        public static final int fontProviderPackage = 2130903275;
        public static final int fontProviderQuery = 2130903276;
        public static final int fontStyle = 2130903278;
        public static final int fontWeight = 2130903280;
        public static final int imageAspectRatio = 2130903294;
        public static final int imageAspectRatioAdjust = 2130903295;
        public static final int scopeUris = 2130903474;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034174;
        public static final int common_google_signin_btn_text_dark_default = 2131034175;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034176;
        public static final int common_google_signin_btn_text_dark_focused = 2131034177;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034178;
        public static final int common_google_signin_btn_text_light = 2131034179;
        public static final int common_google_signin_btn_text_light_default = 2131034180;
        public static final int common_google_signin_btn_text_light_disabled = 2131034181;
        public static final int common_google_signin_btn_text_light_focused = 2131034182;
        public static final int common_google_signin_btn_text_light_pressed = 2131034183;
        public static final int common_google_signin_btn_tint = 2131034184;
        public static final int notification_action_color_filter = 2131034258;
        public static final int notification_icon_bg_color = 2131034259;
        public static final int primary_text_default_material_dark = 2131034265;
        public static final int ripple_material_light = 2131034270;
        public static final int secondary_text_default_material_dark = 2131034271;
        public static final int secondary_text_default_material_light = 2131034272;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099741;
        public static final int compat_button_inset_vertical_material = 2131099742;
        public static final int compat_button_padding_horizontal_material = 2131099743;
        public static final int compat_button_padding_vertical_material = 2131099744;
        public static final int compat_control_corner_material = 2131099745;
        public static final int notification_action_icon_size = 2131099843;
        public static final int notification_action_text_size = 2131099844;
        public static final int notification_big_circle_margin = 2131099845;
        public static final int notification_content_margin_start = 2131099846;
        public static final int notification_large_icon_height = 2131099847;
        public static final int notification_large_icon_width = 2131099848;
        public static final int notification_main_column_padding_top = 2131099849;
        public static final int notification_media_narrow_margin = 2131099850;
        public static final int notification_right_icon_size = 2131099851;
        public static final int notification_right_side_padding_top = 2131099852;
        public static final int notification_small_icon_background_padding = 2131099853;
        public static final int notification_small_icon_size_as_large = 2131099854;
        public static final int notification_subtext_size = 2131099855;
        public static final int notification_top_pad = 2131099856;
        public static final int notification_top_pad_large_text = 2131099857;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165320;
        public static final int common_google_signin_btn_icon_dark = 2131165321;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165322;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165323;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165324;
        public static final int common_google_signin_btn_icon_disabled = 2131165325;
        public static final int common_google_signin_btn_icon_light = 2131165326;
        public static final int common_google_signin_btn_icon_light_focused = 2131165327;
        public static final int common_google_signin_btn_icon_light_normal = 2131165328;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165329;
        public static final int common_google_signin_btn_text_dark = 2131165330;
        public static final int common_google_signin_btn_text_dark_focused = 2131165331;
        public static final int common_google_signin_btn_text_dark_normal = 2131165332;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165333;
        public static final int common_google_signin_btn_text_disabled = 2131165334;
        public static final int common_google_signin_btn_text_light = 2131165335;
        public static final int common_google_signin_btn_text_light_focused = 2131165336;
        public static final int common_google_signin_btn_text_light_normal = 2131165337;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165338;
        public static final int googleg_disabled_color_18 = 2131165339;
        public static final int googleg_standard_color_18 = 2131165340;
        public static final int notification_action_background = 2131165452;
        public static final int notification_bg = 2131165453;
        public static final int notification_bg_low = 2131165454;
        public static final int notification_bg_low_normal = 2131165455;
        public static final int notification_bg_low_pressed = 2131165456;
        public static final int notification_bg_normal = 2131165457;
        public static final int notification_bg_normal_pressed = 2131165458;
        public static final int notification_icon_background = 2131165459;
        public static final int notification_template_icon_bg = 2131165460;
        public static final int notification_template_icon_low_bg = 2131165461;
        public static final int notification_tile_bg = 2131165462;
        public static final int notify_panel_notification_icon_bg = 2131165463;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230778;
        public static final int action_divider = 2131230780;
        public static final int action_image = 2131230781;
        public static final int action_text = 2131230788;
        public static final int actions = 2131230789;
        public static final int adjust_height = 2131230796;
        public static final int adjust_width = 2131230797;
        public static final int async = 2131230804;
        public static final int auto = 2131230805;
        public static final int blocking = 2131230820;
        public static final int chronometer = 2131230843;
        public static final int dark = 2131230852;
        public static final int forever = 2131230884;
        public static final int icon = 2131230990;
        public static final int icon_group = 2131230992;
        public static final int icon_only = 2131230993;
        public static final int info = 2131230999;
        public static final int italic = 2131231013;
        public static final int light = 2131231019;
        public static final int line1 = 2131231020;
        public static final int line3 = 2131231021;
        public static final int none = 2131231153;
        public static final int normal = 2131231154;
        public static final int notification_background = 2131231155;
        public static final int notification_main_column = 2131231156;
        public static final int notification_main_column_container = 2131231157;
        public static final int right_icon = 2131231194;
        public static final int right_side = 2131231195;
        public static final int standard = 2131231249;
        public static final int text = 2131231274;
        public static final int text2 = 2131231275;
        public static final int time = 2131231279;
        public static final int title = 2131231280;
        public static final int wide = 2131231477;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296258;
        public static final int google_play_services_version = 2131296260;
        public static final int status_bar_notification_info_maxnum = 2131296264;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427422;
        public static final int notification_action_tombstone = 2131427423;
        public static final int notification_template_custom_big = 2131427424;
        public static final int notification_template_icon_group = 2131427425;
        public static final int notification_template_part_chronometer = 2131427426;
        public static final int notification_template_part_time = 2131427427;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131689515;
        public static final int common_google_play_services_enable_text = 2131689516;
        public static final int common_google_play_services_enable_title = 2131689517;
        public static final int common_google_play_services_install_button = 2131689518;
        public static final int common_google_play_services_install_text = 2131689519;
        public static final int common_google_play_services_install_title = 2131689520;
        public static final int common_google_play_services_notification_channel_name = 2131689521;
        public static final int common_google_play_services_notification_ticker = 2131689522;
        public static final int common_google_play_services_unknown_issue = 2131689523;
        public static final int common_google_play_services_unsupported_text = 2131689524;
        public static final int common_google_play_services_update_button = 2131689525;
        public static final int common_google_play_services_update_text = 2131689526;
        public static final int common_google_play_services_update_title = 2131689527;
        public static final int common_google_play_services_updating_text = 2131689528;
        public static final int common_google_play_services_wear_update_text = 2131689529;
        public static final int common_open_on_phone = 2131689530;
        public static final int common_signin_button_text = 2131689531;
        public static final int common_signin_button_text_long = 2131689532;
        public static final int status_bar_notification_info_overflow = 2131689623;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755285;
        public static final int TextAppearance_Compat_Notification_Info = 2131755286;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755287;
        public static final int TextAppearance_Compat_Notification_Time = 2131755288;
        public static final int TextAppearance_Compat_Notification_Title = 2131755289;
        public static final int Widget_Compat_NotificationActionContainer = 2131755411;
        public static final int Widget_Compat_NotificationActionText = 2131755412;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, 2130903277};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, 2130903279, R.attr.fontWeight, 2130903581};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] LoadingImageView = new int[]{R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};

        private styleable() {
        }
    }
}
