/*
 * One character of the stage intro text.
 */
package com.quasania.metalknightfree_gl_en;

/** One letter of the stage intro text: glyph type, half width, rest x/y, start x and speed. */
final class SpawnPoint {
    int type, variant, width, x, y, extra;
}
