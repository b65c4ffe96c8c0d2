package com.telveto.android.slideout;

public final class R {
    public static final class drawable {
        public static final int background = 0x7f020014;
        public static final int blank = 0x7f02001b;
        public static final int ic_launcher = 0x7f0200a2;
        public static final int leftviewcontroller = 0x7f0200a8;
    }
    public static final class id {
        public static final int slidedout_cover = 0x7f05014f;
        public static final int slideout_placeholder = 0x7f05014e;
    }
    public static final class layout {
        public static final int slideout = 0x7f030043;
    }
    public static final class string {
        public static final int app_name = 0x7f06002f;
        public static final int hello = 0x7f06002e;
    }
}
