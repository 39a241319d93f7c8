package com.blogspot.selmevio.bhunaksha;

/**
 * Wrapper class for the resources folder. It contains constants for all of the
 * resources under the res folder, following the pattern:
 * R.&lt;type&gt;.&lt;name&gt;
 */
public final class R {

    private R() {
        // no instances
    }

    public static final class anim {
        private anim() {
            // no instances
        }

        public static int error_frame_in = 2130771996;
        public static int error_x_in = 2130771997;
        public static int modal_in = 2130772009;
        public static int modal_out = 2130772010;
        public static int success_bow_roate = 2130772014;
        public static int success_mask_layout = 2130772015;
    }

    public static final class attr {
        private attr() {
            // no instances
        }

        public static int fromDeg = 2130903560;
        public static int matProg_barColor = 2130903749;
        public static int matProg_barSpinCycleTime = 2130903750;
        public static int matProg_barWidth = 2130903751;
        public static int matProg_circleRadius = 2130903752;
        public static int matProg_fillRadius = 2130903753;
        public static int matProg_linearProgress = 2130903754;
        public static int matProg_progressIndeterminate = 2130903755;
        public static int matProg_rimColor = 2130903756;
        public static int matProg_rimWidth = 2130903757;
        public static int matProg_spinSpeed = 2130903758;
        public static int pivotX = 2130903916;
        public static int pivotY = 2130903917;
        public static int rollType = 2130903962;
        public static int toDeg = 2130904206;
    }

    public static final class color {
        private color() {
            // no instances
        }

        public static int adsColor = 2131034139;
        public static int background = 2131034142;
        public static int black = 2131034147;
        public static int blue_btn_bg_color = 2131034148;
        public static int blue_btn_bg_pressed_color = 2131034149;
        public static int button_text_color = 2131034162;
        public static int colorAccentDay = 2131034167;
        public static int colorAccentNight = 2131034168;
        public static int colorPrimaryDarkDay = 2131034169;
        public static int colorPrimaryDarkNight = 2131034170;
        public static int colorPrimaryDay = 2131034171;
        public static int colorPrimaryNight = 2131034172;
        public static int dev_text_color = 2131034222;
        public static int error_stroke_color = 2131034229;
        public static int float_transparent = 2131034230;
        public static int gray_btn_bg_color = 2131034233;
        public static int gray_btn_bg_pressed_color = 2131034234;
        public static int mainheader = 2131034649;
        public static int material_blue_grey_80 = 2131034650;
        public static int material_blue_grey_90 = 2131034652;
        public static int material_blue_grey_95 = 2131034654;
        public static int material_deep_teal_20 = 2131034657;
        public static int material_deep_teal_50 = 2131034659;
        public static int net_text_1 = 2131034866;
        public static int net_text_2 = 2131034867;
        public static int net_text_3 = 2131034868;
        public static int red_btn_bg_color = 2131034880;
        public static int red_btn_bg_pressed_color = 2131034881;
        public static int selected_gray = 2131034888;
        public static int social_button_background = 2131034889;
        public static int success_stroke_color = 2131034890;
        public static int sweet_dialog_bg_color = 2131034891;
        public static int text_color = 2131034898;
        public static int textbackground = 2131034899;
        public static int textcolor = 2131034900;
        public static int trans_success_stroke_color = 2131034903;
        public static int warning_stroke_color = 2131034904;
        public static int white = 2131034905;
    }

    public static final class dimen {
        private dimen() {
            // no instances
        }

        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int alert_width = 2131099731;
        public static int common_circle_width = 2131099739;
        public static int fab_margin = 2131099798;
        public static int headerTextSize = 2131099802;
        public static int loginCardRadius = 2131099813;
        public static int loginViewsMargin = 2131099814;
        public static int nav_header_height = 2131100410;
        public static int nav_header_vertical_spacing = 2131100411;
        public static int newsMoreTextSize = 2131100412;
        public static int progress_circle_radius = 2131100435;
        public static int recycler_item_margin = 2131100436;
        public static int recycler_item_margin_bottom = 2131100437;
        public static int recycler_item_margin_top = 2131100438;
        public static int signup_text_margin_top = 2131100439;
    }

    public static final class drawable {
        private drawable() {
            // no instances
        }

        public static int blue_button_background = 2131165308;
        public static int border_white = 2131165309;
        public static int connection_failed = 2131165337;
        public static int dark_gray_oval = 2131165338;
        public static int dialog_background = 2131165344;
        public static int error_center_x = 2131165345;
        public static int error_circle = 2131165346;
        public static int gray_button_background = 2131165349;
        public static int ic_baseline_desktop_windows_24 = 2131165352;
        public static int ic_baseline_fullscreen_24 = 2131165353;
        public static int ic_baseline_settings_24 = 2131165354;
        public static int ic_launcher_background = 2131165358;
        public static int ic_launcher_foreground = 2131165359;
        public static int internet = 2131165368;
        public static int mahadevi_logo = 2131165380;
        public static int main_img = 2131165381;
        public static int notification_icon = 2131165437;
        public static int red_button_background = 2131165444;
        public static int shiv_shakti_logo = 2131165445;
        public static int social_button_selector = 2131165446;
        public static int success_bow = 2131165447;
        public static int success_circle = 2131165448;
        public static int text_style = 2131165450;
        public static int textview_style = 2131165451;
        public static int warning_circle = 2131165454;
        public static int warning_sigh = 2131165455;
    }

    public static final class id {
        private id() {
            // no instances
        }

        public static int about_mailus = 2131230734;
        public static int about_more_apps = 2131230735;
        public static int about_rate_it = 2131230736;
        public static int about_shareit = 2131230737;
        public static int about_us = 2131230738;
        public static int about_website = 2131230739;
        public static int action_desktopView = 2131230783;
        public static int action_screenshot = 2131230791;
        public static int adView_banner = 2131230795;
        public static int ad_view_container = 2131230796;
        public static int cancel_button = 2131230827;
        public static int confirm_button = 2131230845;
        public static int content_main = 2131230849;
        public static int content_second = 2131230850;
        public static int content_text = 2131230851;
        public static int custom_image = 2131230859;
        public static int error_frame = 2131230898;
        public static int error_x = 2131230899;
        public static int imageView_shreeram = 2131230939;
        public static int list_view = 2131230959;
        public static int loading = 2131230960;
        public static int main_header_id = 2131230964;
        public static int mask_left = 2131230966;
        public static int mask_right = 2131230967;
        public static int menu_refresh = 2131230991;
        public static int menu_setting = 2131230992;
        public static int more_Shiva_apps = 2131231002;
        public static int my_webView = 2131231028;
        public static int progressBar = 2131231065;
        public static int progressWheel = 2131231066;
        public static int progress_dialog = 2131231068;
        public static int rate_it = 2131231071;
        public static int settingsFragment = 2131231122;
        public static int share_app = 2131231123;
        public static int splash_back_view = 2131231138;
        public static int success_frame = 2131231158;
        public static int success_tick = 2131231159;
        public static int text_title = 2131231185;
        public static int title_text = 2131231196;
        public static int warning_frame = 2131231221;
        public static int x = 2131231228;
        public static int y = 2131231229;
        public static int z = 2131231230;
    }

    public static final class layout {
        private layout() {
            // no instances
        }

        public static int aboutus = 2131427356;
        public static int actionbar_indeterminate_progress = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_settings = 2131427359;
        public static int activity_splash = 2131427360;
        public static int content_main = 2131427364;
        public static int content_second = 2131427365;
        public static int list_item = 2131427384;
        public static int sweet_alert_dialog = 2131427462;
    }

    public static final class menu {
        private menu() {
            // no instances
        }

        public static int menu_main = 2131558400;
        public static int menu_second = 2131558401;
    }

    public static final class mipmap {
        private mipmap() {
            // no instances
        }

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }

    public static final class string {
        private string() {
            // no instances
        }

        public static int action_home = 2131755035;
        public static int action_refresh = 2131755036;
        public static int app_id = 2131755038;
        public static int app_id1 = 2131755039;
        public static int app_id2 = 2131755040;
        public static int app_name = 2131755041;
        public static int banner_ads_unit_id = 2131755043;
        public static int banner_ads_unit_id1 = 2131755044;
        public static int banner_ads_unit_id2 = 2131755045;
        public static int cancel = 2131755052;
        public static int developer_text = 2131755077;
        public static int devloper_title = 2131755078;
        public static int dialog_cancel = 2131755079;
        public static int dialog_default_title = 2131755080;
        public static int dialog_ok = 2131755081;
        public static int interstitial_ads_unit_id = 2131755093;
        public static int interstitial_ads_unit_id1 = 2131755094;
        public static int interstitial_ads_unit_id2 = 2131755095;
        public static int main_header = 2131755112;
        public static int pref_enable_theme_summary = 2131755216;
        public static int pref_enable_theme_title = 2131755217;
        public static int share_app_msg = 2131755230;
        public static int shiva_shakti = 2131755231;
        public static int updateBTN = 2131755236;
        public static int updateMSG = 2131755237;
    }

    public static final class style {
        private style() {
            // no instances
        }

        public static int Theme_BhuNaksha = 2131821112;
        public static int alert_dialog = 2131821680;
        public static int dialog_blue_button = 2131821681;
        public static int fullScreenTheme = 2131821682;
    }

    public static final class styleable {
        private styleable() {
            // no instances
        }

        public static int[] ProgressWheel = {2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754,
                2130903755, 2130903756, 2130903757, 2130903758};
        public static int ProgressWheel_matProg_barColor;
        public static int ProgressWheel_matProg_barSpinCycleTime = 1;
        public static int ProgressWheel_matProg_barWidth = 2;
        public static int ProgressWheel_matProg_circleRadius = 3;
        public static int ProgressWheel_matProg_fillRadius = 4;
        public static int ProgressWheel_matProg_linearProgress = 5;
        public static int ProgressWheel_matProg_progressIndeterminate = 6;
        public static int ProgressWheel_matProg_rimColor = 7;
        public static int ProgressWheel_matProg_rimWidth = 8;
        public static int ProgressWheel_matProg_spinSpeed = 9;
        public static int[] Rotate3dAnimation = {2130903560, 2130903916, 2130903917, 2130903962, 2130904206};
        public static int Rotate3dAnimation_fromDeg;
        public static int Rotate3dAnimation_pivotX = 1;
        public static int Rotate3dAnimation_pivotY = 2;
        public static int Rotate3dAnimation_rollType = 3;
        public static int Rotate3dAnimation_toDeg = 4;
    }

    public static final class xml {
        private xml() {
            // no instances
        }

        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int external_files = 2131951618;
        public static int network_security_config = 2131951621;
        public static int setting_preferences = 2131951622;
    }
}
