/*
 * Feeds accelerometer readings into the shared game view. The z axis sets the drag direction, and
 * the y axis, measured against tiltBaseline, fires the armed gesture. Every write happens while
 * holding the lock on the view's surfaceHolder, so it cannot interleave with other code that locks
 * the same holder.
 */
package com.quasania.metalknightfree_gl_en;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class AccelerometerListener implements SensorEventListener {
    final MissionSurfaceView game;

    AccelerometerListener(MissionSurfaceView surfaceView) {
        this.game = surfaceView;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        synchronized (this.game.surfaceHolder) {
            this.game.tiltZ = ((int) event.values[2]);
            // Readings are truncated to whole units first. A negative z gives direction 1, while
            // zero or a positive z gives -1.
            if (this.game.tiltZ < 0) {
                this.game.dragDirection = 1;
            } else {
                this.game.dragDirection = -1;
            }
            this.game.tiltY = ((int) event.values[1]);
            // A strong tilt while the gesture is armed triggers it
            if ((this.game.dragState == 1) && (this.game.tiltY - this.game.tiltBaseline > 25)) {
                // Firing records playerX in stageState.count, restarts tickCount and sets
                // dragState to 2, so later readings cannot fire again while it stays 2. For
                // example, with baseline 10, a tiltY of 36 fires and 35 does not.
                this.game.stageState.count = this.game.playerX;
                this.game.tickCount = 0;
                this.game.dragState = 2;
                MissionSurfaceView.soundPlayer.playTrack(8);
            }
        }
    }
}
