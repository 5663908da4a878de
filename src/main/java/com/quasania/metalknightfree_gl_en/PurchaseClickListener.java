/*
 * Handles the confirm button of the buy dialog, branching on the static MKPlayGame.purchaseKind.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.DialogInterface;
import android.widget.Toast;

final class PurchaseClickListener implements DialogInterface.OnClickListener {
	PurchaseClickListener(MKPlayGame game) {
		this.owner = game;
	}
	
	final MKPlayGame owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// purchaseKind 1 is a point pack bought through billing; 2 is an area unlock paid with 1000
		// points.
		if (MKPlayGame.purchaseKind == 1) {
			// Records which item the request is for before the request is sent.
			MKPlayGame.pendingPurchaseId = MKPlayGame.currentItemId;
			owner.billingService.requestPurchase(MKPlayGame.currentItemId, null);
		} else if (MKPlayGame.purchaseKind == 2) {
			if (!MKPlayGame.renderView.unlockArea()) {
				Toast.makeText(owner, "Not enough points. 1000P is needed.", Toast.LENGTH_SHORT).show();
			}
		}
		// Cleared after every click, including a purchaseKind that is neither 1 nor 2.
		MKPlayGame.currentItemId = "";
	}
}
