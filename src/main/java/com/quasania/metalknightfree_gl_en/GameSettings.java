/*
 * Holds tunable numbers whose defaults come from the constructor: limit 200, thresholds 30 and 42,
 * and both reserves 0. index keeps Java's default of 0.
 */
package com.quasania.metalknightfree_gl_en;

public final class GameSettings {
    public int limit;
    public int lowThreshold;
    public int highThreshold;
    public int firstReserve;
    public int secondReserve;
    public int index;

    GameSettings() {
        this.limit = 200;
        this.lowThreshold = 30;
        this.highThreshold = 42;
        this.firstReserve = 0;
        this.secondReserve = 0;
    }
}
