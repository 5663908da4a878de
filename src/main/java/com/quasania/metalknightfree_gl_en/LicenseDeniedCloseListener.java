/*
 * Close button of the license-denied dialog. Any click finishes the opening activity reached
 * through the callback's activity field; the process itself keeps running.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.DialogInterface;

final class LicenseDeniedCloseListener implements DialogInterface.OnClickListener {
    final LicenseCallback callback;

    LicenseDeniedCloseListener(LicenseCallback licenseCallback) {
        this.callback = licenseCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.activity.finish();
    }
}
