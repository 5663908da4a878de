/*
 * Close button of the license-error dialog. Like the denial handler, any click only finishes the
 * opening activity held by the callback.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.DialogInterface;

final class LicenseErrorCloseListener implements DialogInterface.OnClickListener {
    final LicenseCallback callback;

    LicenseErrorCloseListener(LicenseCallback licenseCallback) {
        this.callback = licenseCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.activity.finish();
    }
}
