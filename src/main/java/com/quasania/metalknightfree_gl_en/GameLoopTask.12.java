package com.quasania.metalknightfree_gl_en;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimerTask;

/**
 * Timer task bound to one MissionSurfaceView. update() writes the finished run's results to
 * storage, and changeScene() loads a screen's bitmaps and then switches game.state to it.
 */
final class GameLoopTask extends TimerTask {

    final MissionSurfaceView game;
    int index = 0;
    int counter = 0;
    boolean running;
    SurfaceHolder surfaceHolder;
    public Handler handler;

    /**
     * Saves results for the current mode and advances mission progress. Every prefsEditor put in
     * this method is written by the single commit at the end, so a new put must come before that
     * commit or it is lost.
     */
    public final void update() {
        if (this.game.mode == 1) {
            // The next level opens only at the area boundaries 25, 50 and 75, and only once that
            // next area is cleared. Otherwise missionLevel stays as it is.
            if (this.game.missionTarget == 25
                    && this.game.missionLevel == 1) {
                if (this.game.area2Cleared) this.game.missionLevel = 2;
            } else if (this.game.missionTarget == 50 && this.game.missionLevel == 2) {
                if (this.game.area3Cleared) this.game.missionLevel = 3;
            } else if (this.game.missionTarget == 75 && this.game.missionLevel == 3) {
                if (this.game.area4Cleared) this.game.missionLevel = 4;
            }
            // saveMission runs after the level promotion, so the stored record carries the
            // promoted level. It also runs before missionTarget advances, so the record is for the
            // mission just played.
            this.game.missionStates = this.game.saveData.saveMission(this.game.missionTarget,
                    this.game.missionLevel,
                    this.game.currentProgress,
                    this.game.missionStates,
                    this.game.missionFlags);
            {
                // Only a better score is stored. unlockedCount changes by the difference: previous
                // 30 and earned 45 add 15.
                if (this.game.previousPoints < this.game.earnedPoints) {
                    this.game.saveData.saveMissionScore(this.game.missionTarget, this.game.earnedPoints);
                    this.game.unlockedCount -= this.game.previousPoints;
                    this.game.unlockedCount += this.game.earnedPoints;
                }
            }
            // Progress moves up only when the played target is beyond it. savedProgress takes the
            // target only while it is 99 or less.
            if (this.game.currentProgress < this.game.missionTarget) {
                if (this.game.savedProgress <= 99)
                    this.game.savedProgress = this.game.missionTarget;
                this.game.currentProgress = this.game.savedProgress;
                // The level is derived from progress in steps of 25: 0-24 gives 1, 30 gives 2, 75
                // gives 4, 100 gives 5.
                this.game.missionLevel = this.game.currentProgress / 25 + 1;
            }
            this.game.saveData.saveFactory(this.game.score, this.game.stageLevels);
            this.game.prefsEditor.putInt("mMissileType", this.game.missileType);
            // The target never goes past 100. At 100 the all-clear flag is stored instead, and
            // only when allClearState is 1.
            if (this.game.missionTarget != 100) {
                // At 25, 50 and 75 the target stays put until the following area is cleared. Any
                // other target moves to the next mission.
                if (this.game.missionTarget == 25 && !this.game.area2Cleared) {
                    this.game.missionTarget = 25;
                } else if (this.game.missionTarget == 50
                        && !this.game.area3Cleared) {
                    this.game.missionTarget = 50;
                } else if (this.game.missionTarget == 75 && !this.game.area4Cleared) {
                    this.game.missionTarget = 75;
                } else {
                    this.game.missionTarget++;
                }
            } else if (this.game.allClearState == 1)
                this.game.prefsEditor.putBoolean("allStageClear",
                        this.game.allStageClear);
        } else if (this.game.mode == 2) {
            this.game.prefsEditor.putInt("mMissileType", this.game.missileType);
        } else {
            this.game.prefsEditor.putInt("survivalBestScore", this.game.survivalBestScore);
        }
        // With tilt control on, the sensor listener is removed when the run ends.
        if (this.game.tiltControl) {
            this.game.sensorManager
                    .unregisterListener(this.game.sensorListener);
        }
        this.game.prefsEditor.commit();
        // Cleared only after the commit, so saving stays true for the whole write.
        this.game.saving = false;
    }

    /**
     * Loads the bitmaps for the requested scene and switches to it. Most scenes record the current
     * state in previousState and returnState first, so back navigation returns there. Scene
     * numbers other than 2, 3, 4, 7, 8 and 9 only reset the menu position.
     */
    public final void changeScene(int scene) {
        game.menuSelection = 0;
        game.menuPage = 0;
        switch (scene) {
            case 2: {
                loadPointShopBitmaps();
                loadPointGetBitmaps();
                // The main bitmap is loaded once and kept. The menu button below is reloaded every
                // time.
                if (game.mainBitmap == null) {
                    // Copied as mutable ARGB_8888 so it can be drawn on. Every bitmap in this
                    // method is loaded the same way.
                    game.mainBitmap =
                            ((BitmapDrawable) this.game.resources
                                    .getDrawable(R.drawable.metal_ui_main))
                                    .getBitmap().copy(Bitmap.Config.ARGB_8888,
                                    true);
                }
                game.menuButtonBitmap =
                        ((BitmapDrawable) this.game.resources
                                .getDrawable(R.drawable.metal_ui_menu_button))
                                .getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.paint.reset();
                this.game.paint.setColor(Color.BLACK);
                // Alpha 100 out of 255 makes the black paint a translucent dim layer.
                this.game.paint.setAlpha(100);
                this.game.previousState = this.game.state;
                this.game.returnState = this.game.state;
                this.game.state = 2;
                this.game.drawRequested = true;
                this.game.needsRedraw = true;
                // The overlay view is shown only if it was GONE. That is the only case where
                // overlayVisible is set.
                if (MKPlayGame.gameView.getVisibility() == View.GONE) {
                    MKPlayGame.gameView.setVisibility(View.VISIBLE);
                    MKPlayGame.gameView.refresh();
                    game.overlayVisible = true;
                }
                break;
            }
            case 3: {
                this.loadPointShopBitmaps();
                this.loadPointGetBitmaps();
                this.game.factoryBack = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_factory_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.factoryButton = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_factory_button)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.factoryFont = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_factory_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.factoryLight = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_factory_light)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.factoryPan = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_factory_pan)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                if (this.game.missionSelectEffect == null) {
                    this.game.missionSelectEffect = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_effect)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
                this.game.transitionFrames = 61;
                // Snapshot of the first seven stage levels, so stageLevels must hold at least
                // seven entries. With totalScore, it lets the factory screen compare new values
                // against the levels and score on entry.
                this.game.stageLevelsCopy = new int[7];
                for (index = 0; index < this.game.stageLevelsCopy.length; ++index) {
                    this.game.stageLevelsCopy[index] = this.game.stageLevels[index];
                }
                this.game.totalScore = this.game.score;
                if (game.mkBitmap == null) {
                    this.game.mkBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.mk)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
                if (game.robotBitmap == null) {
                    // stageLevels[4] of 1, 2 or 3 picks one of the three robot images. Any other
                    // value leaves robotBitmap null.
                    switch (this.game.stageLevels[4] + 1) {
                        case 2: {
                            this.game.robotBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.tf_robot)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                            break;
                        }
                        case 3: {
                            this.game.robotBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.tf_robot2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                            break;
                        }
                        case 4: {
                            this.game.robotBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.tf_robot3)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                            break;
                        }
                    }
                }
                // The change effect exists only from level 1 up. Levels 1-2 use the mk1 image and
                // higher levels use mk2. Both are cached, so a later level change does not swap
                // the image while they stay loaded.
                if (this.game.stageLevels[4] != 0) {
                    if (this.game.compChangeEffect == null) {
                        this.game.compChangeEffect = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.file_comp_change_eff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    }
                    if (this.game.compChangeMk == null) {
                        if (this.game.stageLevels[4] <= 2) {
                            this.game.compChangeMk = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.file_comp_ckahnge_mk1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        } else {
                            this.game.compChangeMk = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.file_comp_ckahnge_mk2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        }
                    }
                }
                this.game.previousState = this.game.state;
                // State 10 is never kept as the return target. It becomes 5 or 6, depending on
                // altSelect.
                if (this.game.previousState == 10) {
                    if (this.game.altSelect) {
                        this.game.previousState = 5;
                        this.game.returnState = 5;
                    } else {
                        this.game.previousState = 6;
                        this.game.returnState = 6;
                    }
                }
                // Unlike the other scenes, returnState is left unchanged here unless the state-10
                // remap above applied.
                this.game.state = 3;
                this.game.needsRedraw = true;
                break;
            }
            case 7: {
                this.game.loadingBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.loading)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.settingButton1 = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button01)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.settingButton2 = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button02)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.settingButton3 = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button03)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.settingButton4 = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button04)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.settingButton5 = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button05)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.settingButton6 = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button06)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.settingButton7 = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button07)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.settingButton8 = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button08)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.settingFont = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.clearDataButton = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_cleardata_button)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.clearDataFont = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_cleardata_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.popupBack = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.settingPopupButton = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_button)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.previousState = this.game.state;
                this.game.returnState = this.game.state;
                this.game.state = 7;
                this.game.menuPage = 0;
                this.game.needsRedraw = true;
                break;
            }
            case 8: {
                this.game.loadingBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.loading)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.helpImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_help_img)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.helpFont = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_help_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.helpPage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.help_page)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.makeInfo = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_makeinfo)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.tipBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_tip)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.previousState = this.game.state;
                this.game.returnState = this.game.state;
                this.game.state = 8;
                this.game.needsRedraw = true;
                break;
            }
            case 9: {
                // Only loads bitmaps. The state is not changed for this scene.
                this.loadBitmaps();
                break;
            }
            case 4: {
                this.game.popupButton = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_button)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.regularImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.cm_ui_img_regular)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.buyAreaImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.cm_ui_img_buyarea)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missionAreaBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_area)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missionBackBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missionStageBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_stage)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                if (this.game.missionSelectEffect == null) {
                    this.game.missionSelectEffect = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_effect)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
                if (this.game.allClearState == 1) {
                    this.game.allClearFont = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_all_clear_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
                this.game.readyForUpdateBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_readyforupdate)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.completeUpdateBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_completeupdate)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.popupBack = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                // Load saved mission progress
                InputStreamReader reader = null;
                BufferedReader bReader = null;
                try {
                    reader =
                            new InputStreamReader(this.game.appContext.getApplicationContext()
                                    .openFileInput("mission.mk"));
                    bReader = new BufferedReader(reader);

                    this.game.missionLevel = Integer.parseInt(bReader.readLine());
                    this.game.savedProgress = Integer.parseInt(bReader.readLine());
                    // A savedProgress of 0 reads no state lines, and every state starts at 7.
                    if (this.game.savedProgress == 0) {
                        this.game.missionStates = new int[100];
                        for (index = 0; index < this.game.missionStates.length; ++index) {
                            this.game.missionStates[index] = 7;
                        }
                    } else {
                        this.game.missionStates = null;
                        this.game.missionStates = new int[100];
                        for (index = 0; index < this.game.missionStates.length; ++index) {
                            // A missing line makes readLine return null, and parseInt then throws
                            // NumberFormatException. The array has already been replaced by then,
                            // so states read before the failure are kept and the rest stay 0.
                            this.game.missionStates[index] = Integer.parseInt(bReader.readLine());
                        }
                    }
                    // Same area gate as in update(). A promotion here also records lastArea and
                    // resets a stored all-clear at once, with its own commit.
                    if (this.game.savedProgress == 25
                            && this.game.missionLevel == 1) {
                        if (this.game.area2Cleared) {
                            this.game.missionLevel = 2;
                            this.game.lastArea = 2;
                            if (this.game.allStageClear) {
                                this.game.allStageClear = false;
                                this.game.prefsEditor.putBoolean("allStageClear", false);
                                this.game.prefsEditor.commit();
                            }
                        }
                    } else if (this.game.savedProgress == 50
                            && this.game.missionLevel == 2) {
                        if (this.game.area3Cleared) {
                            this.game.missionLevel = 3;
                            this.game.lastArea = 3;
                            if (this.game.allStageClear) {
                                this.game.allStageClear = false;
                                this.game.prefsEditor.putBoolean("allStageClear", false);
                                this.game.prefsEditor.commit();
                            }
                        }
                    } else if (this.game.savedProgress == 75
                            && this.game.missionLevel == 3) {
                        if (this.game.area4Cleared) {
                            this.game.missionLevel = 4;
                            this.game.lastArea = 4;
                            if (this.game.allStageClear) {
                                this.game.allStageClear = false;
                                this.game.prefsEditor.putBoolean("allStageClear", false);
                                this.game.prefsEditor.commit();
                            }
                        }
                    }
                } catch (final FileNotFoundException e) {
                    e.printStackTrace();
                } catch (final NumberFormatException e) {
                    e.printStackTrace();
                } catch (final IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The BufferedReader is closed first, then the InputStreamReader it wraps.
                        if (bReader != null)
                            bReader.close();
                        if (reader != null)
                            reader.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
                this.game.transitionFrames = 35;
                this.game.previousState = this.game.state;
                // Mission select always returns to scene 3, whatever state it was opened from.
                this.game.returnState = 3;
                this.game.state = 4;
                this.game.drawRequested = true;
                this.game.needsRedraw = true;
                break;
            }
        }
    }
}
