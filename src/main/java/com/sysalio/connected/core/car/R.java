package com.sysalio.connected.core.car;

/**
 * Wrapper class for resources.
 */
public final class R {

    private R() {
    }

    public static final class drawable {

        public static int ic_album = 2131231366;
        public static int ic_artist = 2131231368;
        public static int ic_checkmark = 2131231377;
        public static int ic_launcher = 2131231384;
        public static int ic_next = 2131231392;
        public static int ic_prev = 2131231394;

        private drawable() {
        }
    }

    /**
     * Wrapper class for string resources.
     */
    public static final class string {

        public static int SID_CE_PLAYER_NEXT_TRACK = 2131886163;
        public static int SID_CE_PLAYER_PREVIOUS_TRACK = 2131886164;

        private string() {
        }
    }

}
