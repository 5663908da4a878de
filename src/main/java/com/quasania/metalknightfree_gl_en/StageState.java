/*
 * Groups per-stage counters: lives starts at 7, count, bonus and penalty at 0, and startValue
 * comes from the caller.
 */
package com.quasania.metalknightfree_gl_en;

public final class StageState {
    public int startValue;
    public int bonus;
    public int penalty;
    public int lives;
    public int count;

    StageState(int initialValue) {
        this.lives = 7;
        this.count = 0;
        this.startValue = initialValue;
        this.bonus = 0;
        this.penalty = 0;
    }
}
