/*
 * Robolectric tests of the game's outside services through fakes: in-app billing, the point event
 * server, the Tapjoy ad and points, the cheat package check and the news banner. The fakes keep
 * their state in statics, so tearDown resets billing and tap points after every test. The helpers
 * drain the main looper or wait on worker threads before asserting, because results arrive through
 * posted tasks.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import com.android.vending.billing.MarketBillingService;
import com.tapjoy.TapjoyConnect;
import example.GameServers;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class GameServicesTest {
    /**
     * Every point event request must start with this prefix; the query comes after the question
     * mark.
     */
    static final String POINT_URL = "http://pointevent.example/GamePointEvent/game_point_event.php?";

    @After
    public void tearDown() {
        // The static fakes outlive a test, so a paid flag or tap points left set would carry into
        // the next one.
        MarketBillingService.setPaid(false);
        TapjoyConnect.setTapPoints(0);
    }

    static void idle() {
        // Runs every task queued on the main looper right now; posted dialog and toast work
        // reaches the assertions this way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the game and waits for WaitLoopRunnable to have the loading dialog dismissed. */
    static ActivityController<MKPlayGame> startGame() throws InterruptedException {
        ActivityController<MKPlayGame> controller = StartGame.start();
        loaded();
        return controller;
    }

    static void loaded() throws InterruptedException {
        // Sleeps 10 ms and drains the main looper on each try, at most 100 tries (about a second),
        // while the latest dialog is still showing.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the point shop's release leaves for MKPlayGame.onTouchEvent: the 5500P pack. */
    static String buyPack(MKPlayGame game) {
        // These three fields stand for what the shop's release would leave. An ACTION_UP at (10,
        // 10) makes onTouchEvent act on them, the positive button confirms, and currentItemId must
        // be cleared afterwards.
        MKPlayGame.purchaseKind = 1;
        MKPlayGame.renderView.selectedPack = 1;
        MKPlayGame.currentItemId = "cm_f_02_en";
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to buy 5500P ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", MKPlayGame.currentItemId);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void purchaseUnpaidThenPaid() throws Exception {
        // While unpaid, the fake answers Cancel and the score stays the same; after setPaid(true)
        // the same pack adds 5500.
        MKPlayGame game = startGame().get();
        int score = MKPlayGame.renderView.score;
        assertEquals("Item Purchase: Cancel", buyPack(game));
        assertEquals(score, MKPlayGame.renderView.score);
        MarketBillingService.setPaid(true);
        assertEquals("Item Purchase: Buy complete", buyPack(game));
        assertEquals(score + 5500, MKPlayGame.renderView.score);
    }

    static void pressGetPoint(String answer) throws InterruptedException {
        GameServers.pointAnswer = answer;
        // pointPending is cleared first, so the assert proves this press set it. Joining the
        // submitter's worker waits for the request, and idle delivers its result on the main
        // thread.
        MKPlayGame.renderView.pointPending = false;
        StartGame.tap(160, 447);
        MKPlayGame.renderView.submitter.worker.join();
        idle();
        assertTrue(MKPlayGame.renderView.pointPending);
    }

    @Test
    public void pointEventAnswersNumberZeroAndFalse() throws Exception {
        GameServers.start();
        startGame();
        StartGame.runUntilTheTitleTakesATap();
        StartGame.tap(160, 240);
        StartGame.run(500);
        // Title, menu, then the entry at (160, 105) lead to state 4, where get point is pressed.
        StartGame.tap(160, 105);
        StartGame.run(500);
        assertEquals(4, MKPlayGame.renderView.state);
        int score = MKPlayGame.renderView.score;
        // How answers map to pointResult: 250 gives 0 and adds 250, "0" gives 1, and "false" or a
        // server error gives 2. Only the 250 changes the score.
        pressGetPoint("250");
        assertEquals(0, MKPlayGame.renderView.pointResult);
        assertEquals(score + 250, MKPlayGame.renderView.score);
        pressGetPoint(null); // a server error answers as "false", and the next press asks again
        assertEquals(2, MKPlayGame.renderView.pointResult);
        pressGetPoint("0");
        assertEquals(1, MKPlayGame.renderView.pointResult);
        pressGetPoint("false");
        assertEquals(2, MKPlayGame.renderView.pointResult);
        assertEquals(score + 250, MKPlayGame.renderView.score);
        // each submit sends the same query, and its del=1 follow-up off the main thread
        String query = "del=0&gameid=70297&phonenum=" + MKPlayGame.phoneNumber + "&com=" + MKPlayGame.carrierCode;
        // Exactly four del=0 requests, one per press, each carrying the phone number and carrier
        // code from MKPlayGame's statics.
        assertEquals(4, GameServers.requests.stream().filter((POINT_URL + query)::equals).count());
        // The del=1 follow-up comes from another thread, so it is polled for up to about a second.
        for (int i = 0; i < 100 && !GameServers.requests.contains(POINT_URL + query.replace("del=0", "del=1")); i++) {
            Thread.sleep(10);
        }
        assertTrue(GameServers.requests.contains(POINT_URL + query.replace("del=0", "del=1")));
    }

    @Test
    public void tapjoyAdIsShownAndPointsAreCreditedOnce() throws Exception {
        ActivityController<MKPlayGame> controller = startGame();
        // The ad layout hangs from the activity's root layout, and its first child is 320 wide.
        assertSame(controller.get().rootLayout, MKPlayGame.adLayout.getParent());
        assertEquals(320, MKPlayGame.adLayout.getChildAt(0).getLayoutParams().width);
        int score = MKPlayGame.renderView.score;
        TapjoyConnect.setTapPoints(300);
        // Both pause and resume cycles leave the score at score + 300, so the 300 tap points are
        // credited on the first cycle and not again on the second.
        for (int i = 0; i < 2; i++) {
            controller.pause().resume();
            loaded();
            assertEquals(score + 300, MKPlayGame.renderView.score);
        }
    }

    @Test
    public void cheatCheckFindsAListedPackage() {
        // False while no listed package is installed; installing one through the shadow package
        // manager makes it true.
        assertFalse(CheatDetector.isCheatDetected(RuntimeEnvironment.getApplication()));
        PackageInfo info = new PackageInfo();
        info.packageName = "cn.mc.sq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        assertTrue(CheatDetector.isCheatDetected(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void bannerShowsTheServersImageAndATapOpensItsLink() throws Exception {
        GameServers.start();
        startGame();
        NewsBannerView banner = MKPlayGame.newsBanner;
        banner.refresh();
        // Polls up to 200 times 10 ms for the bitmap from the fake server and waits 50 ms more. It
        // then advances the main looper one second so the scale-in reaches SCALE_STEPS.
        for (int i = 0; i < 200 && banner.bannerBitmap == null; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(NewsBannerView.SCALE_STEPS, banner.scaleStep);
        // A release at (160, 20) on the banner starts an activity whose data is the banner's link.
        banner.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 20, 0));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://newsbanner.example/GameNews/news.html", intent.getDataString());
    }
}
