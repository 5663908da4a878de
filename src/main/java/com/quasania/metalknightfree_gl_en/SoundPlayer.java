/*
 * Plays the game's sounds through MediaPlayer. Short effect clips are created once in the
 * constructor and replayed by number through playTrack. Stage and power music are created anew on
 * each play, loop, and are released by their stop methods. When enabled is false every method does
 * nothing, and soundMode 1 silences the three play methods while both stop methods still work.
 * volume is passed as both channel volumes whenever a sound starts.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.Context;
import android.media.MediaPlayer;

public final class SoundPlayer {
    public MediaPlayer stageMusic;
    public MediaPlayer powerMusic;
    public MediaPlayer clipCm0;
    public MediaPlayer clipCm1;
    public MediaPlayer clipCm3;
    public MediaPlayer clipCm4;
    public MediaPlayer clipCm5;
    public MediaPlayer clipCm6;
    public MediaPlayer clipCm7;
    public MediaPlayer clipCm8;
    public MediaPlayer clipCm10;
    public MediaPlayer clipCm20;
    /**
     * The effect clip chosen by the latest playTrack; it starts out null.
     */
    public MediaPlayer currentPlayer;
    public Context context;

    /**
     * Starts at -1 and holds the last requested effect number.
     */
    private int trackId;
    private boolean loopEnabled;

    /**
     * currentTrack and looping mirror the last playTrack request; looping is always false there,
     * because effect clips never loop.
     */
    public int currentTrack;
    public boolean looping;
    /**
     * A value of 1 makes playTrack, playPowerMusic and playStageMusic return silently.
     */
    public int soundMode;

    public boolean muted;
    public int volume;
    /**
     * When false, every method of this class returns without effect.
     */
    public boolean enabled;

    /**
     * Creates ten effect players up front. There is no clip for 2 or 9, so those numbers pick
     * nothing.
     */
    public SoundPlayer(Context contextRef) {
        this.currentPlayer = null;

        this.context = contextRef;
        this.trackId = -1;
        this.muted = false;
        this.volume = 2;
        this.enabled = true;

        this.clipCm0 = MediaPlayer.create(contextRef, R.raw.cm0);
        this.clipCm1 = MediaPlayer.create(contextRef, R.raw.cm1);
        this.clipCm3 = MediaPlayer.create(contextRef, R.raw.cm3);
        this.clipCm4 = MediaPlayer.create(contextRef, R.raw.cm4);
        this.clipCm5 = MediaPlayer.create(contextRef, R.raw.cm5);
        this.clipCm6 = MediaPlayer.create(contextRef, R.raw.cm6);
        this.clipCm7 = MediaPlayer.create(contextRef, R.raw.cm7);
        this.clipCm8 = MediaPlayer.create(contextRef, R.raw.cm8);
        this.clipCm10 = MediaPlayer.create(contextRef, R.raw.cm10);
        this.clipCm20 = MediaPlayer.create(contextRef, R.raw.cm20);
    }

    /**
     * Picks a preloaded clip by number, rewinds it and starts it, so a repeated call restarts the
     * clip rather than continuing it. For example, playTrack(8) sets currentTrack to 8, selects
     * clipCm8, seeks to 0 and starts.
     */
    public final void playTrack(int track) {
        if (this.enabled) {
            this.trackId = track;
            this.loopEnabled = false;
            int trackValue = this.trackId;
            this.currentTrack = trackValue;
            this.looping = this.loopEnabled;
            if (this.soundMode != 1) {
                switch (track) {
                    case 0: {
                        this.currentPlayer = this.clipCm0;
                        break;
                    }
                    case 1: {
                        this.currentPlayer = this.clipCm1;
                        break;
                    }
                    case 3: {
                        this.currentPlayer = this.clipCm3;
                        break;
                    }
                    case 4: {
                        this.currentPlayer = this.clipCm4;
                        break;
                    }
                    case 5: {
                        this.currentPlayer = this.clipCm5;
                        break;
                    }
                    case 6: {
                        this.currentPlayer = this.clipCm6;
                        break;
                    }
                    case 7: {
                        this.currentPlayer = this.clipCm7;
                        break;
                    }
                    case 8: {
                        this.currentPlayer = this.clipCm8;
                        break;
                    }
                    case 10: {
                        this.currentPlayer = this.clipCm10;
                        break;
                    }
                    case 20: {
                        this.currentPlayer = this.clipCm20;
                        break;
                    }
                    // A number without a clip keeps the previously chosen player and replays that
                    // one.
                    default:
                        break;
                }

                this.currentPlayer.setVolume(this.volume, this.volume);
                this.currentPlayer.setLooping(this.loopEnabled);
                // Looping was just set to false, so this rewind always runs for effects.
                if (!this.currentPlayer.isLooping()) {
                    this.currentPlayer.seekTo(0);
                }
                this.currentPlayer.start();
            }
        }
    }

    /**
     * Rewinds, stops and releases the power player, then nulls the field. A second call then does
     * nothing, and the next playPowerMusic creates a fresh player.
     */
    public final void stopPowerMusic() {
        if ((this.enabled) && (this.powerMusic != null)) {
            this.powerMusic.seekTo(0);
            this.powerMusic.stop();
            this.powerMusic.release();
            this.powerMusic = null;
        }
    }

    /**
     * Same teardown for stage music; the null field makes repeat calls harmless.
     */
    public final void stopStageMusic() {
        if ((this.enabled) && (this.stageMusic != null)) {
            this.stageMusic.seekTo(0);
            this.stageMusic.stop();
            this.stageMusic.release();

            this.stageMusic = null;
        }
    }

    /**
     * Levels 1 to 4 each create a new player in powerMusic on every call. Any earlier player is
     * left untouched here; stopPowerMusic is what stops and releases it. Other levels keep
     * whatever powerMusic already holds.
     */
    public final void playPowerMusic(int level) {
        if ((this.enabled) && (this.soundMode != 1)) {
            switch (level) {
                case 1: {
                    this.powerMusic = MediaPlayer.create(this.context, R.raw.power);
                    break;
                }
                case 2: {
                    this.powerMusic = MediaPlayer.create(this.context, R.raw.power2);
                    break;
                }
                case 3: {
                    this.powerMusic = MediaPlayer.create(this.context, R.raw.power3);
                    break;
                }
                case 4: {
                    this.powerMusic = MediaPlayer.create(this.context, R.raw.power4);
                    break;
                }
            }

            this.powerMusic.setVolume(this.volume, this.volume);
            this.powerMusic.setLooping(true);
            // setLooping(true) just above makes this rewind branch skip, so the new player starts
            // from the position it was created with.
            if (!this.powerMusic.isLooping()) {
                this.powerMusic.seekTo(0);
            }
            this.powerMusic.start();
        }
    }

    /**
     * Maps thirteen stage codes to looping music: 13–18, 21, 22, 35, 50–52 and 90, with code 35
     * using the base track. As with power music, any other code reuses the current stageMusic.
     */
    public final void playStageMusic(int stage) {
        if ((enabled) && (this.soundMode != 1)) {
            switch (stage) {
                case 13: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm13);
                    break;
                }
                case 14: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm14);
                    break;
                }
                case 15: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm15);
                    break;
                }
                case 16: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm16);
                    break;
                }
                case 17: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm17);
                    break;
                }
                case 18: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm18);
                    break;
                }
                case 21: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm21);
                    break;
                }
                case 22: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm22);
                    break;
                }
                case 35: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.basebgm);
                    break;
                }
                case 50: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm50);
                    break;
                }
                case 51: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm51);
                    break;
                }
                case 52: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm52);
                    break;
                }
                case 90: {
                    this.stageMusic = MediaPlayer.create(this.context, R.raw.cm90);
                    break;
                }
            }

            this.stageMusic.setVolume(this.volume, this.volume);
            this.stageMusic.setLooping(true);
            if (!this.stageMusic.isLooping()) {
                this.stageMusic.seekTo(0);
            }
            this.stageMusic.start();
        }
    }
}
