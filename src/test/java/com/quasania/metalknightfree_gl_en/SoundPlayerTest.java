/*
 * Checks SoundPlayer's players: an effect clip becomes currentPlayer, while stage and power music
 * play and stage music loops, and stopping sets each back to null. With soundMode 1, or enabled
 * false, every player stays unset, yet currentTrack can still change. Also shows and dismisses the
 * loading dialog.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.*;

import android.app.Dialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    private SoundPlayer player;

    @Before
    public void setUp() {
        // Every media source reports a 200 ms length with no preparation delay, so the players
        // start without real audio files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        player = new SoundPlayer(RuntimeEnvironment.getApplication());
    }

    @Test
    public void playsEffectStageAndPowerTracks() {
        player.playTrack(3);
        assertSame(player.clipCm3, player.currentPlayer);
        assertTrue(player.clipCm3.isPlaying());
        player.playStageMusic(35);
        assertTrue(player.stageMusic.isPlaying());
        assertTrue(player.stageMusic.isLooping());
        player.playPowerMusic(2);
        assertTrue(player.powerMusic.isPlaying());
        player.stopStageMusic();
        player.stopPowerMusic();
        assertNull(player.stageMusic);
        assertNull(player.powerMusic);
    }

    @Test
    public void silentModesPlayNothing() {
        player.soundMode = 1;
        player.playTrack(3);
        player.playStageMusic(13);
        // In silent mode currentTrack still records 3, though nothing plays. The later
        // playTrack(4) with enabled false leaves it at 3.
        assertEquals(3, player.currentTrack);
        assertNull(player.currentPlayer);
        assertNull(player.stageMusic);
        player.soundMode = 0;
        player.enabled = false;
        player.playTrack(4);
        player.playPowerMusic(1);
        assertEquals(3, player.currentTrack);
        assertNull(player.powerMusic);
    }

    @Test
    public void loadingDialogShowsAndDismisses() {
        LoadingDialog.showProgress(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        LoadingDialog.dismissProgress();
        assertFalse(shown.isShowing());
    }
}
