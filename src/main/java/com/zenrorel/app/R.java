package com.zenrorel.app;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_foreground = 0x7f040008;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;
    }

    public static final class color {
        private color() {}
        public static int bark     = 0x7f020002;
        public static int cream    = 0x7f020005;
        public static int moss_deep = 0x7f020006;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f090001;
    }

    public static final class style {
        private style() {}
        public static int Theme_ZenroRel          = 0x7f0a0014;
        public static int Theme_ZenroRel_Starting = 0x7f0a0015;
    }
}
