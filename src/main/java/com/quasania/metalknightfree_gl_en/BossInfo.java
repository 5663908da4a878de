/*
 * Plain state holder for one boss, created with its hp and movement step and then driven by the
 * game loop.
 */
package com.quasania.metalknightfree_gl_en;

import android.graphics.Bitmap;

/**
 * The boss of a boss mission: its bitmaps, body half-size, position and movement, and its
 * hit points. It starts in stage -1, the name intro.
 */
final class BossInfo {
    Bitmap bossImage, hpBarImage, warningImage, warningImageToFree, hpBarImageToFree;
    Bitmap[] effectImages;
    int bodyWidth, bodyHeight, hp, maxHp, dx, dy, stage, tick, target, sub, step, hitFlag;
    boolean done;
    float x, y;

    /**
     * maxHp and the other counters start at 0 here, and stage starts at -1.
     */
    BossInfo(int hp, int dx, int dy) {
        this.hp = hp;
        this.dx = dx;
        this.dy = dy;
        this.stage = -1;
    }
}
