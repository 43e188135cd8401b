package com.velrania.lib.ad;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ad_round_bg = 0x7f070078;
        public static int progress_circular = 0x7f0701b6;
        public static int shimmer_rounded_bg = 0x7f0701f7;
        public static int spinner_shape = 0x7f0701f8;

        private drawable() {}
    }

    public static final class id {
        public static int pb_loading = 0x7f0801f1;
        public static int tv_bottom = 0x7f0802b7;
        public static int tv_title = 0x7f0802da;

        private id() {}
    }

    public static final class layout {
        public static int dialog_fullscreen = 0x7f0b0038;
        public static int layout_banner_ad_container = 0x7f0b0048;
        public static int layout_native_ad_container = 0x7f0b004a;

        private layout() {}
    }

    public static final class string {
        public static int guang_gao_jia_zai_zhong = 0x7f10009b;

        private string() {}
    }
}
