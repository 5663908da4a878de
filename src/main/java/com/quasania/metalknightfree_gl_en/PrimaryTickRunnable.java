/*
 * Runnable that sends an empty message to the owner's handler, so each delayed tick is handled
 * there as a message.
 */
package com.quasania.metalknightfree_gl_en;

final class PrimaryTickRunnable implements Runnable {
    final GameLoopTask owner;

    PrimaryTickRunnable(GameLoopTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        this.owner.handler.sendEmptyMessage(0);
    }
}
