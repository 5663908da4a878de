/*
 * Dialog key listener that consumes the menu, search and back keys by returning true, so they
 * never reach the dialog. Every other key returns false and gets default handling.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyFilter implements DialogInterface.OnKeyListener {
    final MKPlayOpening activity;

    BackKeyFilter(MKPlayOpening opening) {
        this.activity = opening;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return false;
    }
}
