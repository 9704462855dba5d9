package com.alsalin.totalwar;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int CustomVideoView=0x7f060000;
        public static final int PassBtn=0x7f060001;
    }
    public static final class layout {
        public static final int customvideoview=0x7f030000;
    }
    public static final class raw {
        public static final int overture=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int passBtn=0x7f050001;
        public static final int sure=0x7f050002;
        public static final int quitContext=0x7f050003;
        public static final int yes=0x7f050004;
        public static final int no=0x7f050005;
        public static final int relogin=0x7f050006;
        public static final int payError=0x7f050007;
    }
}
