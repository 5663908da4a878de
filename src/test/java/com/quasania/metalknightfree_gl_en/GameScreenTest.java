package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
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
        synchronized (MKPlayGame.renderView.surfaceHolder) {
            return StartGame.screen.getPixel(x, y);
        }
    }

    @Test
    public void titleThenTapShowsMainMenuWithFourButtons() {
        StartGame.start();
        StartGame.run(3000);
        MissionSurfaceView view = MKPlayGame.renderView;
        assertEquals(1, view.state);
        assertEquals(view.menuBackground.getPixel(160, 240), pixel(160, 240));
        // the copyright line under the blinking prompt
        assertEquals(view.titleTextBitmap.getPixel(100, 22), pixel(158, 447));

        StartGame.tap(160, 240);
        StartGame.run(1000);
        assertEquals(2, view.state);
        Bitmap buttons = view.menuButtonBitmap;
        for (int i = 0; i < 4; i++) {
            assertEquals(buttons.getPixel(20, i * 66 + 10), pixel(94, i * 90 + 82));
        }
    }
}
