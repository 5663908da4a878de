/*
 * Runnable that calls the owner's update() each time it runs, so update can be posted as a task.
 */
package com.quasania.metalknightfree_gl_en;

final class RunnableCaller implements Runnable {
    final GameLoopTask owner;

    RunnableCaller(GameLoopTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        this.owner.update();
    }
}
