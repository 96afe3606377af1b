package com.sysalio.connected.util;

public final class R {

    private R() {}

    public static final class bool {

        private bool() {}

        public static int degrees_in_fahrenheit = 2131034115;
        public static int distance_in_miles = 2131034116;

    }

    public static final class plurals {

        private plurals() {}

        public static int SID_CE_UNIT_TIME_DURATION_MINUTE = 2131755008;

    }

    public static final class string {

        private string() {}

        public static int SID_CE_UNIT_CONSUMPTION_KML_ABBREV = 2131886165;
        public static int SID_CE_UNIT_CONSUMPTION_KM_KWH_ABBREV = 2131886166;
        public static int SID_CE_UNIT_CONSUMPTION_KWH_100KM_ABBREV = 2131886167;
        public static int SID_CE_UNIT_CONSUMPTION_LKM_ABBREV = 2131886168;
        public static int SID_CE_UNIT_CONSUMPTION_MGP_ABBREV = 2131886169;
        public static int SID_CE_UNIT_CONSUMPTION_MI_KWH_ABBREV = 2131886170;
        public static int SID_CE_UNIT_DISTANCE_FEET = 2131886171;
        public static int SID_CE_UNIT_DISTANCE_KILOMETER = 2131886172;
        public static int SID_CE_UNIT_DISTANCE_METER = 2131886173;
        public static int SID_CE_UNIT_DISTANCE_MILE = 2131886174;
        public static int SID_CE_UNIT_TEMPERATURE_CELCIUS_ABBREV = 2131886175;
        public static int SID_CE_UNIT_TEMPERATURE_FAHRENHEIT_ABBREV = 2131886176;
        public static int SID_CE_UNIT_VOLUME_GALLON_ABBREV = 2131886177;
        public static int SID_CE_UNIT_VOLUME_LITER_ABBREV = 2131886178;

    }
}
