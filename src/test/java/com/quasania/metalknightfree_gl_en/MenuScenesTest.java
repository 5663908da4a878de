/*
 * Walks the in-game menus through the real game loop. Each test starts the fake game servers and
 * the game activity, then taps past the title to the main menu, state 2. From there it taps screen
 * coordinates on a 320x480 mdpi screen and checks the view's state number, its fields, the saved
 * preferences and the drawn pixels. Native graphics mode draws real pixels, so pixel checks
 * compare the screen with the source bitmaps. The helpers read the static MKPlayGame.renderView
 * and StartGame.screen, so they only work after toMenu or startGame has built the activity.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import example.GameServers;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Main menu (2), options (7), help (8), the quit dialog, volume keys and the news banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuScenesTest {
    /**
     * The running game's surface view, shared by every helper here.
     */
    static MissionSurfaceView view() {
        return MKPlayGame.renderView;
    }

    /**
     * Holds the surface holder's lock while reading the screen bitmap, so the read stays apart
     * from any code that draws while holding that lock.
     */
    static int pixel(int x, int y) {
        synchronized (view().surfaceHolder) {
            return StartGame.screen.getPixel(x, y);
        }
    }

    /** Waits up to 3 s for the game loop to draw color at (x, y). */
    static void drawn(int color, int x, int y) {
        // Runs at most 150 steps of 20 ms and stops as soon as the colour appears; otherwise the
        // assert below fails.
        for (int i = 0; i < 150 && pixel(x, y) != color; i++) {
            StartGame.run(20);
        }
        assertEquals(color, pixel(x, y));
    }

    /**
     * Sends one touch straight to the view, using the current uptime as both the down time and the
     * event time.
     */
    static void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view().onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Starts the game and taps from the title to the main menu. */
    static ActivityController<MKPlayGame> toMenu() throws Exception {
        // The fake servers are started first so that they are running when the game starts.
        GameServers.start();
        ActivityController<MKPlayGame> controller = GameServicesTest.startGame();
        StartGame.runUntilTheTitleTakesATap();
        // A tap at the title's centre followed by 300 ms of loop time reaches the main menu.
        StartGame.tap(160, 240);
        StartGame.run(300);
        assertEquals(2, view().state);
        return controller;
    }

    /**
     * Taps, lets the loop run for 300 ms, then asserts the scene it ended on.
     */
    static void tapAndRun(int x, int y, int state) {
        StartGame.tap(x, y);
        StartGame.run(300);
        assertEquals(state, view().state);
    }

    @Test
    public void menuButtonsLeadToTheirScenes() throws Exception {
        toMenu();
        assertEquals(View.VISIBLE, MKPlayGame.newsBanner.getVisibility());
        tapAndRun(160, 195, 3); // FACTORY hides the banner
        assertEquals(View.GONE, MKPlayGame.newsBanner.getVisibility());
        tapAndRun(40, 440, 2); // factory BACK: defaultAction was the menu; the banner is back
        assertEquals(View.VISIBLE, MKPlayGame.newsBanner.getVisibility());
        tapAndRun(160, 285, 7); // OPTION
        tapAndRun(40, 437, 2);
        tapAndRun(160, 375, 8); // HELP
        // Two more taps turn the help page and then return to the menu.
        StartGame.tap(160, 240);
        StartGame.tap(160, 240);
        // MISSION: the pressed button is drawn from the highlighted column until the release
        touch(MotionEvent.ACTION_DOWN, 160, 105);
        StartGame.run(300);
        // Each probe compares a screen pixel with the matching point of menuButtonBitmap, so the
        // check holds whatever the artwork is.
        drawn(view().menuButtonBitmap.getPixel(192, 10), 94, 82);
        drawn(view().menuButtonBitmap.getPixel(20, 76), 94, 172);
        touch(MotionEvent.ACTION_UP, 160, 105);
        StartGame.run(300);
        // Only the release enters mission select, state 4, and the banner stays hidden there.
        assertEquals(4, view().state);
        assertEquals(View.GONE, MKPlayGame.newsBanner.getVisibility());
    }

    @Test
    public void optionsSwitchTiltAndSoundAndClearData() throws Exception {
        ActivityController<MKPlayGame> controller = toMenu();
        MissionSurfaceView view = view();
        tapAndRun(160, 285, 7);
        // Before any change, the tilt row shows its off image and the sound row its on image.
        drawn(view.tiltOffLeft.getPixel(10, 10), 44, 108);
        drawn(view.soundOnLeft.getPixel(10, 10), 44, 293);
        assertNotNull(MissionSurfaceView.soundPlayer.stageMusic);
        StartGame.tap(87, 145); // TILT
        StartGame.tap(233, 330); // sound OFF
        StartGame.run(300);
        assertTrue(view.tiltControl);
        assertFalse(view.soundEnabled);
        assertNull(MissionSurfaceView.soundPlayer.stageMusic); // the music stopped
        drawn(view.tiltOnLeft.getPixel(10, 10), 44, 108);
        drawn(view.soundOffLeft.getPixel(10, 10), 44, 293);
        // Pausing saves the options, so the preference flags can be read straight after it.
        controller.pause();
        assertTrue(SaveManager.prefs.getBoolean("controlFlag", false));
        assertFalse(SaveManager.prefs.getBoolean("soundFlag", true));
        controller.resume();
        // After resume, the test waits on loaded() before it taps again.
        GameServicesTest.loaded();

        // clear data: NO keeps everything, YES resets points, levels and the saved data
        view.score = 4321;
        view.upgradeLevels[2] = 3;
        // The score and levels are also written to the save, so the reset must clear the stored
        // copy as well as the fields.
        view.saveData.saveFactory(view.score, view.upgradeLevels);
        // CLEAR opens the confirmation page, menuPage 1; the button on the right is NO and keeps
        // the score, while the one on the left is YES.
        StartGame.tap(240, 437);
        assertEquals(1, view.menuPage);
        StartGame.tap(229, 297);
        StartGame.run(200);
        assertEquals(0, view.menuPage);
        assertEquals(4321, view.score);
        StartGame.tap(240, 437);
        StartGame.tap(91, 297);
        StartGame.run(300);
        assertEquals(0, view.menuPage);
        // After YES the score is back to 100, the points a fresh save holds, and all seven upgrade
        // levels are 0.
        assertEquals(100, view.score);
        assertArrayEquals(new int[7], view.upgradeLevels);
        assertEquals(100, SaveManager.loadPoint2());
        assertArrayEquals(new int[7], view.saveData.loadFactory());
        tapAndRun(40, 437, 2);

        // tilt is registered with the sensor on each resume at a stage
        tapAndRun(160, 195, 3);
        // From the factory, NEXT loads a stage (state 9); pause and resume then remove and re-add
        // the tilt listener.
        tapAndRun(270, 440, 9);
        controller.pause();
        assertFalse(shadowOf(view.sensorManager).hasListener(view.sensorListener));
        controller.resume();
        assertTrue(shadowOf(view.sensorManager).hasListener(view.sensorListener));
    }

    @Test
    public void helpPressTurnsThePageThenReturnsToTheMenu() throws Exception {
        toMenu();
        tapAndRun(160, 375, 8);
        assertEquals(0, view().menuPage);
        tapAndRun(160, 240, 8);
        assertEquals(1, view().menuPage);
        // A press on the second help page goes back to the menu.
        tapAndRun(160, 240, 2);
    }

    @Test
    public void backShowsTheQuitDialogWhoseNoResumesAndYesExits() throws Exception {
        MKPlayGame game = toMenu().get();
        // BACK is consumed: it shows the quit dialog and drops the game loop.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(view().gameLoop);
        // NO dismisses the dialog and brings the loop back; the test waits for loading before the
        // next tap.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameServicesTest.idle();
        GameServicesTest.loaded();
        assertFalse(dialog.isShowing());
        assertNotNull(view().gameLoop);
        tapAndRun(160, 285, 7); // the game goes on where it was

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
        // A security manager whose checkExit throws turns System.exit into an exception the test
        // can catch; its checkPermission accepts everything so that installing it works.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // The second BACK shows the same dialog object again, so its YES button is the one
            // pressed.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            GameServicesTest.idle();
            fail("YES did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored in finally, whatever the outcome.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void volumeKeysAdjustTheMusicStreamPastTheTitle() throws Exception {
        MKPlayGame game = GameServicesTest.startGame().get();
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, one UP gives 6 and then two DOWN give 4, one step per key.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up)); // title: the system's
        StartGame.runUntilTheTitleTakesATap();
        StartGame.tap(160, 240);
        // Past the title, the game consumes the key and changes the music stream itself.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The UP event object is passed with the DOWN key code; the direction follows the key code
        // argument.
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, up);
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, up);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void bannerTapThroughTheViewOpensItsLinkAndAFailedFetchKeepsIt() throws Exception {
        toMenu();
        NewsBannerView banner = MKPlayGame.newsBanner;
        // Waits at most 2 s for the banner's scale-in to reach its last step, so the tap lands on
        // the full-size banner.
        for (int i = 0; i < 100 && banner.scaleStep < NewsBannerView.SCALE_STEPS; i++) {
            StartGame.run(20);
        }
        assertEquals(NewsBannerView.SCALE_STEPS, banner.scaleStep);
        // A tap at the top of the screen reaches the banner through the game view and starts a
        // view intent with its link.
        StartGame.tap(160, 20);
        assertEquals("http://newsbanner.example/GameNews/news.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        String answer = GameServers.bannerAnswer;
        // A null answer makes the next fetch fail; the old answer is restored in finally.
        GameServers.bannerAnswer = null;
        try {
            android.graphics.Bitmap shown = banner.bannerBitmap;
            banner.refresh();
            StartGame.run(1000);
            // The failed refresh keeps the same bitmap object and the full scale.
            assertSame(shown, banner.bannerBitmap);
            assertEquals(NewsBannerView.SCALE_STEPS, banner.scaleStep);
        } finally {
            GameServers.bannerAnswer = answer;
        }
    }
}
