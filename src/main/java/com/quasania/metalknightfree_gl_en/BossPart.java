/*
 * Plain data holder for one boss attack piece; it has no logic of its own.
 */
package com.quasania.metalknightfree_gl_en;

/** One attack piece of a boss: its kind, reset offsets, fall speed, delay and current motion. */
final class BossPart {
    int kind, count, offsetX, delay, landed, active, damage;
    float offsetY, speed, angle, x, y, vx;
}
