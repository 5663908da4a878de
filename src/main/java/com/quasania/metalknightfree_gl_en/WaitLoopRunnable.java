/*
 * Background task that waits for the game to leave its paused state before signalling the UI.
 */
package com.quasania.metalknightfree_gl_en;

final class WaitLoopRunnable implements Runnable {
	WaitLoopRunnable(MKPlayGame game) {
		this.owner = game;
	}
	
	final MKPlayGame owner;

	@Override
	public void run() {
		// Waits until onResume has done its work, then has the loading dialog dismissed on the
		// main thread.
		while (owner.paused) {
			try {
				// Polls every 50 ms; an interrupt ends the wait without sending the dismiss
				// message.
				Thread.sleep(50);
			}
			catch (InterruptedException e) {
				return;
			}
		}
		owner.loadingDismissHandler.sendEmptyMessage(0);
	}
}
