/*
 * Plays missions through PlayTest up to their result and checks what the result leaves behind: the
 * rank and points earned, the mission state saved, the NEW mark on the panel, the missile level
 * carried into the next mission, the music steps in free play, and the progress wiped by clearing
 * data. Each test gets its own PlayTest. The saved-game tests write preferences or SaveManager
 * files before the round starts, so the view reads them when it loads.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The result (rank, hit counts, points earned, missile type), its music and clear data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultTest {
    /**
     * JUnit makes a new instance for each test, so no play state carries from one test to the
     * next.
     */
    final PlayTest play = new PlayTest();

    /** Plays on, under the lowest target, until the mission is won and its result saved. */
    void winByKills() throws InterruptedException {
        // The 8000-step cap keeps a round that never reaches state 10 from hanging the test.
        // playToResult then finishes the round, and if the mission was not won, the roundResult
        // check fails.
        for (int i = 0; i < 8000 && play.view.state != 10; i++) BossTest.follow(play);
        play.playToResult();
        assertEquals(1, play.view.roundResult);
    }

    /** The result panel's NEXT, the factory's NEXT and the loading screen: the next mission plays. */
    void nextMission() {
        // The result's NEXT must reach state 3 before the factory's NEXT and the loading tap
        // follow. The loop then waits up to 600 ticks for state 5.
        play.tap(160, 294);
        assertEquals(3, play.view.state);
        play.tap(270, 440);
        play.tap(160, 240);
        for (int i = 0; i < 600 && play.view.state != 5; i++) play.ticks(1);
        assertEquals(5, play.view.state);
    }

    @Test
    public void missionWonByKillsRanksByTheGroundsHpAndShowsThePointsEarned() throws Exception {
        play.startRound(3);
        // The score is read before the round, so the check below shows that exactly secondaryScore
        // was added.
        int points = play.view.score;
        winByKills();
        assertTrue(play.view.playerHp >= 400); // the ground held
        assertTrue(play.view.rank < 6);
        // missionStates is zero-based, so mission 3 sits at index 2.
        assertEquals(play.view.rank, play.view.missionStates[2]); // saved in mission.mk
        assertTrue(play.view.secondaryScore > 0); // the panel's points earned, added to the points
        assertEquals(points + play.view.secondaryScore, play.view.score);
        assertTrue(newMarkPixels() > 100); // the first clear is the mission's best
    }

    /** The pixels of the mission panel's NEW mark where it shows. */
    int newMarkPixels() {
        // Takes the mark's colour from pixel (1,1) of the NEW bitmap and counts screen pixels of
        // that colour in the 30x24 box x 84..113, y 195..218. Over 100 means the mark is drawn; 0
        // means it is not.
        int mark = play.view.newMarkBitmap.getPixel(1, 1), count = 0;
        for (int x = 84; x < 114; x++) {
            for (int y = 195; y < 219; y++) {
                if (StartGame.screen.getPixel(x, y) == mark) count++;
            }
        }
        return count;
    }

    @Test
    public void theMissionPanelShowsNoNewMarkUnderTheSavedBest() throws Exception {
        // a saved game: many points, and a best for mission 3 above what a round earns
        RuntimeEnvironment.getApplication().getSharedPreferences("MKPlayView", 0).edit()
                .putInt("point2", 90000).putInt("missionScore3", 50000).commit();
        // The preferences are committed before the round starts, so the view loads these points
        // and this best.
        play.startRound(3);
        winByKills();
        // The round earns less than the saved 50000, so the best is not replaced: no mark shows,
        // and the stored mission score stays 50000.
        assertTrue(play.view.earnedPoints < 50000);
        assertEquals(0, newMarkPixels());
        assertEquals(50000, play.view.saveData.loadMissionScore(3));
    }

    @Test
    public void theNextMissionCountsOnlyItsOwnHitsOnTheRobot() throws Exception {
        // Tries up to 10 rounds. The first pass always runs; later passes run only while hitCount
        // is still 0, so the test goes on with a round in which the robot was hit at least once.
        for (int round = 0; round < 10 && (round == 0 || play.view.hitCount == 0); round++) {
            play.startRound(3); // again if the round ended with no hit on the robot
            // the robot stands in the way until a target hits it (shields it picks up may take some)
            for (int i = 0; i < 20000 && play.view.state != 10 && play.view.hitCount == 0; i++) play.ticks(1);
        }
        winByKills();
        assertTrue(play.view.hitCount > 0);
        nextMission();
        assertEquals(4, play.view.stageNumber);
        // After nextMission the stage is 4 and both counters start from 0, so the hits from
        // mission 3 do not carry over.
        assertEquals(0, play.view.hitCount + play.view.missCount);
    }

    @Test
    public void missilePowerUpIsKeptForTheNextMission() throws Exception {
        // the player starts the mission again until the dropship brings the missile power-up (item 0)
        for (int round = 0; round < 80; round++) {
            // Each attempt waits up to 600 ticks for specialPhase 1 and keeps the round only if
            // chosenEnemy is 0. After 80 misses, the assertion below fails.
            play.startRound(3);
            for (int i = 0; i < 600 && play.view.specialPhase != 1; i++) play.ticks(1);
            if (play.view.chosenEnemy == 0) break;
        }
        assertEquals(0, play.view.chosenEnemy);
        assertEquals(1, play.view.missileLevel);
        for (int i = 0; i < 3000 && play.view.specialPhase < 3; i++) { // under the dropship, then under its item
            play.touch(MotionEvent.ACTION_MOVE, (int) play.view.player.centerX, 400);
            play.ticks(1);
        }
        // missileLevel going from 1 to 2 shows the item was taken before specialPhase reached 3.
        assertEquals(2, play.view.missileLevel);
        winByKills();
        // Read with a default of 1, so a missing mMissileType entry fails the check instead of
        // passing.
        assertEquals(2, play.view.prefs.getInt("mMissileType", 1));
        nextMission();
        assertEquals(2, play.view.missileLevel);
    }

    @Test
    public void freePlayMusicStepsWithTheGroundsHpAndANewBestShowsNew() throws Exception {
        play.startRound(0);
        assertEquals(6, play.view.state);
        play.ticks(5);
        // The music tracks playerHp: bgmId 50 at the start, 51 once hp drops below 650 while still
        // at least 300, and 52 below 300.
        assertEquals(50, play.view.bgmId);
        for (int i = 0; i < 8000 && play.view.playerHp >= 650; i++) play.ticks(1);
        assertTrue(play.view.playerHp >= 300);
        assertEquals(51, play.view.bgmId);
        for (int i = 0; i < 8000 && play.view.playerHp >= 300; i++) play.ticks(1);
        assertEquals(52, play.view.bgmId);
        play.playToResult();
        // roundResult 3 here, against 1 for a mission won by kills. showCursor is what marks the
        // new best.
        assertEquals(3, play.view.roundResult);
        assertTrue(play.view.showCursor); // the first round's score is a new best
    }

    @Test
    public void clearDataLeavesEveryMissionLockedButTheFirst() throws Exception {
        // a saved game: mission 1 cleared at rank 2
        new SaveManager(RuntimeEnvironment.getApplication()).saveMission(1, 1, 0, null, 2);
        // The view's timer is cancelled so that only play.ticks moves the game on, and each tap
        // below meets a known screen.
        StartGame.start();
        play.view = MKPlayGame.renderView;
        play.view.gameTimer.cancel();
        play.ticks(12);
        play.tap(160, 240);
        play.tap(160, 105); // MISSION
        assertEquals(4, play.view.state);
        // Before clearing, index 0 holds the saved rank 2. Afterwards it reads 7, the value
        // SaveManagerTest finds for missions never saved.
        assertEquals(2, play.view.missionStates[0]);
        play.tap(48, 443); // BACK
        play.tap(160, 285); // OPTION
        play.tap(240, 437); // "clear all data?"
        play.tap(91, 297); // YES
        play.tap(40, 437); // BACK
        assertEquals(2, play.view.state);
        play.tap(160, 105);
        assertEquals(4, play.view.state);
        assertEquals(7, play.view.missionStates[0]);
        // A tap on mission 2 leaves the state at 4, while mission 1 still opens state 3 at stage
        // 1.
        play.tap(106, 150); // mission 2 is locked again
        assertEquals(4, play.view.state);
        play.tap(52, 150);
        assertEquals(3, play.view.state);
        assertEquals(1, play.view.stageNumber);
    }
}
