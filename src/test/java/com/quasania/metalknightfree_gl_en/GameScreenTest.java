/*
 * Robolectric checks of what the game loop draws into StartGame.screen. The title and then the
 * main menu are compared pixel by pixel with bitmaps the view loaded. A second test checks that a
 * frame whose draw throws still posts the canvas it locked.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {
    private static int pixel(int x, int y) {
        // Holds the surface holder's monitor during the read, so the read cannot interleave with
        // code that draws while holding the same monitor.
        synchronized (MKPlayGame.renderView.surfaceHolder) {
            return StartGame.screen.getPixel(x, y);
        }
    }

    @Test
    public void titleThenTapShowsMainMenuWithFourButtons() {
        StartGame.start();
        StartGame.run(3000);
        MissionSurfaceView view = MKPlayGame.renderView;
        // state 1 is the title here; after the tap, state 2 is the menu.
        assertEquals(1, view.state);
        assertEquals(view.menuBackground.getPixel(160, 240), pixel(160, 240));
        // the copyright line under the blinking prompt
        assertEquals(view.titleTextBitmap.getPixel(100, 22), pixel(158, 447));

        StartGame.runUntilTheTitleTakesATap();
        StartGame.tap(160, 240);
        StartGame.run(1000);
        assertEquals(2, view.state);
        Bitmap buttons = view.menuButtonBitmap;
        for (int i = 0; i < 4; i++) {
            // Each button is 66 px further down in the sheet and 90 px further down on screen. For
            // i = 2, sheet (20, 142) is compared with screen (94, 262).
            assertEquals(buttons.getPixel(20, i * 66 + 10), pixel(94, i * 90 + 82));
        }
    }

    @Test
    public void aFrameWhoseDrawThrowsStillPostsItsCanvas() {
        StartGame.start();
        StartGame.run(1000);
        MissionSurfaceView view = MKPlayGame.renderView;
        // Stops the timer, so the only frame that runs is the direct run() below.
        view.gameTimer.cancel();
        int[] locked = {0};
        // The proxy counts lockCanvas up and unlockCanvasAndPost down, and lockCanvas returns a
        // Canvas on the screen bitmap. Every other method answers null.
        view.gameLoop.surfaceHolder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (holder, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        locked[0]++;
                        return new Canvas(StartGame.screen);
                    }
                    if (method.getName().equals("unlockCanvasAndPost")) locked[0]--;
                    return null;
                });
        view.menuBackground.recycle(); // the title's draw throws
        view.gameLoop.run();
        // 0 means the canvas locked for the throwing frame was also posted.
        assertEquals(0, locked[0]);
    }
}
