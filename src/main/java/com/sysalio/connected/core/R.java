package com.sysalio.connected.core;

public final class R {
	private R() {}

	public static final class drawable {
		private drawable() {}

		public static int brand_logo = 0x7f0801d7;
	}

	public static final class raw {
		private raw() {}

		public static int bmwsoundlogo = 0x7f110000;
	}
}
