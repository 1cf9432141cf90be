package com.evlerex.view;

public final class R {

    public static final class string {
        public static final int app_name = 2131689518;

        private string() {
        }
    }
}
