/*
 * A dialog button listener that dismisses the dialog and resets MKPlayGame's static current item
 * id to an empty string; the stored owner is not read.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.DialogInterface;

final class GameDialogDismissListener implements DialogInterface.OnClickListener {
	GameDialogDismissListener(MKPlayGame game) {
		this.owner = game;
	}
	
	final MKPlayGame owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A purchase declined: otherwise the next finger-up would offer it again.
		MKPlayGame.currentItemId = "";
	}
}
