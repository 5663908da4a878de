/*
 * Mutable record shared by every kind of play-field sprite; only some members have meaning for a
 * given kind.
 */
package com.quasania.metalknightfree_gl_en;

import android.graphics.Bitmap;

/**
 * One sprite of the play field: a falling target, a child piece, a shot or an effect. Every
 * member is read and written by the game loop; the floor y given at construction is where a
 * sprite that reaches the ground is exploding.
 */
final class Bullet {
    int active, alive, anim, animFrame, score, aux, baseTime, bitmapIndex, bobOffset;
    int cell, complete, counter, damage, explosionFrame, deadState, delay, dir, effectFrame, endX, endY;
    int explosionY, flag, frame, frameBase, frameIndex, halfHeight, halfWidth, height;
    int heightOffset, hit, hitPoints, hp, id, kind, lane, lastHit, moveX, moveY, phase;
    int posX, posY, power, progress, exploding, rowY, shrinkStep, startX, state;
    int targetIndex, targetX, timer, topY, moveType, value, variant, velocity, visible, width, yTop;
    boolean full, ready;
    float x, y, centerX, direction, speed;
    Bitmap sheet;

    /**
     * Leaves explosionY at 0, for sprites that never land on the floor.
     */
    Bullet() {
    }

    /**
     * floorY is the only value fixed at construction; the game loop fills in every other member.
     */
    Bullet(int floorY) {
        explosionY = floorY;
    }
}
