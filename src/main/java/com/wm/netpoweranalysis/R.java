package com.wm.netpoweranalysis;

public final class R {
    private R() {
    }

    public static final class string {
        public static int aes_key_2 = 2131755039;
        public static int app_name = 2131755046;

        private string() {
        }
    }
}
