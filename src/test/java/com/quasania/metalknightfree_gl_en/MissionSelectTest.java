/*
 * Checks the mission select screen, state 4, which is reached from the title through the main
 * menu. Tapping a grid cell chooses a mission and opens the factory, state 3, but only for cells
 * that can be reached. The Area B tab opens an unlock menu, and its YES asks through a dialog
 * before spending 1000 points. Saved progress widens which cells can be chosen. All taps are
 * screen coordinates on a 320x480 mdpi screen.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class MissionSelectTest {
    /** Title, main menu, MISSION: the mission select screen, drawn at least once. */
    static MissionSurfaceView missionSelect() {
        // Each step gives the loop time to change scene before the next tap lands.
        StartGame.start();
        StartGame.runUntilTheTitleTakesATap();
        StartGame.tap(160, 240);
        StartGame.run(500);
        StartGame.tap(160, 105);
        StartGame.run(500);
        assertEquals(4, MKPlayGame.renderView.state);
        return MKPlayGame.renderView;
    }

    /** Taps grid cell n (0..24) of the shown area. */
    static void tapCell(int n) {
        // Five columns 54 pixels apart starting at x 52, and rows 54 apart starting at y 150: cell
        // 7 is column 2, row 1, so it is tapped at (160, 204).
        StartGame.tap(52 + n % 5 * 54, 150 + n / 5 * 54);
        StartGame.run(300);
    }

    @Test
    public void reachableCellSelectsItsMission() {
        MissionSurfaceView view = missionSelect();
        tapCell(0);
        // Cell 0 is mission 1 and leads to the factory.
        assertEquals(3, view.state);
        assertEquals(1, view.stageNumber);
    }

    @Test
    public void unreachableCellDoesNothingAndBackGoesToTheMenu() {
        MissionSurfaceView view = missionSelect();
        // With no saved progress, cell 1 is locked, so the screen stays as it is.
        tapCell(1);
        assertEquals(4, view.state);
        StartGame.tap(48, 443);
        assertEquals(2, view.state);
    }

    /** Area B's tab, then YES in the unlock menu and YES in MKPlayGame's dialog. */
    static void unlockAreaB(MissionSurfaceView view) {
        // The area tab opens the unlock menu.
        StartGame.tap(160, 90);
        assertTrue(view.menuOpen);
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 97, 276, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 97, 276, 0);
        // The press and the release are sent separately, so the release can be handed to the
        // activity when the view does not consume it.
        view.onTouchEvent(down);
        // the view leaves the release to the activity, which asks
        if (!view.onTouchEvent(up)) ((MKPlayGame) view.getContext()).onTouchEvent(up);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to unlock Area B ?\n1000P is consumed",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartGame.run(300);
    }

    @Test
    public void unlockingAnAreaCostsThousandPoints() {
        MissionSurfaceView view = missionSelect();
        // The right-hand button closes the unlock menu without asking.
        StartGame.tap(160, 90);
        StartGame.tap(219, 276);
        assertFalse(view.menuOpen);
        unlockAreaB(view);
        // With the starting 100 points the unlock is refused, and the score and the lock stay as
        // they were.
        assertEquals("Not enough points. 1000P is needed.", ShadowToast.getTextOfLatestToast());
        assertEquals(100, view.score);
        assertFalse(view.area2Unlocked);
        view.score = 1500;
        // With 1500 points the unlock succeeds, leaves 500 and switches to area B, whose first
        // cell is mission 26.
        unlockAreaB(view);
        assertEquals(500, view.score);
        assertTrue(view.area2Unlocked);
        assertEquals(2, view.lastArea);
        tapCell(0);
        assertEquals(26, view.stageNumber);
        // Pausing writes the unlock flag and the points to storage.
        view.pauseGame();
        assertTrue(view.prefs.getBoolean("Area2", false));
        assertEquals(500, SaveManager.loadPoint2());
    }

    @Test
    public void savedProgressOpensItsCellsOnTheNextStart() {
        // what update() saves after mission 1 is cleared first: the progress before it (0), rank 2
        new SaveManager(RuntimeEnvironment.getApplication()).saveMission(1, 1, 0, null, 2);
        MissionSurfaceView view = missionSelect();
        // Cell 2 stays locked, while cell 1, mission 2, opens because mission 1 was cleared.
        tapCell(2);
        assertEquals(4, view.state);
        tapCell(1);
        assertEquals(3, view.state);
        assertEquals(2, view.stageNumber);
    }
}
