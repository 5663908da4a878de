package com.quasania.metalknightfree_gl_en;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final GameLoopTask owner;

    ProgressHandler(GameLoopTask task) {
        this.owner = task;
    }

    @Override
    public final void handleMessage(Message message) {
        // One unit per tick: at 100 progress wraps to 0 and phaseCount rises by one. While the
        // robot is transformed the next bar starts, until drawTransformedPlayer reverts it at the third.
        this.owner.game.progress += 1.0F;
        if(this.owner.game.progress < 100.0F) {
            this.owner.progressHandler.postDelayed(this.owner.progressTick, (long) this.owner.game.secondaryDelay);
        } else {
            this.owner.game.phaseCount += 1;
            this.owner.game.progress = 0.0F;
            this.owner.progressHandler.removeCallbacks(this.owner.progressTick);
            if (this.owner.game.rageLevel == 2 && this.owner.game.phaseCount < 3) {
                this.owner.progressHandler.postDelayed(this.owner.progressTick, (long) this.owner.game.secondaryDelay);
            }
        }
        // A round that has ended (roundResult) cancels the next step.
        if(this.owner.game.roundResult != 0) {
            this.owner.progressHandler.removeCallbacks(this.owner.progressTick);
        }
    }
}
