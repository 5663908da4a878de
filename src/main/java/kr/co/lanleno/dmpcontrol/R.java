package kr.co.lanleno.dmpcontrol;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int lpudmp_res_btn_close=0x7f020000;
    }
}
