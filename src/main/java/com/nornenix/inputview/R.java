package com.nornenix.inputview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static final int border = 0x7F040059;
        public static final int cipherEnable = 0x7F0400AA;
        public static final int cursorColor = 0x7F0400E5;
        public static final int cursorFlashTime = 0x7F0400E6;
        public static final int fillColor = 0x7F040123;
        public static final int isCursorEnable = 0x7F04018C;
        public static final int itemHeight = 0x7F04019A;
        public static final int itemPadding = 0x7F0401A1;
        public static final int itemSize = 0x7F0401A2;
        public static final int itemWidth = 0x7F0401A8;
        public static final int mode = 0x7F04023E;
        public static final int rectColor = 0x7F0402BF;
        public static final int textColor = 0x7F0403BD;
        public static final int textSize = 0x7F0403C5;
        public static final int underLineColor = 0x7F04040C;
    }

    public static final class color {
        private color() {}
        public static final int colorAccent = 0x7F060070;
        public static final int colorPrimary = 0x7F06007D;
        public static final int colorPrimaryDark = 0x7F06007E;
    }

    public static final class drawable {
        private drawable() {}
        public static final int ic_launcher_background = 0x7F0800B4;
        public static final int ic_launcher_foreground = 0x7F0800B5;
    }

    public static final class id {
        private id() {}
        public static final int fill = 0x7F0B0136;
        public static final int rect = 0x7F0B02A0;
        public static final int underline = 0x7F0B0450;
    }

    public static final class layout {
        private layout() {}
        public static final int activity_main = 0x7F0E002F;
    }

    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 0x7F100046;
        public static final int ic_launcher_round = 0x7F100049;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 0x7F130047;
    }

    public static final class style {
        private style() {}
        public static final int AppTheme = 0x7F14000A;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] InputView = {
            0x7F040059, 0x7F0400AA, 0x7F0400E5, 0x7F0400E6, 0x7F040123, 0x7F04018C, 0x7F04019A,
            0x7F0401A1, 0x7F0401A2, 0x7F0401A8, 0x7F04023E, 0x7F0402BF, 0x7F0403BD, 0x7F0403C5,
            0x7F04040C
        };
        public static final int InputView_border = 0;
        public static final int InputView_cipherEnable = 1;
        public static final int InputView_cursorColor = 2;
        public static final int InputView_cursorFlashTime = 3;
        public static final int InputView_fillColor = 4;
        public static final int InputView_isCursorEnable = 5;
        public static final int InputView_itemHeight = 6;
        public static final int InputView_itemPadding = 7;
        public static final int InputView_itemSize = 8;
        public static final int InputView_itemWidth = 9;
        public static final int InputView_mode = 10;
        public static final int InputView_rectColor = 11;
        public static final int InputView_textColor = 12;
        public static final int InputView_textSize = 13;
        public static final int InputView_underLineColor = 14;
    }
}
