package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Play (issue 8): the loop is stepped on the test thread, its timer cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    MissionSurfaceView view;

    /** Runs n ticks of the loop (17 ms each) with the main looper's handlers. */
    void ticks(int n) {
        for (int i = 0; i < n; i++) {
            view.gameLoop.run();
            if (i % 50 == 0) System.out.println("tick " + i + " state " + view.state + " hp " + view.playerHp + "/" + (view.playerState == null ? -1 : view.playerState.hp) + " cnt " + view.activeSprites + " rage " + view.rageLevel + " layout " + view.stageLayout);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
        }
    }

    void tap(int x, int y) {
        StartGame.tap(x, y);
        if (view.gameTimer != null) view.gameTimer.cancel();
        ticks(3);
    }

    /** From the title through the factory's NEXT and the loading scene into play. */
    void startRound() {
        long t0 = System.currentTimeMillis();
        StartGame.start();
        System.out.println("start ms " + (System.currentTimeMillis() - t0));
        view = MKPlayGame.renderView;
        // long media: a looping track under the paused looper would otherwise complete every tick
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600000, 0));
        view.gameTimer.cancel();
        ticks(12);
        tap(160, 240);
        tap(160, 195);
        assertEquals(3, view.state);
        tap(270, 440);
        assertEquals(9, view.state);
        tap(160, 240);
        System.out.println("round ms " + (System.currentTimeMillis() - t0));
    }

    @Test
    public void freePlayRunsUntilHpRunsOut() {
        startRound();
        assertEquals(6, view.state);
        long t0 = System.currentTimeMillis();
        ticks(1500);
        for (Bullet b : view.sprites) if (b.x < 40 && b.y > 0) System.out.println("sprite x " + b.x + " y " + b.y + " mt " + b.moveType + " kind " + b.kind + " act " + b.active + " ex " + b.exploding + " ef " + b.explosionFrame);
        System.out.println("state " + view.state + " ms " + (System.currentTimeMillis() - t0));
    }
}
