/*
 * Callback run once for each drawn frame.
 */
package com.quasania.metalknightfree_gl_en;

/**
 * Told of each frame the game loop draws, just after it locks the canvas.
 */
interface FrameListener {
	void onFrame();
}
