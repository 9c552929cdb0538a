package com.galrodex.unityplayer;

public final class R {
	private R() {}

	public static final class attr {
		private attr() {}
		public static final int icon = 0x7f03000b;
		public static final int title = 0x7f030014;
	}

	public static final class color {
		private color() {}
		public static final int dodlibTranslucent = 0x7f040004;
	}

	public static final class drawable {
		private drawable() {}
		public static final int dodlib_loopin_loading_1 = 0x7f060007;
		public static final int dodlib_loopin_loading_11 = 0x7f060008;
		public static final int dodlib_loopin_loading_3 = 0x7f060009;
		public static final int dodlib_loopin_loading_5 = 0x7f06000a;
		public static final int dodlib_loopin_loading_7 = 0x7f06000b;
		public static final int dodlib_loopin_loading_9 = 0x7f06000c;
		public static final int dodlib_refresh_loading = 0x7f06000d;
	}

	public static final class id {
		private id() {}
		public static final int line1 = 0x7f070045;
		public static final int pb_loading = 0x7f070063;
	}

	public static final class layout {
		private layout() {}
		public static final int dodlib_waiting_progress = 0x7f080004;
	}

	public static final class string {
		private string() {}
		public static final int app_name = 0x7f0a0000;
	}

	public static final class style {
		private style() {}
		public static final int DodLibCustomDialog = 0x7f0b0007;
		public static final int dodlibSmallLoadingProgressStyle = 0x7f0b000c;
	}

}
