package com.example.face_live;

public final class R {
    private R() {
    }

    public static final class color {
        public static int wbcf_custom_auth_text = 2131100034;
        public static int wbcf_custom_border = 2131100037;
        public static int wbcf_custom_border_error = 2131100038;
        public static int wbcf_custom_cancel_btn_bg = 2131100039;
        public static int wbcf_custom_customer_tip_text = 2131100040;
        public static int wbcf_custom_dialog_bg = 2131100041;
        public static int wbcf_custom_dialog_left_text = 2131100042;
        public static int wbcf_custom_dialog_right_text = 2131100043;
        public static int wbcf_custom_dialog_text = 2131100044;
        public static int wbcf_custom_dialog_title_text = 2131100045;
        public static int wbcf_custom_initial_border = 2131100046;
        public static int wbcf_custom_long_tip_bg = 2131100047;
        public static int wbcf_custom_long_tip_text = 2131100048;
        public static int wbcf_custom_result_bg = 2131100049;
        public static int wbcf_custom_result_quit_btn_text = 2131100050;
        public static int wbcf_custom_result_reason_text = 2131100051;
        public static int wbcf_custom_result_title = 2131100052;
        public static int wbcf_custom_tips_text = 2131100053;
        public static int wbcf_custom_tips_text_error = 2131100054;
        public static int wbcf_custom_verify_bg = 2131100056;
        public static int wbcf_custom_yes_btn_bg = 2131100057;
        public static int wbcf_guide_text = 2131100063;
        public static int wbcf_protocol_checked = 2131100070;
        public static int wbcf_protocol_unchecked = 2131100073;
        public static int wbcf_sdk_base_blue = 2131100076;

        private color() {
        }
    }

    public static final class dimen {
        public static int wbcf_protocol_title_size = 2131165690;
        public static int wbcf_protocol_txt_size = 2131165691;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int wbcf_protocol_btn_checked = 2131231602;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int wbcf_custom_result_fail_icon = 2131689488;
        public static int wbcf_custom_result_success_icon = 2131689489;
        public static int wbcf_protocal_black = 2131689492;
        public static int wbcf_protocal_white = 2131689493;

        private mipmap() {
        }
    }
}
