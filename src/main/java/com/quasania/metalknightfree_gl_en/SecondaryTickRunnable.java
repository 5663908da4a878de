package com.quasania.metalknightfree_gl_en;

final class SecondaryTickRunnable implements Runnable {
    final GameLoopTask owner;

    SecondaryTickRunnable(GameLoopTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        // Forwards each step to progressHandler, which advances progress and reschedules.
        this.owner.progressHandler.sendEmptyMessage(0);
    }
}
