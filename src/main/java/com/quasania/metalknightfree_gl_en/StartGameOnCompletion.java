/*
 * When the opening video finishes, clears the activity's videoView, starts MKPlayGame and then
 * finishes the opening activity, so back does not return to it.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.Intent;
import android.media.MediaPlayer;

final class StartGameOnCompletion implements MediaPlayer.OnCompletionListener {
    final MKPlayOpening activity;

    StartGameOnCompletion(MKPlayOpening opening) {
        this.activity = opening;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        activity.videoView = null;
        Intent intent = new Intent(activity, MKPlayGame.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
