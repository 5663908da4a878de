package com.quasania.metalknightfree_gl_en;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FocusRefreshHandler extends Handler {
    final RedrawTimerThread owner;

    FocusRefreshHandler(RedrawTimerThread timerThread) {
        this.owner = timerThread;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every 100 ms, while the news banner is visible and ready, focus returns to
        // the render view and the banner redraws.
        if ((MKPlayGame.newsBanner.getVisibility() == View.VISIBLE) && (this.owner.owner.ready)) {
            MKPlayGame.renderView.setFocusable(true);
            MKPlayGame.renderView.requestFocus();
            MKPlayGame.renderView.setFocusableInTouchMode(true);
            this.owner.owner.invalidate();
        }
        // Reschedules unconditionally, so the loop never ends on its own.
        this.owner.handler.sendEmptyMessageDelayed(0, 100L);
    }
}
