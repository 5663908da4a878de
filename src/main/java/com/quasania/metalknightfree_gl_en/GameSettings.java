package com.quasania.metalknightfree_gl_en;

public final class GameSettings {
    public int limit;
    public int thresholdC;
    public int thresholdD;
    public int reserveE;
    public int reserveF;
    public int index;

    /**
     * limit starts at 200 and the thresholds at 30 and 42; index stays 0.
     */
    GameSettings() {
        this.limit = 200;
        this.thresholdC = 30;
        this.thresholdD = 42;
        this.reserveE = 0;
        this.reserveF = 0;
    }
}
