package com.sysalio.connected.core;

public final class R {
    public static final class raw {
        public static int bmwsoundlogo = 2131820544;

        private raw() {
        }
    }

    public static final class drawable {
        public static int brand_logo = 2131231191;

        private drawable() {
        }
    }

    private R() {
    }
}
