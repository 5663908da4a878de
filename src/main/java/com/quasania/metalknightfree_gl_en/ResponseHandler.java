/*
 * Base class for purchase-result observers that run on a chosen thread.
 */
package com.quasania.metalknightfree_gl_en;

import android.app.Activity;
import android.os.Handler;

/**
 * Observer of purchase results. PurchaseManager hands it a result, which runs onStart, onResult and onEnd on the
 * given Handler's thread.
 */
public abstract class ResponseHandler {
    final Activity activity;
    final Handler handler;

    public ResponseHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public abstract void onStart();

    public abstract void onResult(ResponseCode responseCode);

    public abstract void onEnd();

    /**
     * Posts a single Runnable, so the three callbacks always run in order, back to back, on the
     * handler's thread. The caller returns before any of them runs.
     */
    final void postResult(final ResponseCode responseCode) {
        handler.post(() -> {
            onStart();
            onResult(responseCode);
            onEnd();
        });
    }
}
