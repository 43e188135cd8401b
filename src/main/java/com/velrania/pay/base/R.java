package com.velrania.pay.base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int rotate_animation = 2130772025;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131035002;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int appbar_padding_top = 2131099731;
        public static int dp_0 = 2131099802;
        public static int dp_1 = 2131099803;
        public static int dp_10 = 2131099804;
        public static int dp_12 = 2131099805;
        public static int dp_16 = 2131099806;
        public static int dp_1_5 = 2131099807;
        public static int dp_2 = 2131099808;
        public static int dp_48 = 2131099809;
        public static int dp_6 = 2131099810;
        public static int dp_8 = 2131099811;
        public static int fab_margin = 2131099812;
        public static int gnt_ad_indicator_bar_height = 2131099816;
        public static int gnt_ad_indicator_bottom_margin = 2131099817;
        public static int gnt_ad_indicator_height = 2131099818;
        public static int gnt_ad_indicator_text_size = 2131099819;
        public static int gnt_ad_indicator_top_margin = 2131099820;
        public static int gnt_ad_indicator_width = 2131099821;
        public static int gnt_default_margin = 2131099822;
        public static int gnt_medium_cta_button_height = 2131099824;
        public static int gnt_no_margin = 2131099827;
        public static int gnt_no_size = 2131099828;
        public static int gnt_small_cta_button_height = 2131099829;
        public static int gnt_text_size_large = 2131099832;
        public static int gnt_text_size_small = 2131099833;
        public static int help_font_size = 2131099834;
        public static int setting_img_size = 2131100524;
        public static int setting_layout_height = 2131100525;
        public static int switch_height = 2131100526;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int baseline_arrow_back_ios_new_24 = 2131165314;
        public static int shape_191b1f_r16 = 2131165669;
        public static int shape_ffd0a1_fce0c2_r26 = 2131165679;
        public static int wm_bg_loading_dialog = 2131165734;
        public static int wm_ic_close = 2131165784;
        public static int wm_shape_bg_btn_blue = 2131165839;

        private drawable() {
        }
    }

    public static final class id {
        public static int progressBar = 2131231232;
        public static int tv_loading_text = 2131231425;

        private id() {
        }
    }

    public static final class layout {
        public static int wm_dialog_loading = 2131427499;

        private layout() {
        }
    }

    public static final class string {
        public static int wm_loading = 2131755498;
        public static int wm_network_error = 2131755499;

        private string() {
        }
    }
}
