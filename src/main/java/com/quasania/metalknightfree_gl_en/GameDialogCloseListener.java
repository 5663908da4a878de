/*
 * A dialog button listener that only dismisses the dialog; the owner it keeps is never read here.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.DialogInterface;

final class GameDialogCloseListener implements DialogInterface.OnClickListener {
	GameDialogCloseListener(MKPlayGame game) {
		this.owner = game;
	}

	final MKPlayGame owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
