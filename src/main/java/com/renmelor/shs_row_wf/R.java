package com.renmelor.shs_row_wf;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ad1=0x7f020000;
        public static final int ad800=0x7f020001;
        public static final int ad854=0x7f020002;
        public static final int ad960=0x7f020003;
        public static final int closebutton = 0x7f020004;
        public static final int icon=0x7f020005;
        public static final int staticad=0x7f020006;
        public static final int staticad800=0x7f020007;
        public static final int staticad854=0x7f020008;
        public static final int staticad960=0x7f020009;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int icon_name=0x7f040001;
		public static final int yes_string = 0x7f040002;
        public static final int wifi_string = 0x7f040003;
    }
    public static final class style {
    	public static final int Theme_NoBackgroundFullscreen=0x7f030000;
    }
}
