/*
 * Robolectric tests that play free play and missions tick by tick to check item effects, drops,
 * split targets' children, the hp bar and free play's level clear. A saved factory and a fixed
 * seed make each round repeat. The helpers search seeds until the dropship brings a wanted item,
 * step steers and fires, and pickUp plays until the next item is taken. The timer is cancelled, so
 * only play.ticks advances the shared MissionSurfaceView.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Items, the robot's hp bar, drops and free play's level clear, played through the loop: the
 * player steers by dragging, fires the drag-up shot when the gauge is full and walks under items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemsTest {
    /**
     * play.view is set here for free play and by startRound for missions; view always mirrors it.
     */
    final PlayTest play = new PlayTest();
    MissionSurfaceView view;
    /**
     * When true, step fires the drag-up shot whenever the gauge is full.
     */
    boolean dragUp = true;

    /**
     * Free play from the title, with a saved factory (robot speed, gauge speed and a full-width drag-up
     * shot; kind the transform, 0 for none). The seed fixes the game's dice from the start, so that a
     * round plays the same every time.
     */
    void startFreePlay(long seed, int kind) {
        // Factory slots 1, 4, 5 and 6 are written before StartGame.start so the new view loads
        // them; the other slots keep whatever the preferences already hold.
        RuntimeEnvironment.getApplication().getSharedPreferences("MKPlayView", 0).edit()
                .putInt("factory1", 5).putInt("factory4", kind).putInt("factory5", 7).putInt("factory6", 7)
                .commit();
        StartGame.start();
        view = play.view = MKPlayGame.renderView;
        // The seed is set before any tick, and the timer is stopped, so only play.ticks moves the
        // game and the round replays the same way.
        view.random.setSeed(seed);
        view.gameTimer.cancel();
        // Twelve ticks bring the title to where it takes a tap. The taps then go title, menu,
        // factory, START and the loading stage's tap, and the last tick enters free play, state 6.
        play.ticks(12);
        play.tap(160, 240);
        play.tap(160, 195);
        play.tap(270, 440);
        play.tap(160, 240);
        play.ticks(1);
        assertEquals(6, view.state);
    }

    /** Free play whose dropship brings one of the items, trying the seeds from seed on; returns the seed. */
    long startFreePlayWithItem(long seed, int kind, int... items) {
        // Tries seeds seed to seed + 99, each a new game. It returns the first seed whose dropship
        // is in phase 1 carrying any of the listed items.
        for (long s = seed; s < seed + 100; s++) {
            startFreePlay(s, kind);
            for (int item : items) {
                if (view.specialPhase == 1 && view.chosenEnemy == item) return s;
            }
        }
        throw new AssertionError("no dropship brought the item");
    }

    /** One tick as a player plays it: under the dropship or its item, else under the lowest target. */
    void step() {
        int x = view.playerX;
        // In phases 1 and 2 the finger follows view.player's centre, which these tests read as the
        // dropship or its item. Otherwise it goes under the lowest active, unexploded sprite whose
        // bottom is more than 20 px above groundLine and whose centre lies between minX and maxX.
        if (view.specialPhase == 1 || view.specialPhase == 2) {
            x = view.player.centerX;
        } else {
            // -1000 lets any such sprite qualify; when none qualifies, x stays the robot's own x.
            float lowest = -1000;
            for (int i = 0; i < view.spriteCount; i++) {
                Bullet s = view.sprites[i];
                if (s.active == 1 && s.exploding == 0 && s.y > lowest && s.y + s.height < view.groundLine - 20
                        && s.centerX >= view.minX && s.centerX <= view.maxX) {
                    lowest = s.y;
                    x = (int) s.centerX;
                }
            }
        }
        play.touch(2, x, 400);
        if (dragUp && view.dragState == 1) { // the gauge is full: drag up
            play.touch(0, view.playerX, 400);
            play.touch(1, view.playerX, 250);
        }
        play.ticks(1);
    }

    /** Plays until the robot picks up the next item. */
    void pickUp() {
        // Plays at most 6000 steps until powerUpsUsed grows, then asserts it grew by exactly one.
        int used = view.powerUpsUsed;
        for (int i = 0; i < 6000 && view.powerUpsUsed == used; i++) step();
        assertEquals(used + 1, view.powerUpsUsed);
    }

    /** Mission play whose dropship brings the item, trying the seeds from seed on. */
    void startMissionWithItem(int mission, long seed, int item) {
        for (long s = seed; s < seed + 100; s++) {
            play.startRound(mission);
            view = play.view;
            view.random.setSeed(s); // the mission's intro runs; its play has not begun
            for (int i = 0; i < 600 && view.state == 11; i++) play.ticks(1);
            // One tick past the intro, the dropship's phase and item can be read.
            play.ticks(1);
            if (view.specialPhase == 1 && view.chosenEnemy == item) return;
        }
        fail("no dropship brought the item");
    }

    /**
     * Mission 1 from seed 14 on brings item 0. Once the item falls (phase 2), picking it up must
     * raise missileLevel to 2 without lowering tickCount.
     */
    @Test
    public void missilePowerUpKeepsTheGauge() {
        startMissionWithItem(1, 14, 0);
        for (int i = 0; i < 6000 && view.specialPhase != 2; i++) step();
        int gauge = view.tickCount;
        pickUp();
        assertEquals(2, view.missileLevel);
        assertTrue(gauge > 0);
        assertTrue(view.tickCount >= gauge);
    }

    /**
     * With item 6, a gauge under 100 jumps to exactly 100, and one tick later dragState 1 reports
     * the shot ready.
     */
    @Test
    public void impulseItemFillsTheGauge() {
        startFreePlayWithItem(8, 0, 6);
        int gauge = view.tickCount;
        pickUp();
        assertTrue(gauge < 100);
        assertEquals(100, view.tickCount);
        play.ticks(1);
        assertEquals(1, view.dragState); // the drag-up shot is ready
    }

    /**
     * Factory kind 1 gives a transform, and the dropship carries item 9. After 20 ticks a double
     * tap uses the single item, and picking up item 9 brings the count back to 1.
     */
    @Test
    public void limitItemGivesAnItemUseBack() {
        startFreePlayWithItem(20, 1, 9);
        assertEquals(1, view.remainingItems);
        play.ticks(20);
        for (int i = 0; i < 2; i++) { // double tap on the robot: the transform uses the item up
            play.touch(0, view.playerX, view.playerY);
            play.touch(1, view.playerX, view.playerY);
        }
        assertEquals(0, view.remainingItems);
        pickUp();
        assertEquals(1, view.remainingItems); // the hud's count shows it again
    }

    /**
     * Seed 4: after the dropship's item, play continues until a second item falls in phase 2. The
     * test finds the moveType 0 target exploding at that item's spot, sees the item fall for a
     * tick, then picks it up, which moves specialPhase to 3.
     */
    @Test
    public void killedTargetDropsAnItemThatFallsAndIsPickedUp() {
        startFreePlay(4, 0);
        pickUp(); // the dropship's
        for (int i = 0; i < 6000 && view.specialPhase != 2; i++) step();
        assertEquals(2, view.specialPhase);
        boolean fromTarget = false;
        for (int i = 0; i < view.spriteCount; i++) {
            Bullet s = view.sprites[i];
            // the item falls 2 px in the frame of the hit
            fromTarget |= s.moveType == 0 && s.exploding == 1 && (int) s.x == view.player.x && (int) s.y + 2 == view.player.y;
        }
        assertTrue(fromTarget); // from where the moveType-0 target was hit
        int y = view.player.y;
        step();
        assertTrue(view.player.y > y); // it falls
        pickUp();
        assertEquals(3, view.specialPhase);
    }

    /**
     * Looks for a child in drops that is active and not exploding, within 8000 steps; one more
     * step must move it down.
     */
    @Test
    public void splitTargetsChildrenFall() {
        startFreePlay(1, 0);
        Bullet child = null;
        for (int i = 0; i < 8000 && child == null; i++) {
            step();
            for (Bullet d : view.drops) {
                if (d.active == 1 && d.exploding == 0) child = d;
            }
        }
        assertTrue(child != null);
        float y = child.y;
        step();
        assertTrue(child.y > y); // drawn and moved on
    }

    /** The child in its first tick of falling apart: shot (above the ground) or on the ground. */
    Bullet childHit(boolean grounded) {
        // An exploding child at explosionFrame 0 has just begun falling apart. grounded compares
        // its bottom, y plus height, with groundLine + 3.
        for (Bullet d : view.drops) {
            if (d.exploding == 1 && d.explosionFrame == 0 && (d.y + d.height >= view.groundLine + 3) == grounded) return d;
        }
        return null;
    }

    @Test
    public void shotChildExplodes() {
        startFreePlay(1, 0);
        Bullet child = null;
        for (int i = 0; i < 8000 && child == null; i++) {
            step();
            child = childHit(false);
        }
        assertTrue(child != null);
        step(); // its explosion's first cell is drawn where it was shot
        // Samples an 8 by 8 grid at offsets 4, 12, up to 60 inside a 64 px cell. The cell's left
        // edge is the child's rounded centre minus 32, and its top is explosionY. More than 48 of
        // the 64 samples, 75%, must match the explosion bitmap.
        int left = Math.round(child.centerX) - 32, seen = 0;
        for (int x = 4; x < 64; x += 8) {
            for (int y = 4; y < 64; y += 8) {
                if (StartGame.screen.getPixel(left + x, child.explosionY + y) == view.explosionBitmap.getPixel(x, y)) seen++;
            }
        }
        assertTrue(seen + " of 64", seen > 48);
    }

    @Test
    public void barrierBlocksAChildOnItsColumn() {
        dragUp = false; // the player keeps the shot, which would bring the children down before they land
        // startFreePlayWithItem returns the seed it used, so the next try starts one seed past it.
        for (long seed = 11; seed < 60; seed++) { // until a round's child lands on the barrier's column
            seed = startFreePlayWithItem(seed, 0, 1); // the barrier
            pickUp();
            Bullet child = null;
            int hp = 0;
            // hp is read before each step, so the assert compares against the hp just before the
            // landing.
            for (int i = 0; i < 3000 && child == null; i++) {
                hp = view.playerHp;
                step();
                child = childHit(true);
                // The child's column is (x - spawnMinX) / 24, truncated; 50 px past spawnMinX is
                // column 2. Only a landing on highlightSlot counts.
                if (child != null && (int) ((child.x - view.spawnMinX) / 24f) != view.highlightSlot) child = null;
            }
            if (child == null) continue;
            assertEquals(hp, view.playerHp); // the barrier took the child
            assertEquals(4, view.highlightCount); // the hud's barrier has four hits left
            return;
        }
        fail("no child landed on the barrier's column");
    }

    @Test
    public void childsExplosionEndLeavesTargetsLeftAndPoints() {
        startFreePlay(1, 0);
        for (int i = 0; i < 8000; i++) {
            // Finds a child on explosionFrame 9 before the step. The step must free it while
            // leaving activeSprites and survivalScore unchanged.
            Bullet ending = null;
            for (Bullet d : view.drops) {
                if (d.exploding == 1 && d.explosionFrame == 9) ending = d;
            }
            int left = view.activeSprites, points = view.survivalScore;
            step();
            if (ending != null) {
                assertEquals(0, ending.active); // its slot is free
                assertEquals(left, view.activeSprites); // the hud counts a child among the targets only when shot
                assertEquals(points, view.survivalScore);
                return;
            }
        }
        fail("no child's explosion ended");
    }

    @Test
    public void freePlayLevelClearShowsItsDigitsAndRetryStartsAtLevelOne() {
        startFreePlay(5, 0);
        // Steps until levelIndex leaves 0; the clear popup's letters 5 and 6 then carry types 0
        // and 2.
        for (int i = 0; i < 8000 && view.levelIndex == 0; i++) step();
        assertEquals(1, view.levelIndex);
        assertTrue(view.popupShown);
        assertEquals(0, view.introLetters[5].type); // "02"
        assertEquals(2, view.introLetters[6].type);
        for (int i = 0; i < 600 && view.popupShown; i++) step();
        assertFalse(view.popupShown); // the letters have slid through
        for (int i = 0; i < 30000 && view.state == 6; i++) play.ticks(1); // the robot stands by until the round is lost
        assertEquals(10, view.state);
        // RETRY sits at y 269 when roundResult is 2 and at 294 otherwise.
        play.tap(224, view.roundResult == 2 ? 269 : 294); // RETRY
        assertEquals(9, view.state);
        play.tap(160, 240);
        for (int i = 0; i < 600 && view.state != 6; i++) play.ticks(1);
        assertEquals(6, view.state);
        assertEquals(0, view.levelIndex);
        assertFalse(view.popupShown);
        assertEquals(10, view.survivalScore); // the hud's points start from level 1's again
    }

    @Test
    public void hpBarFallsWithHitsAndRisesWithAnHpItem() {
        // Tries seeds 9 to 39; the bar starts 200 wide. A seed succeeds at its first pickup of
        // item 7 or 8 taken while the bar is below 200.
        for (long seed = 9; seed < 40; seed++) {
            startFreePlay(seed, 0);
            assertEquals(200, view.meter.width); // the robot starts full
            for (int i = 0; i < 8000 && view.state == 6; i++) {
                int before = view.meter.width;
                int used = view.powerUpsUsed;
                step();
                if (view.powerUpsUsed > used && (view.chosenEnemy == 7 || view.chosenEnemy == 8) && before < 200) {
                    step(); // the next frame draws the strip
                    assertTrue(view.meter.width > before);
                    // After the draw, the strip's width equals hp one to one.
                    assertEquals(view.playerState.hp, view.meter.width);
                    return;
                }
            }
        }
        fail("no hp item after a hit");
    }
}
