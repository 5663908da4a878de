/*
 * Reports a purchase response to the player with a toast: a short one for success and a long one
 * for cancel or any other code. On success, when purchaseKind is 1, it first calls addScore(0,
 * false) on the shared render view. onStart and onEnd do nothing.
 */
package com.quasania.metalknightfree_gl_en;

import android.os.Handler;
import android.widget.Toast;

final class PurchaseResultHandler extends ResponseHandler {
    final MKPlayGame game;

    public PurchaseResultHandler(MKPlayGame activity, Handler handler) {
        super(activity, handler);
        this.game = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResult(ResponseCode responseCode) {
        if (responseCode == ResponseCode.RESULT_OK) {
            // A successful point-pack purchase (purchaseKind 1) also calls addScore(0, false) on the render view.
            if (MKPlayGame.purchaseKind == 1) {
                MKPlayGame.renderView.addScore(0, false);
            }
            // The toast is built on the application context rather than the activity itself.
            Toast.makeText(game.getApplicationContext(), "Item Purchase: Buy complete", Toast.LENGTH_SHORT).show();
        } else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
            Toast.makeText(game.getApplicationContext(), "Item Purchase: Cancel", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(game.getApplicationContext(), "Item Purchase: failed transactions", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onEnd() {
    }
}
