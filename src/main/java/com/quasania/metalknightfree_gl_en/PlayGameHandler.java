/*
 * Calls MKPlayGame.terminateOnCheat for any message it receives; the message's contents are not
 * read.
 */
package com.quasania.metalknightfree_gl_en;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the shutdown message that onResume queues when a cheat program is found.
 */
final class PlayGameHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		MKPlayGame.terminateOnCheat();
	}
}
