/*
 * Checks the launch flow under Robolectric. A first-time user is sent from the opening activity to
 * the agreement screen. The agreement answer is stored in the "contract" shared preferences. Once
 * the user has agreed, the opening runs a license check, and its callback either shows an error
 * dialog whose button finishes the activity or plays a video whose end starts the game. The
 * helpers read and seed the stored flag, so each test decides whether the agreement was already
 * given before the opening is built.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Reads the agreement flag from the same preferences the activities use; it is false when
     * nothing has been saved yet.
     */
    static boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("contract", Context.MODE_PRIVATE)
                .getBoolean(MKPlayOpening.AGREED_KEY, false);
    }

    /**
     * Writes the flag before the activity is built, because the opening decides during setup where
     * to go; commit() is synchronous, so the value is in place when setup runs.
     */
    static MKPlayOpening agreedOpening() {
        RuntimeEnvironment.getApplication().getSharedPreferences("contract", Context.MODE_PRIVATE).edit()
                .putBoolean(MKPlayOpening.AGREED_KEY, true).commit();
        return Robolectric.setupActivity(MKPlayOpening.class);
    }

    /**
     * Gets the dialog's message text through its Robolectric shadow.
     */
    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void firstLaunchShowsAgreementAndAgreeingIsKept() {
        // Without the flag, the opening starts the agreement screen and finishes itself at once.
        MKPlayOpening opening = Robolectric.setupActivity(MKPlayOpening.class);
        assertEquals(Contract.class.getName(), shadowOf(opening).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opening.isFinishing());

        // The second button declines: the screen closes and nothing is stored.
        Contract declined = Robolectric.setupActivity(Contract.class);
        declined.findViewById(R.id.agreementImageButton02).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(agreed());

        // On a fresh agreement screen the first button agrees, stores the flag and starts the
        // opening again.
        Contract contract = Robolectric.setupActivity(Contract.class);
        contract.findViewById(R.id.agreementImageButton01).performClick();
        assertTrue(agreed());
        assertEquals(MKPlayOpening.class.getName(), shadowOf(contract).getNextStartedActivity().getComponent().getClassName());

        // With the flag set, the opening stays open and starts no other activity.
        MKPlayOpening next = Robolectric.setupActivity(MKPlayOpening.class);
        assertNull(shadowOf(next).getNextStartedActivity());
        assertFalse(next.isFinishing());
    }

    @Test
    public void refusalShowsLicenseCheckAndCloseFinishes() throws InterruptedException {
        MKPlayOpening opening = agreedOpening();
        // Keeps the dialog that is showing right after setup, so the loop can wait until a
        // different dialog replaces it.
        AlertDialog checking = ShadowAlertDialog.getLatestAlertDialog();
        // Polls at most 200 times, 10 ms apart (about 2 s), and runs the main looper each time so
        // a result delivered there can show its dialog.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == checking; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("License Check", shadowOf(dialog).getTitle().toString());
        assertEquals("The application is not licensed or Internet environment is not smooth.", message(dialog));
        // The positive button closes the app: once the looper runs, the opening is finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opening.isFinishing());
    }

    @Test
    public void eachApplicationErrorShowsItsMessage() {
        MKPlayOpening opening = agreedOpening();
        // The messages are indexed by code minus one: code 1 maps to the first entry and code 6 to
        // the last.
        String[] messages = {"Package is not installed", "Requested for a package that is not the current app.",
                "Market does not know about the package.", "A previous check request is already in progress.",
                "Supplied public key is invalid.", "App must request com.android.vending.CHECK_LICENSE permission"};
        for (int code = 1; code <= 6; code++) {
            // Each applicationError call shows a new dialog, so the latest dialog always belongs
            // to the code just sent.
            new LicenseCallback(opening, (byte) 0).applicationError(code);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("License Check Error", shadowOf(dialog).getTitle().toString());
            assertEquals(messages[code - 1], message(dialog));
        }
        // Only the last dialog's button is pressed, and that is enough to finish the opening.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opening.isFinishing());
    }

    @Test
    public void allowedLicensePlaysVideoAndItsEndStartsTheGame() {
        MKPlayOpening opening = agreedOpening();
        // allow starts the video; the completion listener is then fired by hand instead of waiting
        // for playback to end.
        new LicenseCallback(opening, (byte) 0).allow(0);
        assertTrue(opening.videoView.isPlaying());
        shadowOf(opening.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(MKPlayGame.class.getName(), shadowOf(opening).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opening.isFinishing());
        // After the game starts, the opening drops its reference to the video view.
        assertNull(opening.videoView);
    }
}
