/*
 * OK button of the quit dialog that puts the game back where it was.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.DialogInterface;

final class ResumeClickListener implements DialogInterface.OnClickListener {
	ResumeClickListener(MKPlayGame game) {
		this.owner = game;
	}
	
	final MKPlayGame owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Undoes what BACK did before the quit dialog: the game resumes where it was.
		dialog.dismiss();
		// onResume is called directly, not through the activity lifecycle.
		owner.onResume();
	}
}
