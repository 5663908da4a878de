/*
 * Walks the launch activities under Robolectric and prints what each step starts: the opening's
 * first start, the agreement screen and its button, a second opening whose licence dialog is
 * awaited, then a direct allow on the licence callback and the video's completion. It saves two
 * screenshots on the way. started reads the next intent recorded by the activity's shadow, which
 * removes it from the shadow's queue.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command's first part (the host's part only): a first launch of MKPlayOpening shows the
 * agreement (saved as target/launch-0-agreement.png); agreeing relaunches the opening, whose licence
 * check the stand-in refuses (target/launch-1-licence.png). Then, behind the check, the test's own
 * allow plays the video, and its end starts MKPlayGame.
 */
final class StartLauncher {
    static void save(View root, String name) throws Exception {
        // root must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    static void run() throws Exception {
        System.out.println("launcher starts " + started(Robolectric.setupActivity(MKPlayOpening.class)));
        Contract contract = Robolectric.setupActivity(Contract.class);
        save(contract.getWindow().getDecorView(), "launch-0-agreement.png");
        contract.findViewById(R.id.agreementImageButton01).performClick();
        System.out.println("agree starts " + started(contract));

        MKPlayOpening opening = Robolectric.setupActivity(MKPlayOpening.class);
        Dialog checking = ShadowAlertDialog.getLatestAlertDialog();
        // Polls up to 200 times, 10 ms apart with the looper idled, until a dialog other than
        // checking is the latest. After about 2 s it goes on with whatever is latest.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == checking; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowAlertDialog licence = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        System.out.println("licence dialog: " + licence.getTitle() + ": " + licence.getMessage());
        save(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "launch-1-licence.png");

        // The callback is driven by hand with allow(0); the check's own result is not waited for.
        new LicenseCallback(opening, (byte) 0).allow(0);
        System.out.println("video playing after allow: " + opening.videoView.isPlaying());
        // Fires the video's completion listener by hand. The activity that starts next must be
        // MKPlayGame.
        shadowOf(opening.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(".MKPlayGame", started(opening));
        System.out.println("video end starts .MKPlayGame");
    }
}
