/*
 * Runs the game under Robolectric for a start command. It goes through the launcher flow, then
 * starts MKPlayGame with a holder that paints into one shared 320x480 bitmap. It replays a script
 * of taps and play steps from system properties and saves a PNG after each. run keeps the main
 * looper's clock moving with wall time, so the game loop and delayed messages advance together.
 * start, screen and tap are static, so other tests can reuse them.
 */
package com.quasania.metalknightfree_gl_en;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Start command (the host's part only): starts MKPlayGame, hands its view a surface that draws
 * into a 320x480 bitmap, sends the taps of -Dtaps="x,y;x,y" and saves target/screen-N.png after
 * the start (N = 0) and after each tap (wait:N plays on for N ms; follow:N plays a round on for
 * N ms, or until the boss comes on, with the finger under the lowest target, then under the boss;
 * robot taps the robot where it stands; shot drags up from it). -Dsave=DIR starts from a saved game: DIR's mission.mk
 * (the mission progress) and the int and true/false entries of DIR/prefs.properties (points, factory
 * levels, opened areas).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
    /**
     * Every lockCanvas wraps this same bitmap, so a frame stays there until the next one
     * overwrites it, and tests read pixels from it directly.
     */
    static final Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

    /** A holder whose canvas draws into the screen bitmap. */
    static final class BitmapHolder implements SurfaceHolder {
        /**
         * A fresh Canvas on each lock, with no clip to the dirty rect and nothing to post, so
         * every draw lands in screen at once.
         */
        public Canvas lockCanvas() { return new Canvas(screen); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) { }
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        /**
         * There is no real Surface; callers get null.
         */
        public Surface getSurface() { return null; }
        public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 480); }
    }

    /**
     * Set by start; tap hands touches the view does not take on to this activity.
     */
    static MKPlayGame activity;

    static ActivityController<MKPlayGame> start() {
        if (MKPlayGame.renderView != null) {
            MKPlayGame.renderView.pauseGame(); // the previous test's game loop stops
        }
        // long media: a looping track would otherwise complete on every idle of the paused looper
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The holder is swapped after create, which sets renderView, and before start and resume,
        // so nothing after create draws to a real surface.
        ActivityController<MKPlayGame> controller = Robolectric.buildActivity(MKPlayGame.class).create();
        MKPlayGame.renderView.surfaceHolder = new BitmapHolder();
        controller.start().resume().visible();
        activity = controller.get();
        return controller;
    }

    /** Lets the game loop run for ms while the main looper handles its messages. */
    static void run(long ms) {
        // Wall time bounds the loop, so a slow machine gets fewer steps in the same ms. Each step
        // idles the looper for 20 ms of its clock and sleeps 20 ms of real time for the game loop.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // the looper's clock keeps pace, so delayed messages (timers, the banner) run too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // An interrupt ends the wait early without being rethrown.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    /** Plays the title on until a tap leaves it (after its 10th tick), however slow the machine. */
    static void runUntilTheTitleTakesATap() {
        while (MKPlayGame.renderView.state == 1 && MKPlayGame.renderView.animFrame <= 10) run(100);
    }

    static void tap(int x, int y) {
        // DOWN and UP share one timestamp, so the view sees a zero-length press at x, y.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // as on the device, what the view leaves goes on to the activity
            if (!MKPlayGame.renderView.onTouchEvent(event)) activity.onTouchEvent(event);
            event.recycle();
        }
    }

    static void save(String name) throws Exception {
        File file = new File("target", name);
        // The bitmap is copied while holding the holder's monitor, so drawing that synchronizes on
        // the same holder cannot change it during the copy.
        synchronized (MKPlayGame.renderView.surfaceHolder) {
            // the news banner view is drawn over the surface, as on the device
            Bitmap shot = screen.copy(Bitmap.Config.ARGB_8888, true);
            if (MKPlayGame.newsBanner.getVisibility() == android.view.View.VISIBLE) {
                MKPlayGame.newsBanner.draw(new Canvas(shot));
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MissionSurfaceView view = MKPlayGame.renderView;
        // Boss hp, y and the piece counts are logged only when warning is 1 and a boss exists, so
        // a null boss is never read.
        System.out.println("saved " + file + " (state " + view.state + (view.warning == 1 && view.boss != null
                ? ", boss hp " + view.boss.hp + " of " + view.boss.maxHp + " at y " + (int) view.boss.y
                + ", pieces " + view.bossPartCount + " of " + view.bossParts.length : "") + ")");
    }

    /** Puts a saved game where the app keeps it, before the game screen reads it. */
    static void loadSave(String dir) throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // mission.mk must exist in DIR, or the copy throws; prefs.properties is optional and is
        // skipped when absent.
        java.nio.file.Files.copy(new File(dir, "mission.mk").toPath(),
                context.getFileStreamPath("mission.mk").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        java.util.Properties values = new java.util.Properties();
        File prefs = new File(dir, "prefs.properties");
        if (prefs.exists()) {
            try (java.io.FileInputStream in = new java.io.FileInputStream(prefs)) {
                values.load(in);
            }
        }
        android.content.SharedPreferences.Editor editor =
                context.getSharedPreferences("MKPlayView", 0).edit();
        for (String key : values.stringPropertyNames()) {
            // Values are trimmed. Anything other than true or false must parse as an int, or
            // parseInt throws: point2=450 becomes an int, Area2=true a boolean.
            String value = values.getProperty(key).trim();
            if (value.equals("true") || value.equals("false")) {
                editor.putBoolean(key, Boolean.parseBoolean(value)); // an area opened (Area2..Area4)
            } else {
                editor.putInt(key, Integer.parseInt(value));
            }
        }
        // commit writes at once, so the entries are in place before MKPlayGame starts.
        editor.commit();
    }

    @Test
    public void startGame() throws Exception {
        example.GameServers.start();
        // The saved game is copied in before the launcher and game start, so the game screen reads
        // it when it is created. An empty or unset property skips this.
        if (!System.getProperty("save", "").isEmpty()) loadSave(System.getProperty("save"));
        StartLauncher.run();
        start();
        // Three seconds of play, then further 100 ms steps until the title leaves state 1 or
        // passes tick 10, so screen-0 shows a title that accepts a tap.
        run(3000);
        runUntilTheTitleTakesATap();
        save("screen-0.png");
        String taps = System.getProperty("taps", "");
        int step = 0;
        // Entries are split on ';' and trimmed, and blank ones are skipped. step counts only saved
        // shots, so "wait:500;160,240" saves screen-1 after 500 ms and screen-2 after the tap.
        for (String tap : taps.split(";")) {
            if (tap.trim().isEmpty()) continue;
            if (tap.trim().startsWith("wait:")) {
                // lets a round play on for N ms, then saves what it shows
                run(Long.parseLong(tap.trim().substring(5)));
                save("screen-" + (++step) + ".png");
                continue;
            }
            if (tap.trim().startsWith("follow:")) {
                // as a player steers: for N ms the finger stays under the lowest falling target, and
                // under the boss once it is on; then it saves what the screen shows
                long end = System.currentTimeMillis() + Long.parseLong(tap.trim().substring(7));
                // Following stops when the time runs out, when state leaves 5, 6 and 11, or when
                // warning differs from its value here. A boss arriving therefore ends a follow
                // step.
                int warning = MKPlayGame.renderView.warning;
                while (System.currentTimeMillis() < end && (MKPlayGame.renderView.state == 5
                        || MKPlayGame.renderView.state == 6 || MKPlayGame.renderView.state == 11)
                        && MKPlayGame.renderView.warning == warning) {
                    MissionSurfaceView view = MKPlayGame.renderView;
                    Bullet target = BossTest.lowestTarget(view);
                    // When warning is 1, the finger goes under the boss's x; otherwise under the
                    // lowest target's centre. With no target, x is -1 and no move is sent. y is
                    // always 300.
                    int x = view.warning == 1 ? (int) view.boss.x : target == null ? -1 : (int) target.centerX;
                    if (x >= 0) {
                        // Moves go straight to the view, with no DOWN first and no fallback to the
                        // activity, unlike tap.
                        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 300, 0);
                        view.onTouchEvent(event);
                        event.recycle();
                    }
                    run(20);
                }
                save("screen-" + (++step) + ".png");
                continue;
            }
            if (tap.trim().equals("shot")) {
                // a drag up from the robot: the drag-up shot, when its gauge is full
                MissionSurfaceView view = MKPlayGame.renderView;
                int x = view.playerX;
                // DOWN at y 400, then UP at y 250, on the robot's x: a 150-pixel drag up with no
                // moves in between.
                for (int[] press : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_UP, 250}}) {
                    MotionEvent event = MotionEvent.obtain(0, 0, press[0], x, press[1], 0);
                    view.onTouchEvent(event);
                    event.recycle();
                }
                run(500);
                save("screen-" + (++step) + ".png");
                continue;
            }
            if (tap.trim().equals("robot")) {
                // a tap on the robot where it stands (two use an item)
                tap(MKPlayGame.renderView.playerX, MKPlayGame.renderView.playerY);
                run(500);
                save("screen-" + (++step) + ".png");
                continue;
            }
            String[] xy = tap.trim().split(",");
            // A plain entry must be two comma-separated integers, or parsing throws and the run
            // stops. Each tap gets 1.5 s of play before its shot.
            tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
            run(1500);
            save("screen-" + (++step) + ".png");
        }
    }
}
