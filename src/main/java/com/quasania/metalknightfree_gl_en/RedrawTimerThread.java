/*
 * Starts the banner refresh loop. run only queues the first message, 100 ms out, and
 * FocusRefreshHandler reposts it from then on, so this thread ends almost at once.
 */
package com.quasania.metalknightfree_gl_en;

import android.os.Handler;

final class RedrawTimerThread extends Thread {
    Handler handler;
    final NewsBannerView owner;

    RedrawTimerThread(NewsBannerView bannerView) {
        this.owner = bannerView;
        this.handler = new FocusRefreshHandler(this);
    }

    @Override
    public final void run() {
        this.handler.sendEmptyMessageDelayed(0, 100L);
    }
}
