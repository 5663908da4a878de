/*
 * Runnable that forwards each run as an empty message to the owner's delayHandler, which does the
 * actual work.
 */
package com.quasania.metalknightfree_gl_en;

final class TertiaryTickRunnable implements Runnable {
    final GameLoopTask owner;

    TertiaryTickRunnable(GameLoopTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        this.owner.delayHandler.sendEmptyMessage(0);
    }
}
