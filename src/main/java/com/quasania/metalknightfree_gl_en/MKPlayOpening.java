/*
 * Launch activity that first gates on the stored agreement and then sets up a full-screen portrait
 * opening video behind a modal license dialog. The license result arrives through LicenseCallback,
 * and onLicenseAllowed only removes the dialog. BACK asks before quitting, and onDestroy releases
 * the license checker.
 */
package com.quasania.metalknightfree_gl_en;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.StrictPolicy;

/**
 * Launcher. Until the agreement is accepted it shows Contract instead. Otherwise it checks the
 * license; once allowed, the opening video plays, and its end starts the game
 * (StartGameOnCompletion).
 */
public class MKPlayOpening extends Activity {
    /**
     * Key shared with AgreementClickListener, which sets it to true.
     */
    static final String AGREED_KEY = "agreed";
    // The app's Base64 license key from the publisher console goes here.
    private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_PUBLIC_KEY";

    VideoView videoView;
    private LicenseChecker checker;
    private AlertDialog checkingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must run before any setContentView call, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // With no stored value the default is false, so a first start always goes to Contract.
        if (!getSharedPreferences("contract", MODE_PRIVATE).getBoolean(AGREED_KEY, false)) {
            startActivity(new Intent(this, Contract.class));
            // finish() takes this activity off the back stack, and the return skips the video and
            // license setup.
            finish();
            return;
        }

        videoView = new VideoView(this);
        // The URI names the raw resource by its numeric id within this package.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.opening));
        videoView.setOnCompletionListener(new StartGameOnCompletion(this));
        setContentView(videoView);

        // Menu, search and back can't dismiss it; Exit ends the app.
        checkingDialog = new AlertDialog.Builder(this)
                .setMessage("Checking license...")
                .setCancelable(false)
                .setOnKeyListener(new BackKeyFilter(this))
                .setNegativeButton("Exit", new ExitOnClickListener(this))
                .show();
        checker = new LicenseChecker(this, new StrictPolicy(), BASE64_PUBLIC_KEY);
        // The callback holds this activity so it can report back, for example through
        // onLicenseAllowed.
        checker.checkAccess(new LicenseCallback(this, (byte) 0));
    }

    /**
     * Only dismisses the dialog; it does not start the video itself.
     */
    void onLicenseAllowed() {
        checkingDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is modal, but its NO button has no listener and only closes it.
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to quit?")
                    .setPositiveButton("YES", new QuitDialogClickListener(this))
                    .setNegativeButton("NO", null)
                    .show();
            // Returning true consumes BACK, so the activity does not close on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // checker is still null when onCreate took the Contract path.
        if (checker != null) {
            checker.onDestroy();
        }
    }
}
