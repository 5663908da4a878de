/*
 * A dialog button listener that closes the dialog and then ends the whole process at once,
 * whichever button was pressed.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	ExitClickListener(MKPlayGame game) {
		this.owner = game;
	}
	
	final MKPlayGame owner;

	@Override
	public void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
        System.exit(0);
	}
}
