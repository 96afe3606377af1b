package com.example.face_live;

public final class R {
	private R() {
	}

	public static final class color {
		public static int wbcf_custom_auth_text = 0x7f06018a;
		public static int wbcf_custom_border = 0x7f06018d;
		public static int wbcf_custom_border_error = 0x7f06018e;
		public static int wbcf_custom_cancel_btn_bg = 0x7f06018f;
		public static int wbcf_custom_customer_tip_text = 0x7f060190;
		public static int wbcf_custom_dialog_bg = 0x7f060191;
		public static int wbcf_custom_dialog_left_text = 0x7f060192;
		public static int wbcf_custom_dialog_right_text = 0x7f060193;
		public static int wbcf_custom_dialog_text = 0x7f060194;
		public static int wbcf_custom_dialog_title_text = 0x7f060195;
		public static int wbcf_custom_initial_border = 0x7f060196;
		public static int wbcf_custom_long_tip_bg = 0x7f060197;
		public static int wbcf_custom_long_tip_text = 0x7f060198;
		public static int wbcf_custom_result_bg = 0x7f060199;
		public static int wbcf_custom_result_quit_btn_text = 0x7f06019a;
		public static int wbcf_custom_result_reason_text = 0x7f06019b;
		public static int wbcf_custom_result_title = 0x7f06019c;
		public static int wbcf_custom_tips_text = 0x7f06019d;
		public static int wbcf_custom_tips_text_error = 0x7f06019e;
		public static int wbcf_custom_verify_bg = 0x7f0601a0;
		public static int wbcf_custom_yes_btn_bg = 0x7f0601a1;
		public static int wbcf_guide_text = 0x7f0601a7;
		public static int wbcf_protocol_checked = 0x7f0601ae;
		public static int wbcf_protocol_unchecked = 0x7f0601b1;
		public static int wbcf_sdk_base_blue = 0x7f0601b4;

		private color() {
		}
	}

	public static final class dimen {
		public static int wbcf_protocol_title_size = 0x7f07020d;
		public static int wbcf_protocol_txt_size = 0x7f07020e;

		private dimen() {
		}
	}

	public static final class drawable {
		public static int wbcf_protocol_btn_checked = 0x7f08038e;

		private drawable() {
		}
	}

	public static final class mipmap {
		public static int wbcf_custom_result_fail_icon = 0x7f0f0010;
		public static int wbcf_custom_result_success_icon = 0x7f0f0011;
		public static int wbcf_protocal_black = 0x7f0f0014;
		public static int wbcf_protocal_white = 0x7f0f0015;

		private mipmap() {
		}
	}
}
