package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A boss mission played through the loop (issue 14): the player steers, the robot fires on its own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BossTest {
    final PlayTest play = new PlayTest();
    MissionSurfaceView view;

    /** One tick with the finger under the lowest target, or under the boss once it is on. */
    static void follow(PlayTest play) {
        MissionSurfaceView view = play.view;
        int x = -1;
        float y = -1;
        for (Bullet target : view.sprites) {
            if (target.active > 0 && target.explosionFrame == 0 && target.y > y) {
                y = target.y;
                x = (int) target.centerX;
            }
        }
        if (view.warning == 1) x = (int) view.boss.x;
        if (x >= 0) play.touch(2, x, 300);
        play.ticks(1);
    }

    /** Mission 10 from the factory: its targets shot down, the count's end brings the boss on. */
    void playToTheBoss() {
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
        assertEquals(0xFFBF4343, StartGame.screen.getPixel((int) view.boss.x - 30, (int) view.boss.y + 10)); // boss00
        boolean moved = false;
        for (int i = 0; i < 8000 && view.state == 5; i++) {
            follow(play);
            moved |= view.boss.x != 160; // its side-to-side pattern
        }
        assertTrue(moved);
        assertTrue(view.playerState.hp < robotHp); // its bullets reached the robot
        play.playToResult();
        assertEquals(1, view.stageLayout);
        assertTrue(view.missionStates[9] < 7);
        assertTrue(view.saveData.loadMissionScore(10) > 0);
    }

    @Test
    public void aSavedLevelFourMissileHitsTheBossForFiveAndBursts() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MKPlayView", 0).edit()
                .putInt("mMissileType", 4).commit(); // a saved game's missile type
        playToTheBoss();
        assertEquals(4, view.missileLevel);
        int hp = view.boss.hp;
        for (int i = 0; i < 3000 && view.boss.hp == hp; i++) follow(play);
        assertEquals(5, hp - view.boss.hp); // level 4's damage once the boss is on
        boolean burst = false;
        for (PlayerState missile : view.enemies) burst |= missile.state == 3;
        assertTrue(burst); // the missile bursts on the boss
    }
}
