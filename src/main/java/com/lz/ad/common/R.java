package com.lz.ad.common;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int imageview = 0x7f08011a;
        public static int iv_back = 0x7f08012a;
        public static int tv_title = 0x7f0802da;
        public static int web_view = 0x7f0802fd;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_base_web = 0x7f0b001c;
        public static int dialog_image_view = 0x7f0b0039;
    }
}
