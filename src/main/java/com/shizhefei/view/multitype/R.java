package com.shizhefei.view.multitype;

public final class R {
    public static final class id {
        public static final int image = 0x7f0900f2;
    }
    public static final class string {
        public static final int app_name = 0x7f0f0040;
    }
}
