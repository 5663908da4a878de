/*
 * A Handler that shows MKPlayGame's shared purchase dialog for any message it receives; the owner
 * is never read.
 */
package com.quasania.metalknightfree_gl_en;

import android.os.Handler;
import android.os.Message;

final class ShowDialogHandler extends Handler {
	ShowDialogHandler(MKPlayGame mkPlayGame) {
		this.owner = mkPlayGame;
	}
	
	final MKPlayGame owner;
	
	@Override
	public void handleMessage(Message message) {
		MKPlayGame.purchaseDialog.show();
	}
}
