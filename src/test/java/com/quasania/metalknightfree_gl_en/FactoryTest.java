/*
 * Robolectric tests for the factory scene reached from the main menu. They cover buying an upgrade
 * with points and keeping it across an activity restart, opening the point shop and raising its
 * purchase dialog with a real touch, and the get point button crediting the server's answer.
 * toFactory sets the score on the shared renderView before entering, so each test decides what it
 * can afford.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import example.GameServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The factory (3): upgrades, the point shop overlay and its "get point" button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FactoryTest {
    static ActivityController<MKPlayGame> toFactory(int score) throws Exception {
        ActivityController<MKPlayGame> controller = MenuScenesTest.toMenu();
        // The score is set once the menu is up and before the factory tap, so the factory shows
        // this amount.
        MKPlayGame.renderView.score = score;
        MenuScenesTest.tapAndRun(160, 195, 3);
        return controller;
    }

    @Test
    public void anUpgradeIsBoughtOnlyWithEnoughPointsAndIsSavedForTheNextStart() throws Exception {
        ActivityController<MKPlayGame> controller = toFactory(150);
        MissionSurfaceView view = MKPlayGame.renderView;
        StartGame.tap(200, 83); // row 0, next level costs levelCost1[1] = 100
        StartGame.run(300);
        // 150 - 100 leaves 50, and row 0 moves from level 0 to 1.
        assertEquals(50, view.score);
        assertEquals(1, view.upgradeLevels[0]);
        // row 0 now shows two level dots, and the points read 50
        MenuScenesTest.drawn(view.dotBitmap.getPixel(4, 6), 83, 201);
        MenuScenesTest.drawn(view.pointNumBitmap.getPixel(55, 8), 200, 446);
        StartGame.tap(200, 83); // levelCost1[2] = 300 is more than 50
        assertEquals(50, view.score);
        assertEquals(1, view.upgradeLevels[0]);
        StartGame.tap(200, 395); // the lower band's bottom edge, under the last row
        assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0, 0}, view.upgradeLevels);

        // The activity goes through pause, stop and destroy before a new one starts, so the score
        // and levels asserted next must come from saved data, not from the old view.
        controller.pause().stop().destroy();
        StartGame.start();
        assertNotSame(view, MKPlayGame.renderView);
        assertEquals(50, MKPlayGame.renderView.score);
        assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0, 0}, MKPlayGame.renderView.upgradeLevels);
    }

    static void dispatch(MKPlayGame game, int action, int x, int y) {
        // Down time and event time are both now, with meta state 0. The event goes through the
        // activity's dispatchTouchEvent, the route a finger takes, not straight to the view.
        long now = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aPointShopPackAsksToBuyAfterARealTouch() throws Exception {
        MKPlayGame game = toFactory(100).get();
        StartGame.tap(260, 20); // POINT SHOP
        assertTrue(MKPlayGame.renderView.overlayOpen);
        dispatch(game, MotionEvent.ACTION_DOWN, 200, 190); // the second pack
        dispatch(game, MotionEvent.ACTION_UP, 200, 190);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Would you like to buy 5500P ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameServicesTest.idle();
        // Declining leaves no pending item: after the main looper runs, currentItemId is back to
        // empty.
        assertEquals("", MKPlayGame.currentItemId);
        StartGame.tap(160, 288); // close
        assertFalse(MKPlayGame.renderView.overlayOpen);
        MenuScenesTest.tapAndRun(270, 440, 9); // START goes to stage loading
    }

    @Test
    public void getPointInTheFactoryAsksTheServer() throws Exception {
        toFactory(100);
        GameServers.pointAnswer = "250";
        StartGame.tap(160, 447);
        // Polls up to 100 times, running the game 20 ms each time, for pointPending; the server's
        // 250 on top of the starting 100 gives 350.
        for (int i = 0; i < 100 && !MKPlayGame.renderView.pointPending; i++) {
            StartGame.run(20);
        }
        assertTrue(MKPlayGame.renderView.pointPending);
        assertEquals(350, MKPlayGame.renderView.score);
    }
}
