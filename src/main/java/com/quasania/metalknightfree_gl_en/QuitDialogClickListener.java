/*
 * Quit dialog listener: any button ends the process at once with System.exit(0). The activity
 * reference is stored but never read.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.DialogInterface;

final class QuitDialogClickListener implements DialogInterface.OnClickListener {
    final MKPlayOpening activity;

    QuitDialogClickListener(MKPlayOpening opening) {
        this.activity = opening;
    }

    @Override
    public final void onClick(DialogInterface dialog,  int which) {
        System.exit(0);
    }
}
