/*
 * A plain mutable record of integer fields with no behaviour; every field stays zero until other
 * code sets it.
 */
package com.quasania.metalknightfree_gl_en;

public final class FrameData {
	public int frameIndex;
	public int frameCount;
	public int startX;
	public int startY;
	public int endX;
	public int endY;
	public int duration;
	int x, y, dir, frame, phase, rowY, centerX, hit, explosionY, state, frameBase, heightOffset;
	int speed, sheet, variant, moveX, moveY, posX, posY, targetX, velocity, width;
}
