package com.yausername.aria2c;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131820586;

        private string() {
        }
    }
}
