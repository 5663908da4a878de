package com.quasania.metalknightfree_gl_en;

public final class PlayerState {
    public int level;
    public int firstTimer;
    public int secondTimer;
    public int spareLimit;
    public boolean active;
    public int spareCount;

    public int score;
    int x, state, delay, effectFrame, frame, phase, power, progress, shrinkStep, counter, flag;
    int columnHp;

    /**
     * Starts active with zero score and timers; spareLimit begins at 6 and level comes from the
     * caller.
     */
    PlayerState(int initialLevel) {
        this.score = 0;
        this.level = initialLevel;
        this.firstTimer = 0;
        this.secondTimer = 0;
        this.spareLimit = 6;
        this.active = true;
        this.spareCount = 0;
    }
}
