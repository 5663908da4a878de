/*
 * Robolectric tests that play boss fights frame by frame on a 320×480 screen with native graphics.
 * PlayTest starts a mission and advances the game loop one tick at a time. follow steers the robot
 * each tick, under the lowest live target or beside the boss once its warning is on, while the
 * robot fires on its own. The tests read state from the shared MissionSurfaceView and pixels from
 * StartGame.screen. Several of them replay a whole round, because the robot may fall before the
 * moment being checked.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A boss mission played through the loop: the player steers, the robot fires on its own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BossTest {
    /**
     * A fresh PlayTest per test instance; view is copied from it after every startRound, in
     * playToTheBoss and bossComesOn.
     */
    final PlayTest play = new PlayTest();
    MissionSurfaceView view;

    /**
     * Steers with no offset: under the lowest target, or at the boss's x itself once its warning
     * is on.
     */
    static void follow(PlayTest play) {
        follow(play, 0);
    }

    /** The lowest target on the field, or null. */
    static Bullet lowestTarget(MissionSurfaceView view) {
        // Keeps the live, unexploded target with the largest y, which is the lowest on screen. On
        // equal y the earlier sprite stays, because the comparison is strict.
        Bullet lowest = null;
        for (Bullet target : view.sprites) {
            if (target.active > 0 && target.explosionFrame == 0 && (lowest == null || target.y > lowest.y)) {
                lowest = target;
            }
        }
        return lowest;
    }

    /** One tick with the finger under the lowest target, or dx beside the boss once it is on. */
    static void follow(PlayTest play, int dx) {
        MissionSurfaceView view = play.view;
        Bullet target = lowestTarget(view);
        // -1 marks "no target". With warning 1 the boss's x plus dx replaces it, so dx 80 puts the
        // finger 80 px right of boss.x.
        int x = target == null ? -1 : (int) target.centerX;
        if (view.warning == 1) x = (int) view.boss.x + dx;
        // With neither a target nor the boss, no touch is sent and only the tick runs.
        if (x >= 0) play.touch(2, x, 300);
        play.ticks(1);
    }

    /** Mission 10 from the factory: its targets shot down, the count's end brings the boss on. */
    void playToTheBoss() {
        // The intro, state 11, is waited out with plain ticks, at most 600. Then up to 8000
        // steered ticks must bring boss.stage to 1, or the assert fails.
        play.startRound(10);
        view = play.view;
        for (int i = 0; i < 600 && view.state == 11; i++) play.ticks(1);
        for (int i = 0; i < 8000 && view.boss.stage != 1; i++) follow(play);
        assertEquals(1, view.boss.stage);
    }

    @Test
    public void theBossIsDrawnRunsItsPatternsLosesHpToMissilesHitsTheRobotAndItsEndWins() throws Exception {
        playToTheBoss();
        assertEquals(10, view.bossType);
        int bossHp = view.boss.hp;
        int robotHp = view.playerState.hp;
        for (int i = 0; i < 3000 && view.boss.hp == bossHp; i++) follow(play);
        assertTrue(view.boss.hp < bossHp); // the missiles hit it
        int drawn = 0; // boss00's body colour over its box, on a frame where no target or blast covers it
        // Counts pixels of exactly that colour in a 68 by 36 box around boss.x and boss.y, 2448
        // pixels in all. The loop stops on the first frame with more than 500 such pixels, about a
        // fifth of the box, and tries at most 30 frames with one tick after each count.
        for (int i = 0; i < 30 && drawn <= 500; i++, follow(play)) {
            drawn = 0;
            for (int x = (int) view.boss.x - 34; x < view.boss.x + 34; x++) {
                for (int y = (int) view.boss.y - 18; y < view.boss.y + 18; y++) {
                    if (StartGame.screen.getPixel(x, y) == 0xFFBF4343) drawn++;
                }
            }
        }
        assertTrue(drawn > 500);
        boolean moved = false;
        // Plays until the state leaves 5 or 8000 ticks pass. moved latches true the first time the
        // boss is off x 160 or below y 130.
        for (int i = 0; i < 8000 && view.state == 5; i++) {
            follow(play);
            moved |= view.boss.x != 160 || view.boss.y > 130; // its patterns, after the hover
        }
        assertTrue(moved);
        assertTrue(view.playerState.hp < robotHp); // its bullets reached the robot
        play.playToResult();
        // missionStates is zero-based, so index 9 holds mission 10's entry.
        assertEquals(1, view.roundResult);
        assertTrue(view.missionStates[9] < 6); // its rank, above the least (6), saved
        assertTrue(view.saveData.loadMissionScore(10) > 0);
    }

    /**
     * The saved missile type goes into the same preferences the game reads, before the round
     * starts. A pickup on the way can raise the level, so up to five rounds are played until the
     * boss arrives with level 4 still set.
     */
    @Test
    public void aSavedLevelFourMissileHitsTheBossForFive() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MKPlayView", 0).edit()
                .putInt("mMissileType", 4).commit(); // a saved game's missile type
        for (int round = 0; round < 5; round++) { // again if the robot picked up a missile power-up on the way
            playToTheBoss();
            if (view.missileLevel == 4) break;
        }
        assertEquals(4, view.missileLevel);
        int hp = view.boss.hp;
        for (int i = 0; i < 3000 && view.boss.hp == hp; i++) follow(play);
        // Only the first tick that changes hp is measured, so exactly 5 means a single hit landed
        // in that tick.
        assertEquals(5, hp - view.boss.hp); // level 4's damage once the boss is on
    }

    @Test
    public void theTransformedRobotsBeamHurtsTheBossAlsoAfterAPause() {
        play.itemLevel = 2; // factory slot 4 at level 2: robot 3, whose transform fires a beam
        playToTheBoss();
        // Each pass sends touch codes 0 and then 1 at the robot's own position; two passes make
        // the double tap.
        for (int i = 0; i < 2; i++) { // a double tap on the robot uses an item: it transforms
            play.touch(0, view.playerX, view.playerY);
            play.touch(1, view.playerX, view.playerY);
        }
        for (int i = 0; i < 100 && view.rageLevel != 2; i++) follow(play);
        assertEquals(2, view.rageLevel);
        // Waits for missileActive to drop, so the first beam has ended before the pause.
        for (int i = 0; i < 100 && view.missileActive; i++) follow(play); // its first beam
        view.pauseGame(); // the player pauses the fight and comes back
        view.resumeGame();
        // Cancelling the timer after the resume leaves play.ticks as the only thing advancing the
        // game, so each hp delta below belongs to one tick.
        view.gameTimer.cancel();
        int beamHits = 0;
        for (int i = 0; i < 600 && view.rageLevel == 2 && view.boss.stage == 1; i++) {
            int hp = view.boss.hp;
            follow(play, 30); // beside the boss, where the beam reaches it and most missiles pass by
            // Worked example: a loss of 2 or 6 (a beam, or a beam plus a missile) leaves 2 mod 4
            // and counts. A loss of 4 or 8 (missiles only) leaves 0 and does not.
            if ((hp - view.boss.hp) % 4 == 2) beamHits++; // a beam hit takes 2, a transformed robot's missile 4
        }
        assertTrue(beamHits > 0);
    }

    /** The rightmost pixel of the boss's hp bar fill under the header. */
    int barEnd() {
        // Takes the fill colour from the bar image at (100, 14), then scans screen row 55 from x
        // 111 to 241 and keeps the last x that matches. If nothing matches, 111 is returned.
        int fill = view.boss.hpBarImage.getPixel(100, 14);
        int end = 111;
        for (int x = 111; x < 242; x++) {
            if (StartGame.screen.getPixel(x, 55) == fill) end = x;
        }
        return end;
    }

    @Test
    public void theBossHoversUnderAFullBarDivesAndHoversAgain() {
        boolean dove = false, hoversAgain = false;
        for (int round = 0; round < 5 && !hoversAgain; round++) { // again if the robot falls before the dive
            playToTheBoss();
            int end = 0; // a target may cover the bar's end on one frame
            // Keeps the largest end seen over three frames, stepping with dx 80 between them.
            for (int i = 0; i < 3; i++, follow(play, 80)) end = Math.max(end, barEnd());
            // The bar fills 125 px from x 111 at 200 hp, and the integer 125 * hp is divided by
            // 200. For example, 200 hp needs at least 234 and 100 hp needs at least 171 (111 + 62
            // - 2).
            assertTrue(end + " for hp " + view.boss.hp, end >= 111 + 125 * view.boss.hp / 200 - 2);
            int hover = 0; // beside the boss, where its missiles pass by
            // hover counts the ticks the boss stays at x 160 and above y 130, capped at 400.
            for (; hover < 400 && view.boss.x == 160 && view.boss.y < 130; hover++) follow(play, 80);
            assertTrue("" + hover, hover > 250); // its first hover lasts 300 ticks
            dove = false;
            // A dive latches when the boss's bottom edge, y plus bodyHeight, reaches 336.
            // hoversAgain needs that dive followed by boss.tick above 100, and it ends both loops.
            for (int i = 0; i < 5000 && view.state == 5 && !hoversAgain; i++) {
                follow(play, 80);
                dove |= view.boss.y + view.boss.bodyHeight >= 336; // pattern 1 dives to the ground
                hoversAgain = dove && view.boss.tick > 100;
            }
        }
        assertTrue(hoversAgain);
    }

    /** A saved game with every factory slot at its top level and the level-4 missile. */
    static void topFactory() {
        // Writes the missile type and the seven factory levels, top[slot] under the key "factory"
        // + slot, in one commit, so a view created later starts with them.
        android.content.SharedPreferences.Editor save = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MKPlayView", 0).edit().putInt("mMissileType", 4);
        int[] top = {7, 5, 7, 7, 3, 7, 7};
        for (int slot = 0; slot < 7; slot++) save.putInt("factory" + slot, top[slot]);
        save.commit();
    }

    /** The mission from the top factory until its boss is on; false when the robot falls first. */
    boolean bossComesOn(int mission) {
        topFactory(); // for each round: a round saves its own levels over it
        play.startRound(mission);
        view = play.view;
        // Steers until the boss arrives, state 10 comes or 20000 ticks pass. Success means the
        // boss has arrived and state 10 has not come.
        for (int i = 0; i < 20000 && view.state != 10 && view.boss.stage != 1; i++) follow(play);
        return view.boss.stage == 1 && view.state != 10;
    }

    @Test
    public void belowFortyPercentHpTheBossBringsItsLastPieces() {
        boolean last = false; // parts 20 to 24 come only now
        for (int round = 0; round < 5 && !last; round++) { // again if the robot falls first
            if (!bossComesOn(40)) continue;
            for (int i = 0; i < 5000 && view.state == 5 && view.boss.hp > 180; i++) follow(play); // 40% of its 450
            // Then plays up to 300 more ticks, checking after each whether any of bossParts 20 to
            // 24 has landed set to 1.
            for (int i = 0; i < 300 && view.state == 5 && view.boss.stage == 1 && !last; i++) {
                follow(play);
                for (int p = 20; p < 25; p++) last |= view.bossParts[p].landed == 1;
            }
        }
        assertTrue(last);
    }

    /**
     * System.err is captured for the whole round and restored in finally, so a failing assert
     * cannot leave later output redirected. The captured text becomes the failure message when it
     * contains "Exception".
     */
    @Test
    public void missionHundredsBossLosesHpAndTheMissionEndsWithNoCaughtException() throws Exception {
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        java.io.PrintStream old = System.err;
        System.setErr(new java.io.PrintStream(err, true)); // run() prints what it catches
        try {
            boolean on = false;
            for (int round = 0; round < 5 && !on; round++) on = bossComesOn(100); // again if the robot falls first
            assertTrue(on);
            play.playToResult();
        } finally {
            System.setErr(old);
        }
        assertTrue(view.boss.hp < 1500);
        assertFalse(err.toString(), err.toString().contains("Exception"));
    }

    /**
     * Fires two drag-up shots per round and, during each shot, counts the ticks that take at least
     * 50 hp. A round that ends mid-pass breaks out with passes under 2 and is replayed, up to five
     * rounds.
     */
    @Test
    public void theDragUpShotTakesFiftyFromTheBossOncePerPass() {
        int passes = 0;
        for (int round = 0; round < 5 && passes < 2; round++) { // again if the robot falls first
            playToTheBoss();
            for (passes = 0; passes < 2; passes++) {
                // dragState 1 means the gauge is full and the shot can be fired.
                for (int i = 0; i < 2000 && view.state == 5 && view.dragState != 1; i++) follow(play, 80); // beside it, where the missiles pass by
                if (view.state != 5) break;
                // Down at y 400 and up at y 250 on the robot's x makes a 150 px upward drag.
                play.touch(0, view.playerX, 400);
                play.touch(1, view.playerX, 250);
                int strikes = 0; // ticks that took 50 (a missile takes at most 5)
                // Every tick is checked while dragState stays 2, the shot's pass.
                while (view.state == 5 && view.dragState == 2) {
                    int hp = view.boss.hp;
                    follow(play, 80);
                    if (hp - view.boss.hp >= 50) strikes++;
                }
                if (view.state != 5) break;
                assertEquals(1, strikes);
            }
        }
        assertEquals(2, passes);
    }
}
