package com.quasania.metalknightfree_gl_en;

import android.os.Handler;
import android.os.Message;

final class DelayedStartHandler extends Handler {
    final GameLoopTask owner;

    DelayedStartHandler(GameLoopTask task) {
        this.owner = task;
    }

    @Override
    public final void handleMessage(Message message) {
        // Sets the start flags and plays track 20, then reposts delayTask every 2500 ms until
        // roundResult is nonzero.
        this.owner.game.missileActive = true;
        this.owner.game.missileFrame = 0;
        MissionSurfaceView.soundPlayer.playTrack(20);
        this.owner.delayHandler.postDelayed(this.owner.delayTask, 2500L);
        if (this.owner.game.roundResult != 0) {
            this.owner.delayHandler.removeCallbacks(this.owner.delayTask);
        }
    }
}
