package com.game.module.games.zqwz;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f020010;
        public static final int splash2=0x7f020022;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
    }
}
