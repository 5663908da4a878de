/*
 * Handles both buttons of the agreement screen, and every click closes the screen.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.Intent;
import android.view.View;

/**
 * Agree stores the agreement in the "contract" prefs and goes on to the opening; decline only
 * closes the agreement screen.
 */
final class AgreementClickListener implements View.OnClickListener {
	AgreementClickListener(Contract contract) {
		this.owner = contract;
	}

	final Contract owner;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.agreementImageButton01) {
			// commit() writes the flag before the opening starts, and MKPlayOpening reads it in
			// onCreate; without it the opening would send the user straight back here.
			owner.prefsEditor.putBoolean(MKPlayOpening.AGREED_KEY, true);
			owner.prefsEditor.commit();
			owner.startActivity(new Intent(owner, MKPlayOpening.class));
		}
		owner.finish();
	}
}
