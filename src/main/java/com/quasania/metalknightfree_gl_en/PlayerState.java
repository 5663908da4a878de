package com.quasania.metalknightfree_gl_en;

public final class PlayerState {
    public int level;
    public int timerC;
    public int timerD;
    public int limitE;
    public boolean active;
    public int countF;

    public int score;
    int x, state, delay, effectFrame, frame, phase, power, progress, shrinkStep, counter, flag;
    int columnHp;

    /**
     * Starts active with zero score and timers; limitE begins at 6 and level comes from the
     * caller.
     */
    PlayerState(int initialLevel) {
        this.score = 0;
        this.level = initialLevel;
        this.timerC = 0;
        this.timerD = 0;
        this.limitE = 6;
        this.active = true;
        this.countF = 0;
    }
}
