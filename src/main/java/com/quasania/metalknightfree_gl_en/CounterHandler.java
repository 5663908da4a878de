/*
 * Counts tickCount up to 100, one step per message. Below 100 each step reposts the owner's
 * callback after tickDelay milliseconds, and that callback sends the next message.
 */
package com.quasania.metalknightfree_gl_en;

import android.os.Handler;
import android.os.Message;

final class CounterHandler extends Handler {
    final GameLoopTask owner;

    CounterHandler(GameLoopTask task) {
        this.owner = task;
    }

    @Override
    public final void handleMessage(Message message) {
        int count = this.owner.game.tickCount;
        this.owner.game.tickCount = (count + 1);
        // For example, 98 becomes 99 and reposts, while 99 becomes 100 and ends the chain.
        if (this.owner.game.tickCount < 100) {
            this.owner.handler.postDelayed(this.owner.callback, (long) this.owner.game.tickDelay);
        } else {
            this.owner.handler.removeCallbacks(this.owner.callback);
            // Clamps the count so it rests at exactly 100 once the chain stops.
            this.owner.game.tickCount = 100;
        }
        // A nonzero roundResult cancels the pending tick even below 100.
        if (this.owner.game.roundResult != 0) {
            this.owner.handler.removeCallbacks(this.owner.callback);
        }
    }
}
