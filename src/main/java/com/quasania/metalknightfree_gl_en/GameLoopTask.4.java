package com.quasania.metalknightfree_gl_en;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import java.util.TimerTask;

/**
 * Timer task that holds the game surface and rebuilds its per-stage state in setupStage. Every
 * field setupStage writes lives on game, so whatever runs next reads this state from there.
 */
final class GameLoopTask extends TimerTask {
    final MissionSurfaceView game;

    public Runnable moveRunnable;
    /**
     * One counter field is shared by every fill loop in setupStage. Each loop sets it back to 0
     * first, and any new loop must do the same or it starts where the previous loop stopped.
     */
    int index = 0;
    public Handler handler2;
    long lastTick = 0;
    int cumulativeWeight;

    // Sets up the stage state, the bitmaps and the boss data for the mission or free play that is about to start.
    private void setupStage() {
        // Each image is copied to a new mutable ARGB_8888 bitmap, so drawing into it does not
        // touch the bitmap held by the drawable. Every image in this method is loaded the same
        // way.
        this.game.headerBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.fishing4_480_g_free)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // This saves score and stageLevels as they stand on entry. Nothing in this method changes
        // either of them before or after the save.
        this.game.saveData.saveFactory(this.game.score, this.game.stageLevels);
        this.game.missionType = this.game.stageLevels[0];
        // The row is picked by stageLevels[1], so that value must be 0..5. Anything else throws
        // ArrayIndexOutOfBoundsException. For example, level 2 copies {1, 3, 6, 8} into
        // layoutSlots.
        this.game.layoutTable = new int[][]{new int[]{1, 2, 4, 6}, new int[]{1, 2, 5, 7}, new int[]{1, 3, 6, 8}, new int[]{1, 4, 7, 9}, new int[]{1, 5, 8, 10}, new int[]{1, 6, 9, 11}};
        this.game.layoutSlots[0] = this.game.layoutTable[this.game.stageLevels[1]][0];
        this.game.layoutSlots[1] = this.game.layoutTable[this.game.stageLevels[1]][1];
        this.game.layoutSlots[2] = this.game.layoutTable[this.game.stageLevels[1]][2];
        this.game.layoutSlots[3] = this.game.layoutTable[this.game.stageLevels[1]][3];
        // stageLevels[2], [5] and [6] index gaugeTable, speedTable and ammoTable, and column 1 of
        // each is read. The gauge and speed values are scaled by 10, so a table entry of 0.8
        // becomes 8.0.
        this.game.gaugeScale = this.game.gaugeTable[this.game.stageLevels[2]][1] * 10.0f;
        // A stored level of 0 yields tier 1, so pointTier is never below 1 for non-negative
        // levels.
        this.game.pointTier = this.game.stageLevels[3] + 1;
        this.game.speedScale = this.game.speedTable[this.game.stageLevels[5]][1] * 10.0f;
        this.game.ammoBonus = this.game.ammoTable[this.game.stageLevels[6]][1];
        if (this.game.isMissionMode) {
            this.game.missionParams = this.game.saveData.loadStage1(this.game.missionNumber);
            this.game.missionLayouts = this.game.saveData.loadStage2(this.game.missionNumber);
            this.game.backgroundId = this.game.missionParams[4];
            // This switch has no default case. A backgroundId outside 1..6 leaves bgmId as it was
            // before the call.
            switch (this.game.backgroundId) {
                case 1:
                    this.game.bgmId = 13;
                    break;
                case 2:
                    this.game.bgmId = 22;
                    break;
                case 3:
                    this.game.bgmId = 15;
                    break;
                case 4:
                    this.game.bgmId = 21;
                    break;
                case 5:
                    this.game.bgmId = 16;
                    break;
                case 6:
                    this.game.bgmId = 14;
                    break;
            }
            // The pool length comes straight from missionParams[2]. A value of 0 gives an empty
            // pool and the fill loop does not run. A negative value makes the array allocation
            // throw NegativeArraySizeException.
            this.game.enemyPoolSize = this.game.missionParams[2];
            this.game.bulletPool = new Bullet[this.game.enemyPoolSize];
            this.index = 0;
            while (this.index < this.game.enemyPoolSize) {
                this.game.bulletPool[this.index] = new Bullet(this.game.bulletFloorY);
                this.index++;
            }
            // missionLayouts must hold at least one row with at least one entry, because the first
            // rate is read from [0][0].
            this.game.bulletRate = this.game.missionLayouts[0][0];
            this.game.bulletCursor = 0;
            this.game.spawnEnabled = true;
            // The shot pool is fixed at 20 entries in both modes, independent of the enemy pool
            // size.
            this.game.shotPool = new Bullet[20];
            this.index = 0;
            while (this.index < 20) {
                this.game.shotPool[this.index] = new Bullet(this.game.bulletFloorY);
                this.index++;
            }
            this.game.shotCursor = 0;
            // The mission layout uses 15 spawn points on three rows, at y 192, 240 and 288, 48
            // apart. The columns step by 34, from 58 to 262. Each point starts with extra 337 and
            // variant 0, and the assignments below override only the fields they name.
            this.game.spawnPoints = new SpawnPoint[15];
            this.index = 0;
            while (this.index < 15) {
                this.game.spawnPoints[this.index] = new SpawnPoint();
                this.game.spawnPoints[this.index].extra = 337;
                this.game.spawnPoints[this.index].variant = 0;
                this.index++;
            }
            // ((missionNumber - 1) % 25) / 5 + 1 always lies in 1..5 for positive mission numbers,
            // and it repeats every 25 missions. Missions 1 to 5 give 1, 6 to 10 give 2, 21 to 25
            // give 5, and 26 gives 1 again.
            this.game.spawnPoints[0].type = ((this.game.missionNumber - 1) % 25) / 5;
            this.game.spawnPoints[0].type++;
            this.game.spawnPoints[0].variant = 12;
            this.game.spawnPoints[0].width = 17;
            this.game.spawnPoints[0].x = 126;
            // This point and point 10 are the only mission spawn points whose extra differs from
            // the default 337.
            this.game.spawnPoints[0].extra = 405;
            this.game.spawnPoints[0].y = 192;
            this.game.spawnPoints[1].type = 10;
            this.game.spawnPoints[1].width = 11;
            this.game.spawnPoints[1].x = 160;
            this.game.spawnPoints[1].y = 192;
            // A plain % 5 would give 0 on every fifth mission, so those missions map to 5 instead.
            // The result is always 1..5: mission 7 gives 2 and mission 10 gives 5.
            if (this.game.missionNumber % 5 == 0) {
                this.game.spawnPoints[2].type = 5;
            } else {
                this.game.spawnPoints[2].type = this.game.missionNumber % 5;
            }
            this.game.spawnPoints[2].width = 17;
            this.game.spawnPoints[2].x = 194;
            this.game.spawnPoints[2].y = 192;
            this.game.spawnPoints[3].type = 14;
            this.game.spawnPoints[3].variant = 12;
            this.game.spawnPoints[3].width = 19;
            this.game.spawnPoints[3].x = 58;
            this.game.spawnPoints[3].y = 240;
            this.game.spawnPoints[4].type = 15;
            this.game.spawnPoints[4].width = 8;
            this.game.spawnPoints[4].x = 92;
            this.game.spawnPoints[4].y = 240;
            this.game.spawnPoints[5].type = 16;
            this.game.spawnPoints[5].width = 14;
            this.game.spawnPoints[5].x = 126;
            this.game.spawnPoints[5].y = 240;
            this.game.spawnPoints[6].type = 16;
            this.game.spawnPoints[6].width = 14;
            this.game.spawnPoints[6].x = 160;
            this.game.spawnPoints[6].y = 240;
            this.game.spawnPoints[7].type = 15;
            this.game.spawnPoints[7].width = 8;
            this.game.spawnPoints[7].x = 194;
            this.game.spawnPoints[7].y = 240;
            this.game.spawnPoints[8].type = 17;
            this.game.spawnPoints[8].width = 14;
            this.game.spawnPoints[8].x = 228;
            this.game.spawnPoints[8].y = 240;
            this.game.spawnPoints[9].type = 18;
            this.game.spawnPoints[9].width = 14;
            this.game.spawnPoints[9].x = 262;
            this.game.spawnPoints[9].y = 240;
            this.game.spawnPoints[10].type = 16;
            this.game.spawnPoints[10].variant = 12;
            this.game.spawnPoints[10].width = 14;
            this.game.spawnPoints[10].x = 92;
            this.game.spawnPoints[10].extra = 371;
            this.game.spawnPoints[10].y = 288;
            this.game.spawnPoints[11].type = 19;
            this.game.spawnPoints[11].width = 14;
            this.game.spawnPoints[11].x = 126;
            this.game.spawnPoints[11].y = 288;
            this.game.spawnPoints[12].type = 20;
            this.game.spawnPoints[12].width = 16;
            this.game.spawnPoints[12].x = 160;
            this.game.spawnPoints[12].y = 288;
            this.game.spawnPoints[13].type = 21;
            this.game.spawnPoints[13].width = 14;
            this.game.spawnPoints[13].x = 194;
            this.game.spawnPoints[13].y = 288;
            this.game.spawnPoints[14].type = 19;
            this.game.spawnPoints[14].width = 14;
            this.game.spawnPoints[14].x = 228;
            this.game.spawnPoints[14].y = 288;
            this.game.playMissionImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_play_mission)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            // freeMode is always the opposite of isMissionMode after this method: false here and
            // true in the free-play branch.
            this.game.freeMode = false;
            // missionLimit and timeLimit both derive from missionParams[1], so a change to that
            // entry moves both.
            this.game.missionLimit = this.game.missionParams[1];
            this.game.paramIndex = 0;
            // The value is 80% of missionParams[1], truncated toward zero. A limit of 100 gives
            // 80, and a limit of 45 gives 36.
            this.game.timeLimit = (int) (((float) this.game.missionParams[1]) * 0.8f);
            this.game.bossActive = false;
            this.game.bossCounter = 0;
            this.game.introFrame = new FrameData();
            this.game.dropBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.dropsiip)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            // -1 is kept for every mission without a boss; only the boss missions below set it to
            // 0.
            this.game.bossIndex = -1;
            // Boss data is built only for these eleven mission numbers. For every other mission
            // bossIndex stays -1 and no boss, boss part or boss attack image is assigned in this
            // method.
            if (this.game.missionNumber == 10 || this.game.missionNumber == 20 || this.game.missionNumber == 30 || this.game.missionNumber == 40 || this.game.missionNumber == 50 || this.game.missionNumber == 55 || this.game.missionNumber == 65 || this.game.missionNumber == 75 || this.game.missionNumber == 80 || this.game.missionNumber == 90 || this.game.missionNumber == 100) {
                this.game.bossIndex = 0;
                // The mission numbers in the if above must match the cases here exactly. The lines
                // after this switch dereference boss and boss.bossImage, and no boss is created
                // for a number that has no case.
                switch (this.game.missionNumber) {
                    case 10:
                        this.game.boss = new BossInfo(200, 2, 7);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss00)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages = new Bitmap[1];
                        this.game.boss.effectImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_00_eff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        // The attack images are stored on game, not on boss, and each case
                        // replaces the whole array with its own length.
                        this.game.bossAttackImages = new Bitmap[2];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_11)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_23)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 34;
                        this.game.boss.bodyHeight = 18;
                        this.game.bossPartCount = 13;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 300;
                        this.game.bossParts = new BossPart[13];
                        this.index = 0;
                        while (this.index < 13) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index >= 10) {
                                this.game.bossParts[this.index].kind = 1;
                                this.game.bossParts[this.index].count = 2;
                                // Parts 10 to 12 share one x and stack at offsetY 0, -50 and -100.
                                this.game.bossParts[this.index].offsetX = -(this.game.boss.bodyWidth * 2);
                                this.game.bossParts[this.index].offsetY = -((this.index - 10) * 50);
                                this.game.bossParts[this.index].speed = 6.0f;
                                this.game.bossParts[this.index].delay = 12;
                            } else {
                                this.game.bossParts[this.index].count = 4;
                                if (this.index % 2 == 0) {
                                    // The base x offset is twice the body width, negated. With
                                    // bodyWidth 34 that is -68, so even parts land at -90 and odd
                                    // parts at -46.
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 22;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 22;
                                }
                                // Integer division pairs the parts: indices 0 and 1 share offsetY
                                // 0, 2 and 3 share -40, and so on down to 8 and 9 at -160. Even
                                // indices take the left x offset and odd ones the right, so each
                                // pair shares a row and straddles the base offset.
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 40);
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = 11;
                            }
                            this.index++;
                        }
                        break;
                    case 20:
                        this.game.boss = new BossInfo(250, 3, 7);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss01)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages = new Bitmap[1];
                        this.game.boss.effectImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_01_eff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages = new Bitmap[2];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_13)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_23)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 36;
                        this.game.boss.bodyHeight = 26;
                        this.game.bossPartCount = 18;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 250;
                        this.game.bossParts = new BossPart[18];
                        this.index = 0;
                        while (this.index < 18) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index >= 10) {
                                this.game.bossParts[this.index].kind = 1;
                                this.game.bossParts[this.index].count = 4;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 23;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 23;
                                }
                                // (index - 10) / 2 pairs the second group: indices 10 and 11 sit
                                // at 0, and indices 16 and 17 at -150. With bodyWidth 36 the two
                                // columns are -95 and -49.
                                this.game.bossParts[this.index].offsetY = -(((this.index - 10) / 2) * 50);
                                this.game.bossParts[this.index].speed = 6.0f;
                                this.game.bossParts[this.index].delay = -12;
                            } else {
                                this.game.bossParts[this.index].count = 6;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 22;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 22;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 40);
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = 24;
                            }
                            this.index++;
                        }
                        break;
                    case 30:
                        this.game.boss = new BossInfo(350, 4, 8);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss02)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages = new Bitmap[1];
                        this.game.boss.effectImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_02_eff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages = new Bitmap[3];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_11)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_13)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_23)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 32;
                        this.game.boss.bodyHeight = 28;
                        this.game.bossPartCount = 18;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 200;
                        this.game.bossParts = new BossPart[21];
                        this.index = 0;
                        while (this.index < 21) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index < 12) {
                                this.game.bossParts[this.index].count = 8;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 23;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 23;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 40);
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = 26;
                            } else if (this.index < 18) {
                                this.game.bossParts[this.index].kind = 2;
                                this.game.bossParts[this.index].count = 6;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 21;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 21;
                                }
                                // The loop enters this group at index 12, but the row comes from
                                // index - 10. So the first pair, 12 and 13, sits at -50 rather
                                // than 0, and the last pair, 16 and 17, sits at -150.
                                this.game.bossParts[this.index].offsetY = -(((this.index - 10) / 2) * 50);
                                this.game.bossParts[this.index].speed = 6.0f;
                                this.game.bossParts[this.index].delay = -12;
                            } else {
                                this.game.bossParts[this.index].kind = 3;
                                this.game.bossParts[this.index].count = 10;
                                this.game.bossParts[this.index].offsetX = -(this.game.boss.bodyWidth * 2);
                                // This group starts at +134 and steps by -30, so index 18 is at
                                // 134, 19 at 104 and 20 at 74. It is the only group of this boss
                                // with a positive offsetY; the others sit at zero or below.
                                this.game.bossParts[this.index].offsetY = (float) (134 - ((this.index - 18) * 30));
                                this.game.bossParts[this.index].speed = 5.0f;
                                this.game.bossParts[this.index].delay = 22;
                            }
                            this.index++;
                        }
                        break;
                    case 40:
                        this.game.boss = new BossInfo(450, 5, 8);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss03)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages = new Bitmap[1];
                        this.game.boss.effectImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_03_eff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages = new Bitmap[3];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_11)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_12)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_24)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 58;
                        this.game.boss.bodyHeight = 32;
                        this.game.bossPartCount = 20;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 150;
                        this.game.bossParts = new BossPart[25];
                        this.index = 0;
                        while (this.index < 25) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index < 10) {
                                this.game.bossParts[this.index].count = 10;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 45;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 45;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 40);
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = 10;
                            } else if (this.index < 20) {
                                this.game.bossParts[this.index].kind = 2;
                                this.game.bossParts[this.index].count = 8;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 23;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 23;
                                }
                                this.game.bossParts[this.index].offsetY = -(((this.index - 10) / 2) * 50);
                                this.game.bossParts[this.index].speed = 6.0f;
                                this.game.bossParts[this.index].delay = 15;
                            } else {
                                this.game.bossParts[this.index].kind = 3;
                                this.game.bossParts[this.index].count = 12;
                                this.game.bossParts[this.index].offsetX = -(this.game.boss.bodyWidth * 2);
                                this.game.bossParts[this.index].offsetY = 134.0f;
                                this.game.bossParts[this.index].speed = 8.0f;
                                this.game.bossParts[this.index].delay = 19;
                            }
                            this.index++;
                        }
                        break;
                    case 50:
                        this.game.boss = new BossInfo(600, 3, 6);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss04)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages = new Bitmap[1];
                        this.game.boss.effectImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_04_eff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages = new Bitmap[6];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_13)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_22)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_energy)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[3] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_top)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[4] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_pole)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[5] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_bottom)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 52;
                        this.game.boss.bodyHeight = 31;
                        this.game.bossPartCount = 22;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 150;
                        this.game.bossParts = new BossPart[23];
                        this.index = 0;
                        while (this.index < 23) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index < 10) {
                                this.game.bossParts[this.index].count = 8;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 23;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 23;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 40);
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = 28;
                            } else if (this.index < 22) {
                                this.game.bossParts[this.index].kind = 1;
                                this.game.bossParts[this.index].count = 6;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 45;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 45;
                                }
                                // Parts 10 to 21 form groups of four. (index - 10) / 4 drops each
                                // group by 60, and odd indices sit 30 below the even ones. The two
                                // parts with index % 4 below 2 drop another 10 and take delay -7
                                // instead of 4. Index 10 gives 0, 11 gives -30, 12 gives -10, 13
                                // gives -40, 14 gives -60, and 21 gives -150 - 10 = -160.
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetY = -(((this.index - 10) / 4) * 60);
                                } else {
                                    this.game.bossParts[this.index].offsetY = (-30) - (((this.index - 10) / 4) * 60);
                                }
                                if (this.index % 4 < 2) {
                                    this.game.bossParts[this.index].offsetY -= 10.0f;
                                    this.game.bossParts[this.index].delay = -7;
                                } else {
                                    this.game.bossParts[this.index].delay = 4;
                                }
                                this.game.bossParts[this.index].speed = 7.0f;
                            } else {
                                // Only kind, count, angle and delay are set on this last part. Its
                                // offsets and speed keep whatever the BossPart constructor gives.
                                this.game.bossParts[this.index].kind = 4;
                                this.game.bossParts[this.index].count = 1;
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].delay = 18;
                            }
                            this.index++;
                        }
                        break;
                    case 55:
                        this.game.boss = new BossInfo(500, 3, 6);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss05)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        // No effect images are loaded for this boss.
                        this.game.bossAttackImages = new Bitmap[3];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_15)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_23)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_21)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 50;
                        this.game.boss.bodyHeight = 50;
                        this.game.bossPartCount = 13;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 100;
                        this.game.bossParts = new BossPart[17];
                        this.index = 0;
                        while (this.index < 17) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index < 10) {
                                this.game.bossParts[this.index].count = 6;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 17;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 17;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 40);
                                this.game.bossParts[this.index].speed = 6.0f;
                                this.game.bossParts[this.index].delay = 15;
                            } else if (this.index < 13) {
                                this.game.bossParts[this.index].kind = 1;
                                this.game.bossParts[this.index].count = 5;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 5;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 5;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index - 10) * 20);
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].speed = 6.0f;
                                this.game.bossParts[this.index].delay = 36;
                            } else {
                                this.game.bossParts[this.index].kind = 3;
                                this.game.bossParts[this.index].count = 5;
                                this.game.bossParts[this.index].offsetX = -(this.game.boss.bodyWidth * 2);
                                this.game.bossParts[this.index].offsetY = -((this.index - 13) * 20);
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = 36;
                            }
                            this.index++;
                        }
                        break;
                    case 65:
                        this.game.boss = new BossInfo(600, -3, 6);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss06)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        // No effect images are loaded for this boss.
                        this.game.bossAttackImages = new Bitmap[3];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_14)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_23)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_25)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 71;
                        this.game.boss.bodyHeight = 50;
                        this.game.bossPartCount = 16;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 100;
                        this.game.bossParts = new BossPart[22];
                        this.index = 0;
                        while (this.index < 22) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index < 6) {
                                this.game.bossParts[this.index].count = 6;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 35;
                                } else {
                                    // The left and right offsets differ (-35 against +38), so this
                                    // pair is not symmetric about the base. With bodyWidth 71 the
                                    // two columns are -177 and -104.
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 38;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 40);
                                this.game.bossParts[this.index].speed = 6.0f;
                                this.game.bossParts[this.index].delay = 17;
                            } else if (this.index < 16) {
                                this.game.bossParts[this.index].kind = 1;
                                this.game.bossParts[this.index].count = 5;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 7;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 11;
                                }
                                // Rows come from (index - 6) / 2: parts 6 and 7 sit at 0 and parts
                                // 14 and 15 at -200. The columns are -149 and -131.
                                this.game.bossParts[this.index].offsetY = -(((this.index - 6) / 2) * 50);
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].speed = 6.0f;
                                this.game.bossParts[this.index].delay = 28;
                            } else {
                                this.game.bossParts[this.index].kind = 3;
                                this.game.bossParts[this.index].count = 5;
                                this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 2;
                                // Parts 16 to 21 share the column at -140 and stack from 0 down to
                                // -100 in steps of 20.
                                this.game.bossParts[this.index].offsetY = -((this.index - 16) * 20);
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = 18;
                            }
                            this.index++;
                        }
                        break;
                    case 75:
                        this.game.boss = new BossInfo(700, 5, 5);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss07)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages = new Bitmap[2];
                        this.game.boss.effectImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_07_eff1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_07_eff2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages = new Bitmap[6];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_11)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_21)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_energy_red)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[3] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_top_red)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[4] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_pole_red)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[5] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_bottom_red)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 59;
                        this.game.boss.bodyHeight = 35;
                        this.game.bossPartCount = 18;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 100;
                        this.game.bossParts = new BossPart[19];
                        this.index = 0;
                        while (this.index < 19) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index < 8) {
                                this.game.bossParts[this.index].count = 7;
                                if (this.index % 2 == 0) {
                                    // With bodyWidth 59 the two columns are -172 and -64. Rows
                                    // step by 50, from 0 for parts 0 and 1 to -150 for parts 6 and
                                    // 7.
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 54;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 54;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 50);
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = -14;
                            } else if (this.index < 18) {
                                this.game.bossParts[this.index].kind = 1;
                                this.game.bossParts[this.index].count = 6;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 11;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 11;
                                }
                                // Parts 8 to 17 step by only 20 per pair, from 0 for parts 8 and 9
                                // to -80 for parts 16 and 17.
                                this.game.bossParts[this.index].offsetY = -(((this.index - 8) / 2) * 20);
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].speed = 5.0f;
                                this.game.bossParts[this.index].delay = -2;
                            } else {
                                this.game.bossParts[this.index].kind = 4;
                                this.game.bossParts[this.index].count = 2;
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].delay = 32;
                            }
                            this.index++;
                        }
                        break;
                    case 80:
                        this.game.boss = new BossInfo(800, 5, 5);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss08)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages = new Bitmap[4];
                        this.game.boss.effectImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_08_eff1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_08_eff2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_08_eff3)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[3] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_08_eff4)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages = new Bitmap[6];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_14)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_22)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_energy_green)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[3] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_top_green)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[4] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_pole_green)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[5] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_bottom_green)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 93;
                        this.game.boss.bodyHeight = 36;
                        this.game.bossPartCount = 30;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 0;
                        this.game.bossParts = new BossPart[31];
                        this.index = 0;
                        while (this.index < 31) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index < 6) {
                                this.game.bossParts[this.index].count = 7;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 14;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 14;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 50);
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = -8;
                            } else if (this.index < 30) {
                                this.game.bossParts[this.index].kind = 1;
                                this.game.bossParts[this.index].count = 6;
                                if (this.index % 3 == 0) {
                                    // index % 3 picks one of three column offsets (-73, -83, -64)
                                    // and its delay. Because 6 is a multiple of 3, this gives the
                                    // same result as (index - 6) % 3. ((index - 6) % 12) / 6 is 0
                                    // for the first six parts of each block of twelve and 1 for
                                    // the next six, which shifts those parts 146 to the right.
                                    // With bodyWidth 93 the base is -186, so index 6 lands at -259
                                    // and index 12 at -259 + 146 = -113.
                                    this.game.bossParts[this.index].offsetX = ((-(this.game.boss.bodyWidth * 2)) - 73) + (((this.index - 6) % 12) / 6 * 146);
                                    this.game.bossParts[this.index].delay = 21;
                                } else if (this.index % 3 == 1) {
                                    this.game.bossParts[this.index].offsetX = ((-(this.game.boss.bodyWidth * 2)) - 83) + (((this.index - 6) % 12) / 6 * 146);
                                    this.game.bossParts[this.index].delay = 29;
                                } else {
                                    this.game.bossParts[this.index].offsetX = ((-(this.game.boss.bodyWidth * 2)) - 64) + (((this.index - 6) % 12) / 6 * 146);
                                    this.game.bossParts[this.index].delay = 29;
                                }
                                // Integer division runs before each multiply, so the rows drop 30
                                // for every group of three parts and a further 60 for every group
                                // of six. Index 6 gives -150, index 9 gives -150 - 30 = -180,
                                // index 12 gives -150 - 60 - 60 = -270, and the last part, index
                                // 29, gives -150 - 210 - 180 = -540.
                                this.game.bossParts[this.index].offsetY = ((-150) - ((this.index - 6) / 3 * 30)) - (((this.index - 6) / 6) * 60);
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].speed = 5.0f;
                            } else {
                                // Only kind, angle and delay are set on this last part. Its other
                                // fields keep whatever the BossPart constructor gives.
                                this.game.bossParts[this.index].kind = 4;
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].delay = 29;
                            }
                            this.index++;
                        }
                        break;
                    case 90:
                        this.game.boss = new BossInfo(900, 5, 5);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss09)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages = new Bitmap[6];
                        this.game.boss.effectImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_09_eff1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_09_eff2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_09_eff3)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[3] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_09_eff4)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[4] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_09_eff4_2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[5] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_09_eff5)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages = new Bitmap[6];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_15)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_25)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_energy)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[3] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_top)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[4] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_pole)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[5] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_bottom)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 113;
                        this.game.boss.bodyHeight = 57;
                        this.game.bossPartCount = 20;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 0;
                        this.game.bossParts = new BossPart[22];
                        this.index = 0;
                        while (this.index < 22) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index < 10) {
                                this.game.bossParts[this.index].count = 7;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 36;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 36;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 40);
                                this.game.bossParts[this.index].speed = 5.0f;
                                this.game.bossParts[this.index].delay = 51;
                            } else if (this.index < 20) {
                                this.game.bossParts[this.index].kind = 1;
                                this.game.bossParts[this.index].count = 6;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 88;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 88;
                                }
                                // This group starts 220 above the base row: parts 10 and 11 sit at
                                // -220 and parts 18 and 19 at -380, in steps of 40.
                                this.game.bossParts[this.index].offsetY = (-220) - (((this.index - 10) / 2) * 40);
                                this.game.bossParts[this.index].speed = 5.0f;
                                this.game.bossParts[this.index].delay = 21;
                            } else {
                                this.game.bossParts[this.index].kind = 4;
                                this.game.bossParts[this.index].count = 1;
                                if (this.index % 2 == 0) {
                                    // The two kind-4 parts are mirrored: the even index gets -49
                                    // and the odd index +49.
                                    this.game.bossParts[this.index].angle = -49.0f;
                                } else {
                                    this.game.bossParts[this.index].angle = 49.0f;
                                }
                                this.game.bossParts[this.index].delay = 16;
                            }
                            this.index++;
                        }
                        break;
                    case 100:
                        this.game.boss = new BossInfo(1500, 5, 5);
                        this.game.boss.bossImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss10)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages = new Bitmap[15];
                        this.game.boss.effectImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff00)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff01)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff02)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[3] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff03)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[4] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff04)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[5] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff05)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[6] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff06)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[7] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff07)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[8] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff08)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[9] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff09)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[10] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff10)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[11] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff11)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[12] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff12)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[13] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff13)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.effectImages[14] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_10_eff14)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages = new Bitmap[7];
                        this.game.bossAttackImages[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_15)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_23)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_energy_blue)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[3] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_top_blue)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[4] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_pole_blue)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[5] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lasereff_bottom_blue)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.bossAttackImages[6] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.boss_attack_24)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        this.game.boss.bodyWidth = 113;
                        this.game.boss.bodyHeight = 47;
                        this.game.bossPartCount = 20;
                        this.game.bossPhase = 0;
                        this.game.boss.maxHp = 200;
                        this.game.bossParts = new BossPart[22];
                        this.index = 0;
                        while (this.index < 22) {
                            this.game.bossParts[this.index] = new BossPart();
                            if (this.index < 10) {
                                this.game.bossParts[this.index].count = 7;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 24;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 24;
                                }
                                this.game.bossParts[this.index].offsetY = -((this.index / 2) * 40);
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = 25;
                            } else if (this.index < 18) {
                                this.game.bossParts[this.index].kind = 1;
                                this.game.bossParts[this.index].count = 6;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 76;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 76;
                                }
                                // Rows step by 100 per pair, from 0 for parts 10 and 11 down to
                                // -300 for parts 16 and 17.
                                this.game.bossParts[this.index].offsetY = -(((this.index - 10) / 2) * 100);
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].speed = 6.0f;
                                this.game.bossParts[this.index].delay = -18;
                            } else if (this.index < 20) {
                                this.game.bossParts[this.index].kind = 3;
                                this.game.bossParts[this.index].count = 7;
                                if (this.index % 2 == 0) {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) - 29;
                                } else {
                                    this.game.bossParts[this.index].offsetX = (-(this.game.boss.bodyWidth * 2)) + 29;
                                }
                                // Both kind-3 parts sit on the same row at -50, one on each side
                                // at -255 and -197.
                                this.game.bossParts[this.index].offsetY = -50.0f;
                                this.game.bossParts[this.index].angle = 0.0f;
                                this.game.bossParts[this.index].speed = 7.0f;
                                this.game.bossParts[this.index].delay = 8;
                            } else {
                                this.game.bossParts[this.index].kind = 4;
                                this.game.bossParts[this.index].count = 1;
                                if (this.index % 2 == 0) {
                                    // The two kind-4 parts are mirrored: the even index gets -81
                                    // and the odd index +81.
                                    this.game.bossParts[this.index].angle = -81.0f;
                                } else {
                                    this.game.bossParts[this.index].angle = 81.0f;
                                }
                                this.game.bossParts[this.index].delay = 36;
                            }
                            this.index++;
                        }
                        break;
                }
                // 160 is the midpoint of the outer spawn columns at x 58 and 262.
                this.game.boss.posX = 160.0f;
                // The vertical position is half the image height, negated, with integer division
                // done before the minus. For a 121-pixel-high image posY is -60.
                this.game.boss.posY = (float) (-(this.game.boss.bossImage.getHeight() / 2));
                this.game.boss.warningImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.warning_char)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.boss.hpBarImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_bosshpbar)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            }
            // The stored high score is loaded only in mission mode. Free play leaves
            // missionHighScore untouched.
            this.game.missionHighScore = this.game.saveData.loadMissionScore(this.game.missionNumber);
        } else {
            this.game.missionNumber = -1;
            this.game.paramIndex = 0;
            this.game.missionParams = this.game.saveData.loadStage3();
            this.game.spawnEnabled = true;
            // nextInt(6) returns 0..5, so the +1 keeps the value within the six background cases,
            // 1 to 6.
            this.game.backgroundId = this.game.random.nextInt(6) + 1;
            this.game.bgmId = 50;
            this.game.enemyPoolSize = 50;
            this.game.bulletPool = new Bullet[this.game.enemyPoolSize];
            this.index = 0;
            while (this.index < this.game.enemyPoolSize) {
                this.game.bulletPool[this.index] = new Bullet(this.game.bulletFloorY);
                this.index++;
            }
            // paramIndex was reset to 0 just above, so this reads the first entry of the freshly
            // loaded parameters. Moving the reset below this line would read at a stale index.
            this.game.bulletRate = this.game.missionParams[this.game.paramIndex];
            this.game.bulletCursor = 0;
            this.game.shotPool = new Bullet[20];
            this.index = 0;
            while (this.index < 20) {
                this.game.shotPool[this.index] = new Bullet(this.game.bulletFloorY);
                this.index++;
            }
            this.game.shotCursor = 0;
            // Free play uses 7 spawn points: five on the row at y 216, at x 92 to 228 in steps of
            // 34, and two on the row at y 264.
            this.game.spawnPoints = new SpawnPoint[7];
            this.index = 0;
            while (this.index < 7) {
                this.game.spawnPoints[this.index] = new SpawnPoint();
                this.game.spawnPoints[this.index].extra = 337;
                this.game.spawnPoints[this.index].variant = 0;
                this.index++;
            }
            this.game.spawnPoints[0].type = 11;
            this.game.spawnPoints[0].variant = 12;
            this.game.spawnPoints[0].width = 11;
            this.game.spawnPoints[0].x = 92;
            this.game.spawnPoints[0].y = 216;
            this.game.spawnPoints[1].type = 12;
            this.game.spawnPoints[1].width = 12;
            this.game.spawnPoints[1].x = 126;
            this.game.spawnPoints[1].y = 216;
            this.game.spawnPoints[2].type = 13;
            this.game.spawnPoints[2].width = 16;
            this.game.spawnPoints[2].x = 160;
            this.game.spawnPoints[2].y = 216;
            this.game.spawnPoints[3].type = 12;
            this.game.spawnPoints[3].width = 12;
            this.game.spawnPoints[3].x = 194;
            this.game.spawnPoints[3].y = 216;
            this.game.spawnPoints[4].type = 11;
            this.game.spawnPoints[4].width = 11;
            this.game.spawnPoints[4].x = 228;
            this.game.spawnPoints[4].y = 216;
            this.game.spawnPoints[5].type = 0;
            this.game.spawnPoints[5].variant = 12;
            this.game.spawnPoints[5].width = 17;
            // 143 and 177 are 160 minus and plus 17 (the width used on this row), so the lower
            // pair is centred on x 160.
            this.game.spawnPoints[5].x = 143;
            this.game.spawnPoints[5].extra = 388;
            this.game.spawnPoints[5].y = 264;
            this.game.spawnPoints[6].type = 1;
            this.game.spawnPoints[6].width = 17;
            this.game.spawnPoints[6].x = 177;
            this.game.spawnPoints[6].y = 264;
            this.game.playMissionImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_play_mission)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            this.game.freeMode = true;
            // Free play fixes both the limit and its maximum at 160 instead of reading them from
            // stored parameters.
            this.game.limitMax = 160;
            this.game.missionLimit = 160;
            this.game.missileLevelScore = 0;
            this.game.scoreFontBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_score_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            this.game.scoreFontIndex = 0;
            this.game.scoreFontVisible = false;
            this.game.bossCounter = 0;
            this.game.introFrame = new FrameData();
            this.game.dropBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.dropsiip)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        }
        // This switch has no default case. A backgroundId outside 1..6 leaves backgroundBitmap as
        // it was before the call. Free play always draws 1..6, but mission mode takes the value
        // from missionParams[4] unchecked.
        switch (this.game.backgroundId) {
            case 1:
                this.game.backgroundBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.city)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 2:
                this.game.backgroundBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.jungle)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 3:
                this.game.backgroundBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.desert)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 4:
                this.game.backgroundBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.ruin)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 5:
                this.game.backgroundBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.moon)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 6:
                this.game.backgroundBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.saturn)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                break;
        }
        this.game.playBoardBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.playboard)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.controlPlaneBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_controlplane)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.blockBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.block)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // Ten hit-point slots all start at 100 on every stage setup.
        this.game.hitPoints = new int[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
        this.game.playCountBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_play_cnt_lv)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.statusBarBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.statusbar)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // The board is aligned to the bottom of a 480-pixel-high layout. A 120-pixel board gives
        // playBoardY 360.
        this.game.playBoardY = 480 - this.game.playBoardBitmap.getHeight();
        this.game.updateDifficulty();
        // Integer division truncates a quarter of the block height. A 50-pixel block gives 437 -
        // 12 = 425.
        this.game.groundY = 437 - (this.game.blockBitmap.getHeight() / 4);
        this.game.scrollX = 0;
        this.game.tickCounter = 0;
        this.game.spawnLimit = 1000;
        // The status bar sits one pixel above the bottom edge of the screen.
        this.game.statusBarY = (this.game.screenHeight - this.game.statusBarBitmap.getHeight()) - 1;
        this.game.settings = new GameSettings();
        this.game.settings.thresholdC = 15;
        this.game.settings.thresholdD = 21;
        this.game.settings.index = 0;
        this.game.fadeInit();
        this.game.initFrameData();
        this.game.playerStartX = 161;
        this.game.calculatePlayerLevel();
        // playerBitmap must already be non-null here, since nothing in this method assigns it. The
        // start Y puts the bitmap's centre on groundY.
        this.game.playerStartY = this.game.groundY - (this.game.playerBitmap.getHeight() / 2);
        this.game.playerFrame = 0;
        this.game.torchBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.slide_torch)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Matrix flipMatrix = new Matrix();
        // A scale of -1 on x with 1 on y mirrors the bitmap left to right. The same matrix is
        // reused for the second torch image further down, so it must not be changed in between.
        flipMatrix.setScale(-1.0f, 1.0f);
        // filter is false, so the mirrored copy is not smoothed.
        this.game.torchFlipped = Bitmap.createBitmap(this.game.torchBitmap, 0, 0, this.game.torchBitmap.getWidth(), this.game.torchBitmap.getHeight(), flipMatrix, false);
        this.game.torchFrames = 6;
        // The saved missile type defaults to 1 when no preference exists. A stored value outside
        // 1..5 matches no case, and every missile field keeps its previous value.
        this.game.missileType = this.game.prefs.getInt("mMissileType", 1);
        switch (this.game.missileType) {
            case 1:
                this.game.missileBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.missile1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missileOffsetX = 10;
                this.game.missileOffsetY = 0;
                this.game.missileHeight = 34;
                this.game.missileStep = 9;
                this.game.missileRadius = 8;
                this.game.missileCount = 2;
                this.game.missileLevel = 1;
                break;
            case 2:
                this.game.missileBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.missile2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missileOffsetX = 30;
                this.game.missileOffsetY = 30;
                this.game.missileHeight = 46;
                this.game.missileStep = 9;
                this.game.missileRadius = 8;
                this.game.missileCount = 3;
                this.game.missileLevel = 2;
                break;
            case 3:
                this.game.missileBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.missile3)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missileOffsetX = 28;
                this.game.missileOffsetY = 28;
                this.game.missileHeight = 90;
                this.game.missileStep = 9;
                this.game.missileRadius = 12;
                this.game.missileCount = 3;
                this.game.missileLevel = 3;
                break;
            case 4:
                this.game.missileBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.missile4)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missileOffsetX = 24;
                this.game.missileOffsetY = 11;
                this.game.missileHeight = 38;
                this.game.missileStep = 9;
                this.game.missileRadius = 9;
                this.game.missileCount = 3;
                this.game.missileLevel = 4;
                break;
            case 5:
                this.game.missileBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.missile5)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missileOffsetX = 90;
                this.game.missileOffsetY = 0;
                this.game.missileHeight = 528;
                this.game.missileStep = 10;
                this.game.missileRadius = 26;
                this.game.missileCount = 5;
                break;
        }
        // shotY depends on playerStartY, so it must stay after that assignment. The player states
        // built further down take this value.
        this.game.shotY = this.game.playerStartY - 40;
        this.game.shotgunExpBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.exp_shotgun)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.initLaserPower();
        this.game.lv5TorchBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.lv5_torch)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.trickBigBitmap1 = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.trick_sp_big01)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.trickBigBitmap2 = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.trick_sp_big02)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.expBigBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.exp_big_02)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // Slots 0 to 9 come from enemy_0 to enemy_9, and slots 10 to 12 from the differently named
        // enemy1 to enemy3, so the array index does not match the resource suffix past 9.
        this.game.enemyBitmaps = new Bitmap[13];
        this.game.enemyBitmaps[0] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy_0)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[1] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy_1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[2] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy_2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[3] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy_3)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[4] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy_4)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[5] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy_5)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[6] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy_6)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[7] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy_7)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[8] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy_8)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[9] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy_9)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[10] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[11] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.enemyBitmaps[12] = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.enemy3)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.createPlayerSprite();
        this.game.createScoreFontSprite();
        this.game.createExplosionSprite();
        this.game.expNormalBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.exp_nor)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // bulletFloorY is derived from groundY, which must be computed first. The value is 54
        // above the ground line.
        this.game.bulletFloorY = this.game.groundY - 54;
        this.game.enemyCursor = 0;
        // StageState receives groundY at construction, so groundY has to be final before this
        // line.
        this.game.stageState = new StageState(this.game.groundY);
        this.game.hitCounter = 0;
        this.game.missCounter = 0;
        this.game.initBackgroundBands();
        // A playerStateCount of 0 gives an empty array, and the fill loop does not run.
        this.game.playerStates = new PlayerState[this.game.playerStateCount];
        this.index = 0;
        while (this.index < this.game.playerStateCount) {
            this.game.playerStates[this.index] = new PlayerState(this.game.shotY);
            this.index++;
        }
        this.game.popupBackBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.popupButtonBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_button)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.popupFontBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.popupScoreNewBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_score_new)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // The per-stage score, bonus, penalty, counters and flash position start from zero on
        // every setup, so nothing carries over from the previous stage.
        this.game.stageScore = 0;
        this.game.stageBonus = 0;
        this.game.stagePenalty = 0;
        this.game.stageCount = 0;
        this.game.stageStart = 0;
        this.game.stageTimer = 0;
        this.game.stageFlashX = 0;
        this.game.stageFlashY = 0;
        this.game.blockShieldBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.blockshield)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.mkShieldBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.mkshield)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        if (this.game.tiltControl) {
            this.game.sensorManager.registerListener(this.game.sensorListener, this.game.sensorManager.getDefaultSensor(3), 2);
        }
        // The two extra torch and laser images are loaded only when stageLevels[4] is non-zero.
        // Otherwise those fields keep what they held before this call.
        if (this.game.stageLevels[4] != 0) {
            this.game.transLaserBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.trans_laser)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            this.game.tfTorchBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.tf_slide_torch_center)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            this.game.tfTorchFlipped = Bitmap.createBitmap(this.game.tfTorchBitmap, 0, 0, this.game.tfTorchBitmap.getWidth(), this.game.tfTorchBitmap.getHeight(), flipMatrix, false);
        }
        // Scroll, shot, laser and rage state reset last, after all bitmaps and pools exist.
        this.game.scrollPos = 0.0f;
        this.game.shotLevel = 1;
        this.game.laserFrame = 0;
        this.game.rageLevel = 0;
        this.game.rageFlag = false;
        this.game.rageCounter = 0;
    }
}
