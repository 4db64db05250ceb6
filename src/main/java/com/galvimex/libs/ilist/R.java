package com.galvimex.libs.ilist;

public final class R {
    public static final class attr {
        public static final int enabled=2130772019;
    }
    public static final class layout {
        public static final int main=2130903150;
    }
    public static final class string {
        public static final int app_name=2131427354;
    }
    public static final class styleable {
        public static final int[] Item = {
            2130772019
        };
        public static final int Item_enabled = 0;
    };
}
