/*
 * Turns the three license outcomes into UI. Allow calls onLicenseAllowed and then starts the
 * opening video. Denial and error each show a dialog whose Close button finishes the activity. The
 * listeners for those buttons reach the activity back through this callback's activity field.
 */
package com.quasania.metalknightfree_gl_en;

import android.app.AlertDialog;

import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * License check result for the opening activity. The checker calls back on another thread, so
 * each callback runs on the main thread, where it first returns if the activity is finishing, so no
 * dialog opens on a closing window.
 */
final class LicenseCallback implements LicenseCheckerCallback {
    final MKPlayOpening activity;

    /**
     * Keeps only the latest dialog and builder; each denial or error overwrites both fields.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    private LicenseCallback(MKPlayOpening opening) {
        this.activity = opening;
    }

    /**
     * Only forwards to the private constructor; the byte argument is ignored.
     */
    LicenseCallback(MKPlayOpening opening, byte unused) {
        this(opening);
    }

    @Override
    public final void allow(int reason) {
        this.activity.runOnUiThread(() -> {
        if (this.activity.isFinishing()) {
            return;
        }
        // The order is fixed here: onLicenseAllowed runs first, then the video view starts
        // playback.
        this.activity.onLicenseAllowed();
        this.activity.videoView.start();
        });
    }

    @Override
    public final void dontAllow(int reason) {
        this.activity.runOnUiThread(() -> {
        if (this.activity.isFinishing()) {
            return;
        }
        this.dialogBuilder = new AlertDialog.Builder(this.activity);
        this.dialogBuilder.setMessage("The application is not licensed or Internet environment is not smooth.");
        this.dialogBuilder.setTitle("License Check");
        // A non-cancelable dialog ignores back presses and outside taps. That leaves Close, which
        // finishes the activity, as the only way out.
        this.dialogBuilder.setCancelable(false);
        this.dialogBuilder.setPositiveButton("Close", new LicenseDeniedCloseListener(this));
        this.dialog = this.dialogBuilder.show();
        });
    }

    @Override
    public final void applicationError(int errorCode) {
        this.activity.runOnUiThread(() -> {
        if (this.activity.isFinishing()) {
            return;
        }
        // An error code not matched below leaves the message empty, so the dialog shows only its
        // title and Close.
        String message = "";
        switch(errorCode) {
            case LicenseCheckerCallback.ERROR_INVALID_PACKAGE_NAME: {
                message = "Package is not installed";
                break;
            }
            case LicenseCheckerCallback.ERROR_NON_MATCHING_UID: {
                message = "Requested for a package that is not the current app.";
                break;
            }
            case LicenseCheckerCallback.ERROR_MISSING_PERMISSION: {
                message = "App must request com.android.vending.CHECK_LICENSE permission";
                break;
            }
            case LicenseCheckerCallback.ERROR_NOT_MARKET_MANAGED: {
                message = "Market does not know about the package.";
                break;
            }
            case LicenseCheckerCallback.ERROR_CHECK_IN_PROGRESS: {
                message = "A previous check request is already in progress.";
                break;
            }
            case 5: {
                message = "Supplied public key is invalid.";
                break;
            }
        }
        // Prefix and message are joined with no space, so an in-progress error logs "LVL errorA
        // previous check request is already in progress."
        System.out.println("LVL error" + message);

        this.dialogBuilder = new AlertDialog.Builder(this.activity);
        this.dialogBuilder.setMessage(message);
        this.dialogBuilder.setTitle("License Check Error");
        this.dialogBuilder.setCancelable(false);
        this.dialogBuilder.setPositiveButton("Close", new LicenseErrorCloseListener(this));
        this.dialog = this.dialogBuilder.show();
        });
    }
}
