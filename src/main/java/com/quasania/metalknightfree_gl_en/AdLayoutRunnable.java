/*
 * Puts the owner's adView into the shared static adLayout as its only child. Clearing the layout
 * first also detaches adView if it is already there, because addView would throw for a view that
 * still has a parent.
 */
package com.quasania.metalknightfree_gl_en;

final class AdLayoutRunnable implements Runnable {
	AdLayoutRunnable(MKPlayGame game) {
		this.owner = game;
	}
	
	final MKPlayGame owner;

	@Override
	public void run() {
		// Puts the scaled Tapjoy ad into the ad strip in place of any earlier one.
		MKPlayGame.adLayout.removeAllViews();
		MKPlayGame.adLayout.addView(owner.adView);
	}
}
