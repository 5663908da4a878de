/*
 * Plays whole rounds of the game on the test thread. The view's timer is cancelled and the loop's
 * run() is called by hand, each call followed by 17 ms of main-looper time, so every tick is
 * stepped explicitly. startRound goes from the title through the menu and the factory to stage
 * loading, and playToResult steps until the result scene (10) and then joins the loop's thread.
 * Tests then read the view's fields, such as HP, sprites, missiles, drag-up shot state and
 * transform level, to check results, saves, pickups and drawing. itemLevel and itemCount are
 * copied into upgrade slots when a round starts, so a test sets them before calling startRound.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.SensorEvent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;

/** Stage loading, play and result: the loop is stepped on the test thread. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    /**
     * The current round's view, set by startRound.
     */
    MissionSurfaceView view;
    /**
     * Copied into upgradeLevels[4] and upgradeLevels[3] at the start of each round; both are zero
     * unless a test sets them.
     */
    int itemLevel, itemCount;

    /** Runs n ticks of the loop (17 ms each) with the main looper's handlers. */
    void ticks(int n) {
        for (int i = 0; i < n; i++) {
            // One run() is one loop step; the looper then runs the handlers that step posted.
            view.gameLoop.run();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
        }
    }

    void tap(int x, int y) {
        StartGame.tap(x, y);
        // The timer is cancelled again after each tap in case a new one was started, so every tick
        // stays on this thread.
        if (view.gameTimer != null) view.gameTimer.cancel();
        ticks(3);
    }

    /** Title, main menu, the factory (for a mission when mission > 0), NEXT, loading. */
    void startRound(int mission) {
        StartGame.start();
        view = MKPlayGame.renderView;
        view.upgradeLevels[4] = itemLevel;
        view.upgradeLevels[3] = itemCount;
        // Cancelling before the first tick makes every later loop step come from ticks.
        view.gameTimer.cancel();
        // Twelve ticks bring the title to the point where it takes a tap.
        ticks(12);
        tap(160, 240);
        if (mission > 0) {
            tap(160, 105);
            assertEquals(4, view.state);
            // The mission number is set directly and the factory scene is entered, skipping the
            // grid.
            view.stageNumber = mission;
            view.gameLoop.changeScene(3);
        } else {
            // Without a mission, the menu's factory button opens the factory; the round that
            // follows is survival, state 6.
            tap(160, 195);
        }
        assertEquals(3, view.state);
        // NEXT starts stage loading, state 9, and the centre tap that follows starts the round.
        tap(270, 440);
        assertEquals(9, view.state);
        tap(160, 240);
    }

    /** Plays until the result scene and waits for its save. */
    void playToResult() throws InterruptedException {
        for (int i = 0; i < 30000 && view.state != 10; i++) { // items that the robot picks up may make it long
            ticks(1);
        }
        assertEquals(10, view.state);
        ticks(3);
        // The result's save runs on the loop's gameThread; joining that thread makes the saved
        // values readable.
        view.gameLoop.gameThread.join();
    }

    /** RETRY on the result loads the stage again and play starts; the menu bitmaps stay. */
    void retryReloads(int playState) {
        // HP is zeroed first, so finding it back at 1000 shows the stage really reloaded.
        view.playerHp = 0;
        // RETRY is at y 269 after a lost mission (result 2) and at y 294 otherwise.
        tap(224, view.roundResult == 2 ? 269 : 294);
        assertEquals(9, view.state);
        tap(160, 240);
        // Allows up to 600 ticks for loading to reach the play scene.
        for (int i = 0; i < 600 && view.state != playState; i++) ticks(1);
        assertEquals(playState, view.state);
        assertEquals(1000, view.playerHp);
        // The reload leaves these menu bitmaps usable.
        assertFalse(view.backStartBitmap.isRecycled());
        assertFalse(view.menuBitmap.isRecycled());
    }

    @Test
    public void survivalRoundEndsWhenHpRunsOutSavesBestAndRetryReloads() throws Exception {
        startRound(0);
        assertEquals(6, view.state);
        assertEquals(1000, view.playerHp);
        playToResult();
        // Result 3 ends a survival round, and its best score must match the stored preference.
        assertEquals(3, view.roundResult);
        assertTrue(view.survivalBestScore > 0);
        assertEquals(view.survivalBestScore, view.prefs.getInt("survivalBestScore", 0));
        retryReloads(6);
    }

    @Test
    public void missionLostWhenHpRunsOutAndRetryReloads() throws Exception {
        // Mission 89 opens in state 11 and then goes to play (5); left alone, it ends lost with
        // result 2.
        startRound(89);
        assertEquals(11, view.state);
        for (int i = 0; i < 600 && view.state == 11; i++) ticks(1);
        assertEquals(5, view.state);
        playToResult();
        assertEquals(2, view.roundResult);
        retryReloads(5);
    }

    @Test
    public void missionWonIsSaved() throws Exception {
        startRound(3);
        for (int i = 0; i < 600 && view.state == 11; i++) ticks(1);
        for (int i = 0; i < 8000 && view.state == 5; i++) BossTest.follow(this); // under the targets: the missiles bring them down
        playToResult();
        assertEquals(1, view.roundResult);
        // Mission 3's entry in missionStates drops below 7, and a score is stored for it.
        assertTrue(view.missionStates[2] < 7);
        assertTrue(view.saveData.loadMissionScore(3) > 0);
        // From the result, the button at (160, 294) goes back to the factory.
        tap(160, 294);
        assertEquals(3, view.state);
    }

    @Test
    public void tiltMovesThePlayer() {
        startRound(0);
        view.tiltControl = true;
        int x = view.playerX;
        // A sensor of type 3, the orientation sensor in Android's numbering, with a z value of
        // -20; ten ticks later the robot must have moved right.
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(3))
                .setValues(new float[] {0, 0, -20}).build();
        view.sensorListener.onSensorChanged(event);
        ticks(10);
        assertTrue(view.playerX > x);
    }

    @Test
    public void pauseAndResumeKeepTheRound() {
        startRound(0);
        ticks(150);
        int hp = view.playerHp;
        int frame = view.animFrame;
        // Pause and resume are called back to back, as the activity would call them.
        view.pauseGame();
        view.resumeGame();
        view.gameTimer.cancel();
        // the resumed timer may still run a frame of its own, so the frame count only has to go on from where it was
        assertEquals(6, view.state);
        // HP may only have dropped while the round went on, and the robot must still be alive.
        assertTrue(view.playerHp <= hp && view.playerHp > 0);
        assertTrue(view.animFrame >= frame);
        ticks(1);
        assertTrue(view.animFrame > frame);
    }

    void touch(int action, int x, int y) {
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void dragUpFiresShotsDestroyTargetsDoubleTapTransforms() {
        itemLevel = 1;
        itemCount = 1; // two items
        startRound(0);
        int left = view.activeSprites;
        // an impulse item may fill the gauge before the missiles bring a target down
        for (int i = 0; i < 1000 && (view.dragState != 1 || view.activeSprites == left); i++) ticks(1);
        // Touch actions 0 and 1 are DOWN and UP; a press at y 400 released at y 250 is a drag up,
        // which fires the shot once dragState is 1 and sets it to 2.
        touch(0, view.playerX, 400); // drag up once the gauge is full
        touch(1, view.playerX, 250);
        assertEquals(2, view.dragState);
        int y = view.dragShot.y;
        ticks(2);
        // The shot climbs on every tick.
        assertTrue(view.dragShot.y < y);
        assertTrue(view.activeSprites < left); // the missiles destroyed targets
        assertTrue(view.explosionCellSize > 0); // and their explosions show
        int items = view.remainingItems;
        int damage = view.damage;
        view.secondaryDelay = 1; // short transform bars, so that no target ends the round meanwhile
        for (int round = 1; round <= 2; round++) { // each item: double tap, transform, revert
            for (int i = 0; i < 2; i++) { // double tap near the player
                touch(0, view.playerX, view.playerY);
                touch(1, view.playerX, view.playerY);
            }
            assertEquals(items - round, view.remainingItems);
            assertEquals(1, view.rageLevel);
            for (int i = 0; i < 100 && view.rageLevel == 1; i++) ticks(1);
            assertEquals(2, view.rageLevel);
            assertEquals(damage / 2, view.damage); // the transformed robot's shots deal half
            for (int i = 0; i < 300 && view.rageLevel == 2; i++) ticks(1);
            assertEquals(0, view.rageLevel);
            assertEquals(damage, view.damage);
        }
    }

    @Test
    public void theDragUpShotBringsDownTargetsAndTheDropship() throws Exception {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("MKPlayView", 0).edit()
                .putInt("factory6", 7).commit(); // a saved game's factory slot 6 at level 7: the shot spans the screen
        startRound(89);
        // Waits for the gauge to fill before the round is played out.
        for (int i = 0; i < 3000 && view.dragState != 1; i++) ticks(1);
        playToResult(); // the full gauge is kept for the next round, which the dropship opens
        assertEquals(1, view.dragState);
        tap(224, 269); // RETRY
        tap(160, 240);
        for (int i = 0; i < 600 && view.state != 5; i++) ticks(1);
        // Action 2 is a move, which sends the robot to x 319.
        touch(2, 319, 300); // the robot goes to the right edge, its missiles far from the dropship's start
        ticks(15);
        touch(0, view.playerX, 400);
        touch(1, view.playerX, 250);
        assertEquals(2, view.dragState);
        int targets = 0;
        boolean dropship = false;
        // Each tick first records which targets were standing, then counts those that started
        // exploding more than 60 pixels from the robot, where only the drag-up shot reaches.
        while (view.state == 5 && view.dragState == 2) {
            boolean[] standing = new boolean[view.sprites.length];
            for (int s = 0; s < standing.length; s++) {
                standing[s] = view.sprites[s].active > 0 && view.sprites[s].explosionFrame == 0;
            }
            int hit = view.player.hit;
            ticks(1);
            for (int s = 0; s < standing.length; s++) { // struck where no missile flies
                if (standing[s] && view.sprites[s].exploding == 1 && Math.abs(view.sprites[s].centerX - view.playerX) > 60) targets++;
            }
            // The dropship counts when its hit flag turns on during this tick while it is more
            // than 60 pixels left of the robot.
            dropship |= hit == 0 && view.player.hit == 1 && view.playerX - view.player.centerX > 60;
        }
        assertTrue(targets > 0);
        assertTrue(dropship);
    }

    @Test
    public void dropshipShotDownDropsItsItemAndTheRobotPicksItUp() {
        startRound(0);
        assertEquals(1, view.specialPhase); // the dropship brings an item
        for (int i = 0; i < 2000 && view.specialPhase != 3; i++) {
            view.touchX = view.player.centerX; // under the dropship, then under its falling item
            if (view.specialPhase == 2) view.chosenEnemy = 2; // the shield item
            ticks(1);
            if (view.specialPhase == 1) { // a missile that hits the dropship is ready again at the robot
                for (PlayerState missile : view.enemies) {
                    // The missile's level must equal shotY whenever the missile is in state 0.
                    if (missile.state == 0) assertEquals(view.shotY, missile.level);
                }
            }
        }
        assertEquals(3, view.specialPhase); // shot down, its item fell and was picked up
        assertEquals(1, view.powerUpsUsed);
        assertEquals(5, view.shields); // the next five hits on the robot are absorbed
        for (int i = 0; i < 50 && view.specialPhase == 3; i++) ticks(1);
        assertEquals(4, view.specialPhase); // the item's name has blinked
    }

    @Test
    public void guidedMissionShotFliesAndTheResultDrawsItWithNoCaughtException() throws Exception {
        // Standard error is captured for the whole test and restored in finally.
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        java.io.PrintStream old = System.err;
        System.setErr(new java.io.PrintStream(err, true)); // run() prints what it catches
        try {
            // again if the last targets fell before the shot, or the shot ended before the round
            for (int round = 0; round < 10 && (round == 0 || view.dragState != 2); round++) {
                startRound(1);
                for (int i = 0; i < 600 && view.state == 11; i++) ticks(1);
                assertEquals(5, view.state);
                // the player keeps the shot for the last target, under which the robot stands
                for (int i = 0; i < 8000 && view.state == 5 && !(view.activeSprites == 1
                        && view.dragState == 1 && BossTest.lowestTarget(view) != null); i++) BossTest.follow(this);
                // If the shot was used or lost before the last target, this round is dropped and
                // the loop starts another one.
                if (view.state != 5 || view.dragState != 1) continue;
                touch(0, view.playerX, 400);
                touch(1, view.playerX, 250);
                int y = view.dragShot.y;
                ticks(2);
                assertTrue(view.dragShot.y < y);
                // mission 1 has no boss: the count's end, when the missiles bring the last target down, wins
                for (int i = 0; i < 100 && view.state == 5; i++) BossTest.follow(this);
                playToResult(); // its first ticks draw the last play frame (drawGameScreen) with the shot
            }
            // At least one of the rounds must have fired the shot.
            assertEquals(2, view.dragState);
        } finally {
            System.setErr(old);
        }
        // The captured text is the assert message, so a failure shows what was printed.
        assertFalse(err.toString(), err.toString().contains("Exception"));
    }

    @Test
    public void aLevelFourMissilesBlastBringsDownTheTargetsAboveWhereItStruck() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("MKPlayView", 0).edit()
                .putInt("mMissileType", 4).commit(); // a saved game's missile type
        startRound(0);
        // The stored type becomes the view's missile level.
        assertEquals(4, view.missileLevel);
        int[] struckAt = new int[view.missileCount]; // a missile's tip where it struck
        int above = 0;
        for (int i = 0; i < 4000 && above == 0 && view.state == 6; i++) {
            int[] from = new int[struckAt.length];
            // A missile's level is its tip's y; it is read before the tick so the code can spot
            // missiles that fly and strike during it.
            for (int m = 0; m < from.length; m++) from[m] = view.enemies[m].level;
            int[] hp = new int[view.sprites.length];
            for (int s = 0; s < hp.length; s++) hp[s] = view.sprites[s].hitPoints;
            BossTest.follow(this);
            for (int s = 0; s < hp.length; s++) {
                Bullet target = view.sprites[s];
                // lastHit is the index of the missile that last struck this target.
                PlayerState missile = view.enemies[target.lastHit];
                if (target.hitPoints < hp[s] && target.hitPoints <= 0 && missile.state == 3
                        && missile.level == from[target.lastHit] // its blast, which stands where it went off
                        && target.y + target.height <= struckAt[target.lastHit]) {
                    above++; // the blast reached a target wholly above the missile's tip
                }
            }
            for (int m = 0; m < from.length; m++) {
                if (view.enemies[m].state == 3 && view.enemies[m].level != from[m]) {
                    struckAt[m] = from[m] - view.missileStep; // it flew and struck this tick
                }
            }
        }
        assertTrue(above > 0);
    }

    @Test
    public void theTransformedRobotsBeamIsDrawnFromItsLaserSheet() {
        itemLevel = 2; // factory slot 4 at level 2: robot 3, whose transform fires a beam
        startRound(0);
        for (int i = 0; i < 2; i++) { // a double tap on the robot uses an item: it transforms
            touch(0, view.playerX, view.playerY);
            touch(1, view.playerX, view.playerY);
        }
        // Waits for transform level 2 with the beam active.
        for (int i = 0; i < 300 && !(view.rageLevel == 2 && view.missileActive); i++) ticks(1);
        ticks(1); // a frame with the beam
        assertTrue(view.missileActive);
        int drawn = 0; // trans_laser's light blue over the beam's column, above the robot
        for (int x = view.playerX - 17; x < view.playerX + 33; x++) {
            for (int y = 0; y < view.playerY - 1; y++) {
                if (StartGame.screen.getPixel(x, y) == 0xFF66E6FF) drawn++;
            }
        }
        // The count is used as the message, so a failure shows how many pixels matched.
        assertTrue("" + drawn, drawn > 2000);
    }

    @Test
    public void aTargetShotOnTheFrameTheDragUpShotCoversItCountsOnce() throws Exception {
        startRound(0);
        // Every target but one is switched off, leaving a single target with 1 HP covering x 150
        // to 170 and y 100 to 120.
        for (Bullet b : view.sprites) b.active = 0;
        Bullet target = view.sprites[0];
        target.active = 1;
        target.hitPoints = 1;
        target.moveType = 1;
        target.lastHit = -1;
        target.x = 150;
        target.width = 20;
        target.centerX = 160;
        target.y = 100;
        target.height = 20;
        view.enemies[0].state = 1; // a missile in the target
        view.enemies[0].x = 160;
        view.enemies[0].level = 100;
        view.dragState = 2; // the drag-up shot flies over it
        view.stageState.count = 160;
        view.dragShot.y = 100;
        // activeSprites starts at 10, so counting the target once leaves 9, while counting it
        // twice would leave 8.
        view.activeSprites = 10;
        // resolveTargetHits is private, so it is called through reflection with 1 and the sprite
        // array.
        java.lang.reflect.Method update = GameLoopTask.class.getDeclaredMethod("resolveTargetHits", int.class, Bullet[].class);
        update.setAccessible(true);
        update.invoke(view.gameLoop, 1, view.sprites);
        assertEquals(1, target.exploding);
        assertEquals(9, view.activeSprites);
    }
}
