package com.lz.ad.expand;

/** @noinspection ALL*/
public final class R {
    private R() {
    }

    public static final class attr {
        public static int bubbleColor = 2130903182;
        public static int bubbleRadius = 2130903183;
        public static int bubbleRuleColor = 2130903184;
        public static int bubbleRuleRadius = 2130903185;
        public static int bubbleRuleWidth = 2130903186;
        public static int horizontalColor = 2130903633;
        public static int limitCircleWidth = 2130903787;
        public static int limitColor = 2130903788;
        public static int limitRadius = 2130903789;

        private attr() {
        }
    }

    public static final class color {
        public static int exp_avatar_bg_color=2131034239;
        public static int exp_bottom_line_color=2131034240;
        public static int exp_default_bg_color=2131034241;
        public static int exp_dialog_annular_color=2131034242;
        public static int exp_dialog_bg_color=2131034243;
        public static int exp_error_color=2131034244;
        public static int exp_first_text_color=2131034245;
        public static int exp_main_color=2131034246;
        public static int exp_minor_text_color=2131034247;
        public static int exp_second_text_color=2131034248;
        public static int exp_success_color=2131034249;
        public static int exp_super_text_color=2131034250;
        public static int exp_three_text_color=2131034251;
        public static int exp_warning_color=2131034252;


        private color() {
        }
    }

    public static final class drawable {
        public static int exp_ic_close_24=2131165371;
        public static int exp_loading_spinner=2131165372;
        public static int exp_shape_main_r10=2131165373;
        public static int exp_shape_white_r10=2131165374;
        public static int exp_shape_white_r22=2131165375;
        public static int exp_shape_white_r4=2131165376;
        public static int exp_shape_white_top_r16=2131165377;


        private drawable() {
        }
    }

    public static final class id {

        public static int background=2131230816;

        public static int container=2131230883;

        public static int details_label=2131230914;

        public static int label = 2131231036;

        private id() {
        }
    }

    public static final class layout {

        public static int exp_dialog_progress=2131427392;

        private layout() {
        }
    }

    public static final class string {

        public static int exp_cancel=2131755128;
        public static int exp_confirm=2131755129;
        public static int exp_default_description=2131755130;
        public static int exp_delete=2131755131;
        public static int exp_loading=2131755132;
        public static int exp_progress_percentage=2131755133;
        public static int exp_save=2131755134;
        public static int exp_share=2131755135;
        public static int exp_tips=2131755136;
        public static int exp_warn=2131755137;

        private string() {
        }
    }

    public static final class styleable {
        public static int LevelView_bubbleColor = 0;
        public static int LevelView_bubbleRadius = 1;
        public static int LevelView_bubbleRuleColor = 2;
        public static int LevelView_bubbleRuleRadius = 3;
        public static int LevelView_bubbleRuleWidth = 4;
        public static int LevelView_horizontalColor = 5;
        public static int LevelView_limitCircleWidth = 6;
        public static int LevelView_limitColor = 7;
        public static int LevelView_limitRadius = 8;
        public static int[] LevelView = new int[]{2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903633, 2130903787, 2130903788, 2130903789};

        private styleable() {
        }
    }
}
