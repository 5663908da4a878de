/*
 * Dialog button listener that ends the whole process with System.exit(0) whichever button is
 * pressed. The stored activity is never read.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
    final MKPlayOpening activity;

    ExitOnClickListener(MKPlayOpening opening) {
        this.activity = opening;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
