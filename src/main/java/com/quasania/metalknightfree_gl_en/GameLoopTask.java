package com.quasania.metalknightfree_gl_en;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimerTask;

/**
 * A TimerTask that owns the handlers and runnables built around itself, plus a white paint.
 */
final class GameLoopTask extends TimerTask {
    final MissionSurfaceView game;
    int index = 0;
    boolean running;
    public Handler handler, progressHandler;
    public Runnable callback, progressTick, delayTask, saveTask;
    public Paint paint;
    public Handler delayHandler;
    int fallFrame, itemTableRow, frameCount, frameLimit, counter = 0, phase = 0;
    long lastTick = 0, elapsed = 0;
    public Thread gameThread;
    SurfaceHolder surfaceHolder;

    GameLoopTask(MissionSurfaceView view, SurfaceHolder holder) {
        game = view;
        surfaceHolder = holder;
        running = false;
        callback = new PrimaryTickRunnable(this);
        handler = new CounterHandler(this);
        progressTick = new SecondaryTickRunnable(this);
        progressHandler = new ProgressHandler(this);
        delayTask = new TertiaryTickRunnable(this);
        delayHandler = new DelayedStartHandler(this);
        saveTask = new RunnableCaller(this);
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    /**
     * The drag-up shot's hit tests read its flight as bossState and its place as boss.x (its
     * centre) and boss.y (its top): the shot stands in for the boss until the caller puts the
     * returned boss back.
     */
    private BossInfo shotAsBoss() {
        BossInfo boss = game.boss;
        game.bossState = game.dragState;
        game.shotPlace.x = game.stageState.count;
        game.shotPlace.y = game.dragShot.y;
        game.boss = game.shotPlace;
        return boss;
    }

    // Resolves collisions of the given enemies with the player, shots, boss and combo attacks.
    private void resolveTargetHits(int targetCount, Bullet targetSprites[]) {
        game.overlapEnd = 0.0F;
        game.overlapStart = 0.0F;
        BossInfo boss = shotAsBoss();
        for (game.spriteIndex = 0; game.spriteIndex < targetCount; game.spriteIndex++) {
            if (targetSprites[game.spriteIndex].active > 0 && targetSprites[game.spriteIndex].explosionFrame == 0) {
                // Only sprites whose bottom is low enough to reach the player's height above
                // ground can touch the player.
                if (targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height > game.groundY - game.playerState.height + 12) {
                    game.hitSide = 0;
                    if (game.playerX >= targetSprites[game.spriteIndex].centerX) {
                        game.overlapEnd = game.playerX + game.playerState.halfWidth;
                        game.overlapStart = targetSprites[game.spriteIndex].x;
                        game.hitSide = targetSprites[game.spriteIndex].width + game.playerState.halfWidth * 2;
                    } else {
                        game.overlapEnd = targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width;
                        game.overlapStart = game.playerX - game.playerState.halfWidth;
                        game.hitSide = targetSprites[game.spriteIndex].width + game.playerState.halfWidth * 2;
                    }
                    // This is a hit when the span from the far edge of one box to the far edge of
                    // the other is shorter than their combined widths. For example, with playerX
                    // 100, halfWidth 10 and a sprite at x 85 with width 20: 110 - 85 = 25 < 40, so
                    // it hits. A sprite at x 60 gives 50, so it misses.
                    if (game.overlapEnd - game.overlapStart < game.hitSide) {
                        // A shield absorbs the whole hit, leaving hp and hitCount unchanged. The
                        // sprite is still removed below.
                        if (game.shields > 0) {
                            game.shields--;
                        } else {
                            if (game.rageLevel == 0) {
                                game.playerState.hp -= targetSprites[game.spriteIndex].damage;
                            } else if (targetSprites[game.spriteIndex].damage - game.rageBonus > 1) {
                                game.playerState.hp -= targetSprites[game.spriteIndex].damage - game.rageBonus;
                            } else {
                                game.playerState.hp--;
                            }
                            game.hitCount++;
                        }
                        targetSprites[game.spriteIndex].exploding = 1;
                        targetSprites[game.spriteIndex].explosionY = (int) (targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height - game.explosionCellSize);
                    }
                }
                // minGap is recomputed for every sprite, so the 70% cut for stage 5 below never
                // compounds. For example, a gap of 30 becomes 21 after int truncation.
                game.minGap = Math.max(game.missileOffsetX, game.missileOffsetY);
                // Type 8 looks 40 units lower for an oncoming shot and steps 4 units sideways in
                // its own direction, staying within 42..262. The y shift is undone below, and the
                // only exits in between are breaks, so y is always restored.
                if (targetSprites[game.spriteIndex].moveType == 8 && targetSprites[game.spriteIndex].explosionFrame == 0) {
                    targetSprites[game.spriteIndex].y += 40.0F;
                    for (game.enemyIndex = 0; game.enemyIndex < game.missileCount; game.enemyIndex++) {
                        if (game.enemies[game.enemyIndex].state != 1 || game.enemies[game.enemyIndex].level + 3 >= targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height || game.enemies[game.enemyIndex].level + game.missileHeight <= targetSprites[game.spriteIndex].y) {
                            continue;
                        }
                        if (game.enemies[game.enemyIndex].x >= targetSprites[game.spriteIndex].centerX) {
                            game.overlapEnd = game.enemies[game.enemyIndex].x + game.minGap / 2;
                            game.overlapStart = targetSprites[game.spriteIndex].x;
                            // lastHit holds the index of the last shot that touched this sprite,
                            // so the same shot cannot act on it again on later frames.
                            if (game.overlapEnd - game.overlapStart < game.minGap + targetSprites[game.spriteIndex].width && targetSprites[game.spriteIndex].lastHit != game.enemyIndex) {
                                if (targetSprites[game.spriteIndex].direction == 1.0F && targetSprites[game.spriteIndex].x < 262.0F) {
                                    targetSprites[game.spriteIndex].x += 4.0F;
                                } else if (targetSprites[game.spriteIndex].direction == -1.0F && targetSprites[game.spriteIndex].x > 42.0F) {
                                    targetSprites[game.spriteIndex].x -= 4.0F;
                                }
                                targetSprites[game.spriteIndex].centerX = targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width / 2;
                                break;
                            }
                            continue;
                        }
                        game.overlapEnd = targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width;
                        game.overlapStart = game.enemies[game.enemyIndex].x - game.minGap / 2;
                        if (game.overlapEnd - game.overlapStart < game.minGap + targetSprites[game.spriteIndex].width && targetSprites[game.spriteIndex].lastHit != game.enemyIndex) {
                            if (targetSprites[game.spriteIndex].direction == 1.0F && targetSprites[game.spriteIndex].x < 262.0F) {
                                targetSprites[game.spriteIndex].x += 4.0F;
                            } else if (targetSprites[game.spriteIndex].direction == -1.0F && targetSprites[game.spriteIndex].x > 42.0F) {
                                targetSprites[game.spriteIndex].x -= 4.0F;
                            }
                            targetSprites[game.spriteIndex].centerX = targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width / 2;
                            break;
                        }
                    }
                    targetSprites[game.spriteIndex].y -= 40.0F;
                }
                if (game.missileLevel == 5) {
                    game.minGap = (int)  (game.minGap * 0.7);
                }
                game.hitDir = 0;
                if (targetSprites[game.spriteIndex].explosionFrame == 0) {
                    if (game.missileLevel != 5) {
                        for (game.enemyIndex = 0; game.enemyIndex < game.missileCount; game.enemyIndex++) {
                            if (game.enemies[game.enemyIndex].state == 1) {
                                if (game.enemies[game.enemyIndex].level + 3 < targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height && game.enemies[game.enemyIndex].level + game.missileHeight > targetSprites[game.spriteIndex].y) {
                                    if (game.enemies[game.enemyIndex].x >= targetSprites[game.spriteIndex].centerX) {
                                        game.overlapEnd = game.enemies[game.enemyIndex].x + game.minGap / 2;
                                        game.overlapStart = targetSprites[game.spriteIndex].x;
                                    } else {
                                        game.overlapEnd = targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width;
                                        game.overlapStart = game.enemies[game.enemyIndex].x - game.minGap / 2;
                                    }
                                    // One shot damages at most one sprite per frame through the
                                    // break. In stages 1 and 2 the shot is consumed and reset. In
                                    // stage 4 it switches to state 3 and moves up by half of
                                    // dropSize.
                                    if (game.overlapEnd - game.overlapStart < game.minGap + targetSprites[game.spriteIndex].width && targetSprites[game.spriteIndex].lastHit != game.enemyIndex) {
                                        targetSprites[game.spriteIndex].hitPoints -= game.damage;
                                        targetSprites[game.spriteIndex].lastHit = game.enemyIndex;
                                        if (game.missileLevel == 1 || game.missileLevel == 2) {
                                            game.enemies[game.enemyIndex].state = 0;
                                            game.enemies[game.enemyIndex].level = game.missileResetY;
                                            game.enemies[game.enemyIndex].flag = 0;
                                        } else if (game.missileLevel == 4) {
                                            game.enemies[game.enemyIndex].state = 3;
                                            game.enemies[game.enemyIndex].level = game.enemies[game.enemyIndex].level - game.dropSize / 2;
                                        }
                                        break;
                                    }
                                }
                            } else if (game.enemies[game.enemyIndex].state == 3 && game.enemies[game.enemyIndex].flag == 1 && targetSprites[game.spriteIndex].explosionFrame == 0 && game.enemies[game.enemyIndex].level + 3 < targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height && game.enemies[game.enemyIndex].level + 115 > targetSprites[game.spriteIndex].y) {
                                if (game.enemies[game.enemyIndex].x >= targetSprites[game.spriteIndex].centerX) {
                                    game.overlapEnd = game.enemies[game.enemyIndex].x + 57;
                                    game.overlapStart = targetSprites[game.spriteIndex].x;
                                } else {
                                    game.overlapEnd = targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width;
                                    game.overlapStart = game.enemies[game.enemyIndex].x - 57;
                                }
                                if (game.overlapEnd - game.overlapStart < targetSprites[game.spriteIndex].width + 115 && targetSprites[game.spriteIndex].lastHit != game.enemyIndex) {
                                    targetSprites[game.spriteIndex].hitPoints -= game.damage;
                                    targetSprites[game.spriteIndex].lastHit = game.enemyIndex;
                                    break;
                                }
                            }
                        }
                    } else {
                        for (game.enemyIndex = 0; game.enemyIndex < game.missileCount; game.enemyIndex++) {
                            game.hitDir = 0;
                            // In stage 5 an enemy counts only while active and within 30 units
                            // horizontally of the sprite's box. Vertically it spans 220 units.
                            if (game.enemies[game.enemyIndex].state != 1 || !game.enemies[game.enemyIndex].active || game.enemies[game.enemyIndex].x - 30 >= targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width || game.enemies[game.enemyIndex].x + 30 <= targetSprites[game.spriteIndex].x) {
                                continue;
                            }
                            if (game.enemies[game.enemyIndex].level + 110 >= targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height / 2) {
                                game.overlapEnd = game.enemies[game.enemyIndex].level + 220;
                                game.overlapStart = targetSprites[game.spriteIndex].y;
                            } else {
                                game.overlapEnd = targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height;
                                game.overlapStart = game.enemies[game.enemyIndex].level;
                            }
                            if (game.overlapEnd - game.overlapStart < targetSprites[game.spriteIndex].height + 220) {
                                if (game.enemies[game.enemyIndex].x >= targetSprites[game.spriteIndex].centerX) {
                                    game.hitDir = 1;
                                } else {
                                    game.hitDir = -1;
                                }
                                // The sprite and its centre move 4 units toward the side the enemy
                                // is on. They must move together, or the next side test would use
                                // a stale centre.
                                targetSprites[game.spriteIndex].x += (float) (game.hitDir * 4);
                                targetSprites[game.spriteIndex].centerX += (float) (game.hitDir * 4);
                                // hitDir is reused here as the vertical distance between centres.
                                // The sprite always takes damage once the enemy is within 10 units
                                // ahead of its centre. lastHit only stops the enemy's own hit
                                // point loss from repeating.
                                if (game.hitDir * game.enemies[game.enemyIndex].x - game.hitDir * targetSprites[game.spriteIndex].centerX <= 10.0F) {
                                    game.hitDir = (int) Math.abs(targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height / 2 - (game.enemies[game.enemyIndex].level + 20));
                                    if (game.hitDir <= targetSprites[game.spriteIndex].height / 2 + 20 && targetSprites[game.spriteIndex].lastHit != game.enemyIndex) {
                                        game.enemies[game.enemyIndex].columnHp--;
                                        // An enemy is switched off only when its hit points reach
                                        // exactly zero.
                                        if (game.enemies[game.enemyIndex].columnHp == 0) {
                                            game.enemies[game.enemyIndex].active = false;
                                        }
                                        targetSprites[game.spriteIndex].lastHit = game.enemyIndex;
                                    }
                                    targetSprites[game.spriteIndex].hitPoints -= game.damage;
                                }
                                break;
                            }
                        }
                    }
                    if (targetSprites[game.spriteIndex].hitPoints <= 0) {
                        if (targetSprites[game.spriteIndex].moveType == 5) {
                            // spawnTotal is 2 or 3.
                            game.spawnTotal = game.random.nextInt(2) + 2;
                            // The parent's values are copied once so that every child is placed
                            // from the same origin.
                            int id = targetSprites[game.spriteIndex].kind;
                            float parentX = targetSprites[game.spriteIndex].x;
                            float parentY = targetSprites[game.spriteIndex].y;
                            int sq = game.spawnTotal;
                            int last = targetSprites[game.spriteIndex].lastHit;
                            // At most the 20 drop slots are scanned. The loop stops early once sq
                            // reaches zero.
                            for (game.dropSlot = 0; game.dropSlot < 20; game.dropSlot++) {
                                if (game.drops[game.dropSlot].active == 0) {
                                    game.spawnIndex = 0;
                                    // Picks a spawnTable row from 1 to id - 17, so row 0 is never
                                    // chosen and the parent's id must be above 17, since
                                    // Random.nextInt throws IllegalArgumentException for a bound
                                    // of zero or less.
                                    game.spawnIndex = game.random.nextInt(id - 17) + 1;
                                    game.drops[game.dropSlot].id = -1;
                                    game.drops[game.dropSlot].moveType = game.targetStats[game.spawnIndex][1];
                                    game.drops[game.dropSlot].bitmapIndex = game.targetStats[game.spawnIndex][2];
                                    game.drops[game.dropSlot].damage = game.targetStats[game.spawnIndex][3];
                                    game.drops[game.dropSlot].hitPoints = game.targetStats[game.spawnIndex][4];
                                    // pattern falls between 1 and the table's column 5 value, so
                                    // that column must be positive.
                                    game.drops[game.dropSlot].speed = game.random.nextInt(game.targetStats[game.spawnIndex][5]) + 1;
                                    game.drops[game.dropSlot].score = game.targetStats[game.spawnIndex][6];
                                    game.drops[game.dropSlot].width = game.spriteBitmaps[game.drops[game.dropSlot].bitmapIndex].getWidth() / 2;
                                    game.drops[game.dropSlot].height = game.spriteBitmaps[game.drops[game.dropSlot].bitmapIndex].getHeight();
                                    // sq counts down, so with three children the first sits at parentX,
                                    // the second to the left and the third to the right. With two,
                                    // only left then right are used. For example, with parentX = 100
                                    // and width 15, the left child lands at 70 and the right one
                                    // at 130, clamped to the range 38..266.
                                    switch (sq) {
                                        case 1:
                                            if (game.drops[game.dropSlot].width * 2 + parentX < 266.0F) {
                                                game.drops[game.dropSlot].x = game.drops[game.dropSlot].width * 2 + parentX;
                                            } else {
                                                game.drops[game.dropSlot].x = 266.0F;
                                            }
                                            break;
                                        case 2:
                                            if (parentX - game.drops[game.dropSlot].width * 2 > 38.0F) {
                                                game.drops[game.dropSlot].x = parentX - game.drops[game.dropSlot].width * 2;
                                            } else {
                                                game.drops[game.dropSlot].x = 38.0F;
                                            }
                                            break;
                                        case 3:
                                            game.drops[game.dropSlot].x = parentX;
                                            break;
                                        default:
                                            break;
                                    }
                                    game.drops[game.dropSlot].y = parentY;
                                    game.drops[game.dropSlot].centerX = game.drops[game.dropSlot].x + game.drops[game.dropSlot].width / 2;
                                    game.drops[game.dropSlot].active = 1;
                                    game.drops[game.dropSlot].explosionFrame = 0;
                                    game.drops[game.dropSlot].explosionY = game.spawnTopY;
                                    // Children inherit the parent's lastHit, so the shot that
                                    // killed the parent does not hit them at once.
                                    game.drops[game.dropSlot].lastHit = last;
                                    sq--;
                                    if (sq == 0)
                                        break;
                                }
                            }

                            game.dropsTotal += game.spawnTotal;
                            game.popupTimer = game.dropsTotal; // drawDrops runs once there are children
                        } else if (targetSprites[game.spriteIndex].moveType == 0 && game.specialPhase == 4) {
                            // Once the last item's name has blinked (phase 4), a killed moveType-0
                            // target drops the next item where it was hit, to fall as phase 2.
                            game.sceneState = game.specialPhase;
                            if (game.bossAlive) {
                                chooseNextItem();
                                game.effect.x = (int) targetSprites[game.spriteIndex].x;
                                game.effect.y = (int) targetSprites[game.spriteIndex].y;
                                game.effect.targetX = game.effect.x + 20;
                                game.sceneState = 2;
                            } else if (game.animFrame % 2 == 0) {
                                chooseNextItem();
                                game.effect.x = (int) targetSprites[game.spriteIndex].x;
                                game.effect.y = (int) targetSprites[game.spriteIndex].y;
                                game.effect.targetX = game.effect.x + 20;
                                game.sceneState = 2;
                            }
                            game.specialPhase = game.sceneState;
                            game.player.centerX = game.effect.targetX;
                        }
                        // Every death marks the sprite removed and lowers activeSprites by one.
                        targetSprites[game.spriteIndex].exploding = 1;
                        targetSprites[game.spriteIndex].explosionY = (int) (targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height - game.explosionCellSize);
                        game.activeSprites--;
                    }
                }
                // A sprite killed above on this frame is not caught or counted again below.
                if (targetSprites[game.spriteIndex].exploding == 1) continue;
                // A sprite caught by the boss is dropped and the loop moves on with continue, so
                // the combo check below cannot hit it again. With a reach of exactly 160, any
                // sprite in the boss's vertical band is removed without a horizontal test.
                if (game.bossState == 2 && targetSprites[game.spriteIndex].explosionFrame == 0 && game.boss.y + 5 < targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height && game.boss.y + 15 > targetSprites[game.spriteIndex].y) {
                    if (game.bossReach == 160) {
                        targetSprites[game.spriteIndex].exploding = 1;
                        targetSprites[game.spriteIndex].explosionY = (int) (targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height - game.explosionCellSize);
                        game.activeSprites--;
                        continue;
                    }
                    if (game.boss.x >= targetSprites[game.spriteIndex].centerX) {
                        game.overlapEnd = game.boss.x + game.bossReach;
                        game.overlapStart = targetSprites[game.spriteIndex].x;
                    } else {
                        game.overlapEnd = targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width;
                        game.overlapStart = game.boss.x - game.bossReach;
                    }
                    if (game.overlapEnd - game.overlapStart < game.bossReach * 2 + targetSprites[game.spriteIndex].width) {
                        targetSprites[game.spriteIndex].exploding = 1;
                        targetSprites[game.spriteIndex].explosionY = (int) (targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height - game.explosionCellSize);
                        game.activeSprites--;
                        continue;
                    }
                }
                // Combo hits land only on combo counts 3, 6, 9, 12, 15 and 18, dealing 2 damage
                // each.
                if (game.comboActive && game.comboCount >= 3 && game.comboCount <= 18 && targetSprites[game.spriteIndex].explosionFrame == 0 && game.comboCount % 3 == 0) {
                    if (game.weapon == 3) {
                        if (game.playerX >= targetSprites[game.spriteIndex].centerX) {
                            // Weapon 3 reaches from 12 units left of the player to 23 units right,
                            // 35 units in all, which matches the width + 35 test.
                            game.overlapEnd = game.playerX + 23;
                            game.overlapStart = targetSprites[game.spriteIndex].x;
                        } else {
                            game.overlapEnd = targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width;
                            game.overlapStart = game.playerX - 12;
                        }
                        if (game.overlapEnd - game.overlapStart < targetSprites[game.spriteIndex].width + 35) {
                            targetSprites[game.spriteIndex].hitPoints -= 2;
                            if (targetSprites[game.spriteIndex].hitPoints <= 0) {
                                targetSprites[game.spriteIndex].exploding = 1;
                                targetSprites[game.spriteIndex].explosionY = (int) (targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height - game.explosionCellSize);
                                game.activeSprites--;
                            }
                        }
                    } else if (game.weapon == 4) {
                        // The weapon 4 window moves with the side the sprite is on and with how
                        // close its centre is to the player.
                        if (game.playerX >= targetSprites[game.spriteIndex].centerX) {
                            if (game.playerX - 15 >= targetSprites[game.spriteIndex].centerX) {
                                game.overlapEnd = game.playerX;
                                game.overlapStart = targetSprites[game.spriteIndex].x;
                            } else {
                                game.overlapEnd = targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width;
                                game.overlapStart = game.playerX - 35;
                            }
                        } else {
                            if (game.playerX + 31 >= targetSprites[game.spriteIndex].centerX) {
                                game.overlapEnd = game.playerX + 46;
                                game.overlapStart = targetSprites[game.spriteIndex].x;
                            } else {
                                game.overlapEnd = targetSprites[game.spriteIndex].x + targetSprites[game.spriteIndex].width;
                                game.overlapStart = game.playerX + 11;
                            }
                        }
                        if (game.overlapEnd - game.overlapStart < targetSprites[game.spriteIndex].width + 35) {
                            targetSprites[game.spriteIndex].hitPoints -= 2;
                            if (targetSprites[game.spriteIndex].hitPoints <= 0) {
                                targetSprites[game.spriteIndex].exploding = 1;
                                targetSprites[game.spriteIndex].explosionY = (int) (targetSprites[game.spriteIndex].y + targetSprites[game.spriteIndex].height - game.explosionCellSize);
                                game.activeSprites--;
                            }
                        }
                    }
                }
            }
        }
        game.boss = boss;
        // Once the player is out of hp while in state 0, all shots are cleared, music stops unless
        // this is stage 5, sound 3 plays, and the frame is stored in returnScene.
        if (game.playerState.hp <= 0 && game.playerState.state == 0) {
            for ( index = 0; index < game.missileCount; index++) {
                game.enemies[index].state = 0;
            }
            if (game.missileLevel != 5) {
                MissionSurfaceView.soundPlayer.stopPowerMusic();
            }
            MissionSurfaceView.soundPlayer.playTrack(3);
            game.nextScene = 0;
            game.returnScene = game.animFrame;
            game.rageLevel = 4;
        }
    }

    public Handler playHandler;
    public Runnable playCallback;
    /**
     * Each call draws one frame of either the upgrade screen or the play screen on a fixed 320x480
     * layout, reading and updating state held in the game view.
     */
    private void drawFactoryScreen(Canvas canvas) {
        Canvas c = canvas;
        // 레벨 충족 시 변신 이펙트 처리
        if(game.rageLevel == 1) {
            // Only robotBitmap is tested, so the three bitmaps must always be set or cleared
            // together.
            if(game.robotBitmap != null) {
                game.robotBitmap.recycle();
                game.robotBitmap = null;
                game.effectBitmap.recycle();
                game.effectBitmap = null;
                game.effectMaskBitmap.recycle();
                game.effectMaskBitmap = null;
            }
            // Only values 1 to 3 of upgradeLevels[4] load new sprites. For any other value the three
            // bitmaps stay null after the recycle above.
            switch(game.upgradeLevels[4] + 1) {
                case 2:
                    // The mutable copy belongs to the game and can be recycled later without
                    // touching the drawable's bitmap.
                    game.robotBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.tf_robot)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    game.effectBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.file_comp_change_eff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    game.effectMaskBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.file_comp_ckahnge_mk1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    break;
                case 3:
                    game.robotBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.tf_robot2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    game.effectBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.file_comp_change_eff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    game.effectMaskBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.file_comp_ckahnge_mk1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    break;
                case 4:
                    game.robotBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.tf_robot3)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    game.effectBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.file_comp_change_eff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    game.effectMaskBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.file_comp_ckahnge_mk2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    break;
            }
            game.animFrame = 0;
            game.rageLevel = 0;
        }
        // 프레임
        game.srcRect.set(0, 0, 114, 128);
        game.dstRect.set(25, 61, 139, 189);
        c.drawBitmap(game.factoryPan, game.srcRect, game.dstRect, null);
        // 로봇 그래픽
        if(game.upgradeLevels[4] == 0) {
            // The two idle frames alternate every 3 ticks. The second frame is 32px wide, so it is
            // drawn 1px further left.
            if((game.animFrame % 6) < 3) {
                game.srcRect.set(0, 0, 30, 42);
                game.dstRect.set(67, 119, 97, 161);
            } else {
                game.srcRect.set(30, 0, 62, 42);
                game.dstRect.set(66, 119, 98, 161);
            }
            c.drawBitmap(game.animBitmap, game.srcRect, game.dstRect, null);
        } else {
            // Each 180-tick cycle shows the current robot for 90 ticks, then the upgraded robot
            // for 90 ticks.
            if((game.animFrame % 180) < 90) {
                if((game.animFrame % 6) < 3) {
                    game.srcRect.set(0, 0, 30, 42);
                    game.dstRect.set(67, 119, 97, 161);
                } else {
                    game.srcRect.set(30, 0, 62, 42);
                    game.dstRect.set(66, 119, 98, 161);
                }
                c.drawBitmap(game.animBitmap, game.srcRect, game.dstRect, null);
                
                // The effect sheet is a grid of 85px cells, 6 columns wide and 3 ticks per cell,
                // starting at tick 48 of the 90. With t = animFrame % 90 - 48, animFrame 70 gives
                // t = 22, column 1, row 1, so the source is (85, 85, 170, 170).
                if((game.animFrame % 90) >= 48) {
                    game.srcRect.set(((game.animFrame % 90) - 48) % 18 / 3 * 85, ((game.animFrame % 90) - 48) / 18 * 85,
                            (((game.animFrame % 90) - 48) % 18 / 3 + 1) * 85, (((game.animFrame % 90) - 48) / 18 + 1) * 85);
                    game.dstRect.set(-1, 1, 167, 171);
                    c.drawBitmap(game.effectBitmap, game.srcRect, game.dstRect, game.paint);
                    // The mask starts 15 ticks after the effect. Its column counts from t - 15,
                    // but its row is t / 33, so it stays on row 0 until t = 33.
                    if((game.animFrame % 90) >= 48 + 15) {
                        game.srcRect.set(((game.animFrame % 90) - 48 - 15) % 18 / 3 * 85, ((game.animFrame % 90) - 48) / 33 * 85,
                                (((game.animFrame % 90) - 48 - 15) % 18 / 3 + 1) * 85, (((game.animFrame % 90) - 48) / 33 + 1) * 85);
                        game.dstRect.set(0, 10, 170, 180);
                        c.drawBitmap(game.effectMaskBitmap, game.srcRect, game.dstRect, game.paint);
                    }
                }
            } else {
                // Each case draws the bitmap loaded for that same level, and the destination keeps
                // the source size (44x46, 40x48, 62x54).
                switch (game.upgradeLevels[4]) {
                    case 1:
                        if((game.animFrame % 6) < 3) {
                            game.srcRect.set(132, 0, 176, 46);
                        } else {
                            game.srcRect.set(176, 0, 220, 46);
                        }
                        game.dstRect.set(61 - 1, 116 - 1, 104, 161);
                        c.drawBitmap(game.robotBitmap, game.srcRect, game.dstRect, null);
                        break;
                    case 2:
                        if((game.animFrame % 6) < 3) {
                            game.srcRect.set(0, 0, 40, 48);
                        } else {
                            game.srcRect.set(40, 0, 80, 48);
                        }
                        game.dstRect.set(63 - 1, 114 - 1, 102, 161);
                        c.drawBitmap(game.robotBitmap, game.srcRect, game.dstRect, null);
                        break;
                    case 3:
                        if((game.animFrame % 6) < 3) {
                            game.srcRect.set(0, 0, 62, 54);
                        } else {
                            game.srcRect.set(62, 0, 124, 54);
                        }
                        game.dstRect.set(52 - 1, 107, 113, 161);
                        c.drawBitmap(game.robotBitmap, game.srcRect, game.dstRect, null);
                        break;
                }
                // 이펙트 출력
                if((game.animFrame % 180) < 114) {
                    game.srcRect.set(((game.animFrame % 180) - 48) % 18 / 3 * 85, ((game.animFrame % 180) - 48) / 18 * 85,
                            (((game.animFrame % 180) - 48) % 18 / 3 + 1) * 85, (((game.animFrame % 180) - 48) / 18 + 1) * 85);
                    game.dstRect.set(-1, 1, 169, 171);
                    c.drawBitmap(game.effectBitmap, game.srcRect, game.dstRect, game.paint);
                }
            }
        }
        // 프레임 안에서 위에서 아래로 흐르는 라인
        game.srcRect.set(0, 0, 114, 34);
        // The line moves 2px per frame and wraps from 189 back to 61, the bottom and top of the
        // frame rectangle.
        game.dstRect.set(25, game.headerY, 139, game.headerY + 34);
        c.drawBitmap(game.scrollBarBitmap, game.srcRect, game.dstRect, game.paint);
        game.headerY += 2;
        if(game.headerY >= 189) {
            game.headerY = 61;
        }
        // 백그라운드
        game.srcRect.set(0, 0, 320, 480);
        game.dstRect.set(0, 0, 320, 480);
        c.drawBitmap(game.factoryBack, game.srcRect, game.dstRect, null);
        game.srcRect.set(0, 0, 8, 12);
        // 프로그래스 바
        for(index = 0; index < 7; index++) {
            if(index < 5) {
                for(int dotIndex = 0; dotIndex < game.upgradeLevels[index] + 1; dotIndex++) {
                    game.dstRect.set(dotIndex * 8 + 71, index * 15 + 195, dotIndex * 8 + 79, index * 15 + 208);
                    c.drawBitmap(game.dotBitmap, game.srcRect, game.dstRect, null);
                }
            } else {
                for(int dotIndex = 0; dotIndex < game.upgradeLevels[index] + 1; dotIndex++) {
                    game.dstRect.set(dotIndex * 8 + 71, (index - 5) * 15 + 363, dotIndex * 8 + 79, (index - 5) * 15 + 376);
                    c.drawBitmap(game.dotBitmap, game.srcRect, game.dstRect, null);
                }
            }
        }
        // 업그레이드 항목들
        int upgradeCost = 0;
        // Rows 0 to 4 start at y 64 and rows 5 to 6 at y 313, 42px apart. The selected row uses
        // the lower half of the menu sprite.
        for(index = 0; index < 7; index++) {
            // 선택된 항목 표현
            if(game.selectedSlot != index) {
                game.srcRect.set(0, 0, 148, 38);
            } else {
                game.srcRect.set(0, 38, 148, 76);
            }
            if(index < 5) {
                game.dstRect.set(144, index * 42 + 64, 292, index * 42 + 102);
            } else {
                game.dstRect.set(144, (index - 5) * 42 + 313, 292, (index - 5) * 42 + 351);
            }
            c.drawBitmap(game.menuBitmap, game.srcRect, game.dstRect, null);
            
            // 더 이상 올릴 단계가 없으면 비용 대신 고정 문구를 표시
            if(game.upgradeLevels[index] == game.upgradeMaxLevels[index]) {
                // Skipping here means the cost tables are read at upgradeLevels + 1 only when the
                // level differs from previousLevels.
                game.srcRect.set(0, 0, 98, 10);
                if(index < 5) {
                    game.dstRect.set(169, index * 42 + 79, 267, index * 42 + 89);
                } else {
                    game.dstRect.set(169, (index - 5) * 42 + 328, 267, (index - 5) * 42 + 338);
                }
                c.drawBitmap(game.digitBitmap, game.srcRect, game.dstRect, game.filterPaint);
                continue;
            }
            // 업글비용 구함
            int yOffset = 10;
            switch (index) {
                case 0:
                    if(game.levelCost1[game.upgradeLevels[0] + 1] <= game.score) {
                        game.srcRect.set(0, 102, 118, 124);
                        yOffset = 10;
                    } else {
                        game.srcRect.set(0, 270, 118, 292);
                        yOffset = 20;
                    }
                    upgradeCost = game.levelCost1[game.upgradeLevels[0] + 1];
                    game.dstRect.set(152, 72, 270, 94);
                    break;
                case 1:
                    if(game.levelCost2[game.upgradeLevels[1] + 1] <= game.score) {
                        game.srcRect.set(0, 126, 102, 148);
                    } else {
                        game.srcRect.set(0, 294, 102, 316);
                        yOffset = 20;
                    }
                    upgradeCost = game.levelCost2[game.upgradeLevels[1] + 1];
                    game.dstRect.set(152, 114, 254, 136);
                    break;
                case 2:
                    if(game.levelCost3[game.upgradeLevels[2] + 1][0] <= game.score) {
                        game.srcRect.set(0, 30, 120, 52);
                    } else {
                        game.srcRect.set(0, 198, 120, 220);
                        yOffset = 20;
                    }
                    upgradeCost = game.levelCost3[game.upgradeLevels[2] + 1][0];
                    game.dstRect.set(152, 156, 272, 178);
                    break;
                case 3:
                    if(game.levelCost4[game.upgradeLevels[3] + 1] <= game.score) {
                        game.srcRect.set(0, 54, 128, 76);
                    } else {
                        game.srcRect.set(0, 222, 128, 244);
                        yOffset = 20;
                    }
                    upgradeCost = game.levelCost4[game.upgradeLevels[3] + 1];
                    game.dstRect.set(152, 198, 280, 220);
                    break;
                case 4:
                    if(game.levelCost5[game.upgradeLevels[4] + 1] <= game.score) {
                        game.srcRect.set(0, 78, 124, 100);
                    } else {
                        game.srcRect.set(0, 246, 124, 268);
                        yOffset = 20;
                    }
                    upgradeCost = game.levelCost5[game.upgradeLevels[4] + 1];
                    game.dstRect.set(152, 240, 276, 262);
                    break;
                case 5:
                    if(game.levelCost6[game.upgradeLevels[5] + 1][0] <= game.score) {
                        game.srcRect.set(0, 174, 132, 196);
                    } else {
                        game.srcRect.set(0, 342, 132, 364);
                        yOffset = 20;
                    }
                    upgradeCost = (int) game.levelCost6[game.upgradeLevels[5] + 1][0];
                    game.dstRect.set(152, 321, 284, 343);
                    break;
                case 6:
                    if(game.levelCost7[game.upgradeLevels[6] + 1][0] <= game.score) {
                        game.srcRect.set(0, 150, 118, 172);
                    } else {
                        game.srcRect.set(0, 318, 118, 340);
                        yOffset = 20;
                    }
                    upgradeCost = game.levelCost7[game.upgradeLevels[6] + 1][0];
                    game.dstRect.set(152, 363, 270, 385);
                    break;
            }
            c.drawBitmap(game.digitBitmap, game.srcRect, game.dstRect, game.filterPaint);
            // 업그레이드 비용 표시
            int digitCount = 0;
            // Digits are drawn right to left, each 6px wide, ending at x 251. Glyph d sits at x (d
            // + 1) * 6. For example, cost 1250 puts 0, 5, 2 and 1 at x 251, 245, 239 and 233.
            while(upgradeCost >= 10) {
                game.srcRect.set((upgradeCost % 10 + 1) * 6, yOffset, (upgradeCost % 10 + 2) * 6, yOffset + 10);
                if(index < 5) {
                    game.dstRect.set(251 - digitCount * 6, index * 42 + 85, 257 - digitCount * 6, index * 42 + 95);
                } else {
                    game.dstRect.set(251 - digitCount * 6, (index - 5) * 42 + 334, 257 - digitCount * 6, (index - 5) * 42 + 344);
                }
                c.drawBitmap(game.digitBitmap, game.srcRect, game.dstRect, game.filterPaint);
                upgradeCost /= 10;
                digitCount++;
            }
            // The leading digit is drawn outside the loop, so a cost of 0 still shows one digit.
            game.srcRect.set((upgradeCost % 10 + 1) * 6, yOffset, (upgradeCost % 10 + 2) * 6, yOffset + 10);
            if(index < 5) {
                game.dstRect.set(251 - digitCount * 6, index * 42 + 85, 257 - digitCount * 6, index * 42 + 95);
            } else {
                game.dstRect.set(251 - digitCount * 6, (index - 5) * 42 + 334, 257 - digitCount * 6, (index - 5) * 42 + 344);
            }
            c.drawBitmap(game.digitBitmap, game.srcRect, game.dstRect, game.filterPaint);
            // Column 0 of the digit row is a trailing symbol drawn just right of the number.
            game.srcRect.set(0, yOffset, 6, yOffset + 10);
            if(index < 5) {
                game.dstRect.set(257, index * 42 + 85, 263, index * 42 + 95);
            } else {
                game.dstRect.set(257, (index - 5) * 42 + 334, 263, (index - 5) * 42 + 344);
            }
            c.drawBitmap(game.digitBitmap, game.srcRect, game.dstRect, game.filterPaint);
        }
        // BACK 버튼
        game.dstRect.set(12, 420, 84, 466);
        if(!game.backPressed) {
            game.srcRect.set(72, 0, 144, 46);
        } else {
            game.srcRect.set(0, 0, 72, 46);
        }
        c.drawBitmap(game.backStartBitmap, game.srcRect, game.dstRect, null);
        // 보유 점수 표시
        int score = game.score;
        index = 0;
        // The do-while draws at least one digit, so a score of 0 shows "0". The digits are
        // right-aligned with the last one at x 205.
        do {
            game.srcRect.set((score % 10) * 10, 0, (score % 10 + 1) * 10, 16);
            game.dstRect.set(205 - index * 10, 438, 205 - index * 10 + 10, 454);
            c.drawBitmap(game.pointNumBitmap, game.srcRect, game.dstRect, null);
            score /= 10;
            index++;
        } while (score != 0);
        // NEXT 버튼
        game.dstRect.set(236, 420, 308, 466);
        if(!game.buttonPressed) {
            game.srcRect.set(72, 138, 144, 184);
        } else {
            game.srcRect.set(144, 138, 216, 184);
        }
        c.drawBitmap(game.backStartBitmap, game.srcRect, game.dstRect, null);
        drawPointShop();
        drawPointGetPopup();
    }
    private void loadPointShopBitmaps() {
        // The check uses the last bitmap assigned, so if an earlier load fails the next call
        // reloads them all.
        if(game.pack4OnBitmap == null) {
            game.shopButtonOnBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointshopbutton_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.shopButtonOffBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointshopbutton_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.closeBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointshopbuy_backoff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.closeOnBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointshopbuy_backon)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.shopTitleBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointshoppont)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.panelBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.metal_ui_popup_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pack1Bitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_3000p_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pack1OnBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_3000p_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            
            game.pack2Bitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_5000p_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pack2OnBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_5000p_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            
            game.pack3Bitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_12000p_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pack3OnBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_12000p_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            
            game.pack4Bitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_30000p_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pack4OnBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_30000p_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        }
    }
    private void drawSurvivalScene(Canvas frameCanvas) {
        drawBackground(frameCanvas);
        
        if(game.popupShown == true) {
            drawTitleText(frameCanvas);
        }
        
        drawPlayerShots(frameCanvas);
        drawHud(frameCanvas);
        
        // A rage level of 3, or any value not listed, draws no player this frame.
        switch (game.rageLevel) {
            case 0:
                drawPlayer(frameCanvas);
                break;

            case 1:
                drawPlayer(frameCanvas);
                drawTransformEffect(frameCanvas);
                break;
                
            case 2:
                drawTransformedPlayer(frameCanvas);
                break;

            case 4:
                drawPlayerExplosion(frameCanvas);
                break;

            case 3:
            default:
                break;
        }
        drawEnemies(frameCanvas);
        resolveTargetHits(game.spriteCount, game.sprites);
        if(game.popupTimer != 0) {
            drawDrops(frameCanvas);
            resolveTargetHits(20, game.drops);
        }
        
        switch (game.specialPhase) {
            case 0:
                chooseNextItem();
                // the dropship brings the chosen item in
                game.placeDropship();
                game.specialPhase = 1;
                break;

            case 1:
                drawItemDelivery(frameCanvas);
                // Collisions are checked only while the boss hitPoints is at least 33.
                if(game.player.x >= 33) {
                    checkDropshipHits();
                }
                break;

            case 2:
                drawItemDelivery(frameCanvas);
                applyPowerUp();
                break;

            case 3:
                drawItemDelivery(frameCanvas);
                break;

            case 4:
                break;
        }
        
        game.srcRect.set(0, 0, 38, 14);
        game.dstRect.set(10, 50, 48, 64);
        frameCanvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        // 이제 값을 넣어줌
        if (game.activeSprites < 0) {
            game.activeSprites = 0;
        }
        game.displayCount = game.activeSprites;
        index = 0;
        // The countdown digits are right-aligned with the last one at x 39, and the point digits
        // below end at x 301. Both use glyph row 28 to 44.
        while (game.displayCount >= 10) {
            game.srcRect.set((game.displayCount % 10) * 10, 28, (game.displayCount % 10 + 1) * 10, 44);
            game.dstRect.set(39 - index * 10, 66, 39 - index * 10 + 10, 82);
            frameCanvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
            game.displayCount /= 10;
            index++;
        }
        game.srcRect.set((game.displayCount % 10) * 10, 28, (game.displayCount % 10 + 1) * 10, 44);
        game.dstRect.set(39 - index * 10, 66, 39 - index * 10 + 10, 82);
        frameCanvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        game.srcRect.set(38, 0, 74, 14);
        game.dstRect.set(274, 50, 310, 64);
        frameCanvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        // 내용 넣음
        game.pointsBase = game.scoreBase + (game.countdownStart - game.activeSprites);
        game.pointTotal = game.pointsBase + (game.levelIndex + 1) * 10;
        // Keep the full value here, because the digit loop below divides pointTotal down to its
        // leading digit.
        game.survivalScore = game.pointTotal;

        index = 0;
        while (game.pointTotal >= 10) {
            game.srcRect.set((game.pointTotal % 10) * 10, 28, (game.pointTotal % 10 + 1) * 10, 44);
            game.dstRect.set(301 - index * 10, 66, 301 - index * 10 + 10, 82);
            frameCanvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
            game.pointTotal /= 10;
            index++;
        }
        game.srcRect.set((game.pointTotal % 10) * 10, 28, (game.pointTotal % 10 + 1) * 10, 44);
        game.dstRect.set(301 - index * 10, 66, 301 - index * 10 + 10, 82);
        frameCanvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        // Clear 처리
        if (game.activeSprites == 0) {
            game.scoreBase = game.scoreBase + game.countdownStart;
            game.levelIndex++;
            game.countdownStart = game.levelIndex * 10 + 160;
            game.activeSprites = game.levelIndex * 10 + 160;
            // levelTable is read only for levels below 74, so it needs at least 74 entries. From
            // 74 on the speed stays at 50.
            if (game.levelIndex >= 74) {
                game.bulletRate = 50;
            } else {
                game.bulletRate = game.levelTable[game.levelIndex];
            }

            // 레벨 리프레쉬
            game.digitSprites[5].value = (game.levelIndex + 1) / 10;
            game.digitSprites[6].value = (game.levelIndex + 1) % 10;
            game.introLetters[5].type = game.digitSprites[5].value; // the level's digits slide in
            game.introLetters[6].type = game.digitSprites[6].value;

            game.popupShown = true;
            // Clearing a level returns scene 4 to scene 0.
            if (game.specialPhase == 4) {
                game.specialPhase = 0;
            }

            // Every waiting drop of kind 1 is started on clear. Its timer is measured from
            // scrollOrigin.
            for (index = 0; index < game.dropCount; index++) {
                if (game.sprites[index].state == 0 && game.sprites[index].kind == 1) {
                    game.sprites[index].state = 1;
                    game.sprites[index].timer = (int) (game.sprites[index].baseTime + game.sprites[index].delay - game.scrollOrigin);
                }
            }
        }
        
        // 음악 처리
        game.musicTimer = game.playerHp;
        if (game.bgmId == 50 && game.musicTimer < 650) {
            MissionSurfaceView.soundPlayer.stopStageMusic();
            game.bgmId = 51;
            MissionSurfaceView.soundPlayer.playStageMusic(game.bgmId);
        } else if (game.bgmId == 51 && game.musicTimer < 300) {
            MissionSurfaceView.soundPlayer.stopStageMusic();
            game.bgmId = 52;
            MissionSurfaceView.soundPlayer.playStageMusic(game.bgmId);
        }
    }
    private void loadPointGetBitmaps() {
        // The check uses the last bitmap assigned, so a partial load is retried in full on the
        // next call.
        if(game.okOnBitmap == null) {
            game.pointsGetText = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointget_font_01)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.noPointsText = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointget_font_02)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.networkErrorText = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_networkerrorfont)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.okOffBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointget_ok_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.okOnBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointget_ok_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        }
    }
    private void drawBackground(Canvas canvas) {
        // A 480x854 source is scaled onto a 320x480 canvas, which is 2/3 horizontally and about
        // 0.56 vertically.
        game.srcRect.set(0, 0, 480, 854);
        game.dstRect.set(0, 0, 320, 480);
        canvas.drawBitmap(game.backgroundBitmap, game.srcRect, game.dstRect, null);
    }

    // Drawing code for the HUD, the point icons, the menu sprites and the player.
    private void drawPointGetPopup() {
        if(game.pointPending) {
            // A 250-px panel at x=35 on a 320-wide layout leaves 35 px on each side. It is drawn
            // before the icons so they appear on top.
            game.srcRect.set(0, 0, 250, 200);
            game.dstRect.set(35, 124, 285, 324);
            game.canvas.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

            // A pointResult outside 0..2 draws the panel with no result icon.
            switch(game.pointResult) {
                case 0 :
                    game.srcRect.set(0, 0, game.pointsGetText.getWidth(), game.pointsGetText.getHeight());
                    game.dstRect.set(game.pointsGetPoint.x, game.pointsGetPoint.y,
                            game.pointsGetPoint.x + game.pointsGetText.getWidth(),
                            game.pointsGetPoint.y + game.pointsGetText.getHeight());
                    game.canvas.drawBitmap(game.pointsGetText, game.srcRect, game.dstRect, null);
                    break;

                case 1 :
                    game.srcRect.set(0, 0, game.noPointsText.getWidth(), game.noPointsText.getHeight());
                    game.dstRect.set(game.noPointsPoint.x, game.noPointsPoint.y,
                            game.noPointsPoint.x + game.noPointsText.getWidth(),
                            game.noPointsPoint.y + game.noPointsText.getHeight());
                    game.canvas.drawBitmap(game.noPointsText, game.srcRect, game.dstRect, null);
                    break;

                case 2 :
                    game.srcRect.set(0, 0, game.networkErrorText.getWidth(), game.networkErrorText.getHeight());
                    game.dstRect.set(game.networkErrorPoint.x, game.networkErrorPoint.y,
                            game.networkErrorPoint.x + game.networkErrorText.getWidth(),
                            game.networkErrorPoint.y + game.networkErrorText.getHeight());
                    game.canvas.drawBitmap(game.networkErrorText, game.srcRect, game.dstRect, null);
                    break;
            }

            if(game.okHeld) {
                game.srcRect.set(0, 0,
                        game.okOnBitmap.getWidth(), game.okOnBitmap.getHeight());
                game.dstRect.set(game.okPoint.x, game.okPoint.y,
                        game.okPoint.x + game.okOnBitmap.getWidth(),
                        game.okPoint.y + game.okOnBitmap.getHeight());
                game.canvas.drawBitmap(game.okOnBitmap, game.srcRect, game.dstRect, null);
            }
            else {
                // Both rects use pointSelectedIcon's size, so the idle icon is drawn into the same
                // box as the selected one.
                game.srcRect.set(0, 0,
                        game.okOnBitmap.getWidth(), game.okOnBitmap.getHeight());
                game.dstRect.set(game.okPoint.x, game.okPoint.y,
                        game.okPoint.x + game.okOnBitmap.getWidth(),
                        game.okPoint.y + game.okOnBitmap.getHeight());
                game.canvas.drawBitmap(game.okOffBitmap, game.srcRect, game.dstRect, null);
            }
        }
    }

    /**
     * Every value derived from frameCounter here assumes it advances by one per drawn frame. The
     * highlight blink, the full-bar blink and the sprite cycles all count in frames.
     */
    private void drawHud(Canvas canvas) {
        // Header panel background
        canvas.drawBitmap(game.playBoardBitmap, 0, game.playBoardY, null);

        // Footer panel background (sprite sheet panel)
        game.srcRect.set(0, 0, 320, 36);
        // The footer fills the last 36 rows of the 320x480 layout.
        game.dstRect.set(0, 444, 320, 480);
        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);

        // Score icons row
        for(index = 0; index < 10; index++) {
            if(game.columnHp[index] >= 90) game.srcRect.set(0, 54, 24, 72);
            else if(game.columnHp[index] >= 70) game.srcRect.set(0, 36, 24, 54);
            else if(game.columnHp[index] >= 50) game.srcRect.set(0, 18, 24, 36);
            else game.srcRect.set(0, 0, 24, 18);

            // Slot x is 40 + index*24, so slot 9 spans 256..280.
            game.dstRect.set((index * 24) + 40, game.rowY, (index * 24) + 64, game.rowY + 18);

            canvas.drawBitmap(game.blockBitmap, game.srcRect, game.dstRect, null);
        }

        // Highlight row if pending
        if(game.highlightCount > 0) {
            // Over 12 frames the glow alpha steps 150, 100, 50, 100, holding each value for 3
            // frames. For example, frameCounter 7 gives 7%12=7 (not < 6), then 50 + ((7%6)/3)*50 =
            // 50.
            if((game.animFrame % 12) < 6) {
                game.paint.setAlpha(150 - (((game.animFrame % 6) / 3) * 50));
            }
            else {
                game.paint.setAlpha(50 + (((game.animFrame % 6) / 3) * 50));
            }

            game.srcRect.set(0, 0, 26, 20);
            // The 26x20 source is stretched to 26x24. It sits 1 px left of and 3 px above the
            // 24x18 icon slot, so it frames the icon.
            game.dstRect.set((game.highlightSlot * 24) + 39, game.rowY - 3,
                    (game.highlightSlot * 24) + 65, game.rowY + 21);

            canvas.drawBitmap(game.highlightBitmap, game.srcRect, game.dstRect, game.paint);

            // paint is shared with later draws, so it must be reset to opaque after the
            // translucent glow.
            game.paint.setAlpha(255);

            // This cycles four 26-px cells after the glow cell at x=0, each held 3 frames. For
            // example, frameCounter%12=7 gives cell 2, x 78..104.
            game.srcRect.set(26 + (((game.animFrame % 12) / 3) * 26), 0,
                    26 + ((((game.animFrame % 12) / 3) + 1) * 26), 20);
            game.dstRect.set((game.highlightSlot * 24) + 39, game.rowY - 3,
                    (game.highlightSlot * 24) + 65, game.rowY + 21);

            canvas.drawBitmap(game.highlightBitmap, game.srcRect, game.dstRect, game.paint);
        }

        // Energy bar
        game.srcRect.set(0, 0, game.energyBar.getWidth(), game.energyBar.getHeight());
        // The width scales by energyRatio/1000. For example, a 200-px bar at 500 draws 100 px. The
        // extra +1 stretches the bar one pixel taller than its source.
        game.dstRect.set(43, game.energyBarY, (int) (43 + ((float) game.energyBar.getWidth() *
                (game.playerHp / 1000f))), game.energyBarY + game.energyBar.getHeight() + 1);
        canvas.drawBitmap(game.energyBar, game.srcRect, game.dstRect, null);

        // Progress bar background strip
        game.meter.width = game.playerState.hp; // the robot's hp, 0..200, drawn 0..100 px wide
        game.srcRect.set(0, 36, game.meter.width / 2, 42);
        game.dstRect.set(24, game.barY + 22, ((game.meter.width / 2) + 24),
                game.barY + 28);
        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);

        // Progress bar fill, blinking once full
        if(game.tickCount < 100) {
            // The fill is anchored at the right edge (297) and grows leftward. For example,
            // progress 30 gives src 70..100 and dst 267..297. It relies on progress being 0..100.
            game.srcRect.set(100 - game.tickCount, 42, 100, 48);
            game.dstRect.set(197 + (100 - game.tickCount), game.barY + 22, 297, game.barY + 28);
        }
        else {
            // Drawing has a side effect here. While progress is at least 100, every frame sets
            // phase to 1 and copies modeValue into pendingMode, unless phase is already 2.
            if(game.dragState != 2) {
                game.dragState = 1;
                game.pendingMode = game.modeValue;
            }

            if((game.animFrame % 10) < 5) {
                game.srcRect.set(0, 42, 100, 48);
            }
            else {
                game.srcRect.set(0, 48, 100, 54);
            }
            game.dstRect.set(197, game.barY + 22, 297, game.barY + 28);
        }
        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);

        // Star count digit
        game.srcRect.set((game.remainingItems * 6) + 180, 36, (game.remainingItems * 6) + 186, 44);
        // The source rect above picks the digit glyph from 6-px cells starting at x=180. For
        // example, remainingItems 3 gives 198..204.
        game.dstRect.set(63, game.barY + 8, 69, game.barY + 16);
        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);

        // Star icons (filled)
        for(index = 0; index < game.remainingItems; index++) {
            // Stars are 10 px wide but placed every 8 px, so neighbouring stars overlap by 2 px.
            game.srcRect.set((index * 10) + 100, 36, ((index + 1) * 10) + 100, 40);
            game.dstRect.set((index * 8) + 72, game.barY + 7, (index * 8) + 82,
                    game.barY + 11);
            canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);
        }

        // Bar segment (progress fraction)
        game.srcRect.set(100 + (int) (game.progress * 0.66), 40, 166, 44);
        // barProgress*0.66 maps 0..100 onto the 66-px segment. The right edge is fixed, so the
        // segment shrinks as barProgress grows. For example, 50 gives an offset of 33, src
        // 133..166 and dst 215..248.
        game.dstRect.set(182 + (int) (game.progress * 0.66), game.barY + 7, 248, game.barY + 11);
        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);
    }

    private void drawPointShop() {
        // Both cursor bitmaps are drawn from their top-left 90x54 region, scaled to
        // cursorBlinkBitmap's size.
        game.srcRect.set(0, 0, 90, 54);
        game.dstRect.set(game.shopButtonPoint.x, game.shopButtonPoint.y,
                game.shopButtonPoint.x + game.shopButtonOnBitmap.getWidth(),
                game.shopButtonPoint.y + game.shopButtonOnBitmap.getHeight());

        game.blinkCounter++;
        // The counter advances once per draw, so blinkOn flips every 30 draws and completes a
        // cycle every 60.
        if((game.blinkCounter % 30) == 0) {
            if(game.blinkOn) game.blinkOn = false;
            else game.blinkOn = true;
        }

        // When cursorActive is set, the blink bitmap is always drawn and the blink is ignored.
        if(game.pointTouchPending || game.blinkOn) {
            game.canvas.drawBitmap(game.shopButtonOnBitmap, game.srcRect, game.dstRect, null);
        }
        else {
            game.canvas.drawBitmap(game.shopButtonOffBitmap, game.srcRect, game.dstRect, null);
        }

        if(game.overlayOpen) {
            game.srcRect.set(0, 0, 250, 200);
            game.dstRect.set(35, 124, 285, 324);
            game.canvas.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

            game.srcRect.set(0, 0, game.shopTitleBitmap.getWidth(), game.shopTitleBitmap.getHeight());
            game.dstRect.set(game.shopTitlePoint.x, game.shopTitlePoint.y,
                    game.shopTitlePoint.x + game.shopTitleBitmap.getWidth(),
                    game.shopTitlePoint.y + game.shopTitleBitmap.getHeight());
            game.canvas.drawBitmap(game.shopTitleBitmap, game.srcRect, game.dstRect, null);

            game.srcRect.set(0, 0, game.closeBitmap.getWidth(), game.closeBitmap.getHeight());
            game.dstRect.set(game.closePoint.x, game.closePoint.y,
                    game.closePoint.x + game.closeBitmap.getWidth(),
                    game.closePoint.y + game.closeBitmap.getHeight());
            // The alternate icon is drawn into the normal icon's size.
            if(game.closePressed) {
                game.canvas.drawBitmap(game.closeOnBitmap, game.srcRect, game.dstRect, null);
            }
            else {
                game.canvas.drawBitmap(game.closeBitmap, game.srcRect, game.dstRect, null);
            }

            game.srcRect.set(0, 0, game.pack1Bitmap.getWidth(), game.pack1Bitmap.getHeight());
            game.dstRect.set(game.pack1Point.x, game.pack1Point.y,
                    game.pack1Point.x + game.pack1Bitmap.getWidth(),
                    game.pack1Point.y + game.pack1Bitmap.getHeight());
            if(game.pack1Pressed) {
                game.canvas.drawBitmap(game.pack1OnBitmap, game.srcRect, game.dstRect, null);
            }
            else {
                game.canvas.drawBitmap(game.pack1Bitmap, game.srcRect, game.dstRect, null);
            }

            game.srcRect.set(0, 0, game.pack2Bitmap.getWidth(), game.pack2Bitmap.getHeight());
            game.dstRect.set(game.pack2Point.x, game.pack2Point.y,
                    game.pack2Point.x + game.pack2Bitmap.getWidth(),
                    game.pack2Point.y + game.pack2Bitmap.getHeight());
            if(game.pack2Pressed) {
                game.canvas.drawBitmap(game.pack2OnBitmap, game.srcRect, game.dstRect, null);
            }
            else {
                game.canvas.drawBitmap(game.pack2Bitmap, game.srcRect, game.dstRect, null);
            }

            game.srcRect.set(0, 0, game.pack3Bitmap.getWidth(), game.pack3Bitmap.getHeight());
            game.dstRect.set(game.pack3Point.x, game.pack3Point.y,
                    game.pack3Point.x + game.pack3Bitmap.getWidth(),
                    game.pack3Point.y + game.pack3Bitmap.getHeight());
            if(game.pack3Pressed) {
                game.canvas.drawBitmap(game.pack3OnBitmap, game.srcRect, game.dstRect, null);
            }
            else {
                game.canvas.drawBitmap(game.pack3Bitmap, game.srcRect, game.dstRect, null);
            }

            game.srcRect.set(0, 0, game.pack4Bitmap.getWidth(), game.pack4Bitmap.getHeight());
            game.dstRect.set(game.pack4Point.x, game.pack4Point.y,
                    game.pack4Point.x + game.pack4Bitmap.getWidth(),
                    game.pack4Point.y + game.pack4Bitmap.getHeight());
            if(game.pack4Pressed) {
                game.canvas.drawBitmap(game.pack4OnBitmap, game.srcRect, game.dstRect, null);
            }
            else {
                game.canvas.drawBitmap(game.pack4Bitmap, game.srcRect, game.dstRect, null);
            }
        }
    }

    private void drawPlayer(Canvas canvas) {
        // In touch mode velocity is set outright with no ramp, and delta stays the pixel distance
        // to touchX. The sprite and flame checks below compare that distance with speeds[1].
        if(!game.tiltControl) {
            // Velocity calculated from touch input
            game.delta = Math.abs(game.touchX - game.playerX);
            if (game.delta == 0) {
                game.meter.velocity = 0;
            } else if (game.delta <= 5) {
                game.meter.velocity = game.dragDirection;
            } else if (game.delta <= 20) {
                game.meter.velocity = game.dragDirection * game.speedLevels[1];
            } else if (game.delta <= 50) {
                game.meter.velocity = game.dragDirection * game.speedLevels[2];
            } else {
                game.meter.velocity = game.dragDirection * game.speedLevels[3];
            }
        }
        else {
            // Velocity calculated from tilt input with smooth acceleration
            game.delta = Math.abs(game.tiltZ);
            // Tilt below 4 is a dead zone. In each tier delta is replaced by the tier's speed, so
            // the checks below compare speeds.
            if(game.delta < 4) {
                game.targetVelocity = 0;
                game.delta = 0;
            }
            else if(game.delta <= 7) {
                game.targetVelocity = game.dragDirection;
                game.delta = game.speedLevels[0];
            }
            else if(game.delta <= 11) {
                game.targetVelocity = game.dragDirection * game.speedLevels[1];
                game.delta = game.speedLevels[1];
            }
            else if(game.delta <= 15) {
                game.targetVelocity = game.dragDirection * game.speedLevels[2];
                game.delta = game.speedLevels[2];
            }
            else {
                game.targetVelocity = game.dragDirection * game.speedLevels[3];
                game.delta = game.speedLevels[3];
            }

            // Velocity moves one unit per frame toward the target. For example, going from 0 to 6
            // takes 6 frames.
            if(game.meter.velocity != game.targetVelocity) {
                if(game.meter.velocity > game.targetVelocity) {
                    game.meter.velocity--;
                }
                else {
                    game.meter.velocity++;
                }
            }
        }

        // Clamp player position to screen bounds
        if(game.playerX + game.meter.velocity < game.minX) {
            game.playerX = game.minX;
        }
        else if(game.playerX + game.meter.velocity > game.maxX) {
            game.playerX = game.maxX;
        }
        else {
            game.playerX += game.meter.velocity;
        }

        // Player sprite frame selection based on movement speed
        if(game.delta <= game.speedLevels[1]) {
            // Idle or slow running frames
            if((game.animFrame % 8) < 4) {
                game.srcRect.set(0, 0, 30, 42);
                game.dstRect.set(game.playerX - 15, game.playerY - 21,
                        game.playerX + 15, game.playerY + 21);
            }
            else {
                // The second idle frame is 32 px wide, so the destination widens to ±16.
                game.srcRect.set(30, 0, 62, 42);
                game.dstRect.set(game.playerX - 16, game.playerY - 21,
                        game.playerX + 16, game.playerY + 21);
            }
        }
        else {
            // Directional running/sprint frames
            if(game.dragDirection == -1) {
                game.srcRect.set(62, 0, 100, 42);
            }
            else if(game.dragDirection == 1) {
                game.srcRect.set(100, 0, 138, 42);
            }
            game.dstRect.set(game.playerX - 19, game.playerY - 21,
                    game.playerX + 19, game.playerY + 21);
        }
        canvas.drawBitmap(game.playerBitmap, game.srcRect, game.dstRect, null);

        // Thruster flame: cycling strip when fast, short sequence otherwise
        if(game.delta > game.speedLevels[1]) {
            if(game.dragDirection == -1) {
                // This shows three 50-px flame cells, each held 3 frames. When moving left the
                // flame is drawn to the player's right.
                game.srcRect.set((game.animFrame % 9 / 3) * 50, 0,
                        ((game.animFrame % 9 / 3) + 1) * 50, 50);
                game.dstRect.set(game.playerX + 12, game.playerY - 2,
                        game.playerX + 62, game.playerY + 48);
                canvas.drawBitmap(game.flameRightBitmap, game.srcRect, game.dstRect, null);
            }
            else {
                game.srcRect.set(100 + ((game.animFrame % 9 / 3) * 50), 0,
                        100 + (((game.animFrame % 9 / 3) + 1) * 50), 50);
                game.dstRect.set(game.playerX - 62, game.playerY - 2,
                        game.playerX - 12, game.playerY + 48);
                canvas.drawBitmap(game.flameLeftBitmap, game.srcRect, game.dstRect, null);
            }
            // Resetting here lets the slow-down sequence replay after each fast stretch.
            game.flameFrame = 0;
        }
        else if(game.flameFrame < 6) {
            // Short flame sequence after slowing down
            if(game.dragDirection == -1) {
                // After slowing, this shows one cell for 3 frames and then the next cell for 3
                // frames, 6 frames in all.
                game.srcRect.set(150 + (((game.flameFrame % 6) / 3) * 50), 0,
                        200 + (((game.flameFrame % 6) / 3) * 50), 50);
                game.dstRect.set(game.playerX + 12, game.playerY - 2,
                        game.playerX + 62, game.playerY + 48);
                canvas.drawBitmap(game.flameRightBitmap, game.srcRect, game.dstRect, null);
            }
            else {
                game.srcRect.set(50 - (((game.flameFrame % 6) / 3) * 50), 0,
                        100 - (((game.flameFrame % 6) / 3) * 50), 50);
                game.dstRect.set(game.playerX - 62, game.playerY - 2,
                        game.playerX - 12, game.playerY + 48);
                canvas.drawBitmap(game.flameLeftBitmap, game.srcRect, game.dstRect, null);
            }
            game.flameFrame++;
        }
        else {
            // Pinning flameFrame at 6 keeps the flame hidden until delta exceeds speeds[1] again.
            game.flameFrame = 6;
        }

        // Shield aura effect
        if(game.shields > 0) {
            if((game.animFrame % 12) < 6) {
                // Over 12 frames the alpha goes 190, 210, 230, then 250, 230, 210, holding each
                // value for 2 frames.
                game.paint.setAlpha(190 + (((game.animFrame % 6) / 2) * 20));
            }
            else {
                game.paint.setAlpha(250 - (((game.animFrame % 6) / 2) * 20));
            }

            game.srcRect.set(0, 0, 60, 60);
            game.dstRect.set(game.playerX - 30, game.playerY - 30,
                    game.playerX + 30, game.playerY + 30);
            canvas.drawBitmap(game.shieldBitmap, game.srcRect, game.dstRect, game.paint);

            game.paint.setAlpha(255);

            // This cycles eight 60-px cells after the base cell, each held 2 frames. For example,
            // frameCounter%16=5 gives x 180..240.
            game.srcRect.set(60 + (((game.animFrame % 16) / 2) * 60), 0,
                    60 + ((((game.animFrame % 16) / 2) + 1) * 60), 60);
            game.dstRect.set(game.playerX - 30, game.playerY - 30,
                    game.playerX + 30, game.playerY + 30);
            canvas.drawBitmap(game.shieldBitmap, game.srcRect, game.dstRect, game.paint);
        }
    }

    int cumulativeWeight;

    /**
     * Timer task that holds the game surface and rebuilds its per-stage state in setupStage. Every
     * field setupStage writes lives on game, so whatever runs next reads this state from there.
     */
    // Sets up the stage state, the bitmaps and the boss data for the mission or free play that is about to start.
    private void setupStage() {
        // Each image is copied to a new mutable ARGB_8888 bitmap, so drawing into it does not
        // touch the bitmap held by the drawable. Every image in this method is loaded the same
        // way.
        this.game.headerBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.fishing4_480_g_free)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // This saves score and upgradeLevels as they stand on entry. Nothing in this method changes
        // either of them before or after the save.
        this.game.saveData.saveFactory(this.game.score, this.game.upgradeLevels);
        this.game.missionType = this.game.upgradeLevels[0];
        // The row is picked by upgradeLevels[1], so that value must be 0..5. Anything else throws
        // ArrayIndexOutOfBoundsException. For example, level 2 copies {1, 3, 6, 8} into
        // speedLevels.
        this.game.layoutTable = new int[][]{new int[]{1, 2, 4, 6}, new int[]{1, 2, 5, 7}, new int[]{1, 3, 6, 8}, new int[]{1, 4, 7, 9}, new int[]{1, 5, 8, 10}, new int[]{1, 6, 9, 11}};
        this.game.speedLevels[0] = this.game.layoutTable[this.game.upgradeLevels[1]][0];
        this.game.speedLevels[1] = this.game.layoutTable[this.game.upgradeLevels[1]][1];
        this.game.speedLevels[2] = this.game.layoutTable[this.game.upgradeLevels[1]][2];
        this.game.speedLevels[3] = this.game.layoutTable[this.game.upgradeLevels[1]][3];
        // upgradeLevels[2], [5] and [6] index gaugeTable, speedTable and ammoTable, and column 1 of
        // each is read. The gauge and speed values are scaled by 10, so a table entry of 0.8
        // becomes 8.0.
        this.game.secondaryDelay = this.game.levelCost3[this.game.upgradeLevels[2]][1] * 10.0f;
        // A stored level of 0 yields tier 1, so pointTier is never below 1 for non-negative
        // levels.
        this.game.pointTier = this.game.upgradeLevels[3] + 1;
        this.game.tickDelay = this.game.levelCost6[this.game.upgradeLevels[5]][1] * 10.0f;
        this.game.ammoBonus = this.game.levelCost7[this.game.upgradeLevels[6]][1];
        if (this.game.missionMode) {
            this.game.missionParams = this.game.saveData.loadMissionParams(this.game.stageNumber);
            this.game.missionLayouts = this.game.saveData.loadSpawnTable(this.game.stageNumber);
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
            this.game.sprites = new Bullet[this.game.enemyPoolSize];
            this.index = 0;
            while (this.index < this.game.enemyPoolSize) {
                this.game.sprites[this.index] = new Bullet(this.game.bulletFloorY);
                this.index++;
            }
            // missionLayouts must hold at least one row with at least one entry, because the first
            // rate is read from [0][0].
            this.game.bulletRate = this.game.missionLayouts[0][0];
            this.game.bulletCursor = 0;
            this.game.spawnEnabled = true;
            // The shot pool is fixed at 20 entries in both modes, independent of the enemy pool
            // size.
            this.game.drops = new Bullet[20];
            this.index = 0;
            while (this.index < 20) {
                this.game.drops[this.index] = new Bullet(this.game.bulletFloorY);
                this.index++;
            }
            this.game.shotCursor = 0;
            // The mission layout uses 15 spawn points on three rows, at y 192, 240 and 288, 48
            // apart. The columns step by 34, from 58 to 262. Each point starts with extra 337 and
            // variant 0, and the assignments below override only the fields they name.
            this.game.introLetters = new SpawnPoint[15];
            this.index = 0;
            while (this.index < 15) {
                this.game.introLetters[this.index] = new SpawnPoint();
                this.game.introLetters[this.index].extra = 337;
                this.game.introLetters[this.index].variant = 0;
                this.index++;
            }
            // ((missionNumber - 1) % 25) / 5 + 1 always lies in 1..5 for positive mission numbers,
            // and it repeats every 25 missions. Missions 1 to 5 give 1, 6 to 10 give 2, 21 to 25
            // give 5, and 26 gives 1 again.
            this.game.introLetters[0].type = ((this.game.stageNumber - 1) % 25) / 5;
            this.game.introLetters[0].type++;
            this.game.introLetters[0].variant = 12;
            this.game.introLetters[0].width = 17;
            this.game.introLetters[0].x = 126;
            // This point and point 10 are the only mission spawn points whose extra differs from
            // the default 337.
            this.game.introLetters[0].extra = 405;
            this.game.introLetters[0].y = 192;
            this.game.introLetters[1].type = 10;
            this.game.introLetters[1].width = 11;
            this.game.introLetters[1].x = 160;
            this.game.introLetters[1].y = 192;
            // A plain % 5 would give 0 on every fifth mission, so those missions map to 5 instead.
            // The result is always 1..5: mission 7 gives 2 and mission 10 gives 5.
            if (this.game.stageNumber % 5 == 0) {
                this.game.introLetters[2].type = 5;
            } else {
                this.game.introLetters[2].type = this.game.stageNumber % 5;
            }
            this.game.introLetters[2].width = 17;
            this.game.introLetters[2].x = 194;
            this.game.introLetters[2].y = 192;
            this.game.introLetters[3].type = 14;
            this.game.introLetters[3].variant = 12;
            this.game.introLetters[3].width = 19;
            this.game.introLetters[3].x = 58;
            this.game.introLetters[3].y = 240;
            this.game.introLetters[4].type = 15;
            this.game.introLetters[4].width = 8;
            this.game.introLetters[4].x = 92;
            this.game.introLetters[4].y = 240;
            this.game.introLetters[5].type = 16;
            this.game.introLetters[5].width = 14;
            this.game.introLetters[5].x = 126;
            this.game.introLetters[5].y = 240;
            this.game.introLetters[6].type = 16;
            this.game.introLetters[6].width = 14;
            this.game.introLetters[6].x = 160;
            this.game.introLetters[6].y = 240;
            this.game.introLetters[7].type = 15;
            this.game.introLetters[7].width = 8;
            this.game.introLetters[7].x = 194;
            this.game.introLetters[7].y = 240;
            this.game.introLetters[8].type = 17;
            this.game.introLetters[8].width = 14;
            this.game.introLetters[8].x = 228;
            this.game.introLetters[8].y = 240;
            this.game.introLetters[9].type = 18;
            this.game.introLetters[9].width = 14;
            this.game.introLetters[9].x = 262;
            this.game.introLetters[9].y = 240;
            this.game.introLetters[10].type = 16;
            this.game.introLetters[10].variant = 12;
            this.game.introLetters[10].width = 14;
            this.game.introLetters[10].x = 92;
            this.game.introLetters[10].extra = 371;
            this.game.introLetters[10].y = 288;
            this.game.introLetters[11].type = 19;
            this.game.introLetters[11].width = 14;
            this.game.introLetters[11].x = 126;
            this.game.introLetters[11].y = 288;
            this.game.introLetters[12].type = 20;
            this.game.introLetters[12].width = 16;
            this.game.introLetters[12].x = 160;
            this.game.introLetters[12].y = 288;
            this.game.introLetters[13].type = 21;
            this.game.introLetters[13].width = 14;
            this.game.introLetters[13].x = 194;
            this.game.introLetters[13].y = 288;
            this.game.introLetters[14].type = 19;
            this.game.introLetters[14].width = 14;
            this.game.introLetters[14].x = 228;
            this.game.introLetters[14].y = 288;
            this.game.playMissionImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_play_mission)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            // freeMode is always the opposite of isMissionMode after this method: false here and
            // true in the free-play branch.
            this.game.freeMode = false;
            // missionLimit and timeLimit both derive from missionParams[1], so a change to that
            // entry moves both.
            this.game.missionLimit = this.game.missionParams[1];
            this.game.missionParamIndex = 0;
            // The value is 80% of missionParams[1], truncated toward zero. A limit of 100 gives
            // 80, and a limit of 45 gives 36.
            this.game.timeLimit = (int) (((float) this.game.missionParams[1]) * 0.8f);
            this.game.bossActive = false;
            this.game.bossCounter = 0;
            this.game.player = new FrameData();
            this.game.dropBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.dropsiip)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            // -1 is kept for every mission without a boss; only the boss missions below set it to
            // 0.
            this.game.bossIndex = -1;
            // Boss data is built only for these eleven mission numbers. For every other mission
            // bossIndex stays -1 and no boss, boss part or boss attack image is assigned in this
            // method.
            if (this.game.stageNumber == 10 || this.game.stageNumber == 20 || this.game.stageNumber == 30 || this.game.stageNumber == 40 || this.game.stageNumber == 50 || this.game.stageNumber == 55 || this.game.stageNumber == 65 || this.game.stageNumber == 75 || this.game.stageNumber == 80 || this.game.stageNumber == 90 || this.game.stageNumber == 100) {
                this.game.bossIndex = 0;
                // The mission numbers in the if above must match the cases here exactly. The lines
                // after this switch dereference boss and boss.bossImage, and no boss is created
                // for a number that has no case.
                switch (this.game.stageNumber) {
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
                // The cases write the hover's length as maxHp: it goes to target, and maxHp is the full hp.
                this.game.boss.target = this.game.boss.maxHp;
                this.game.boss.maxHp = this.game.boss.hp;
                // 160 is the midpoint of the outer spawn columns at x 58 and 262.
                this.game.boss.x = 160.0f;
                // The vertical position is half the image height, negated, with integer division
                // done before the minus. For a 121-pixel-high image posY is -60.
                this.game.boss.y = -(this.game.boss.bossImage.getHeight() / 2);
                this.game.boss.warningImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.warning_char)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.boss.hpBarImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_bosshpbar)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            }
            // The stored high score is loaded only in mission mode. Free play leaves
            // missionHighScore untouched.
            this.game.previousPoints = this.game.saveData.loadMissionScore(this.game.stageNumber);
        } else {
            this.game.stageNumber = -1;
            this.game.missionParamIndex = 0;
            this.game.missionParams = this.game.saveData.loadFreePlayLevels();
            this.game.spawnEnabled = true;
            // nextInt(6) returns 0..5, so the +1 keeps the value within the six background cases,
            // 1 to 6.
            this.game.backgroundId = this.game.random.nextInt(6) + 1;
            this.game.bgmId = 50;
            this.game.enemyPoolSize = 50;
            this.game.sprites = new Bullet[this.game.enemyPoolSize];
            this.index = 0;
            while (this.index < this.game.enemyPoolSize) {
                this.game.sprites[this.index] = new Bullet(this.game.bulletFloorY);
                this.index++;
            }
            // missionParamIndex was reset to 0 just above, so this reads the first entry of the freshly
            // loaded parameters. Moving the reset below this line would read at a stale index.
            this.game.bulletRate = this.game.missionParams[this.game.missionParamIndex];
            this.game.bulletCursor = 0;
            this.game.drops = new Bullet[20];
            this.index = 0;
            while (this.index < 20) {
                this.game.drops[this.index] = new Bullet(this.game.bulletFloorY);
                this.index++;
            }
            this.game.shotCursor = 0;
            // Free play uses 7 spawn points: five on the row at y 216, at x 92 to 228 in steps of
            // 34, and two on the row at y 264.
            this.game.introLetters = new SpawnPoint[7];
            this.game.digitSprites = new Bullet[7];
            this.index = 0;
            while (this.index < 7) {
                this.game.introLetters[this.index] = new SpawnPoint();
                this.game.digitSprites[this.index] = new Bullet();
                this.game.introLetters[this.index].extra = 337;
                this.game.introLetters[this.index].variant = 0;
                this.index++;
            }
            this.game.introLetters[0].type = 11;
            this.game.introLetters[0].variant = 12;
            this.game.introLetters[0].width = 11;
            this.game.introLetters[0].x = 92;
            this.game.introLetters[0].y = 216;
            this.game.introLetters[1].type = 12;
            this.game.introLetters[1].width = 12;
            this.game.introLetters[1].x = 126;
            this.game.introLetters[1].y = 216;
            this.game.introLetters[2].type = 13;
            this.game.introLetters[2].width = 16;
            this.game.introLetters[2].x = 160;
            this.game.introLetters[2].y = 216;
            this.game.introLetters[3].type = 12;
            this.game.introLetters[3].width = 12;
            this.game.introLetters[3].x = 194;
            this.game.introLetters[3].y = 216;
            this.game.introLetters[4].type = 11;
            this.game.introLetters[4].width = 11;
            this.game.introLetters[4].x = 228;
            this.game.introLetters[4].y = 216;
            this.game.introLetters[5].type = 0;
            this.game.introLetters[5].variant = 12;
            this.game.introLetters[5].width = 17;
            // 143 and 177 are 160 minus and plus 17 (the width used on this row), so the lower
            // pair is centred on x 160.
            this.game.introLetters[5].x = 143;
            this.game.introLetters[5].extra = 388;
            this.game.introLetters[5].y = 264;
            this.game.introLetters[6].type = 1;
            this.game.introLetters[6].width = 17;
            this.game.introLetters[6].x = 177;
            this.game.introLetters[6].y = 264;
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
            // a new round (RETRY too) starts from level 1 with no level clear showing
            this.game.scoreBase = this.game.missileLevelScore;
            this.game.levelIndex = this.game.scoreFontIndex;
            this.game.popupShown = this.game.scoreFontVisible;
            this.game.bossCounter = 0;
            this.game.player = new FrameData();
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
        this.game.spriteSheet = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_controlplane)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.blockBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.block)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // Ten hit-point slots all start at 100 on every stage setup.
        this.game.columnHp = new int[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
        this.game.playCountBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_play_cnt_lv)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.statusBarBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.statusbar)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // The board is aligned to the bottom of a 480-pixel-high layout. A 120-pixel board gives
        // playBoardY 360.
        this.game.playBoardY = 480 - this.game.playBoardBitmap.getHeight();
        this.game.resetRound();
        // Integer division truncates a quarter of the block height. A 50-pixel block gives 437 -
        // 12 = 425.
        this.game.groundY = 437 - (this.game.blockBitmap.getHeight() / 4);
        this.game.scrollX = 0;
        this.game.tickCounter = 0;
        this.game.spawnLimit = 1000;
        // The status bar sits one pixel above the bottom edge of the screen.
        this.game.statusBarY = (this.game.screenHeight - this.game.statusBarBitmap.getHeight()) - 1;
        this.game.settings = new GameSettings();
        this.game.settings.lowThreshold = 15;
        this.game.settings.highThreshold = 21;
        this.game.settings.index = 0;
        this.game.resetDrops();
        this.game.placeDropship();
        this.game.playerStartX = 161;
        this.game.loadRobotBitmap();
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
        this.game.savedMissileType = this.game.prefs.getInt("mMissileType", 1);
        switch (this.game.savedMissileType) {
            case 1:
                this.game.missileBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.missile1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missileOffsetX = 10;
                this.game.missileOffsetY = 0;
                this.game.missileHeight = 34;
                this.game.missileStep = 9;
                this.game.baseMissileDamage = 8;
                this.game.missileCount = 2;
                this.game.missileLevel = 1;
                break;
            case 2:
                this.game.missileBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.missile2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missileOffsetX = 30;
                this.game.missileOffsetY = 30;
                this.game.missileHeight = 46;
                this.game.missileStep = 9;
                this.game.baseMissileDamage = 8;
                this.game.missileCount = 3;
                this.game.missileLevel = 2;
                break;
            case 3:
                this.game.missileBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.missile3)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missileOffsetX = 28;
                this.game.missileOffsetY = 28;
                this.game.missileHeight = 90;
                this.game.missileStep = 9;
                this.game.baseMissileDamage = 12;
                this.game.missileCount = 3;
                this.game.missileLevel = 3;
                break;
            case 4:
                this.game.missileBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.missile4)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missileOffsetX = 24;
                this.game.missileOffsetY = 11;
                this.game.missileHeight = 38;
                this.game.missileStep = 9;
                this.game.baseMissileDamage = 9;
                this.game.missileCount = 3;
                this.game.missileLevel = 4;
                break;
            case 5:
                this.game.missileBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.missile5)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.missileOffsetX = 90;
                this.game.missileOffsetY = 0;
                this.game.missileHeight = 528;
                this.game.missileStep = 10;
                this.game.baseMissileDamage = 26;
                this.game.missileCount = 5;
                this.game.missileLevel = 5;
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
        this.game.setHudDigits();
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
        this.game.hitCount = 0;
        this.game.missCount = 0;
        this.game.initBackgroundBands();
        // A missileCount of 0 gives an empty array, and the fill loop does not run.
        this.game.enemies = new PlayerState[this.game.missileCount];
        this.index = 0;
        while (this.index < this.game.missileCount) {
            this.game.enemies[this.index] = new PlayerState(this.game.shotY);
            this.index++;
        }
        this.game.panelBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.game.popupButton = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_button)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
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
        // The two extra torch and laser images are loaded only when upgradeLevels[4] is non-zero.
        // Otherwise those fields keep what they held before this call.
        if (this.game.upgradeLevels[4] != 0) {
            this.game.beamBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.trans_laser)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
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
        this.game.initPlayFields();
    }

    // 게임 루프 타이머 태스크
    /**
     * Steps the intro sheet one frame per call. Cells are 85 px, six columns each held 3 ticks,
     * row = frameIndex / 18; e.g. frameIndex 20 reads column 0, row 1, at (0, 85).
     */
    private void drawTransformEffect(Canvas canvas) {
        // 시작 시 출현 이펙트 애니메이션 재생
        game.srcRect.set(game.playerAnim.frameIndex % 18 / 3 * 85, game.playerAnim.frameIndex / 18 * 85,
                (game.playerAnim.frameIndex % 18 / 3 + 1) * 85, (game.playerAnim.frameIndex / 18 + 1) * 85);
        game.dstRect.set(game.playerX - 83, game.playerY - 64 - 85, game.playerX + 87, game.playerY - 64 + 85);
        canvas.drawBitmap(game.frameBitmap, game.srcRect, game.dstRect, game.paint);
        // 소용돌이 이펙트 출력
        if (game.playerAnim.frameIndex >= 15 && game.playerAnim.frameIndex < 42) {
            // The swirl starts at frame 15 and shifts its column by 15, but its row uses
            // frameIndex / 33: row 0 up to frame 32, row 1 from 33 to 41. E.g. frame 35 reads
            // column 0, row 1.
            game.srcRect.set((game.playerAnim.frameIndex - 15) % 18 / 3 * 85, game.playerAnim.frameIndex / 33 * 85,
                    ((game.playerAnim.frameIndex - 15) % 18 / 3 + 1) * 85, (game.playerAnim.frameIndex / 33 + 1) * 85);
            game.dstRect.set(game.playerX - 82, game.playerY - 40 - 85, game.playerX + 88, game.playerY - 40 + 85);
            canvas.drawBitmap(game.overlayBitmap, game.srcRect, game.dstRect, null);
        }
        game.playerAnim.frameIndex++;
        // Incrementing first makes the hand-over run exactly once, on the call that reaches 42.
        if (game.playerAnim.frameIndex == 42) {
            game.rageLevel++;
            switch (game.missileLevel) {
                case 1:
                case 2: {
                    // The transformed robot's shots deal about half the damage that reverting
                    // restores (8→4, 12→6, 9→5, 26→13), as the power-ups' rageLevel rule does.
                    game.damage = 4;
                    break;
                }
                case 3: {
                    game.damage = 6;
                    break;
                }
                case 4: {
                    game.damage = 5;
                    break;
                }
                case 5: {
                    // Case 5 falls into default, which only breaks, so 13 stands.
                    game.damage = 13;
                }
                default: {
                    break;
                }
            }
            // A upgradeLevels[4] of 0 gives kind 1. setCharacterLayout reads characterKind, so it must
            // come after this.
            game.characterKind = game.upgradeLevels[4]+1;
            setCharacterLayout();
            progressHandler.postDelayed(progressTick, 0);
            // Only kinds 3 and 4 start delayTask; the revert in drawTransformedPlayer removes it.
            if (game.characterKind > 2) {
                delayHandler.postDelayed(delayTask, 0);
            }
        }
    }

    // 자원 해제
    private void releaseResources() {
        // Alt mode holds 5 frameTable entries, a 4×19 grid, 15 effect slots and boss parts. The
        // other mode holds 74 entries, 7 effect slots and cacheBitmap. The bounds are fixed, so
        // each array must have at least that many entries.
        if (game.isAltMode) {
            for(index=0; index < 5; index++) {
                game.frameTable[index] = 0;
            }
            game.frameTable = null;
            for(index=0; index < 4; index++) {
                for(int gridColumn = 0; gridColumn < 19; gridColumn++) {
                    game.gridCells[index][gridColumn] = 0;
                }
            }
            game.gridCells = null;
            for(index=0; index < game.enemySlots; index++) {
                game.enemyBitmaps[index] = null;
            }
            for(index=0; index < 20; index++) {
                game.dropsToFree[index] = null;
            }
            game.itemCount = 0;
            for(index = 0; index < 15; index++) {
                game.lettersToFree[index] = null;
            }
            // Bitmaps recycled without a null check must be loaded. Since the fields are nulled
            // here, a second call throws NullPointerException.
            game.playerBitmap.recycle();
            game.playerBitmap = null;
            game.spawnInfo = null;
            game.shotBitmap.recycle();
            game.shotBitmap = null;
            if (game.spriteBitmap != null) {
                game.spriteBitmap.recycle();
                game.spriteBitmap = null;
            }
            if (game.boss != null) {
                for(index=0; index < game.bossPartsToFree.length; index++) {
                    game.bossPartsToFree[index] = null;
                }
                game.boss.bossImage.recycle();
                if (game.boss.effectImages != null) {
                    for(index=0; index < game.boss.effectImages.length; index++) {
                        // Every partBitmaps and pieceBitmaps entry must be non-null whenever
                        // bossPart is set.
                        game.boss.effectImages[index].recycle();
                        game.boss.effectImages[index] = null;
                    }
                }
                for(index=0; index < game.pieceBitmaps.length; index++) {
                    game.pieceBitmaps[index].recycle();
                    game.pieceBitmaps[index] = null;
                }
                game.boss.warningImageToFree.recycle();
                game.boss.hpBarImageToFree.recycle();
                game.boss.bossImage = null;
                game.boss.effectImages = null;
                game.pieceBitmaps = null;
                game.boss.warningImageToFree = null;
                game.boss.hpBarImageToFree = null;
                game.boss = null;
            }
        }
        else {
            for(index=0; index < 74; index++) {
                game.frameTable[index] = 0;
            }
            game.frameTable = null;
            for(index=0; index < game.enemySlots; index++) {
                game.enemyBitmaps[index] = null;
            }
            for(index=0; index < 20; index++) {
                game.dropsToFree[index] = null;
            }
            for(index = 0; index < 7; index++) {
                game.lettersToFree[index] = null;
            }
            game.playerBitmap.recycle();
            game.playerBitmap = null;
            game.cacheBitmap.recycle();
            game.cacheBitmap = null;
            game.spawnInfo = null;
            game.shotBitmap.recycle();
            game.shotBitmap = null;
            if (game.spriteBitmap != null) {
                game.spriteBitmap.recycle();
                game.spriteBitmap = null;
            }
        }
        game.backgroundBitmap.recycle();
        game.backgroundBitmap = null;
        game.playBoardToFree.recycle();
        game.playBoardToFree = null;
        game.spriteSheet.recycle();
        game.spriteSheet = null;
        game.blockToFree.recycle();
        game.blockToFree = null;
        for(index=0; index < game.columnHpToFree.length; index++) {
            game.columnHpToFree[index] = 0;
        }
        game.columnHpToFree = null;
        game.introBitmap.recycle();
        game.introBitmap = null;
        game.hudBitmap.recycle();
        game.hudBitmap = null;
        game.playerAnim = null;
        game.torchToFree.recycle();
        game.torchToFree = null;
        game.torchFlippedToFree.recycle();
        game.torchFlippedToFree = null;
        game.missileBitmap.recycle();
        game.missileBitmap = null;
        game.blastBitmap.recycle();
        game.blastBitmap = null;
        game.burstBitmap.recycle();
        game.burstBitmap = null;
        game.dragShotSheet1.recycle();
        game.dragShotSheet1 = null;
        game.dragShotSheet2.recycle();
        game.dragShotSheet2 = null;
        game.spawnBitmap.recycle();
        game.spawnBitmap = null;
        for(index=0; index < 13; index++) {
            game.enemyBitmapsToFree[index].recycle();
            game.enemyBitmapsToFree[index] = null;
        }
        game.numberSheet.recycle();
        game.numberSheet = null;
        game.dragShot = null;
        index = 0;
        // Projectile entries are nulled, so drawPlayerShots must not run after this.
        while (index < game.missileCount) {
            game.enemies[index] = null;
            index++;
        }
        game.popupBackToFree.recycle();
        game.popupBackToFree = null;
        game.popupButtonToFree.recycle();
        game.popupButtonToFree = null;
        game.labelBitmap.recycle();
        game.labelBitmap = null;
        game.blockShieldBitmap.recycle();
        game.blockShieldBitmap = null;
        game.shieldBitmap.recycle();
        game.shieldBitmap = null;
        // Beam and body bitmaps are freed only when upgradeLevels[4] is non-zero, the same
        // condition under which the intro hands over to a kind above 1.
        if (game.upgradeLevels[4] != 0) {
            game.beamBitmap.recycle();
            game.beamBitmap = null;
            game.bodyLeftBitmap.recycle();
            game.bodyLeftBitmap = null;
            game.bodyRightBitmap.recycle();
            game.bodyRightBitmap = null;
        }
        if (game.tiltControl)
            game.sensorManager.unregisterListener(game.sensorListener);
        game.maxLives = 10;
    }

    // 플레이어 캐릭터 이동/사격 처리
    private void drawTransformedPlayer(Canvas canvas)
    {
        // 플레이어 이동 처리
        if (!game.tiltControl) {
            // Speed tier comes from the distance to the touch point: 0 stops, up to 5 moves 1, and
            // up to 20, up to 50 and beyond use speedLevels 1, 2 and 3. E.g. touchX 150 and
            // playerX 110 give 40, so speedLevels[2]. direction gives the sign.
            game.moveDelta = Math.abs(game.touchX-game.playerX);
            if (game.moveDelta == 0)
                game.playerAnim.speed = 0;
            else if (game.moveDelta <= 5) {
                game.playerAnim.speed = game.dragDirection*1;
            } else if (game.moveDelta <= 20) {
                game.playerAnim.speed = game.dragDirection*game.speedLevels[1];
            } else if (game.moveDelta <= 50) {
                game.playerAnim.speed = game.dragDirection*game.speedLevels[2];
            } else {
                game.playerAnim.speed = game.dragDirection*game.speedLevels[3];
            }
        } else {
            // In tilt mode moveDelta is overwritten with the tier's speed level, while in touch
            // mode it stays a pixel distance. Both are later compared against speedLevels to pick
            // frames. Readings below 4 are a dead zone.
            game.moveDelta = Math.abs(game.tiltZ);
            if (game.moveDelta < 4) {
                game.targetSpeed = 0;
                game.moveDelta = 0;
            } else if (game.moveDelta <= 7) {
                game.targetSpeed = game.dragDirection;
                game.moveDelta = game.speedLevels[0];
            } else if (game.moveDelta <= 11) {
                game.targetSpeed = game.dragDirection*game.speedLevels[1];
                game.moveDelta = game.speedLevels[1];
            } else if (game.moveDelta <= 15) {
                game.targetSpeed = game.dragDirection*game.speedLevels[2];
                game.moveDelta = game.speedLevels[2];
            } else {
                game.targetSpeed = game.dragDirection*game.speedLevels[3];
                game.moveDelta = game.speedLevels[3];
            }
            // Speed eases one step per frame toward the target, e.g. from 0 to a target of 3 over
            // three frames.
            if (game.playerAnim.speed != game.targetSpeed) {
                if (game.playerAnim.speed > game.targetSpeed)
                    game.playerAnim.speed--;
                else
                    game.playerAnim.speed++;
            }
        }
        // An overshooting step snaps to minX or maxX.
        if ((game.playerX + game.playerAnim.speed) < game.minX)
            game.playerX = game.minX;
        else if ((game.playerX + game.playerAnim.speed) > game.maxX)
            game.playerX = game.maxX;
        else
            game.playerX += game.playerAnim.speed;

        // 캐릭터 그려넣기
        switch (game.characterKind) {
            default: {
                break;
            }
            case 2: {
                // Kind 2 uses 44×46 cells: speedLevels[2] or faster shows column 88, exactly
                // speedLevels[1] or [0] shows 44 or 0, and anything else alternates 132 and 176
                // every 4 ticks.
                if (game.moveDelta < game.speedLevels[2]) {
                    if (game.moveDelta == game.speedLevels[1]) {
                        game.srcRect.set(44, 0, 88, 46);
                    } else if (game.moveDelta == game.speedLevels[0]) {
                        game.srcRect.set(0, 0, 44, 46);
                    } else {
                        if (game.animFrame % 8 < 4)
                            game.srcRect.set(132, 0, 176, 46);
                        else
                            game.srcRect.set(176, 0, 220, 46);
                    }
                } else {
                    game.srcRect.set(88, 0, 132, 46);
                }
                game.dstRect.set(game.playerX-22, game.playerY-23, game.playerX+22, game.playerY+23);
                canvas.drawBitmap(game.playerSheet, game.srcRect, game.dstRect, null);
                break;
            }
            case 3: {
                if (game.animFrame % 8 < 4)
                    game.srcRect.set(0, 0, 40, 48);
                else
                    game.srcRect.set(40, 0, 80, 48);
                game.dstRect.set(game.playerX-20, game.playerY-24, game.playerX+20, game.playerY+24);
                canvas.drawBitmap(game.playerSheet, game.srcRect, game.dstRect, null);

                if (game.missileActive) {
                    // The beam sheet has ten 50 px columns, each held 3 ticks over 30 frames. The
                    // 380 px cell is stretched from the canvas top to just above the player.
                    game.srcRect.set(game.missileFrame%30/3*50, 0, (game.missileFrame%30/3+1)*50, 380);
                    game.dstRect.set(game.playerX-17, 0, game.playerX+33, game.playerY-1);
                    canvas.drawBitmap(game.beamBitmap, game.srcRect, game.dstRect, null);

                    game.missileFrame++;
                    // missileFrame is not reset here, so whatever sets missileActive must reset it
                    // to 0. Otherwise the next run starts at 30, never equals 30 again and never
                    // stops.
                    if (game.missileFrame == 30)
                        game.missileActive = false;
                }
                break;
            }
            case 4: {
                if (game.animFrame % 8 < 4)
                    game.srcRect.set(0, 0, 62, 54);
                else
                    game.srcRect.set(62, 0, 124, 54);
                game.dstRect.set(game.playerX-31, game.playerY-27, game.playerX+31, game.playerY+27);
                canvas.drawBitmap(game.playerSheet, game.srcRect, game.dstRect, null);

                if (game.missileActive) {
                    game.srcRect.set(game.missileFrame%30/3*50, 0, (game.missileFrame%30/3+1)*50, 380);
                    // Kind 4 draws two beams from the same frame, centred 15 px left and 31 px
                    // right of playerX.
                    game.dstRect.set(game.playerX-15-25, 0, game.playerX-15+25, game.playerY-2);
                    canvas.drawBitmap(game.beamBitmap, game.srcRect, game.dstRect, null);
                    game.srcRect.set(game.missileFrame%30/3*50, 0, (game.missileFrame%30/3+1)*50, 380);
                    game.dstRect.set(game.playerX+31-25, 0, game.playerX+31+25, game.playerY-2);
                    canvas.drawBitmap(game.beamBitmap, game.srcRect, game.dstRect, null);

                    game.missileFrame++;
                    if (game.missileFrame == 30)
                        game.missileActive = false;
                }
                break;
            }
        }

        // Body sheets are ten 62×50 cells across 620 px. At speed, the left sheet loops columns
        // 0-4 and the right sheet mirrors from the far edge (558 = 620 − 62), 3 ticks each.
        // Reaching speed also rearms the settle animation.
        if (game.moveDelta >= game.speedLevels[1]) {
            if (game.dragDirection == -1) {
                game.srcRect.set(game.animFrame%15/3*62, 0, (game.animFrame%15/3+1)*62, 50);
                game.dstRect.set(game.playerX-10, game.playerY-8, game.playerX+52, game.playerY+42);
                canvas.drawBitmap(game.bodyLeftBitmap, game.srcRect, game.dstRect, null);
            } else {
                game.srcRect.set(558-game.animFrame%15/3*62, 0, 620-game.animFrame%15/3*62, 50);
                game.dstRect.set(game.playerX-52, game.playerY-8, game.playerX+10, game.playerY+42);
                canvas.drawBitmap(game.bodyRightBitmap, game.srcRect, game.dstRect, null);
            }
            game.fireCooldown = 0;
        } else {
            // After slowing, the other five columns play once over 15 ticks (e.g. tick 7 is column
            // 2, x 310 + 124 on the left sheet). The counter then holds at 15 and nothing is
            // drawn.
            if (game.fireCooldown < 15) {
                if (game.dragDirection == -1) {
                    game.srcRect.set(game.fireCooldown%15/3*62+310, 0, game.fireCooldown%15/3*62+372, 50);
                    game.dstRect.set(game.playerX-10, game.playerY-8, game.playerX+52, game.playerY+42);
                    canvas.drawBitmap(game.bodyLeftBitmap, game.srcRect, game.dstRect, null);
                } else {
                    game.srcRect.set(248-game.fireCooldown%15/3*62, 0, 310-game.fireCooldown%15/3*62, 50);
                    game.dstRect.set(game.playerX-52, game.playerY-8, game.playerX+10, game.playerY+42);
                    canvas.drawBitmap(game.bodyRightBitmap, game.srcRect, game.dstRect, null);
                }
                game.fireCooldown++;
            }
            else {
                game.fireCooldown = 15;
            }
        }

        // 보호막 그려넣기
        if (game.shields > 0) {
            // Shield alpha pulses over 12 ticks: 190, 210, 230 rising, then 250, 230, 210; e.g.
            // frameTick 4 gives 230.
            if (game.animFrame%12 < 6) {
                game.paint.setAlpha(190+game.animFrame%6/2*20);
            } else {
                game.paint.setAlpha( 250-game.animFrame%6/2*20);
            }
            game.srcRect.set(0, 0, 60, 60);
            game.dstRect.set(game.playerX-30, game.playerY-30, game.playerX+30, game.playerY+30);
            canvas.drawBitmap(game.shieldBitmap, game.srcRect, game.dstRect, game.paint);
            // paint is shared with other draws, so alpha returns to opaque before its next use.
            game.paint.setAlpha(255);
            // The second layer steps through eight 60 px cells after the first cell, 2 ticks each.
            game.srcRect.set(game.animFrame%16/2*60+60, 0, (game.animFrame%16/2+1)*60+60, 60);
            game.dstRect.set(game.playerX-30, game.playerY-30, game.playerX+30, game.playerY+30);
            canvas.drawBitmap(game.shieldBitmap, game.srcRect, game.dstRect, game.paint);
        }

        // 등장 이펙트 애니메이션 재생
        if (game.playerAnim.frameIndex != 72) {
            game.srcRect.set(game.playerAnim.frameIndex%18/3*85, game.playerAnim.frameIndex/18*85,
                    (game.playerAnim.frameIndex%18/3+1)*85, (game.playerAnim.frameIndex/18+1)*85);
            game.dstRect.set(game.playerX-83, game.playerY-64-85, game.playerX+87, game.playerY-64+85);
            canvas.drawBitmap(game.frameBitmap, game.srcRect, game.dstRect, game.paint);
            game.playerAnim.frameIndex++;
        }

        // 기본 캐릭터로 복귀
        if (game.phaseCount == 3) {
            game.characterKind = 1;
            setCharacterLayout();
            switch (game.missileLevel) {
                case 1:
                case 2: {
                    game.damage = 8;
                    break;
                }
                case 3: {
                    game.damage = 12;
                    break;
                }
                case 4: {
                    game.damage = 9;
                    break;
                }
                case 5: {
                    game.damage = 26;
                }
                default: {
                    break;
                }
            }
            game.playerAnim.frameIndex = 0;
            game.rageLevel = 0;
            game.phaseCount = 0;
            // two more quick taps use the next item
            game.swipeCount = 0;
            delayHandler.removeCallbacks(delayTask);
        }
        // The beam's hit tests (targets, dropship, boss) read its run, frame and kind under these names.
        game.comboActive = game.bossFlag = game.hitFlagActive = game.missileActive;
        game.comboCount = game.counter = game.fireTick = game.missileFrame;
        game.weapon = game.weaponType = game.characterKind;
        game.beamActive = game.missileActive; // the last play frame's beam (drawGameScreen)
        game.beamFrame = game.missileFrame;
    }

    // 캐릭터 종류별 크기와 위치 설정
    private void setCharacterLayout() {
        int h;

        // Kind 1 uses a fixed offset of 21, and kinds 2-4 centre half the sheet height above
        // baseY. Other kinds leave playerY unchanged. heightOffset also places the muzzle burst.
        switch (game.characterKind) {
            case 1: {
                game.playerAnim.frameBase = 15;
                game.playerAnim.heightOffset = 21;
                game.playerY = game.baseY - 21;
                break;
            }
            case 2: {
                game.playerAnim.frameBase = 22;
                game.playerAnim.heightOffset = 23;
                h = game.playerSheet.getHeight();
                game.playerY = game.baseY - h/2;
                break;
            }
            case 3: {
                game.playerAnim.frameBase = 20;
                game.playerAnim.heightOffset = 24;
                h = game.playerSheet.getHeight();
                game.playerY = game.baseY - h/2;
                break;
            }
            case 4: {
                game.playerAnim.frameBase = 31;
                game.playerAnim.heightOffset = 27;
                h = game.playerSheet.getHeight();
                game.playerY = game.baseY - h/2;
                break;
            }
            default: {
            }
        }
    }

    // 등장 애니메이션 처리
    private void drawPlayerExplosion(Canvas canvas)
    {
        // Three 72-frame bursts start at phases 0, 24 and 48: centre, left, right. Cells are 150
        // px, three columns held 4 ticks, a new row every 12; e.g. phase 30 shows the first burst
        // at column 1, row 2.
        if (game.playerAnim.phase < 120) {
            if (game.playerAnim.phase >= 0 && game.playerAnim.phase < 72) {
                game.srcRect.set(game.playerAnim.phase%12/4*150, game.playerAnim.phase/12*150, (game.playerAnim.phase%12/4+1)*150, game.playerAnim.phase/12*150+150);
                game.dstRect.set(game.playerX-40, game.playerY-40, game.playerX+40, game.playerY+40);
                canvas.drawBitmap(game.spawnBitmap, game.srcRect, game.dstRect, null);
            }
            if (game.playerAnim.phase >= 24 && game.playerAnim.phase < 96) {
                game.srcRect.set((game.playerAnim.phase-24)%12/4*150, (game.playerAnim.phase-24)/12*150, ((game.playerAnim.phase-24)%12/4+1)*150, (game.playerAnim.phase-24)/12*150+150);
                game.dstRect.set(game.playerX-55, game.playerY-40, game.playerX+25, game.playerY+40);
                canvas.drawBitmap(game.spawnBitmap, game.srcRect, game.dstRect, null);
            }
            if (game.playerAnim.phase >= 48 && game.playerAnim.phase < 120) {
                game.srcRect.set((game.playerAnim.phase-48)%12/4*150, (game.playerAnim.phase-48)/12*150, ((game.playerAnim.phase-48)%12/4+1)*150, (game.playerAnim.phase-48)/12*150+150);
                game.dstRect.set(game.playerX-25, game.playerY-40, game.playerX+55, game.playerY+40);
                canvas.drawBitmap(game.spawnBitmap, game.srcRect, game.dstRect, null);
            }
        } else {
            if (game.playerAnim.phase == 120)
                game.playerY = 480;
            // The scene is chosen once, at exactly phase 200; phase keeps counting.
            if (game.playerAnim.phase == 200) {
                if (game.isAltMode)
                    game.roundResult = 2;
                else
                    game.roundResult = 3;
            }
        }
        game.playerAnim.phase++;
    }

    // 랜덤 함수 for next sprite
    private void chooseNextItem()
    {
        game.spawnInfo.posY = -50;
        game.spawnInfo.posX = 120;
        game.spawnInfo.endY = game.spawnInfo.posY + 20;
        game.spawnInfo.moveX = 0;
        game.spawnInfo.moveY = 0;
        game.spawnInfo.state = 1;
        cumulativeWeight = 0;
        game.spawnRoll = game.random.nextInt(100) + 1;
        if (game.isAltMode) {
            itemTableRow = 0;
            // Rolls 11 to 100 here, so leading entries whose running total stays at 10 or less can
            // never be chosen.
            if (game.stageNumber == 5) {
                game.spawnRoll = game.random.nextInt(90) + 11;
            }
            // Forcing the roll to 10 picks the first entry whose running total reaches 10. Only
            // boss ids 2 and 5 move the phase on; any other id leaves it at 1 and forces the same
            // pick on every call.
            if (game.bossPhase == 1) {
                game.spawnRoll = 10;
                if (game.bossId == 2)
                    game.bossPhase = 2;
                else if (game.bossId == 5)
                    game.bossPhase = 5;
            }
        } else {
            itemTableRow = 1;
        }
        index = 0;
        // Picks the first of ten entries whose running total reaches the roll; e.g. weights 30,
        // 50, 20 map rolls 1-30 to 0, 31-80 to 1 and 81-100 to 2. If the row sums below the roll,
        // chosenEnemy keeps its previous value.
        while (index < 10) {
            cumulativeWeight += game.enemyTable[itemTableRow][index];
            if (game.spawnRoll <= cumulativeWeight) {
                game.chosenEnemy = index;
                break;
            }
            index++;
        }
        if (game.spriteBitmap != null) {
            game.spriteBitmap.recycle();
            game.spriteBitmap = null;
        }
        // The copy is a mutable ARGB_8888 bitmap recycled on the next pick or in releaseResources.
        game.spriteBitmap = ((BitmapDrawable)game.resources.getDrawable(game.drawableIds[game.chosenEnemy])).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        game.spawnCount++;
    }

    // 발사체와 패널 그리기
    private void drawPlayerShots(Canvas canvas)
    {
        // The first shot fires at once without waiting for fireInterval.
        if (game.lastSlot == 0 && game.nextSlot == 0) {
            game.lastShotTick = game.animFrame;
            game.enemies[game.nextSlot].x = game.playerX;
            game.enemies[game.nextSlot].state = 1;
            game.nextSlot++;
        }
        else if (game.animFrame - game.lastShotTick >= game.fireInterval) {
            game.lastShotTick = game.animFrame;
            // Phase 2 alternates slots 14 px left and right of the player.
            if (game.phaseCount == 2) {
                if (game.nextSlot%2 == 0)
                    game.enemies[game.nextSlot].x = game.playerX-14;
                else
                    game.enemies[game.nextSlot].x = game.playerX+14;
            } else {
                game.enemies[game.nextSlot].x = game.playerX;
            }
            game.enemies[game.nextSlot].state = 1;
            game.lastSlot = game.nextSlot;
            game.nextSlot++;
            // Slots are reused round-robin.
            if (game.nextSlot == game.missileCount)
                game.nextSlot = 0;
        }
        index = 0;
        while (index < game.missileCount) {
            if (game.enemies[index].state == 1) {
                if (game.missileLevel != 5) {
                    // Stage 1 always uses the first bullet cell; other stages alternate two widths
                    // every 3 ticks.
                    if (game.missileLevel == 1 || (game.animFrame%6) < 3) {
                        game.srcRect.set(0, 0, game.missileOffsetX, game.missileHeight);
                        game.dstRect.set(game.enemies[index].x-game.missileOffsetX/2, game.enemies[index].level, game.enemies[index].x+game.missileOffsetX/2, game.enemies[index].level+game.missileHeight);
                    } else {
                        game.srcRect.set(game.missileOffsetX, 0, game.missileOffsetX + game.missileOffsetY, game.missileHeight);
                        game.dstRect.set(game.enemies[index].x-game.missileOffsetY/2, game.enemies[index].level, game.enemies[index].x+game.missileOffsetY/2, game.enemies[index].level+game.missileHeight);
                    }
                    canvas.drawBitmap(game.missileBitmap, game.srcRect, game.dstRect, null);
                    game.enemies[index].level -= game.missileStep;
                    if (game.enemies[index].level <= -game.missileHeight) {
                        game.enemies[index].state = 0;
                        game.enemies[index].level = game.shotY;
                        game.enemies[index].effectFrame = 0;
                    }
                }
                else {
                    // A stage 5 shot is a 90×528 beam. It rises whole until its top passes 0, then
                    // holds while its top is cut by bulletSpeed per step; e.g. bulletSpeed 24 cuts
                    // 96 px at step 4.
                    if (game.enemies[index].active) {
                        game.srcRect.set(0, 0, 90, 528);
                        game.dstRect.set(game.enemies[index].x-45, game.enemies[index].level, game.enemies[index].x+45, game.enemies[index].level+528);
                        canvas.drawBitmap(game.missileBitmap, game.srcRect, game.dstRect, null);
                        game.enemies[index].level -= game.missileStep;
                    }
                    else {
                        game.scrollOffset = game.missileStep * game.enemies[index].shrinkStep;
                        game.srcRect.set(0, game.scrollOffset, 90, 528);
                        game.dstRect.set(game.enemies[index].x-45, game.enemies[index].level, game.enemies[index].x+45, game.enemies[index].level+528-game.scrollOffset);
                        canvas.drawBitmap(game.missileBitmap, game.srcRect, game.dstRect, null);
                        game.enemies[index].shrinkStep++;
                        // Once the cut reaches the full 528 px nothing is left to draw, so y jumps
                        // to -528 to let the retirement check below fire. That only works while
                        // bulletHeight is at most 528.
                        if (game.scrollOffset >= 528) {
                            game.enemies[index].level = -528;
                        }
                    }
                    // The 48-frame muzzle burst plays its sound at frame 0 and uses 60 px cells,
                    // eight columns held 3 ticks. It is anchored above the player, not the beam.
                    if (game.enemies[index].effectFrame != 48) {
                        if (game.enemies[index].effectFrame == 0)
                            MissionSurfaceView.soundPlayer.playTrack(0);
                        game.srcRect.set(game.enemies[index].effectFrame%24/3*60, game.enemies[index].effectFrame/24*60, (game.enemies[index].effectFrame%24/3+1)*60,(game.enemies[index].effectFrame/24)*60+60);
                        game.dstRect.set(game.enemies[index].x-60, game.playerY-game.playerAnim.heightOffset-80, game.enemies[index].x+60, game.playerY-game.playerAnim.heightOffset+40);
                        canvas.drawBitmap(game.burstBitmap, game.srcRect, game.dstRect, null);
                        game.enemies[index].effectFrame++;
                    }
                    if (game.enemies[index].level <= 0) {
                        game.enemies[index].active = false;
                    }
                    if (game.enemies[index].level <= -game.missileHeight) {
                        game.enemies[index].state = 0;
                        game.enemies[index].level = game.shotY;
                        game.enemies[index].effectFrame = 0;
                        game.enemies[index].shrinkStep = 0;
                        // Retiring restores every stage 5 field, power 5 included, for the slot's
                        // next shot.
                        game.enemies[index].active = true;
                        game.enemies[index].power = 5;
                    }
                }
            }
            else if (game.enemies[index].state == 3) {
                // The explosion uses 115 px cells, four columns held 3 ticks, two rows over 24
                // frames, drawn at double size.
                game.srcRect.set(game.enemies[index].effectFrame%12/3*115,game.enemies[index].effectFrame/12*115,(game.enemies[index].effectFrame%12/3+1)*115,game.enemies[index].effectFrame/12*115+115);
                game.dstRect.set(game.enemies[index].x-115, game.enemies[index].level-115, game.enemies[index].x+115, game.enemies[index].level+115);
                canvas.drawBitmap(game.blastBitmap, game.srcRect, game.dstRect, null);
                game.enemies[index].effectFrame++;
                // the target and dropship hit tests read the blast's frame under these names: it strikes at frame 1
                game.enemies[index].flag = game.enemies[index].phase = game.enemies[index].effectFrame;
                if (game.enemies[index].effectFrame == 24) {
                    game.enemies[index].state = 0;
                    game.enemies[index].level = game.shotY;
                    game.enemies[index].effectFrame = 0;
                }
            }
            index++;
        }
        if (game.dragState == 2) {
            // Panel cells are 160×85, three columns held 2 ticks, a new row every 6, so frame 35
            // ends a sheet.
            game.srcRect.set(game.dragShot.frame%6/2*160, game.dragShot.frame/6*85, game.dragShot.frame%6/2*160+game.dragShotWidth, game.dragShot.frame/6*85+85);
            if (game.dragShotWidth != 160)
                game.dstRect.set(game.stageState.count-game.dragShotWidth, game.dragShot.y, game.stageState.count+game.dragShotWidth, game.dragShot.y+170);
            else
                game.dstRect.set(0, game.dragShot.y, 320, game.dragShot.y+170);
            if (game.dragShot.sheet == 0)
                canvas.drawBitmap(game.dragShotSheet1, game.srcRect, game.dstRect, game.paint);
            else
                canvas.drawBitmap(game.dragShotSheet2, game.srcRect, game.dstRect, game.paint);
            if (game.dragShot.frame == 35) {
                game.dragShot.sheet++;
                game.dragShot.frame = 0;
            }
            // Once sheet reaches 2 the frame stops advancing, holding frame 0 of dragShotSheet2.
            if (game.dragShot.sheet != 2)
                game.dragShot.frame++;
            game.dragShot.y -= game.dragShot.speed;
            // When the 170 px panel clears the top, it resets and callback is posted.
            if (game.dragShot.y+170 <= 0) {
                game.dragState = 0;
                game.dragShot.sheet = 0;
                game.dragShot.frame = 0;
                game.dragShot.y = game.baseY;
                handler.postDelayed(callback, 0);
            }
        }
    }

	public Thread thread;
	int cumulative;
	public Runnable runnable;

	/**
	 * Per-tick game logic for MissionSurfaceView: power-up pickup, enemy spawn, movement, drawing and
	 * ground damage, and hit tests against the player. All state lives on game. index and cumulative
	 * are scratch fields shared by the methods, so one method must not be called from inside another's
	 * loop.
	 */
	private void applyPowerUp() {
		game.sweepEnd = 0.0F;
		game.sweepStart = 0.0F;
		// 아이템의 Y 좌표가 땅에 닿으면
		if (game.player.y + 24 > game.groundY - 11) {
			game.sweepLength = 0;
			if (game.playerX >= game.player.centerX) {
				game.sweepEnd = game.playerX + 18;
				game.sweepStart = game.player.x;
				game.sweepLength = 54;
			} else {
				game.sweepEnd = game.player.x + 18;
				game.sweepStart = game.playerX - 18;
				game.sweepLength = 54;
			}

			// 아이템과 플레이어 충돌시
			if (game.sweepEnd - game.sweepStart < game.sweepLength) {
				MissionSurfaceView.soundPlayer.playTrack(7);
				switch (game.chosenEnemy) {
					case 0: // 탄환파워업
						if (game.missileLevel < 5) {
							game.missileLevel++;
							game.missionType = game.missileLevel;
							game.musicMissileLevel = game.missileLevel;
							// 기존에 탄창 비우기
							for (index = 0; index < game.missileCount; index++) {
								// In-flight missiles are returned as ready with delay 5, so none
								// keep the old level's size and damage.
								if (game.enemies[index].state == 1) {
									game.enemies[index].state = 0;
									game.enemies[index].level = game.missileStartY;
									game.enemies[index].phase = 0;
									game.enemies[index].frame = 0;
									game.enemies[index].active = true;
									game.enemies[index].delay = 5;
								}
							}
							game.shotCount = 0;
							game.shotTimer = 0;
							MissionSurfaceView.soundPlayer.stopPowerMusic();
							// 레벨별 미사일 설정
							switch (game.missileLevel) {
								case 2:
									game.missileBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.missile2))
											.getBitmap();
									game.missileOffsetX = 30;
									game.missileOffsetY = 30;
									game.missileHeight = 46;
									game.missileStep = 8;
									// Damage is halved, rounded down, while rageLevel is non-zero.
									// Every level follows this pattern.
									game.damage = game.rageLevel == 0 ? 8 : 4;
									game.fireInterval = 3;
									game.powerTrackId = 2;
									break;
								case 3:
									game.missileBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.missile3))
											.getBitmap();
									game.missileOffsetX = 28;
									game.missileOffsetY = 28;
									game.missileHeight = 90;
									game.missileStep = 8;
									game.damage = game.rageLevel == 0 ? 12 : 6;
									game.fireInterval = 3;
									game.powerTrackId = 3;
									break;
								case 4:
									game.missileBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.missile4))
											.getBitmap();
									game.missileOffsetX = 24;
									game.missileOffsetY = 11;
									game.missileHeight = 38;
									game.missileStep = 8;
									game.damage = game.rageLevel == 0 ? 9 : 5;
									game.fireInterval = 3;
									game.powerTrackId = 4;
									break;
								case 5:
									game.missileBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.missile5))
											.getBitmap();
									game.missileOffsetX = 90;
									game.missileOffsetY = 0;
									game.missileHeight = 528;
									game.missileStep = 9;
									game.damage = game.rageLevel == 0 ? 26 : 13;
									game.fireInterval = 5;
									break;
							}
							// Level 5 sets no missileSound, so only levels 2-4 restart a looped
							// firing sound after stopSounds.
							if (game.missileLevel < 5) {
								MissionSurfaceView.soundPlayer.playPowerMusic(game.powerTrackId);
							}

						}
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.power_char))
								.getBitmap();
						break;
					case 1: // 방벽
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.blocks))
								.getBitmap();
						game.highlightCount = 5;
						// This uses the same 24-pixel column width as the ground check. E.g.
						// centerX 100 gives column 2.
						game.highlightSlot = (game.player.centerX - 40) / 24;
						break;
					case 2: // 쉴드
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.shield_char))
								.getBitmap();
						game.shields = 5;
						break;
					case 3: // 임의위치 회복

						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.recovery_char))
								.getBitmap();
						// Refills one of the 10 columns and adds exactly the HP it was missing.
						game.randomValue = game.random.nextInt(10);

						game.playerHp += (100 - game.columnHp[game.randomValue]);
						game.columnHp[game.randomValue] = 100;
						break;
					case 4: // 전체 위치 회복
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.recovery_char))
								.getBitmap();
						for (index = 0; index < 10; index++) {
							game.columnHp[index] = 100;
						}
						// 1000 is 10 columns of 100.
						game.playerHp = 1000;
						break;
					case 5: // 화면의 적 전체 폭파
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.allkill_char))
								.getBitmap();
						for (index = 0; index < game.spriteCount; index++) {
							// Only live sprites that are not already exploding are hit. explosionY
							// places the blast at the sprite's base.
							if (game.sprites[index].exploding == 0 && game.sprites[index].active == 1) {
								game.sprites[index].exploding = 1;
								game.sprites[index].explosionY = (int) (game.sprites[index].y + game.sprites[index].height - game.explosionCellSize);
							}
						}
						break;
					case 6: { // 임펄스

						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.impulse_char))
								.getBitmap();
						game.impulseTimer = 100;
						game.tickCount = game.impulseTimer;
					}
					break;

					case 7: // 체력 소량 회복
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.hp_char))
								.getBitmap();
						game.playerState.hp += 60;
						if (game.playerState.hp > 200)
							game.playerState.hp = 200;
						break;
					case 8: // 체력 전체 회복
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.hp_char))
								.getBitmap();
						game.playerState.hp = 200;
						break;
					case 9: // 상한 횟수 추가
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.limit_char))
								.getBitmap();
						// limitLevel can reach at most upgradeLevels[3] + 1.
						game.limitLevel = game.remainingItems;
						if (game.limitLevel < game.upgradeLevels[3] + 1)
							game.limitLevel++;
						game.remainingItems = game.limitLevel;
						break;

				}
				// Counts every pickup, including a chosenEnemy with no case.
				game.powerUpsUsed++;
				// the item's name blinks above the robot for 40 frames
				game.specialPhase = 3;
				game.player.frame = 0;
			}
		}
	}

	private void drawEnemies(Canvas canvas) {
		// The pool grows by one slot per call until spriteCapacity, and at most one enemy spawns
		// per call.
		if (game.spriteCount < game.bulletRate)
			game.spriteCount++;
		game.spriteIndex = 0;
		// 비어 있는 첫 슬롯에 새 적 하나 생성
		if (game.spawnEnabled)
			for (; game.spriteIndex < game.spriteCount; game.spriteIndex++)
				if (game.sprites[game.spriteIndex].active == 0) {
					game.spriteType = 0;
					if (game.useWeights) {
						// 가중치 테이블에서 종류 선택
						game.randomValue = game.random.nextInt(100) + 1;
						// A row holds a type at index 2k-1 and its weight at 2k, for k 1..9. The
						// roll 1..100 picks the first type whose running total reaches it. E.g.
						// weights 30, 50, 20 and a roll of 45 pick the second type. If the weights
						// sum below the roll, spriteType stays 0.
						for (cumulative = 0, game.weightIndex = 1; game.weightIndex <= 9; game.weightIndex++) {
							cumulative += game.weightTable[game.tableRow][game.weightIndex * 2];
							if (game.randomValue <= (cumulative)) {
								game.spriteType = game.weightTable[game.tableRow][game.weightIndex * 2 - 1];
								break;
							}
						}
					} else {
						// Types run 1..31, so targetStats needs at least 32 rows.
						game.randomValue = game.random.nextInt(31) + 1;
						game.spriteType = game.randomValue;
					}

					game.sprites[game.spriteIndex].kind = game.targetStats[game.spriteType][0];
					game.sprites[game.spriteIndex].moveType = game.targetStats[game.spriteType][1];
					game.sprites[game.spriteIndex].bitmapIndex = game.targetStats[game.spriteType][2];
					game.sprites[game.spriteIndex].damage = game.targetStats[game.spriteType][3];
					game.sprites[game.spriteIndex].hitPoints = game.targetStats[game.spriteType][4];
					if ((game.sprites[game.spriteIndex].moveType >= 2 && game.sprites[game.spriteIndex].moveType <= 4) ||
							game.spriteType == 28 || game.spriteType == 29) {
						// Column 5 is the random speed range. Random.nextInt throws
						// IllegalArgumentException if it is not positive. These types also take
						// strikerX as their target in aux.
						game.sprites[game.spriteIndex].speed = (float) (game.random.nextInt(game.targetStats[game.spriteType][5]) + 2);
						game.sprites[game.spriteIndex].aux = game.playerX;

					} else if (game.spriteType == 23 || game.spriteType == 31) {
						game.sprites[game.spriteIndex].speed = 1;
					} else if (game.spriteType == 30) {
						game.sprites[game.spriteIndex].speed = game.random.nextInt(game.targetStats[game.spriteType][5]) + 3;
					} else {
						game.sprites[game.spriteIndex].speed = (float) (game.random.nextInt(game.targetStats[game.spriteType][5]) + 1);
					}

					game.sprites[game.spriteIndex].score = game.targetStats[game.spriteType][6];
					switch (game.sprites[game.spriteIndex].moveType) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							// moveTypes 0-5 keep two frames side by side, so a frame is half the
							// bitmap width. Types 6-8 stack frames in 33-pixel rows.
							game.sprites[game.spriteIndex].width = game.spriteBitmaps[game.sprites[game.spriteIndex].bitmapIndex]
									.getWidth() / 2;
							game.sprites[game.spriteIndex].height = game.spriteBitmaps[game.sprites[game.spriteIndex].bitmapIndex].getHeight();
							game.sprites[game.spriteIndex].x = game.random.nextInt(game.spawnRangeW) + game.spawnMinX;
							game.sprites[game.spriteIndex].y = (float) -game.sprites[game.spriteIndex].height;
							break;
						case 6:
							game.sprites[game.spriteIndex].width = game.spriteBitmaps[game.sprites[game.spriteIndex].bitmapIndex].getWidth();
							game.sprites[game.spriteIndex].height = 33;
							game.sprites[game.spriteIndex].x = game.random.nextInt(game.spawnRangeW) + game.spawnMinX;
							game.sprites[game.spriteIndex].y = (float) -game.sprites[game.spriteIndex].height;
							game.sprites[game.spriteIndex].aux = 0; // 보조 카운트
							game.sprites[game.spriteIndex].direction = 0; // hflip 값;
							break;

						case 7:
							game.sprites[game.spriteIndex].width = game.spriteBitmaps[game.sprites[game.spriteIndex].bitmapIndex]
									.getWidth();
							game.sprites[game.spriteIndex].height = 33;

							// The start side alternates every 15 ticks: x in -100..0 off the left
							// edge, or 320..420 off the right.
							if (game.animFrame % 30 < 15) { // 왼쪽 화면 밖에서 시작
								game.sprites[game.spriteIndex].x = game.random.nextInt(101) - 100;
								game.sprites[game.spriteIndex].direction = -1;// 오른쪽으로
							} else {
								game.sprites[game.spriteIndex].x = game.random.nextInt(101) + 320;
								game.sprites[game.spriteIndex].direction = 1; // 왼쪽으로
							}
							// aux is the tilt in degrees, drawn as aux * direction. The move step
							// reduces it by 1.5 per tick while it is above 20.
							game.sprites[game.spriteIndex].aux = 160;
							game.sprites[game.spriteIndex].y = game.random.nextInt(101) + 30;
							// The sprite starts rising at 3 per tick. The +0.08 per tick in the
							// move step turns it around after about 38 ticks, giving an arc.
							game.sprites[game.spriteIndex].speed = -3;

							break;

						case 8:

							game.sprites[game.spriteIndex].width = game.spriteBitmaps[game.sprites[game.spriteIndex].bitmapIndex]
									.getWidth();
							game.sprites[game.spriteIndex].height = 33;
							game.sprites[game.spriteIndex].x = game.random.nextInt(game.spawnRangeW) + game.spawnMinX;
							game.sprites[game.spriteIndex].y = (float) -game.sprites[game.spriteIndex].height;
							if (game.sprites[game.spriteIndex].x <= 160) {
								game.sprites[game.spriteIndex].direction = 1.0f;
							} else {
								game.sprites[game.spriteIndex].direction = -1.0f;
							}
							break;

					}
					game.sprites[game.spriteIndex].centerX = game.sprites[game.spriteIndex].x + game.sprites[game.spriteIndex].width / 2;
					game.sprites[game.spriteIndex].active = 1;
					game.sprites[game.spriteIndex].explosionFrame = 0;
					game.sprites[game.spriteIndex].explosionY = game.spawnTopY;
					break;
				}

		// - 표적 이동(충돌포함)
		for (index = 0; index < game.spriteCount; index++)

			if (game.sprites[index].exploding == 0) {

				if (game.sprites[index].active == 1) {
					int cellX = 0;
					// The two animation frames swap every 4 ticks.
					if ((game.animFrame % 8) < 4) {
						game.srcRect.set(0, 0, game.sprites[index].width, game.sprites[index].height);
					} else if (game.sprites[index].moveType < 6) {
						cellX = game.sprites[index].width;
						game.srcRect.set(cellX, 0, cellX + game.sprites[index].width, game.sprites[index].height);
					} else {
						game.srcRect.set(0, game.sprites[index].height, game.sprites[index].width, game.sprites[index].height * 2);

					}

					// moveType 6 falls until y passes 120, then counts aux up while direction is
					// 1. At aux 8 it pauses 320 pixels to the left until y passes 250. It then
					// moves back and counts on to 16, where counting stops. aux 4..12 selects the
					// frame row at 99, otherwise the row at 66.
					if (game.sprites[index].moveType == 6) {
						if (game.sprites[index].direction == 1) {
							if (game.sprites[index].aux >= 4 && game.sprites[index].aux <= 12) {
								game.srcRect.set(0, 99, game.sprites[index].width, 131);
							} else {
								game.srcRect.set(0, 66, game.sprites[index].width, 99);
							}
							game.sprites[index].aux++;
							if (game.sprites[index].aux == 8) { // 중간
								game.sprites[index].direction = 0; // 정지
								game.sprites[index].x -= 320;
								game.sprites[index].centerX = 0;
							} else if (game.sprites[index].aux == 16) {
								game.sprites[index].direction = 0; // 정지
							}
						}
					}
					game.rectF.set(game.sprites[index].x, game.sprites[index].y, game.sprites[index].x + game.sprites[index].width,
							game.sprites[index].y + game.sprites[index].height);
					// 목표 방향으로 기울여 그리기
					if (game.sprites[index].moveType == 3 || game.sprites[index].moveType == 4) {
						// The tilt is 5 degrees per 24 pixels between centre and target. E.g. 48
						// pixels right of aux gives 10 degrees. The second rotate undoes the
						// first, so later draws are not turned.
						game.rotation = (int) ((game.sprites[index].centerX - game.sprites[index].aux) / 24.0F * 5.0F);
						canvas.rotate(game.rotation, game.sprites[index].centerX, game.sprites[index].y + game.sprites[index].height / 2);
						canvas.drawBitmap(game.spriteBitmaps[game.sprites[index].bitmapIndex], game.srcRect, game.rectF, null);
						canvas.rotate(-game.rotation, game.sprites[index].centerX, game.sprites[index].y + game.sprites[index].height / 2);
					} else if (game.sprites[index].moveType == 7) {
						game.rotation = game.sprites[index].aux * game.sprites[index].direction;
						canvas.rotate(game.rotation, game.sprites[index].centerX, game.sprites[index].y + game.sprites[index].height / 2);
						canvas.drawBitmap(game.spriteBitmaps[game.sprites[index].bitmapIndex], game.srcRect, game.rectF, null);
						canvas.rotate(-game.rotation, game.sprites[index].centerX, game.sprites[index].y + game.sprites[index].height / 2);
					} else
						canvas.drawBitmap(game.spriteBitmaps[game.sprites[index].bitmapIndex], game.srcRect, game.rectF, null);

					switch (game.sprites[index].moveType) {
						case 0:

							game.sprites[index].y += game.sprites[index].speed;
							break;
						case 1:

							game.sprites[index].y += game.sprites[index].speed;
							break;
						case 2: // 가속 낙하
							game.sprites[index].speed += 0.05F;
							game.sprites[index].y += game.sprites[index].speed;
							break;
						case 3:
						case 4: // 목표 X 좌표 추적
							// A dead zone of 5 pixels each side keeps the sprite from stepping
							// back and forth. It moves 2 pixels per tick. moveType 3 keeps the
							// strikerX taken at spawn, while moveType 4 refreshes it every tick.
							if (game.sprites[index].centerX > (game.sprites[index].aux + 5)) {
								game.sprites[index].x -= 2f;
							} else if (game.sprites[index].centerX < (game.sprites[index].aux - 5)) {
								game.sprites[index].x += 2f;
							}

							game.sprites[index].y += game.sprites[index].speed;
							game.sprites[index].centerX = (int) (game.sprites[index].x + game.sprites[index].width / 2);
							if (game.sprites[index].moveType == 4)
								game.sprites[index].aux = game.playerX; // 변경된 스트라이커 좌표 업데이트
							break;
						case 5:

							game.sprites[index].y += game.sprites[index].speed;
							break;
						case 6:
							game.sprites[index].y += game.sprites[index].speed;

							if (game.sprites[index].aux == 0 && game.sprites[index].direction == 0) {
								if (game.sprites[index].y > 240 / 2f) {
									game.sprites[index].direction = 1;
								}
							} else if (game.sprites[index].aux == 8 && game.sprites[index].direction == 0) {
								if (game.sprites[index].y > 500 / 2f) {
									game.sprites[index].direction = 1;
									game.sprites[index].x += 320;
									game.sprites[index].centerX = game.sprites[index].x + game.sprites[index].width / 2; // 가운데 업데이트

								}
							}

							break;

						case 7:
							if (game.sprites[index].direction == -1) { // 왼쪽에서 오른쪽으로
								if (game.sprites[index].x < 264) {
									game.sprites[index].x += 1.9f;
								}
							} else {

								if (game.sprites[index].x > 80 / 2f) {
									game.sprites[index].x -= 1.9f;
								}

							}

							if (game.sprites[index].aux > 20) {
								game.sprites[index].aux -= 1.5f;
							}

							game.sprites[index].y += game.sprites[index].speed;
							game.sprites[index].speed += 0.08f;
							game.sprites[index].centerX = (int) (game.sprites[index].x + game.sprites[index].width / 2);

							break;

						case 8:
							game.sprites[index].y += (game.sprites[index].speed + 0.1f);
							break;
					}

				}
			} else {
				// 표적 폭파
				if (game.sprites[index].explosionFrame == 0 && game.animFrame - game.lastSoundTick >= 15) {
					// The sound plays only on a sprite's first explosion frame, and at most once
					// per 15 ticks across all sprites.
					game.lastSoundTick = game.animFrame;
					MissionSurfaceView.soundPlayer.playTrack(4); // 폭발음
				}
				if (game.sprites[index].explosionFrame != 27) { // 27 프레임까지 폭발 애니메이션
					// The sheet is a 3x3 grid of 64-pixel cells, and each cell is held for 3
					// ticks. E.g. frame 13 gives column (4/3)=1 and row 1, so the cell starts at
					// 64,64.
					int cellX = (game.sprites[index].explosionFrame % 9) / 3 * 64;
					int cellY = game.sprites[index].explosionFrame / 9 * 64;
					game.srcRect.set(cellX, cellY, cellX + 64, cellY + 64);
					game.rectF.set(game.sprites[index].centerX - game.explosionCellSize / 2, game.sprites[index].explosionY, game.sprites[index].centerX + game.explosionCellSize / 2,
							game.sprites[index].explosionY + game.explosionCellSize);

					canvas.drawBitmap(game.explosionBitmap, game.srcRect, game.rectF, null);
					game.sprites[index].explosionFrame++;
				} else {
					// Clearing active and exploding frees the slot for spawning. explosionFrame
					// stays 27, so the ground check skips the slot until it respawns.
					game.sprites[index].active = 0;
					game.sprites[index].exploding = 0;
					game.sprites[index].explosionY = game.spawnTopY;
					game.sprites[index].targetIndex = -1;
				}
			}

		// 플레이어의 특정 열의 체력과 데미지 차감
		for (index = 0; index < game.spriteCount; index++)
			if (game.sprites[index].y + game.sprites[index].height >= game.groundLine + 3 && game.sprites[index].explosionFrame == 0) {


				// Columns are 24 pixels wide from spawnMinX, and the result indexes the 10-entry
				// columnHp, so a grounded sprite must lie within 240 pixels right of spawnMinX.
				// E.g. x = spawnMinX + 50 gives column 2. Each sprite is counted once: it is
				// flagged exploding below, and the next call advances its explosionFrame before
				// this check runs.
				game.columnIndex = (int) ((game.sprites[index].x - game.spawnMinX) / 24f);

				// 방벽이 살아 있으면
				if (game.highlightCount > 0 && game.highlightSlot == game.columnIndex)
					game.highlightCount--;

				else {
					// Player damage grows as the column wears down: x1 at 90 or more, x2 at 70, x3
					// at 50, x4 below that. The column only loses the base damage. E.g. damage 5
					// on a column at 60 takes 15 from playerHp and leaves the column at 55.
					if (game.columnHp[game.columnIndex] >= 90) {
						game.playerHp -= game.sprites[index].damage;

					} else if (game.columnHp[game.columnIndex] >= 70) {
						game.playerHp -= game.sprites[index].damage * 2;

					} else if (game.columnHp[game.columnIndex] >= 50) {
						game.playerHp -= game.sprites[index].damage * 3;

					} else {
						game.playerHp -= game.sprites[index].damage * 4;

					}
					game.columnHp[game.columnIndex] -= game.sprites[index].damage;

					game.killCount++;
				}

				// 이펙트가 나갈 수 있게 플래그를 켜자
				game.sprites[index].exploding = 1;
			}

		if (game.playerHp <= 0 && game.playerState.state == 0) {
			// 미사일 표시 모두 제거
			for (index = 0; index < game.missileCount; index++) {
				game.enemies[index].state = 0;
			}

			// 체력바 0으로 변경
			game.playerState.hp = 0;

			// missileDamage is reused here to hold the tick of death.
			game.missileDamage = game.animFrame;
			// 레벨 5가 아니면 반복 사운드 정지 후 사망음
			if (game.missileLevel != 5)
				MissionSurfaceView.soundPlayer.stopPowerMusic();
			MissionSurfaceView.soundPlayer.playTrack(3);
			game.rageLevel = 4;
			return;
		}
	}

	private void checkDropshipHits() {

		game.sweepStart = 0;
		game.sweepEnd = 0;
		// Level 5 sets missileOffsetY to 0, so the larger side is used as the missile width.
		game.weaponSize = Math.max(game.missileOffsetX, game.missileOffsetY);

		if (game.player.state == 0) {
			// 레벨 5가 아닐때에는 이렇게
			if (game.missileLevel != 5) {
				for (game.missileIndex = 0; game.missileIndex < game.missileCount; game.missileIndex++) {
					if (game.enemies[game.missileIndex].state == 1) { // 발사된 미사일
						if (game.enemies[game.missileIndex].level + 3 < game.player.y + 44 &&
								game.enemies[game.missileIndex].level + game.missileHeight > game.player.y) { // 세로로 겹치면
							if (game.enemies[game.missileIndex].x < game.player.centerX) {
								game.sweepEnd = game.player.x + 37;
								game.sweepStart = game.enemies[game.missileIndex].x - game.weaponSize / 2;
							} else {
								game.sweepEnd = game.enemies[game.missileIndex].x + game.weaponSize / 2;
								game.sweepStart = game.player.x;
							}
							// This is the same span test: the 37-wide player and a missile centred
							// on x overlap when the span is under weaponSize + 37. E.g. weaponSize
							// 30, missile x 90 and player.x 100 give 75..137, which is 62 and
							// under 67, so it is a hit.
							if (game.sweepEnd - game.sweepStart < (game.weaponSize + 37f)) {
								game.player.hit = 1; // 피격
								game.player.explosionY = game.player.y + 44 - game.explosionCellSize;

								// Levels 1 and 2 are used up on a hit and returned to the start.
								// Level 4 switches to its blast (state 3) and moves up half a
								// bulletSize. Level 3 keeps flying. The break allows one missile
								// hit per call.
								if (game.missileLevel == 1 || game.missileLevel == 2) {
									game.enemies[game.missileIndex].state = 0;
									game.enemies[game.missileIndex].level = game.missileStartY;
									game.enemies[game.missileIndex].phase = 0;
								} else if (game.missileLevel == 4) {
									game.enemies[game.missileIndex].state = 3;
									game.enemies[game.missileIndex].level -= game.bulletSize / 2;
								}
								break;
							}
						}
					} else if (game.enemies[game.missileIndex].state == 3 && game.enemies[game.missileIndex].phase == 1) {
						// 폭발 중인 미사일과의 충돌
						if (game.player.state == 0 &&
								game.enemies[game.missileIndex].level - game.bulletSize + 3 < game.player.y + 44 &&
								game.enemies[game.missileIndex].level + game.bulletSize > game.player.y) {
							if (game.enemies[game.missileIndex].x < game.player.centerX) {
								game.sweepEnd = game.player.x + 37;
								game.sweepStart = game.enemies[game.missileIndex].x - game.bulletSize;
							} else {
								game.sweepEnd = game.enemies[game.missileIndex].x + game.bulletSize;
								game.sweepStart = game.player.x;
							}
							// A blast reaches bulletSize on each side, so the combined width is
							// bulletSize * 2 + 37.
							if (game.sweepEnd - game.sweepStart < (game.bulletSize * 2 + 37f)) {
								game.player.hit = 1; // 피격
								game.player.explosionY = game.player.y + 44 - game.explosionCellSize;
								break;
							}
						}
					}
				}
			} else {
				// 레벨5일때 충돌 처리
				for (game.missileIndex = 0; game.missileIndex < game.missileCount; game.missileIndex++) {
					if (game.enemies[game.missileIndex].state == 1) { // 발사된 미사일
						if (game.enemies[game.missileIndex].x - 30 < game.player.x + 37 && game.enemies[game.missileIndex].x + 30 > game.player.x) {

							// The level 5 beam is 220 tall and tested 30 pixels each side of x. A
							// vertical span under 264 (220 + 44) means overlap. E.g. missile y 0
							// and player y 100 give a span of 144, so it is a hit.
							if (game.enemies[game.missileIndex].level + 110 < game.player.y + 22) {
								game.sweepEnd = game.player.y + 44;
								game.sweepStart = game.enemies[game.missileIndex].level;
							} else {
								game.sweepEnd = game.enemies[game.missileIndex].level + 220;
								game.sweepStart = game.player.y;
							}
							if (game.sweepEnd - game.sweepStart < 264f) {
								game.player.hit = 1; // 피격
								game.player.explosionY = game.player.y + 44 - game.explosionCellSize;

								break;
							}
						}

					}


				}
			}
		}

		// 보스와의 충돌
		BossInfo boss = shotAsBoss();
		if (game.bossState == 2 && game.player.state == 0) {
			if ((game.boss.y + 5 < game.player.y + 44 && game.boss.y + 15 > game.player.y)) {
				// bossRange is the reach on each side. E.g. a range of 20 hits when the span is
				// under 77.
				if (game.bossRange != 160) {
					if (game.boss.x >= game.player.centerX) {
						game.sweepEnd = game.boss.x + game.bossRange;
						game.sweepStart = game.player.x;
					} else {
						game.sweepEnd = game.player.x + 37;
						game.sweepStart = game.boss.x - game.bossRange;
					}
					if (game.sweepEnd - game.sweepStart < (game.bossRange * 2 + 37)) {
						game.player.hit = 1; // 피격
						game.player.explosionY = game.player.y + 44 - game.explosionCellSize;
					}
				} else {
					// 범위가 160이면 가로 위치와 상관없이 피격
					game.player.hit = 1;
					game.player.explosionY = game.player.y + 44 - game.explosionCellSize;
				}
			}
		}
		game.boss = boss;
		// 특수공격과의 충돌
		// This test reads the transform kind (3, 4) as bossType; the boss's number is put back below.
		game.bossType = game.characterKind;
		if (game.bossFlag) {
			// Only counter values 3, 6, 9, 12, 15 and 18 can hit, giving six checks per attack.
			if (game.counter >= 3 && game.counter <= 18) {// 일정 구간에서 3프레임마다 판정
				if (game.counter % 3 == 0 && game.bossType == 3) {
					if (game.playerX >= game.player.centerX) {
						game.sweepEnd = game.playerX + 23;
						game.sweepStart = game.player.x;
					} else {
						game.sweepEnd = game.player.x + 37;
						game.sweepStart = game.playerX - 12;
					}
					// 72 is the attack's 35-pixel width (strikerX - 12 to + 23) plus the player's
					// 37.
					if (game.sweepEnd - game.sweepStart < 72f) {
						game.player.hit = 1; // 피격
						game.player.explosionY = game.player.y + 44 - game.explosionCellSize;
					}
				} else if (game.counter % 3 == 0 && game.bossType == 4) {
					if (game.playerX >= game.player.centerX) {
						if (game.playerX - 15 >= game.player.centerX) {
							game.sweepEnd = game.playerX;
							game.sweepStart = game.player.x;
						} else {
							game.sweepEnd = game.player.x + 37;
							game.sweepStart = game.playerX - 35;
						}
					} else {
						if (game.playerX + 31 >= game.player.centerX) {
							game.sweepEnd = game.playerX + 46;
							game.sweepStart = game.player.x;
						} else {
							game.sweepEnd = game.player.x + 37;
							game.sweepStart = game.playerX + 11;
						}
					}
					if (game.sweepEnd - game.sweepStart < 72f) {
						game.player.hit = 1; // 피격
						game.player.explosionY = game.player.y + 44 - game.explosionCellSize;
					}
				}
			}
		}
		game.bossType = game.stageNumber;

	}

  int stepIndex = 0;
  int loopIndex = 0;

  /**
   * Each method below sets the shared index field before looping, because all of them use it as
   * their loop counter.
   */
  // Falling drops, their explosions and the damage they deal when they reach the ground.
  private void drawDrops(Canvas frameCanvas) {
    this.index = 0;
    while (this.index < 20) {
      if (this.game.drops[this.index].exploding == 0) {
        if (this.game.drops[this.index].active == 1) {
          // The drop flickers between two frames. Ticks 0-3 of every 8 show the left cell, ticks
          // 4-7 the right cell; each cell is width wide.
          if (this.game.animFrame % 8 < 4) {
            this.game.srcRect.set(0, 0, this.game.drops[this.index].width, this.game.drops[this.index].height);
          } else {
            this.game.srcRect.set(this.game.drops[this.index].width, 0, this.game.drops[this.index].width * 2, this.game.drops[this.index].height);
          }
          this.game.rectF.set(this.game.drops[this.index].x, this.game.drops[this.index].y, this.game.drops[this.index].x + this.game.drops[this.index].width, this.game.drops[this.index].y + this.game.drops[this.index].height);
          frameCanvas.drawBitmap(this.game.spriteBitmaps[this.game.drops[this.index].bitmapIndex], this.game.srcRect, this.game.rectF, null);
          // Only type 1 drops that are not exploding move, by speed pixels each tick.
          this.game.drops[this.index].y += this.game.drops[this.index].speed;
        }
      } else if (this.game.drops[this.index].explosionFrame != 9) {
        // Explosion frames 0 to 8 pick a cell from a sheet three cells wide. For example, anim 4
        // is column 1, row 1, so the source is x tileSize..2*tileSize, y tileSize..2*tileSize.
        this.game.srcRect.set(this.game.tileSize * (this.game.drops[this.index].explosionFrame % 3), this.game.tileSize * (this.game.drops[this.index].explosionFrame / 3), this.game.tileSize * (this.game.drops[this.index].explosionFrame % 3 + 1),
            this.game.tileSize * (this.game.drops[this.index].explosionFrame / 3) + this.game.tileSize);
        this.game.rectF.set(this.game.drops[this.index].centerX - this.game.tileSize / 2, this.game.drops[this.index].explosionY, this.game.drops[this.index].centerX + this.game.tileSize / 2, this.game.drops[this.index].explosionY + this.game.tileSize);
        frameCanvas.drawBitmap(this.game.explosionBitmap, this.game.srcRect, this.game.rectF, null);
        // After nine frames anim reaches 9, and the next pass returns the slot.
        this.game.drops[this.index].explosionFrame++;
      } else {
        // This returns the slot: type and state go back to 0, topY goes back to spawnY, lane
        // becomes -1 and the count of children (dropsTotal) drops by one.
        this.game.drops[this.index].active = 0;
        this.game.drops[this.index].exploding = 0;
        this.game.drops[this.index].explosionY = this.game.spawnTopY;
        this.game.drops[this.index].targetIndex = -1;
        this.game.dropsTotal = this.game.dropsTotal - 1;
      }
      // The ground hit only counts while anim is still 0. State becomes 1 below, and the next draw
      // moves anim on, so one drop is never counted twice.
      if (this.game.drops[this.index].y + this.game.drops[this.index].height >= this.game.groundLine + 3 && this.game.drops[this.index].explosionFrame == 0) {
        // The ground is split into 24-pixel areas starting at areaOriginX. For example, x =
        // areaOriginX + 50 lands in area 2.
        this.game.areaIndex = (int) ((this.game.drops[this.index].x - this.game.spawnMinX) / 24.0F);
        // A shield on the struck area absorbs the whole drop: no bonus is lost, areaHealth is
        // unchanged and hitCount does not grow.
        this.game.shieldCount = this.game.highlightCount; // the barrier item's hits left and its column
        this.game.shieldArea = this.game.highlightSlot;
        if (this.game.shieldCount > 0 && this.game.shieldArea == this.game.areaIndex) {
          this.game.shieldCount = this.game.shieldCount - 1;
          this.game.highlightCount = this.game.shieldCount;
        } else {
          // The penalty grows as the area gets more damaged. A drop of value 5 costs 5 at hitPoints
          // 90 or more, 10 at 70-89, 15 at 50-69 and 20 below 50.
          if (this.game.columnHp[this.game.areaIndex] >= 90) {
            this.game.playerHp = this.game.playerHp - this.game.drops[this.index].damage;
          } else if (this.game.columnHp[this.game.areaIndex] >= 70) {
            this.game.playerHp = this.game.playerHp - this.game.drops[this.index].damage * 2;
          } else if (this.game.columnHp[this.game.areaIndex] >= 50) {
            this.game.playerHp = this.game.playerHp - this.game.drops[this.index].damage * 3;
          } else {
            this.game.playerHp = this.game.playerHp - this.game.drops[this.index].damage * 4;
          }
          this.game.columnHp[this.game.areaIndex] -= this.game.drops[this.index].damage;
          this.game.hitCount = this.game.hitCount + 1;
        }
        this.game.drops[this.index].exploding = 1;
        // When bonus runs out and the player is not invincible, the run ends: enemies are cleared,
        // hp is set to 0, the loop sound stops (except in mission 5) and rageLevel becomes 4.
        if (this.game.playerHp <= 0 && this.game.playerState.state == 0) {
          this.index = 0;
          while (this.index < this.game.missileCount) {
            this.game.enemies[this.index].state = 0;
            this.index++;
          }
          this.game.playerState.hp = 0;
          if (this.game.missionType != 5) {
            MissionSurfaceView.soundPlayer.stopPowerMusic();
          }
          MissionSurfaceView.soundPlayer.playTrack(3);
          this.game.rageLevel = 4;
        }
      }
      this.index++;
    }
  }

  /**
   * These are the damage checks for one tick while foe.active is 1. Bullets are tested against
   * the player; enemies, the boss and the player's weapon are tested against the foe.
   */
  private void checkBossHits() {
    if (this.game.boss.stage == 1) {
      this.game.rangeMax = 0.0F;
      this.game.rangeMin = 0.0F;
      this.index = 0;
      while (this.index < this.game.bulletCount) {
        // A boss bullet is out once it has left the boss (landed), and it deals its part's count.
        this.game.bullets[this.index].active = this.game.bullets[this.index].landed;
        this.game.bullets[this.index].damage = this.game.bullets[this.index].count;
        if (this.game.bullets[this.index].active == 1) {
          if (this.game.bullets[this.index].kind != 4) {
            // Bullets other than kind 4 only count once y + 8 passes the top of the player's box
            // plus 12. Kind 4 bullets are tested on x alone.
            if (this.game.bullets[this.index].y + 8.0F > this.game.playerY - this.game.playerState.halfHeight + 12) {
              this.game.rangeSize = 0;
              // This is an overlap test on one axis: the span from the outer left edge to the
              // outer right edge is shorter than both widths added together only when the boxes
              // overlap. For example, halfWidth 10, player at 100 and bullet at 95 give 110 - 87 =
              // 23, which is under 32, so it is a hit.
              if (this.game.playerX >= this.game.bullets[this.index].x) {
                this.game.rangeMax = this.game.playerX + this.game.playerState.halfWidth;
                this.game.rangeMin = this.game.bullets[this.index].x - 8.0F;
                this.game.rangeSize = this.game.playerState.halfWidth * 2 + 12;
              } else {
                this.game.rangeMax = this.game.bullets[this.index].x + 8.0F;
                this.game.rangeMin = this.game.playerX - this.game.playerState.halfWidth;
                this.game.rangeSize = this.game.playerState.halfWidth * 2 + 12;
              }
              if (this.game.rangeMax - this.game.rangeMin < this.game.rangeSize) {
                if (this.game.shields > 0) {
                  this.game.shields = this.game.shields - 1;
                } else {
                  this.game.playerState.hp -= this.game.bullets[this.index].damage;
                  this.game.missCount = this.game.missCount + 1;
                }
                // Moving the bullet to x -30 stops it from hitting again. Kind 4 bullets are not
                // moved, so they keep hitting on every tick they overlap.
                this.game.bullets[this.index].x = -30.0F;
              }
            }
          } else {
            this.game.rangeSize = 0;
            if (this.game.playerX >= this.game.bullets[this.index].x) {
              this.game.rangeMax = this.game.playerX + this.game.playerState.halfWidth;
              this.game.rangeMin = this.game.bullets[this.index].x - 17.0F;
              this.game.rangeSize = this.game.playerState.halfWidth * 2 + 34;
            } else {
              this.game.rangeMax = this.game.bullets[this.index].x + 17.0F;
              this.game.rangeMin = this.game.playerX - this.game.playerState.halfWidth;
              this.game.rangeSize = this.game.playerState.halfWidth * 2 + 34;
            }
            if (this.game.rangeMax - this.game.rangeMin < this.game.rangeSize) {
              if (this.game.shields > 0) {
                this.game.shields = this.game.shields - 1;
              } else {
                this.game.playerState.hp -= 2;
                this.game.missCount = this.game.missCount + 1;
              }
            }
          }
        }
        this.index++;
      }
      // The robot's missiles: width, height, start y and blast size under this test's names.
      this.game.enemySpriteWidth = this.game.missileOffsetX;
      this.game.enemySpriteHeight = this.game.missileOffsetY;
      this.game.enemyHitHeight = this.game.missileHeight;
      this.game.enemyStartY = this.game.shotY;
      this.game.enemyExplosionSize = 115;
      // Enemy reach is the larger side of the enemy sprite. Mission 5 uses 20% of it, so 50
      // becomes 10.
      this.game.rangeReach = Math.max(this.game.enemySpriteWidth, this.game.enemySpriteHeight);
      if (this.game.missionType == 5) {
        this.game.rangeReach = (int) (this.game.rangeReach * 0.2);
      }
      for (int i = 0; i < this.game.missileCount; i++) {
        if (this.game.enemies[i].state == 1 && this.game.enemies[i].active) {
          if (this.game.missionType != 5) {
            // The foe's box is narrowed by 25 on each side, which is where the -50 in the width
            // test comes from.
            if (this.game.enemies[i].level + 20 < this.game.boss.y + this.game.boss.bodyHeight && this.game.enemies[i].level + this.game.enemyHitHeight > this.game.boss.y - this.game.boss.bodyHeight) {
              if (this.game.enemies[i].x >= this.game.boss.x) {
                this.game.rangeMax = this.game.enemies[i].x + this.game.rangeReach / 2;
                this.game.rangeMin = this.game.boss.x - this.game.boss.bodyWidth + 25.0F;
              } else {
                this.game.rangeMax = this.game.boss.x + this.game.boss.bodyWidth - 25.0F;
                this.game.rangeMin = this.game.enemies[i].x - this.game.rangeReach / 2;
              }
              if (this.game.rangeMax - this.game.rangeMin < this.game.rangeReach + this.game.boss.bodyWidth * 2 - 50) {
                // Missions up to 3 send the enemy back to its start. Mission 4 puts it in state 3,
                // raised by half the explosion size. The break means at most one enemy deals
                // damage per tick.
                if (this.game.missionType <= 3) {
                  this.game.boss.hp -= this.game.damage;
                  this.game.enemies[i].state = 0;
                  this.game.enemies[i].level = this.game.enemyStartY;
                  this.game.enemies[i].counter = 0;
                  break;
                }
                if (this.game.missionType == 4) {
                  this.game.boss.hp -= this.game.damage;
                  this.game.enemies[i].state = 3;
                  this.game.enemies[i].level = this.game.enemies[i].level - this.game.enemyExplosionSize / 2;
                }
                break;
              }
            }
          } else if (this.game.enemies[i].x - this.game.rangeReach / 2 < this.game.boss.x + this.game.boss.bodyWidth - 25.0F
              && this.game.enemies[i].x + this.game.rangeReach / 2 > this.game.boss.x - this.game.boss.bodyWidth + 25.0F) {
            if (this.game.enemies[i].level + 20 >= this.game.boss.y) {
              this.game.rangeMax = this.game.enemies[i].level + 40;
              this.game.rangeMin = this.game.boss.y - this.game.boss.bodyHeight;
            } else {
              this.game.rangeMax = this.game.boss.y + this.game.boss.bodyHeight;
              this.game.rangeMin = this.game.enemies[i].level;
            }
            if (this.game.rangeMax - this.game.rangeMin < this.game.boss.bodyHeight * 2 + 40) {
              // Clearing alive means each enemy in mission 5 can deal damage only once.
              if (this.game.enemies[i].active) {
                this.game.boss.hp -= this.game.damage;
              }
              this.game.enemies[i].active = false;
              break;
            }
          }
        }
      }
      // The drag-up shot (boss here) against the boss (foe); its flight under chooseNextItem's bossPhase, put back after.
      int phase = this.game.bossPhase;
      this.game.bossPhase = this.game.dragState;
      BossInfo foe = shotAsBoss();
      if (this.game.bossPhase == 2) {
        if (this.game.boss.y + 5 < foe.y + foe.bodyHeight && this.game.boss.y + 15 > foe.y - foe.bodyHeight) {
          // When shotReach is 160, the horizontal test is skipped and any vertical overlap is a
          // hit.
          if (this.game.shotReach != 160) {
            if (this.game.boss.x >= foe.x) {
              this.game.rangeMax = this.game.boss.x + this.game.shotReach;
              this.game.rangeMin = foe.x - foe.bodyWidth;
            } else {
              this.game.rangeMax = foe.x + foe.bodyWidth;
              this.game.rangeMin = this.game.boss.x - this.game.shotReach;
            }
            // hitFlag makes the boss deal 50 damage only once per contact. It clears when the foe
            // leaves the boss's vertical band.
            if (this.game.rangeMax - this.game.rangeMin < this.game.shotReach * 2 + foe.bodyWidth * 2 && foe.hitFlag != 1) {
              foe.hp -= 50;
              foe.hitFlag = 1;
            }
          } else if (foe.hitFlag != 1) {
            foe.hp -= 50;
            foe.hitFlag = 1;
          }
        } else {
          foe.hitFlag = 0;
        }
      }
      this.game.boss = foe;
      this.game.bossPhase = phase;
      // The weapon hurts on fireTick 3, 6, 9, 12, 15 and 18, so one firing deals at most six hits
      // of 2, which is 12.
      if (this.game.hitFlagActive && this.game.fireTick >= 3 && this.game.fireTick <= 18 && this.game.fireTick % 3 == 0) {
        if (this.game.weaponType == 3) {
          if (this.game.playerX >= this.game.boss.x) {
            this.game.rangeMax = this.game.playerX + 23;
            this.game.rangeMin = this.game.boss.x - this.game.boss.bodyWidth;
          } else {
            this.game.rangeMax = this.game.boss.x + this.game.boss.bodyWidth;
            this.game.rangeMin = this.game.playerX - 12;
          }
          if (this.game.rangeMax - this.game.rangeMin < this.game.boss.bodyWidth * 2 + 35) {
            this.game.boss.hp -= 2;
          }
        } else if (this.game.weaponType == 4) {
          if (this.game.playerX >= this.game.boss.x) {
            if (this.game.playerX - 15 >= this.game.boss.x) {
              this.game.rangeMax = this.game.playerX;
              this.game.rangeMin = this.game.boss.x - this.game.boss.bodyWidth;
            } else {
              this.game.rangeMax = this.game.boss.x + this.game.boss.bodyWidth;
              this.game.rangeMin = this.game.playerX - 35;
            }
          } else if (this.game.playerX + 31 >= this.game.boss.x) {
            this.game.rangeMax = this.game.playerX + 46;
            this.game.rangeMin = this.game.boss.x - this.game.boss.bodyWidth;
          } else {
            this.game.rangeMax = this.game.boss.x + this.game.boss.bodyWidth;
            this.game.rangeMin = this.game.playerX + 11;
          }
          if (this.game.rangeMax - this.game.rangeMin < this.game.boss.bodyWidth * 2 + 35) {
            this.game.boss.hp -= 2;
          }
        }
      }
      // On death, restartFrame records the frame it happened, and bonus is cleared along with the
      // enemies.
      if (this.game.playerState.hp <= 0 && this.game.playerState.state == 0) {
        this.index = 0;
        while (this.index < this.game.missileCount) {
          this.game.enemies[this.index].state = 0;
          this.index++;
        }
        if (this.game.missionType != 5) {
          MissionSurfaceView.soundPlayer.stopPowerMusic();
        }
        MissionSurfaceView.soundPlayer.playTrack(3);
        this.game.bonus = 0;
        this.game.restartFrame = this.game.animFrame;
        this.game.rageLevel = 4;
      }
      // Below 40% hitPoints every bullet slot becomes available.
      if (this.game.bulletCount != this.game.bullets.length && this.game.boss.hp <= this.game.boss.maxHp * 0.4F) {
        this.game.bulletCount = this.game.bullets.length;
        this.game.bossPartCount = this.game.bulletCount; // drawBossBullets moves and draws them
        this.game.minionIndex = this.game.bulletCount;
      }
      return;
    }
  }

  /**
   * Timer values below zero are clamped so the digit loop never sees a negative number.
   */
  private void drawTargetsLeft(Canvas frameCanvas) {
    this.game.srcRect.set(0, 0, 38, 14);
    this.game.dstRect.set(10, 50, 48, 64);
    frameCanvas.drawBitmap(this.game.hudDigitBitmap, this.game.srcRect, this.game.dstRect, null);
    if (this.game.activeSprites < 0) {
      this.game.activeSprites = 0;
    }
    this.game.timerDigits = this.game.activeSprites;
    this.index = 0;
    // Digits are drawn right to left.
    while (this.game.timerDigits >= 10) {
      // Digit d is taken from source x 10d to 10d+10 on row y 28-44. For example, 123 draws 3 at x
      // 39, 2 at x 29 and 1 at x 19.
      this.game.srcRect.set(this.game.timerDigits % 10 * 10, 28, (this.game.timerDigits % 10 + 1) * 10, 44);
      this.game.dstRect.set(39 - this.index * 10, 66, 49 - this.index * 10, 82);
      frameCanvas.drawBitmap(this.game.hudDigitBitmap, this.game.srcRect, this.game.dstRect, null);
      this.game.timerDigits /= 10;
      this.index++;
    }
    // The leftmost digit is drawn after the loop, so a timer of 0 still shows one digit.
    this.game.srcRect.set(this.game.timerDigits % 10 * 10, 28, (this.game.timerDigits % 10 + 1) * 10, 44);
    this.game.dstRect.set(39 - this.index * 10, 66, 49 - this.index * 10, 82);
    frameCanvas.drawBitmap(this.game.hudDigitBitmap, this.game.srcRect, this.game.dstRect, null);
    if (this.game.activeSprites < this.game.timerLimit && this.game.timerMode != 3) {
      this.game.timerFlag = true;
    }
    // warning goes from 0 to 1 only once, when the timer first reaches zero. That raises damage
    // for missions 3 to 5 and switches the music to track 18. Any warning value other than 0 or 1
    // wins the round (roundResult 1) instead.
    if (this.game.activeSprites == 0 && this.game.warning != 1) {
      if (this.game.warning == 0) {
        this.game.warning = 1;
        this.game.bossType = this.game.stageNumber;
        if (this.game.missionType == 3) {
          this.game.damage = 6;
        } else if (this.game.missionType == 4) {
          this.game.damage = 5;
        } else if (this.game.missionType == 5) {
          this.game.damage = 15;
        }
        MissionSurfaceView.soundPlayer.stopStageMusic();
        this.game.bgmId = 18;
        MissionSurfaceView.soundPlayer.playStageMusic(this.game.bgmId);
      } else {
        this.game.roundResult = 1;
      }
    }
  }

  private void loadBitmaps() {
    // This spins without sleeping until loading becomes false.
    while (this.game.loading) {}
    if (this.game.exitRequested) {
      // The old stage bitmaps are released before new copies are made.
      MissionSurfaceView.releaseStageBitmaps(this.game);
      releaseResources();
    }
    // copy(ARGB_8888, true) returns a new, mutable bitmap separate from the drawable's own.
    this.game.resultBackground = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.loading)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
    // Stages 1-3 with help shown load the help images. Otherwise the loading font and tip images
    // are loaded, and a tip page from 1 to 10 is picked.
    if (this.game.stageNumber <= 3 && this.game.missionMode) {
      this.game.digitSheet = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_help_img)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
      this.game.menuTextSheet = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_help_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
    } else {
      this.game.storyText = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_loading_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
      this.game.pagePanel = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_tip)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
      this.game.bottomPanel = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_tip_box)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
      this.game.menuPage = this.game.random.nextInt(10) + 1;
    }
    this.game.titleTextBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_main_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
    MissionSurfaceView.startLoadingScene(this.game);
    // The state from before loading is kept in both saved fields before state becomes 9.
    this.game.prevState = this.game.state;
    this.game.prevState2 = this.game.state;
    this.game.state = 9;
    this.game.ready = true;
    MissionSurfaceView.soundPlayer.stopStageMusic();
  }

  /**
   * Intro letters slide left toward limitX and stop exactly on it instead of passing it.
   */
  private void drawTitleText(Canvas frameCanvas) {
    this.index = 0;
    while (this.index < this.game.introLetters.length) {
      // Kinds 0-10 come from the lower 48-pixel row, each 34 wide except kind 10, which is 22.
      // Kinds 11-21 come from the upper row with varying widths. Any other kind reuses the
      // previous source rectangle.
      switch (this.game.introLetters[this.index].type) {
        case 0:
          this.game.srcRect.set(0, 48, 34, 96);
          break;
        case 1:
          this.game.srcRect.set(34, 48, 68, 96);
          break;
        case 2:
          this.game.srcRect.set(68, 48, 102, 96);
          break;
        case 3:
          this.game.srcRect.set(102, 48, 136, 96);
          break;
        case 4:
          this.game.srcRect.set(136, 48, 170, 96);
          break;
        case 5:
          this.game.srcRect.set(170, 48, 204, 96);
          break;
        case 6:
          this.game.srcRect.set(204, 48, 238, 96);
          break;
        case 7:
          this.game.srcRect.set(238, 48, 272, 96);
          break;
        case 8:
          this.game.srcRect.set(272, 48, 306, 96);
          break;
        case 9:
          this.game.srcRect.set(306, 48, 340, 96);
          break;
        case 10:
          this.game.srcRect.set(340, 48, 362, 96);
          break;
        case 11:
          this.game.srcRect.set(1, 0, 23, 48);
          break;
        case 12:
          this.game.srcRect.set(28, 0, 52, 48);
          break;
        case 13:
          this.game.srcRect.set(54, 0, 86, 48);
          break;
        case 14:
          this.game.srcRect.set(90, 0, 128, 48);
          break;
        case 15:
          this.game.srcRect.set(133, 0, 149, 48);
          break;
        case 16:
          this.game.srcRect.set(154, 0, 182, 48);
          break;
        case 17:
          this.game.srcRect.set(188, 0, 216, 48);
          break;
        case 18:
          this.game.srcRect.set(222, 0, 250, 48);
          break;
        case 19:
          this.game.srcRect.set(254, 0, 282, 48);
          break;
        case 20:
          this.game.srcRect.set(286, 0, 318, 48);
          break;
        case 21:
          this.game.srcRect.set(322, 0, 350, 48);
          break;
        default:
          break;
      }
      // Each letter is 48 pixels tall, centred on y.
      this.game.dstRect.set(this.game.introLetters[this.index].extra - this.game.introLetters[this.index].width, this.game.introLetters[this.index].y - 24, this.game.introLetters[this.index].extra + this.game.introLetters[this.index].width, this.game.introLetters[this.index].y + 24);
      frameCanvas.drawBitmap(this.game.titleSheet, this.game.srcRect, this.game.dstRect, null);
      if (this.game.introLetters[this.index].extra - this.game.introLetters[this.index].variant <= this.game.introLetters[this.index].x) {
        this.game.introLetters[this.index].extra = this.game.introLetters[this.index].x;
      } else {
        this.game.introLetters[this.index].extra -= this.game.introLetters[this.index].variant;
      }
      // A letter starts sliding once the previous one is far enough ahead.
      if (this.game.introLetters[this.index].variant == 0 && this.game.introLetters[this.index].extra - this.game.introLetters[this.index - 1].extra > 80) {
        this.game.introLetters[this.index].variant = 12;
      }
      this.index++;
    }
    if (this.game.missionMode) {
      // With help shown, letter 9 reaching its stop either finishes the intro, if introDone is
      // set, or starts a 30-frame hold.
      if (this.game.introLetters[9].extra == this.game.introLetters[9].x) {
        if (this.game.introDone) {
          this.game.animFrame = 0;
          this.game.menuPage = 0;
          this.game.state = 5;
          this.handler.postDelayed(this.callback, 0L);
          MissionSurfaceView.soundPlayer.playStageMusic(this.game.bgmId);
          if (this.game.missionType != 5) {
            MissionSurfaceView.soundPlayer.playPowerMusic(this.game.powerTrackId);
          }
        } else if (this.game.menuPage == 0) {
          this.game.menuPage = this.game.animFrame;
        }
      }
      // Thirty frames after the hold starts, every letter gets limitX -17. Only letters 0, 3 and
      // 10 keep moving; the rest restart through the chain rule above.
      if (this.game.menuPage != 0 && this.game.animFrame - this.game.menuPage == 30) {
        this.index = 0;
        while (this.index < this.game.introLetters.length) {
          this.game.introLetters[this.index].x = -17;
          if (this.index != 0 && this.index != 3 && this.index != 10) {
            this.game.introLetters[this.index].variant = 0;
          }
          this.index++;
        }
        this.game.introDone = true;
        return;
      }
    } else {
      // Without help, letter 4 stopping at 228 starts the hold. Letter 4 reaching -17 replays
      // letters 0-6 from x 337 with new stops.
      if (this.game.introLetters[4].extra == 228) {
        if (this.game.menuPage == 0) {
          this.game.menuPage = this.game.animFrame;
        }
      } else if (this.game.introLetters[4].extra == -17) {
        this.game.menuPage = 0;
        this.index = 0;
        while (this.index < 7) {
          this.game.introLetters[this.index].extra = 337;
          this.game.introLetters[this.index].variant = 0;
          this.index++;
        }
        this.game.introLetters[0].variant = 8;
        this.game.introLetters[0].x = 92;
        this.game.introLetters[1].x = 126;
        this.game.introLetters[2].x = 160;
        this.game.introLetters[3].x = 194;
        this.game.introLetters[4].x = 228;
        this.game.introLetters[5].variant = 8;
        this.game.introLetters[5].x = 143;
        this.game.introLetters[5].extra = 388;
        this.game.introLetters[6].x = 177;
        this.game.introDone = false;
        this.game.popupShown = this.game.introDone; // the level clear's letters have gone
      }
      if (this.game.menuPage != 0 && this.game.animFrame - this.game.menuPage == 30) {
        this.index = 0;
        while (this.index < this.game.introLetters.length) {
          this.game.introLetters[this.index].x = -17;
          if (this.index != 0 && this.index != 5) {
            this.game.introLetters[this.index].variant = 0;
          }
          this.index++;
        }
      }
    }
  }

  /**
   * hitCount + missCount and the remaining bonus together choose a rank from 0 to 6 and an
   * insuranceBonus from 10 down to 1.
   */
  private void updateScore() {
    this.game.bonus = this.game.playerHp; // the ground's hp
    this.game.rangeTotal = this.game.hitCount + this.game.missCount;
    this.game.insuranceBonus = 0;
    // rankLimit is the stage's position within its 25-stage area, divided by 4. For example, stage
    // 30 in area 2 gives (30 - 25) / 4 = 1.
    this.game.rankLimit = (this.game.stageNumber - (this.game.lastArea - 1) * 25) / 4;
    // bonus is floored at 10 before ranking.
    if (this.game.bonus <= 10) {
      this.game.bonus = 10;
    }
    if (this.game.rangeTotal <= this.game.rankLimit + 1 && this.game.bonus >= 900) {
      this.game.rank = 0;
      this.game.insuranceBonus = 10;
    } else if (this.game.rangeTotal <= this.game.rankLimit + 5 && this.game.bonus >= 800) {
      this.game.rank = 1;
      this.game.insuranceBonus = 8;
    } else if (this.game.rangeTotal <= this.game.rankLimit + 10 && this.game.bonus >= 700) {
      this.game.rank = 2;
      this.game.insuranceBonus = 6;
    } else if (this.game.rangeTotal <= this.game.rankLimit + 15 && this.game.bonus >= 600) {
      this.game.rank = 3;
      this.game.insuranceBonus = 4;
    } else if (this.game.rangeTotal <= this.game.rankLimit + 25 && this.game.bonus >= 500) {
      this.game.rank = 4;
      this.game.insuranceBonus = 3;
    } else if (this.game.rangeTotal <= this.game.rankLimit + 35 && this.game.bonus >= 400) {
      this.game.rank = 5;
      this.game.insuranceBonus = 2;
    } else {
      this.game.rank = 6;
      this.game.insuranceBonus = 1;
    }
    this.game.randomBonus = this.game.random.nextInt(10) + 1;
    // This stores the stage's earlier rank, before the new rank is recorded.
    this.game.prefsEditor.putInt("rankValue", this.game.missionStates[this.game.stageNumber - 1]);
    this.game.prefsEditor.putInt("insu", this.game.insuranceBonus);
    if (this.game.missionStates[this.game.stageNumber - 1] == 7 && this.game.insuranceBonus == 10) {
      // This is the stage's number within its area, from 1 to 25. Stage 50 maps to 25 and stage 51
      // to 1.
      int i = this.game.stageNumber % 25 == 0 ? 25 : this.game.stageNumber % 25;
      this.game.gamePoint = i * 3 + ((this.game.insuranceBonus * 10 + 20 + this.game.bonus / 5 + this.game.playerState.hp / 2 + this.game.randomBonus) / 2 + 22);
    } else {
      this.game.gamePoint = (this.game.insuranceBonus * 10 + 20 + this.game.stageNumber + this.game.bonus / 5 + this.game.playerState.hp / 2 + this.game.randomBonus) / 2;
    }
    // gamePoint is saved before the reduction below, so the preference keeps the full value.
    this.game.prefsEditor.putInt("gamePoint", this.game.gamePoint);
    // For a stored rank below 7, gamePoint is cut to a tenth. An earlier nonzero rank improved to
    // rank 0 also gets the per-stage extra on top.
    if (this.game.missionStates[this.game.stageNumber - 1] < 7) {
      if (this.game.missionStates[this.game.stageNumber - 1] != 0 && this.game.rank == 0) {
        int i = this.game.stageNumber % 25 == 0 ? 25 : this.game.stageNumber % 25;
        this.game.gamePoint = i * 3 + (this.game.gamePoint / 10 + 22);
      } else {
        this.game.gamePoint = this.game.gamePoint / 10;
      }
    }
    // The bound is 4 * insuranceBonus, which is at least 4 because insuranceBonus is never below
    // 1. The result runs from insuranceBonus to 5 * insuranceBonus - 1; for 10, that is 10 to 49.
    this.game.randomBonus = this.game.random.nextInt(this.game.insuranceBonus * 5 - this.game.insuranceBonus) + this.game.insuranceBonus;
    this.game.earnedPoints = this.game.bonus + this.game.insuranceBonus * 500 + this.game.playerState.hp * 5 + (this.game.stageNumber - (this.game.lastArea - 1) * 25) * 100 + this.game.randomBonus;
    this.game.score = this.game.score + this.game.gamePoint;
    this.game.secondaryScore = this.game.gamePoint;
    // The total score is capped at 99999.
    if (this.game.score > 99999) {
      this.game.score = 99999;
    }
  }

  /**
   * This draws the intro stages. Stage 1, phase 0 walks back and forth between x 33 and 248; later
   * stages play an explosion, a fall and then a blinking image.
   */
  private void drawItemDelivery(Canvas frameCanvas) {
    if (this.game.specialPhase == 1) {
      if (this.game.player.hit == 0) {
        // The walking frames swap every 3 ticks.
        if (this.game.animFrame % 6 / 3 == 0) {
          this.game.srcRect.set(2, 0, 39, 44);
        } else {
          this.game.srcRect.set(42, 0, 79, 44);
        }
        this.game.dstRect.set(this.game.player.x, this.game.player.y, this.game.player.x + 37, this.game.player.y + 44);
        frameCanvas.drawBitmap(this.game.dropBitmap, this.game.srcRect, this.game.dstRect, null);
        this.game.srcRect.set(0, 0, 18, 24);
        this.game.dstRect.set(this.game.player.x + 10, this.game.player.y + 42, this.game.player.x + 28, this.game.player.y + 66);
        frameCanvas.drawBitmap(this.game.spriteBitmap, this.game.srcRect, this.game.dstRect, null);
        this.game.player.x += this.game.player.dir;
        this.game.player.centerX += this.game.player.dir;
        if (this.game.player.x >= 248) {
          this.game.player.dir = -1;
          return;
        }
        if (this.game.player.x <= 33) {
          this.game.player.dir = 1;
        }
        return;
      }
      // At frame 18 the explosion has finished. The sprite is shifted, and stage 2 starts from
      // frame 0.
      if (this.game.player.frame == 18) {
        this.game.specialPhase = this.game.specialPhase + 1;
        this.game.player.frame = 0;
        this.game.player.x += 10;
        this.game.player.y += 21;
        this.game.player.centerX = this.game.player.x + 9;
        return;
      }
      // Frames 0-17 map to column frame % 6 / 2 and row frame / 6, so each cell is shown for two
      // frames. For example, frame 7 is column 0, row 1.
      this.game.srcRect.set(this.game.player.frame % 6 / 2 * 64, this.game.player.frame / 6 * 64, (this.game.player.frame % 6 / 2 + 1) * 64, this.game.player.frame / 6 * 64 + 64);
      this.game.dstRect.set(this.game.player.centerX - this.game.explosionCellSize / 2, this.game.player.explosionY, this.game.player.centerX + this.game.explosionCellSize / 2, this.game.player.explosionY + this.game.explosionCellSize);
      frameCanvas.drawBitmap(this.game.explosionBitmap, this.game.srcRect, this.game.dstRect, null);
    } else {
      if (this.game.specialPhase == 2) {
        this.fallFrame = this.game.animFrame % 9;
        this.game.srcRect.set(this.fallFrame / 3 * 18, 0, (this.fallFrame / 3 + 1) * 18, 24);
        this.game.dstRect.set(this.game.player.x, this.game.player.y, this.game.player.x + 18, this.game.player.y + 24);
        frameCanvas.drawBitmap(this.game.spriteBitmap, this.game.srcRect, this.game.dstRect, null);
        // The sprite falls 2 pixels per tick while its bottom is at or above groundLine, so it
        // can end up to 2 pixels past it.
        if (this.game.groundLine >= this.game.player.y + 24) {
          this.game.player.y += 2;
        }
        return;
      }
      // Blinking image above the player until frame 40.
      if (this.game.player.frame != 40 && this.game.player.frame % 16 < 8) {
        this.game.srcRect.set(0, 0, this.game.powerPowerBitmap.getWidth(), this.game.powerPowerBitmap.getHeight());
        this.game.dstRect.set(this.game.playerX - this.game.powerPowerBitmap.getWidth() / 2, this.game.playerY - this.game.playerState.halfHeight - this.game.powerPowerBitmap.getHeight(), this.game.playerX + this.game.powerPowerBitmap.getWidth() / 2,
            this.game.playerY - this.game.playerState.halfHeight);
        frameCanvas.drawBitmap(this.game.powerPowerBitmap, this.game.srcRect, this.game.dstRect, null);
      } else if (this.game.player.frame == 40) {
        // Stage 3 moves on once the blink has run 40 frames.
        this.game.specialPhase = this.game.specialPhase + 1;
      }
    }
    // The frame counter only advances in stage 1 after phase 0 and in stages 3 and above.
    this.game.player.frame++;
  }

	/**
	 * Advances the boss one step and draws it. Stage -1 is the name intro, 0 the entry descent, 1
	 * hover and attack patterns, and any stage above 1 the explosion. One call is one game frame,
	 * so all speeds here are per call.
	 */
	private void drawBoss(Canvas canvas)
	{
		// boss
		if (game.boss.stage == -1) // intro
		{
			// boss name
			if (game.boss.tick % 60 < 30)
			{
				// One sound plays per blink; the name shows on ticks 0-29, 60-89 and 120-149.
				if (game.boss.tick == 0 || game.boss.tick == 60 || game.boss.tick == 120)
					MissionSurfaceView.soundPlayer.playTrack(5);
				game.srcRect.set(0,0,164,18);
				game.dstRect.set(78, 231, 242, 249);
				canvas.drawBitmap(game.boss.warningImage, game.srcRect, game.dstRect, null);
			}
			game.boss.tick++;
			// Tick 150 falls in a hidden half, so the name is off when the intro ends. tick goes
			// back to 0, and the entry descent leaves it there for the first hover.
			if (game.boss.tick == 151)
			{
				game.boss.tick = 0;
				game.boss.stage = 0;
				game.bossIntro = false;
			}
		}
		else
		{
			if (game.boss.stage <= 1)
			{
				if (game.boss.stage == 1)
				{
					// While hovering, tick counts up to target. On the frame it gets there the
					// next pattern (0 or 1) is picked, and from then on the switch runs that
					// pattern each frame until it sets tick back to 1. Each pattern expects sub to
					// be 0 when it starts and leaves it at 0 when it ends.
					if (game.boss.tick != game.boss.target) // hover before the next pattern
					{
						// The boss moves +0.3 px for 25 frames, then -0.3 px for 25, a 7.5 px bob
						// that nets zero over each 50-frame cycle.
						if (game.boss.tick % 50 < 25) 
							game.boss.y += 0.3;
						else 
							game.boss.y -= 0.3;
						game.boss.tick++;
						if (game.boss.tick == game.boss.target)
							game.bossPattern = game.random.nextInt(2);
					}
					else
					{
						switch(game.bossType)
						{
							case 10:
							case 20:
							case 30:
							case 40:
							case 50:
								if (game.bossPattern == 0) // move horizontally
								{
									game.boss.x += game.boss.dx;
									// The bounds 10 and 310 are tested against the boss edges (x ±
									// halfW); sub counts the bounces.
									if (game.boss.x + game.boss.bodyWidth >= 310)
									{
										game.boss.dx *= -1;
										game.boss.sub++;
									}
									if (game.boss.x - game.boss.bodyWidth <= 10)
									{
										game.boss.dx *= -1;
										game.boss.sub++;
									}
									// The pattern ends only when x is exactly 160 after the second
									// bounce, so the starting x and dx must let x land on 160.
									if (game.boss.sub == 2)
										if (game.boss.x == 160)
										{
											// Setting tick to 1 restarts the hover, which runs
											// until tick reaches target again.
											game.boss.tick = 1;
											game.boss.sub = 0;
										}
								}
								else
								{
									// The boss drops dy per frame until its bottom edge reaches
									// 336, then rises 1 px per frame until y is above 120.
									if (game.boss.sub == 0)
									{
										game.boss.y += game.boss.dy;
										if (game.boss.y + game.boss.bodyHeight >= 336)
											game.boss.sub++;
									}
									else if (game.boss.sub == 1)
									{
										game.boss.y -= 1;
										if (game.boss.y < 120)
											game.boss.sub++;
									}
									else
									{
										game.boss.tick = 1;
										game.boss.sub = 0;
									}
								}
								break;
							case 55:
							case 65:
								if (game.bossPattern == 0)
								{
									if (game.boss.sub == 0)
									{
										game.boss.x -= game.boss.dx;
										game.boss.y += 1.3;
										// Leaving the 70..250 band switches to step 1, which moves
										// back the other way without descending, so the boss only
										// drops on step 0 legs. The rise starts only when y is
										// past 240 and x is exactly 160.
										if (game.boss.x < 70 || game.boss.x > 250)
											game.boss.sub++;
										else if (game.boss.y > 240 && game.boss.x == 160)
											game.boss.sub = 2;
									}
									else if (game.boss.sub == 1)
									{
										game.boss.x += game.boss.dx;
										if (game.boss.x < 70 || game.boss.x > 250)
											game.boss.sub--;
									}
									else if (game.boss.sub == 2)
									{
										game.boss.y -= 3;
										if (game.boss.y < 120)
											game.boss.sub++;
									}
									else
									{
										game.boss.tick = 1;
										game.boss.sub = 0;
									}
								}
								else
								{
									if (game.boss.sub % 70 == 0)
									{
										// nextInt(181) + 70 gives 70..250 and nextInt(121) + 120
										// gives 120..240, the same box the other patterns stay in.
										game.boss.x = game.random.nextInt(181) + 70;
										game.boss.y = game.random.nextInt(121) + 120;	
									}
									// Jumps happen at sub 0, 70, 140, 210, 280 and 350. The jump
									// at 350 is overwritten here in the same frame, so five random
									// positions show for 70 frames each before the boss snaps back
									// to (160, 120).
									if (++game.boss.sub == 351)
									{
										game.boss.x = 160;
										game.boss.y = 120;
										game.boss.tick = 1;
										game.boss.sub = 0;
									}
								}
								break;
							case 75:
								if (game.bossPattern == 0)
								{
									if (game.boss.sub == 0)
									{
										// The start direction is random; dx of +3 moves left,
										// since the next step subtracts dx.
										if (game.random.nextInt(2) == 0)
											game.boss.dx = 3;
										else
											game.boss.dx = -3;
										// Negative sub values mark this pattern so the
										// mirror-image drawing can tell it from the wander
										// pattern. After dx is picked, the same frame falls
										// straight into the -1 step, since that check is a
										// separate if.
										game.boss.sub--;
									}
									if (game.boss.sub == -1)
									{
										game.boss.x -= game.boss.dx;
										game.boss.y += 1.3;
										if (game.boss.x < 70 || game.boss.x > 250)
											game.boss.sub--;
										else if (game.boss.y > 240 && game.boss.x == 160)
											game.boss.sub = -3;
									}
									else if (game.boss.sub == -2)
									{
										game.boss.x += game.boss.dx;
										if (game.boss.x < 70 || game.boss.x > 250)
											game.boss.sub++;
									}
									else if (game.boss.sub == -3)
									{
										game.boss.y -= 3;
										if (game.boss.y < 120)
											game.boss.sub--;
									}
									else
									{
										game.boss.tick = 1;
										game.boss.sub = 0;
									}
								}
								else
								{
									if (game.boss.sub < 280)
									{
										if (game.boss.sub % 70 == 0)
										{
											// Every 70 frames dx is set to 3 to 7 towards the
											// player's half and dy to 3 to 5. The edge checks
											// below only flip the sign, so speed holds until the
											// next pick.
											if (game.playerX >= 160)
												game.boss.dx = game.random.nextInt(5) + 3;
											else
												game.boss.dx = -(game.random.nextInt(5) + 3);
											game.boss.dy = game.random.nextInt(3) + 3;	
										}
										
										game.boss.x += game.boss.dx;
										game.boss.y += game.boss.dy;
										
										if (game.boss.x < 70 || game.boss.x > 250)
											game.boss.dx *= -1;
										if (game.boss.y < 120 || game.boss.y > 240)
											game.boss.dy *= -1;
										game.boss.sub++;
									}
									else
									{
										if (game.boss.sub == 280)
										{
											// This runs once, at sub 280, and bumps sub so it does
											// not repeat. If x is already 160, signum gives 0 and
											// dx stays 0.
											game.boss.dx = (int)(Math.signum(160 - game.boss.x) * 3);
											game.boss.sub++;
										}
										// The boss stops within 4 px rather than at exactly 160,
										// since 3 px steps from a random x need not land on it.
										// The final snap to (160, 120) happens below.
										if (Math.abs(160 - game.boss.x) > 4)
											game.boss.x += game.boss.dx;
										if (game.boss.y > 120)
											game.boss.y -= 3;
										if (Math.abs(160 - game.boss.x) <= 4 && game.boss.y <= 120)
										{
											game.boss.x = 160;
											game.boss.y = 120;
											game.boss.sub = 0;
											game.boss.tick = 1;
										}
									}
								}
								break;
							// Types 80 and 90 ignore bossPattern and never set tick back to 1.
							// Once the first hover ends they wander for the rest of the fight, and
							// sub keeps counting up.
							case 80:
							case 90:
								// Every 100 frames a new velocity is picked: dx of 1 to 3 towards
								// the player's half, dy of 1 to 3.
								if (game.boss.sub % 100 == 0)
								{
									if (game.playerX >= 160)
										game.boss.dx = game.random.nextInt(3) + 1;
									else
										game.boss.dx = -(game.random.nextInt(3) + 1);
									game.boss.dy = game.random.nextInt(3) + 1;	
								}
								
								game.boss.x += game.boss.dx;
								game.boss.y += game.boss.dy;
								
								// Clamping to one pixel outside the 70..250 by 120..240 box and
								// flipping the velocity means the next step, of at least 1 px,
								// moves the boss back inside.
								if (game.boss.x < 70)
								{
									game.boss.x = 69;
									game.boss.dx *= -1;
								}
								else if (game.boss.x > 250)
								{
									game.boss.x = 249;
									game.boss.dx *= -1;
								}
								if (game.boss.y < 120)
								{
									game.boss.y = 119;
									game.boss.dy *= -1;
								}
								else if (game.boss.y > 240)
								{
									game.boss.y = 239;
									game.boss.dy *= -1;
								}
								
								game.boss.sub++;
								break;
							// There is no movement pattern, so the hover restarts at once.
							case 100:
								game.boss.tick = 1;
								break;
						}
					}
				}
				else // stage == 0
				{
					// The boss descends 1 px per frame until y reaches 120, then hovering starts.
					game.boss.y++;
					if (game.boss.y >= 120)
						game.boss.stage = 1;
				}
				// Drawing runs for stage 0 and 1 alike, after the movement, so the sprite shows
				// the position set this frame.
				switch(game.bossType)
				{
				    case 10:
				    	// animFrame % 12 / 3 gives cells 0..3, each held 3 frames. At animFrame 7
				    	// that is cell 2, source x 112..168.
				    	game.srcRect.set((game.animFrame % 12 / 3) * 56, 0, (game.animFrame % 12 / 3 + 1) * 56, 40); // 4 frames
				    	game.rectF.set(game.boss.x - 28, game.boss.y - 45, game.boss.x + 28, game.boss.y - 5);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.bodyWidth * 2,game.boss.bodyHeight * 2);
				    	game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	break;
				    case 20:
				    	game.srcRect.set((game.animFrame % 12 / 3) * 52, 0, (game.animFrame % 12 / 3 + 1) * 52, 60); // 4 frames
				    	game.rectF.set(game.boss.x - 26, game.boss.y - 46, game.boss.x + 26, game.boss.y + 14);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
				    
				    	// boss
				    	game.srcRect.set(0,0,game.boss.bodyWidth * 2,game.boss.bodyHeight * 2);
				    	game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	break;
				    case 30:
				    	game.srcRect.set((game.animFrame % 15 / 3) * 72, 0, (game.animFrame % 15 / 3 + 1) * 72, 72); // 5 frames
				    	game.rectF.set(game.boss.x - 61, game.boss.y - 61, game.boss.x + 11, game.boss.y + 9);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
				    	
				    	game.rectF.set(game.boss.x - 17, game.boss.y - 61, game.boss.x + 55, game.boss.y + 9);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
				    
				    	// boss
				    	game.srcRect.set(0,0,game.boss.bodyWidth * 2,game.boss.bodyHeight * 2);
				    	game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	break;
				    case 40:
				    	if (game.animFrame % 30 < 15) // open
				    		game.srcRect.set((game.animFrame % 15 / 3) * 120, 0, (game.animFrame % 15 / 3 + 1) * 120, 40); // 5 frames
				    	else // close
				    		game.srcRect.set((game.animFrame % 15 / 3) * 120, 40, (game.animFrame % 15 / 3 + 1) * 120, 80);
				    	game.rectF.set(game.boss.x - 63, game.boss.y + 17, game.boss.x + 57, game.boss.y + 57);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.bodyWidth * 2,game.boss.bodyHeight * 2);
				    	game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	break;
				    case 50:
				    	game.srcRect.set((game.animFrame % 12 / 3) * 80, 0, (game.animFrame % 12 / 3 + 1) * 80, 60); // 4 frames
				    	game.rectF.set(game.boss.x - 77, game.boss.y - 61, game.boss.x + 3, game.boss.y - 1);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
				    	
				    	game.rectF.set(game.boss.x - 5, game.boss.y - 61, game.boss.x + 75, game.boss.y - 1);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.bodyWidth * 2,game.boss.bodyHeight * 2);
				    	game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	break;
				    case 55:
				    	game.srcRect.set((game.animFrame % 56 / 7) * 100, 0, (game.animFrame % 56 / 7 + 1) * 100, 100); // 8 frames
				    	game.rectF.set(game.boss.x - 50, game.boss.y - 50, game.boss.x + 50, game.boss.y + 50);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	break;
				    case 65:
				    	// Columns change every 5 frames (4 cells of 142 px) and the row every 20,
				    	// so the 8 cells play over 40 frames.
				    	game.srcRect.set((game.animFrame % 20 / 5) * 142, (game.animFrame % 40 / 20) * 100, (game.animFrame % 20 / 5 + 1) * 142, (game.animFrame % 40 / 20) * 100 + 100);
				    	game.rectF.set(game.boss.x - 71, game.boss.y - 71, game.boss.x + 71, game.boss.y + 71);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	break;
				    case 75:
				    	game.srcRect.set((game.animFrame % 12 / 3) * 100, 0, (game.animFrame % 12 / 3 + 1) * 100, 30);
				    	game.rectF.set(game.boss.x - 51, game.boss.y - 56, game.boss.x + 49, game.boss.y - 26);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
				    	
				    	game.srcRect.set((game.animFrame % 15 / 3) * 84, 0, (game.animFrame % 15 / 3 + 1) * 84, 54);
				    	game.rectF.set(game.boss.x - 42, game.boss.y - 20, game.boss.x + 42, game.boss.y + 34);
				    	canvas.drawBitmap(game.boss.effectImages[1], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.bodyWidth * 2,game.boss.bodyHeight * 2);
				    	game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	
				    	// mirror image
				    	if (game.boss.sub != 0)
				    	{
					    	// Negative sub occurs only in pattern 0, and sub 1 to 279 only in the
					    	// wander phase of pattern 1. The return phase from 280 on and the
					    	// hover at sub 0 draw no copy.
					    	if (game.boss.sub < 0) // left & right
					    	{
					    		// This reuses the srcRect set for the main sprite, so it must stay
					    		// after that draw. The copy is mirrored across x = 160: a boss at
					    		// x = 100 gets a copy centred at x = 220 with the same y.
					    		game.rectF.set(320 - game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, 320 - game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
					    		canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
					    	}
					    	else if (game.boss.sub < 280) // left & right, top & bottom
					    	{
					    		// The copy is mirrored across both x = 160 and y = 180: a boss at
					    		// (100, 150) gets a copy centred at (220, 210).
					    		game.rectF.set(320 - game.boss.x - game.boss.bodyWidth, 360 - game.boss.y - game.boss.bodyHeight, 320 - game.boss.x + game.boss.bodyWidth, 360 - game.boss.y + game.boss.bodyHeight);
					    		canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
					    	}
				    	}
				    	break;
				    case 80:
				    	game.srcRect.set((game.animFrame % 12 / 3) * 140, (game.animFrame % 24 / 12) * 70, (game.animFrame % 12 / 3 + 1) * 140, (game.animFrame % 24 / 12) * 70 + 70); // 8 frames
				    	game.rectF.set(game.boss.x - 71, game.boss.y - 73, game.boss.x + 69, game.boss.y - 3);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.bodyWidth * 2,game.boss.bodyHeight * 2);
				    	game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	
				    	game.srcRect.set((game.animFrame % 30 / 3) * 50, 0, (game.animFrame % 30 / 3 + 1) * 50, 50); // 10 frames
				    	game.rectF.set(game.boss.x - 97, game.boss.y + 9, game.boss.x - 47, game.boss.y + 59);
				    	canvas.drawBitmap(game.boss.effectImages[3], game.srcRect, game.rectF, null);
				    	
				    	game.rectF.set(game.boss.x + 48, game.boss.y + 9, game.boss.x + 98, game.boss.y + 59);
				    	canvas.drawBitmap(game.boss.effectImages[3], game.srcRect, game.rectF, null);
				    	
				    	game.srcRect.set((game.animFrame % 15 / 3) * 110, (game.animFrame % 30 / 15) * 60, (game.animFrame % 15 / 3 + 1) * 110, (game.animFrame % 30 / 15) * 60 + 60); // 5 frames
				    	game.rectF.set(game.boss.x - 55, game.boss.y + 18, game.boss.x + 55, game.boss.y + 78);
				    	canvas.drawBitmap(game.boss.effectImages[2], game.srcRect, game.rectF, game.paint);
				    	
				    	if (game.animFrame % 60 < 5) // warning
				    	{
				    		game.srcRect.set(0,0,40,40);
					    	game.rectF.set(game.boss.x - 65, game.boss.y - 22, game.boss.x - 25, game.boss.y + 18);
					    	canvas.drawBitmap(game.boss.effectImages[1], game.srcRect, game.rectF, game.paint);
					    	game.rectF.set(game.boss.x + 27, game.boss.y - 22, game.boss.x + 67, game.boss.y + 18);
					    	canvas.drawBitmap(game.boss.effectImages[1], game.srcRect, game.rectF, game.paint);
				    	}
				    	break;
				    case 90:
				    	// Within a 30-frame cycle, frames 0-11 read row 0, frames 12-23 read row
				    	// 1, and frames 24-29 read the first two cells of row 2. Each 115x30 cell
				    	// is held 3 frames.
				    	game.srcRect.set(((game.animFrame % 30) % 12 / 3) * 115, (game.animFrame % 30 / 12) * 30, ((game.animFrame % 30)  % 12 / 3 + 1) * 115, (game.animFrame % 30 / 12) * 30 + 30); // 4 frames
				    	game.rectF.set(game.boss.x - 115, game.boss.y - 70, game.boss.x + 115, game.boss.y - 10);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, game.filterPaint);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.bodyWidth * 2,game.boss.bodyHeight * 2);
				    	game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	
				    	if (game.animFrame % 60 < 5) // warning
				    	{
				    		game.srcRect.set(0, 0, 20, 20);
				    		game.rectF.set(game.boss.x - 37, game.boss.y - 44, game.boss.x - 17, game.boss.y - 24);
					    	canvas.drawBitmap(game.boss.effectImages[1], game.srcRect, game.rectF, game.paint);
					    	game.rectF.set(game.boss.x + 17, game.boss.y - 44, game.boss.x + 37, game.boss.y - 24);
					    	canvas.drawBitmap(game.boss.effectImages[1], game.srcRect, game.rectF, game.paint);
					    	
					    	game.srcRect.set(0, 0, 30, 30);
					    	game.rectF.set(game.boss.x - 101, game.boss.y - 28, game.boss.x - 71, game.boss.y + 2);
					    	canvas.drawBitmap(game.boss.effectImages[2], game.srcRect, game.rectF, game.paint);
					    	game.rectF.set(game.boss.x + 71, game.boss.y - 28, game.boss.x + 101, game.boss.y + 2);
					    	canvas.drawBitmap(game.boss.effectImages[2], game.srcRect, game.rectF, game.paint);
				    	}
				    	// This gives cells 0..12, 3 frames each; nothing is drawn for the other
				    	// 161 frames of each 200.
				    	if (game.animFrame % 200 < 39) // fire
				    	{
				    		game.srcRect.set((game.animFrame % 200 / 3) * 50, 0, (game.animFrame % 200 / 3 + 1) * 50, 50); // 13 frames
					    	game.rectF.set(game.boss.x - 55, game.boss.y - 39, game.boss.x - 5, game.boss.y + 11);
					    	canvas.drawBitmap(game.boss.effectImages[3], game.srcRect, game.rectF, null);
					    	
					    	// The right-hand fire reads the same 13-cell strip from the other end.
					    	// Cell i uses source x 600 - 50 i, so i = 0 takes the last cell
					    	// (600..650).
					    	game.srcRect.set(600 - (game.animFrame % 200 / 3) * 50, 0, 650 - (game.animFrame % 200 / 3) * 50, 50);
					    	game.rectF.set(game.boss.x + 6, game.boss.y - 39, game.boss.x + 56, game.boss.y + 11);
					    	canvas.drawBitmap(game.boss.effectImages[4], game.srcRect, game.rectF, null);
				    	}
				    	
				    	game.srcRect.set((game.animFrame % 15 / 3) * 60, 0, (game.animFrame % 15 / 3 + 1) * 60, 60); // 5 frames
				    	game.rectF.set(game.boss.x - 79, game.boss.y - 3, game.boss.x - 19, game.boss.y + 57);
				    	canvas.drawBitmap(game.boss.effectImages[5], game.srcRect, game.rectF, null);
				    	
				    	game.rectF.set(game.boss.x + 19, game.boss.y - 3, game.boss.x + 79, game.boss.y + 57);
				    	canvas.drawBitmap(game.boss.effectImages[5], game.srcRect, game.rectF, null);
				    	break;
				    case 100:
				    	// shield
				    	game.srcRect.set(((game.animFrame % 30) % 12 / 3) * 128, (game.animFrame % 30 / 12) * 40, ((game.animFrame % 30) % 12 / 3 + 1) * 128, (game.animFrame % 30 / 12) * 40 + 40); // 4 frames
				    	game.rectF.set(game.boss.x - 128, game.boss.y - 108, game.boss.x + 128, game.boss.y - 28);
				    	canvas.drawBitmap(game.boss.effectImages[7], game.srcRect, game.rectF, game.filterPaint);
				    	
				    	game.srcRect.set(0,0,226,94);
				    	game.rectF.set(game.boss.x - 113, game.boss.y - 47, game.boss.x + 113, game.boss.y + 47);
				    	canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
				    	
				    	// blades
				    	game.srcRect.set((game.animFrame % 18 / 3) * 65, 0, (game.animFrame % 18 / 3 + 1) * 65, 55); // 6 frames
				    	game.rectF.set(game.boss.x - 135, game.boss.y - 65, game.boss.x - 5, game.boss.y + 45);
				    	canvas.drawBitmap(game.boss.effectImages[11], game.srcRect, game.rectF, null);
				    	
				    	game.rectF.set(game.boss.x + 5, game.boss.y - 65, game.boss.x + 135, game.boss.y + 45);
				    	canvas.drawBitmap(game.boss.effectImages[12], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,226,94);
				    	game.rectF.set(game.boss.x - 113, game.boss.y - 47, game.boss.x + 113, game.boss.y + 47);
				    	canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
				    	
				    	game.srcRect.set((game.animFrame % 18 / 3) * 65, 0, (game.animFrame % 18 / 3 + 1) * 65, 55); // 6 frames
				    	game.rectF.set(game.boss.x - 135, game.boss.y - 65, game.boss.x - 5, game.boss.y + 45);
				    	canvas.drawBitmap(game.boss.effectImages[13], game.srcRect, game.rectF, game.paint);
				    	
				    	game.rectF.set(game.boss.x + 5, game.boss.y - 65, game.boss.x + 135, game.boss.y + 45);
				    	canvas.drawBitmap(game.boss.effectImages[14], game.srcRect, game.rectF, game.paint);
				    	
				    	game.srcRect.set(0,0,50,50);
						game.rectF.set(game.boss.x - 25, game.boss.y - 19, game.boss.x + 25, game.boss.y + 31);
						canvas.drawBitmap(game.boss.effectImages[5], game.srcRect, game.rectF, null);
						
				    	// fan
						if (game.animFrame % 90 < 30)
						{
							game.subFrame = game.animFrame % 90;
							if (game.subFrame < 3) // warning
							{
								game.srcRect.set(0,0,50,40);
								game.rectF.set(game.boss.x - 25, game.boss.y - 14, game.boss.x + 25, game.boss.y + 26);
								canvas.drawBitmap(game.boss.effectImages[6], game.srcRect, game.rectF, null);
							}
							
							game.srcRect.set((game.subFrame % 30 / 3) * 20, 0, (game.subFrame % 30 / 3 + 1) * 20, 42); // 10 frames
							game.rectF.set(game.boss.x - 30, game.boss.y - 36, game.boss.x - 10, game.boss.y + 6);
							canvas.drawBitmap(game.boss.effectImages[3], game.srcRect, game.rectF, null);
							
							// Like the fire, the right side plays the 10-cell strip backwards:
							// cell i reads source x 180 - 20 i.
							game.srcRect.set(180 - (game.subFrame % 30 / 3) * 20, 0, 200 - (game.subFrame % 30 / 3) * 20, 42); // 10 frames
							game.rectF.set(game.boss.x + 10, game.boss.y - 36, game.boss.x + 30, game.boss.y + 6);
							canvas.drawBitmap(game.boss.effectImages[4], game.srcRect, game.rectF, null);
						}
						
						// bits
						if (game.animFrame % 180 < 48)
						{
							game.subFrame = game.animFrame % 180;
							// The overlay from parts 8 to 10 is drawn only while minionIndex
							// equals minionSprites.length, and only on the first 36 of the 48
							// frames.
							if (game.minionIndex == game.minionSprites.length)
							{
								if (game.subFrame < 36) // 0 - 35
								{
									game.srcRect.set((game.subFrame % 12 / 3) * 112, (game.subFrame % 36 / 12) * 47, (game.subFrame % 12 / 3 + 1) * 112, (game.subFrame % 36 / 12) * 47 + 47);
									game.rectF.set(game.boss.x - 112, game.boss.y - 47, game.boss.x + 112, game.boss.y + 47);
									canvas.drawBitmap(game.boss.effectImages[8], game.srcRect, game.rectF, game.paint);
									game.srcRect.set((game.subFrame % 12 / 3) * 113, (game.subFrame % 36 / 12) * 47, (game.subFrame % 12 / 3 + 1) * 113, (game.subFrame % 36 / 12) * 47 + 47);
									game.rectF.set(game.boss.x - 113, game.boss.y - 47, game.boss.x + 113, game.boss.y + 47);
									canvas.drawBitmap(game.boss.effectImages[9], game.srcRect, game.rectF, game.paint);
									canvas.drawBitmap(game.boss.effectImages[10], game.srcRect, game.rectF, game.paint);
								}
							}
							
							game.srcRect.set((game.subFrame % 24 / 3) * 51, (game.subFrame % 48 / 24) * 21, (game.subFrame % 24 / 3 + 1) * 51, (game.subFrame % 48 / 24) * 21 + 21);
							game.rectF.set(game.boss.x - 114, game.boss.y - 32, game.boss.x - 12, game.boss.y + 10);
							canvas.drawBitmap(game.boss.effectImages[1], game.srcRect, game.rectF, null);
							
							// The right side reads the 8-cell, 408 px wide strip from its end:
							// cell i starts at 357 - 51 i.
							game.srcRect.set(357 - (game.subFrame % 24 / 3) * 51, (game.subFrame % 48 / 24) * 21, 408 - (game.subFrame % 24 / 3) * 51, (game.subFrame % 48 / 24) * 21 + 21);
							game.rectF.set(game.boss.x + 12, game.boss.y - 32, game.boss.x + 114, game.boss.y + 10);
							canvas.drawBitmap(game.boss.effectImages[2], game.srcRect, game.rectF, null);
						}
				    	break;
				}
	            
	            // boss hp
	            game.srcRect.set(0,0,164,11);
				game.dstRect.set(78,50,242,61);
	            canvas.drawBitmap(game.boss.hpBarImage, game.srcRect, game.dstRect, null);
	            
				game.srcRect.set(33,12,158,17);
				// The fill covers hp / maxHp of the 125 px gauge: at hp 30 of 120 it is 31.25 px
				// wide, right edge 142.25.
				game.rectF.set(111,53,111 + (float)game.boss.hp / game.boss.maxHp * 125, 58);
				canvas.drawBitmap(game.boss.hpBarImage, game.srcRect, game.rectF, null);

				// boss defeated
				if (game.boss.hp <= 0)
				{
					// The boss and bar were already drawn this frame, and the explosion branch
					// runs from the next one. tick restarts at 0 to time it.
					game.boss.stage = 2;
					game.boss.tick = 0;
					MissionSurfaceView.soundPlayer.playTrack(3);
				}
			}
			else // boss dead
			{
				// Once tick reaches 120 it stops increasing, and bossFinished is set to 1 on every
				// later frame.
				if (game.boss.tick < 120)
				{	
					// Three explosions, each 72 frames long, start at ticks 0, 24 and 48 and are
					// centred at x, x - 30 and x + 30. All finish by tick 120.
					if (game.boss.tick >= 0 && game.boss.tick < 72)
					{
						// tick % 12 / 4 gives the column (0..2, 4 frames each) and tick / 12 the
						// row (0..5), 18 cells of 150 px. At tick 30 that is column 1, row 2,
						// source (150, 300) to (300, 450).
						game.srcRect.set((game.boss.tick % 12 / 4) * 150, (game.boss.tick / 12) * 150, (game.boss.tick % 12 / 4 + 1) * 150, (game.boss.tick / 12) * 150 + 150); // 18 frames
						game.rectF.set(game.boss.x - 75, game.boss.y - 75, game.boss.x + 75, game.boss.y + 75);
						canvas.drawBitmap(game.bossExplosionSheet, game.srcRect, game.rectF, null);
					}
					if (game.boss.tick >= 24 && game.boss.tick < 96)
					{
						game.srcRect.set(((game.boss.tick - 24) % 12 / 4) * 150, ((game.boss.tick - 24) / 12) * 150, ((game.boss.tick - 24) % 12 / 4 + 1) * 150, ((game.boss.tick - 24) / 12) * 150 + 150); // 18 frames
						game.rectF.set(game.boss.x - 105, game.boss.y - 75, game.boss.x + 45, game.boss.y + 75);
						canvas.drawBitmap(game.bossExplosionSheet, game.srcRect, game.rectF, null);
					}
					if (game.boss.tick >= 48  && game.boss.tick < 120)
					{
						game.srcRect.set(((game.boss.tick - 48) % 12 / 4) * 150, ((game.boss.tick - 48) / 12) * 150, ((game.boss.tick - 48) % 12 / 4 + 1) * 150, ((game.boss.tick - 48) / 12) * 150 + 150); // 18 frames
						game.rectF.set(game.boss.x - 45, game.boss.y - 75, game.boss.x + 105, game.boss.y + 75);
						canvas.drawBitmap(game.bossExplosionSheet, game.srcRect, game.rectF, null);
					}
					game.boss.tick++;
				}
				else
					game.roundResult = 1;
			}
		}
	}

	int i = 0;
	long gtime = 0L;

	/*-----------------------------------------------------
			ゲームループクラス
			GameLoopTask class
	-----------------------------------------------------*/
	
	/**
	 * A recurring task to run the game loop
	 */
	/**
	 * 各種オブジェクトのドロー
	 * Draw Objects
	 */
	private void drawBossBullets(Canvas canvas){

		//■敵弾
		//■Enemy bullets
		if(game.boss.stage == 1) {

			// This loop moves sprites as well as drawing them, so positions only advance while
			// mode is 1. Order by index matters: reset rules place followers relative to a
			// lower-indexed anchor sprite, which has already been updated earlier in the same
			// pass.
			for(i=0; i<game.bossPartCount; i++){

				//敵弾
				//Enemy bullets
				if(game.bossParts[i].kind == 0){

					game.bossParts[i].y += game.bossParts[i].speed;

					if(game.bossParts[i].landed == 0 && game.bossParts[i].y >= game.boss.y + game.bossParts[i].delay) {
						// Reset positions hold x at -(halfWidth * 2) plus a small offset, and this
						// shift turns it into scrollX plus that offset. With halfWidth 160, x =
						// -342 becomes scrollX - 22.
						game.bossParts[i].x += game.boss.x + game.boss.bodyWidth * 2;
						game.bossParts[i].landed = 1;
					}

					//着弾済か
					//Have you landed yet?
					if(game.bossParts[i].landed == 1) {

						// srcRect and rectF are shared, so every draw sets both before use.
						game.srcRect.set(0, 0, 12, 12);
						// The bullet pulses between 12 px and 16 px every 5 frames.
						if(game.animFrame % 10 < 5) {
							game.rectF.set(game.bossParts[i].x - 6, game.bossParts[i].y - 6,
										game.bossParts[i].x + 6, game.bossParts[i].y + 6);
						} else {
							game.rectF.set(game.bossParts[i].x - 8, game.bossParts[i].y - 8,
										game.bossParts[i].x + 8, game.bossParts[i].y + 8);
						}
						canvas.drawBitmap(game.bossAttackImages[0], game.srcRect, game.rectF, null);

					}

				}

				//回転弾
				//Spinning bullets
				else if(game.bossParts[i].kind == 1) {

					game.bossParts[i].x += game.bossParts[i].vx;
					game.bossParts[i].y += game.bossParts[i].speed;

					if(game.bossParts[i].landed == 0 && game.bossParts[i].y >= game.boss.y + game.bossParts[i].delay) {

						game.bossParts[i].landed = 1;
						game.bossParts[i].x += game.boss.x + game.boss.bodyWidth * 2;
						// The bullet is snapped to the landing line, so the frame count used for
						// vx starts from a fixed height.
						game.bossParts[i].y = game.boss.y + game.bossParts[i].delay;

						//着弾後の方向定義
						//Post-landing direction definition
						switch(game.stageNumber){

						case 10:
							// Each landed spinning bullet aims at a ground point by dividing the
							// horizontal gap by the frames left to fall, (ground - y) / dy. For
							// example, x = 100, target 160, ground 400, y = 100 and dy = 5 give 60
							// frames, so vx = 1. dy must be non-zero for this to work. Stages with
							// no case here keep their previous vx.
							game.bossParts[i].vx = (game.playerX - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							break;

						case 20:
							if(i % 2 == 0){
								game.bossParts[i].vx = (game.playerX - 23 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							else{
								game.bossParts[i].vx = (game.playerX + 23 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							break;

						case 50:
							if(i % 2 == 0){
								game.bossParts[i].vx = (game.playerX - 45 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							else{
								game.bossParts[i].vx = (game.playerX + 45 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							break;

						case 55:
							game.bossParts[i].vx = (game.playerX - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							break;

						case 65:
							if(i % 2 == 0) {
								// Only even sprites draw a new target, 40 to 280 inclusive. Odd
								// sprites reuse whatever targetX was last chosen, so a pair lands
								// on one point.
								game.aimX = game.random.nextInt(241) + 40;
							}
							game.bossParts[i].vx = (game.aimX - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							break;

						case 75:
							if(i % 2 == 0){
								// Even sprites spread leftward from 230 (i = 8 gives 230, i = 10
								// gives 210). Odd sprites spread rightward from 90 (i = 9 gives
								// 90, i = 11 gives 110).
								game.bossParts[i].vx = (230 + (8 - i) * 10 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							else{
								game.bossParts[i].vx = (90 + (i - 9) * 10 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							break;

						case 80:
							if(i % 3 == 0){
								game.bossParts[i].vx = (game.playerX - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							else if(i % 3 == 1){
								game.bossParts[i].vx = (game.playerX - 10 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							else{
								game.bossParts[i].vx = (game.playerX + 10 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							break;

						case 90:
							if(i % 2 == 0){
								game.bossParts[i].vx = (game.playerX + 15 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							else{
								game.bossParts[i].vx = (game.playerX - 15 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							break;

						case 100:
							game.aimX = game.random.nextInt(241) + 40;
							game.bossParts[i].vx = (game.aimX - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							break;

						}

					}
					else{

						game.srcRect.set(0, 0, 18, 12);
						game.rectF.set(game.bossParts[i].x - 9, game.bossParts[i].y - 6,
									game.bossParts[i].x + 9, game.bossParts[i].y + 6);
						// The rotation is undone after the draw so later sprites and layers are
						// not drawn rotated. The shared angle advances once per sprite drawn and
						// cycles through 1 to 360.
						canvas.rotate(game.angle, game.bossParts[i].x, game.bossParts[i].y);
						canvas.drawBitmap(game.bossAttackImages[1], game.srcRect, game.rectF, null);
						canvas.rotate(-game.angle, game.bossParts[i].x, game.bossParts[i].y);
						game.angle++;
						if(game.angle == 361) game.angle = 1;

					}

				}

				//自機狙い弾
				//Player targeting bullets
				else if(game.bossParts[i].kind == 2){

					game.bossParts[i].x += game.bossParts[i].vx;
					game.bossParts[i].y += game.bossParts[i].speed;

					if(game.bossParts[i].landed == 0 && game.bossParts[i].y >= game.boss.y + game.bossParts[i].delay) {

						game.bossParts[i].landed = 1;
						game.bossParts[i].x += game.boss.x + game.boss.bodyWidth * 2;
						game.bossParts[i].y = game.boss.y + game.bossParts[i].delay;

						//着弾後の方向定義
						//Post-landing direction definition
						switch(game.stageNumber){

						case 30:
							if(i % 2 == 0){
								game.bossParts[i].vx = (game.playerX - 23 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							else{
								game.bossParts[i].vx = (game.playerX + 23 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							break;

						case 40:
							// The offset ranges from -50 to 50 around centerX.
							game.aimX = game.random.nextInt(101) - 50;
							game.bossParts[i].vx = (game.playerX + game.aimX - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							break;

						}

					}
					else{
						game.srcRect.set(0, 0, 12, 12);
						if(game.animFrame % 10 < 5) {
							game.rectF.set(game.bossParts[i].x - 6, game.bossParts[i].y - 6,
										game.bossParts[i].x + 6, game.bossParts[i].y + 6);
						} else {
							game.rectF.set(game.bossParts[i].x - 8, game.bossParts[i].y - 8,
										game.bossParts[i].x + 8, game.bossParts[i].y + 8);
						}
						canvas.drawBitmap(game.bossAttackImages[1], game.srcRect, game.rectF, null);
					}
				}

				//ミサイル
				//Missile
				else if(game.bossParts[i].kind == 3) {

					game.bossParts[i].x += game.bossParts[i].vx;
					game.bossParts[i].y += game.bossParts[i].speed;

					if(game.bossParts[i].landed == 0 && game.bossParts[i].y >= game.boss.y + game.bossParts[i].delay) {

						game.bossParts[i].landed = 1;
						game.bossParts[i].x += game.boss.x + game.boss.bodyWidth * 2;
						game.bossParts[i].y = game.boss.y + game.bossParts[i].delay;

						//着弾後の方向定義
						//Post-landing direction definition
						switch(game.stageNumber){

						case 30:
							game.bossParts[i].vx = (game.playerX - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							break;

						case 40:
							// Missiles fan out 30 apart from centerX, starting at i = 22.
							game.bossParts[i].vx = (game.playerX + (i - 22) * 30 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							break;

						case 55:
							game.aimX = game.random.nextInt(101) - 50;
							game.bossParts[i].vx = (game.playerX + game.aimX - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							break;

						case 65:
							// Sprite 16 picks the pattern for the wave, 0 or 1, stored in ss.step.
							// Later missiles read that value, giving targets 60, 80, ... or 160,
							// 180, ...
							if(i == 16){
								game.boss.step = game.random.nextInt(2);
							}
							if(game.boss.step == 0){
								game.bossParts[i].vx = (60 + (i - 16) * 20 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							else{
								game.bossParts[i].vx = (160 + (i - 16) * 20 - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							}
							break;

						case 100:
							game.bossParts[i].vx = (game.playerX - game.bossParts[i].x) / ((game.groundY - game.bossParts[i].y) / game.bossParts[i].speed);
							break;

						}

					}
					else{
						game.srcRect.set(0, 0, 18, 12);
						game.rectF.set(game.bossParts[i].x - 9, game.bossParts[i].y - 6,
									game.bossParts[i].x + 9, game.bossParts[i].y + 6);
						canvas.rotate(game.angle, game.bossParts[i].x, game.bossParts[i].y);
						// Missiles use the last bitmap in the array.
						canvas.drawBitmap(game.bossAttackImages[game.bossAttackImages.length - 1], game.srcRect, game.rectF, null);
						canvas.rotate(-game.angle, game.bossParts[i].x, game.bossParts[i].y);
						game.angle++;
						if(game.angle == 361) game.angle = 1;
					}
				}

				//ボス (敵機)
				//Boss (enemy)
				else{

					// For the boss, vx is a fixed horizontal offset from scrollX, not a velocity.
					if(game.boss.done) {

						game.bossParts[i].x = game.boss.x + game.bossParts[i].vx;
						game.bossParts[i].y = game.boss.y + game.bossParts[i].delay;

						if(game.stageNumber == 80){
							if(game.boss.sub != 0){
								if(game.boss.sub < 0){
									game.bossParts[i].x = 320.0F - game.boss.x + game.bossParts[i].vx;
								}
								else{
									if(game.boss.sub < 280){
										game.bossParts[i].x = 320.0F - game.boss.x + game.bossParts[i].vx;
										game.bossParts[i].y = 360.0F - game.boss.y + game.bossParts[i].delay;
									}
								}
							}
						}

						if(game.boss.step < 60){

							// Steps 0 to 59 walk a sheet of 75 px tiles, 6 columns by 5 rows,
							// holding each tile for 2 steps. For example, step 25 gives column 0,
							// row 2, i.e. (0, 150, 75, 225).
							game.srcRect.set(game.boss.step % 12 / 2 * 75, game.boss.step / 12 * 75,
											(game.boss.step % 12 / 2 + 1) * 75, (game.boss.step / 12 + 1) * 75);
							game.rectF.set(game.bossParts[i].x - 75, game.bossParts[i].y - 75,
											game.bossParts[i].x + 75, game.bossParts[i].y + 75);
							canvas.drawBitmap(game.bossAttackImages[2], game.srcRect, game.rectF, null);

						}
						else if(game.boss.step < 180){

							// Steps 60 to 179 draw the beam. Each column of this 22 px strip sheet
							// is held for 2 steps, and the source height of 175 is stretched from
							// the boss down to the ground.
							game.srcRect.set(game.boss.step % 30 / 2 * 22, 0,
											(game.boss.step % 30 / 2 + 1) * 22, 175);
							game.rectF.set(game.bossParts[i].x - 22, game.bossParts[i].y,
										game.bossParts[i].x + 22, game.groundY);
							canvas.drawBitmap(game.bossAttackImages[4], game.srcRect, game.rectF, game.xferPaint);
							// The 60 px frames use 5 columns (step % 10 / 2) and 2 rows that swap
							// every 10 steps.
							game.srcRect.set(game.boss.step % 10 / 2 * 60, game.boss.step % 20 / 10 * 60,
											(game.boss.step % 10 / 2 + 1) * 60, (game.boss.step % 20 / 10 + 1) * 60);
							game.rectF.set(game.bossParts[i].x - 72, game.bossParts[i].y - 72,
										game.bossParts[i].x + 72, game.bossParts[i].y + 72);
							canvas.drawBitmap(game.bossAttackImages[3], game.srcRect, game.rectF, game.filterPaint);

							game.srcRect.set(game.boss.step % 10 / 2 * 100, game.boss.step % 20 / 10 * 55,
											(game.boss.step % 10 / 2 + 1) * 100, (game.boss.step % 20 / 10 + 1) * 55);
							game.rectF.set(game.bossParts[i].x - 120, game.groundY - 118,
										game.bossParts[i].x + 120, game.groundY + 14);
							canvas.drawBitmap(game.bossAttackImages[5], game.srcRect, game.rectF, game.xferPaint);

						}
						else {
							// Setting step to -1 leaves it at 0 after the increment below. Setting
							// y to ground makes the ground check below start the 200-step wait
							// before done is set again.
							game.boss.done = false;
							game.boss.step = -1;
							game.bossParts[i].y = game.groundY;
						}

						// landed is set on one step in five during the beam, e.g. steps 64, 69,
						// 74, and cleared on all other steps.
						if(game.boss.step > 60 && game.boss.step % 5 == 4) {
							game.bossParts[i].landed = 1;
						} else {
							game.bossParts[i].landed = 0;
						}
						game.boss.step++;
					}
				}

				//■地面に到達したら初期位置に戻す
				//■Reset to the start position when reaching the ground
				if(game.bossParts[i].y + 6.0F >= game.groundY){
					// The +6 matches the half-height of the 12 px bullet rectangle, so the reset
					// fires when the lower edge reaches the ground.
					switch(game.stageNumber){

					case 10:
						if(game.bossParts[i].kind == 0){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 22;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 22;
							}
							game.bossParts[i].y = -220;
						}
						else{
							game.bossParts[i].x = -(game.boss.bodyWidth * 2);
							if(i == 10){
								game.bossParts[i].y = -150;
							}
							else{
								// Followers stack 50 above anchor sprite 10, e.g. i = 12 sits at
								// anchor - 100.
								game.bossParts[i].y = game.bossParts[10].y - (i - 10) * 50;
							}
							// vx returns to 0 so the next fall is straight down until landing sets
							// a new aim.
							game.bossParts[i].vx = 0;
						}
						break;

					case 20:
						if(game.bossParts[i].kind == 0){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 22;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 22;
							}
							game.bossParts[i].y = -220;
						}
						else{
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 23;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 23;
							}
							// Integer division pairs sprites, so 10 and 11 both start at -150 and
							// 12 and 13 start 50 higher.
							if((i - 10) / 2 == 0){
								game.bossParts[i].y = -150;
							}
							else{
								game.bossParts[i].y = game.bossParts[10].y - (i - 10) / 2 * 50;
							}
							game.bossParts[i].vx = 0;
						}
						break;

					case 30:
                        if(game.bossParts[i].kind == 0){
                            if(i % 2 == 0){
                                game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 23;
                            }
                            else{
                                game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 23;
                            }
                            game.bossParts[i].y = -220;
                        }
                        else if(game.bossParts[i].kind == 2){
                            if(i % 2 == 0){
                            	game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 21;
                        	}
                            else{
                            	game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 21;
                        	}
                            if((i - 12) / 2 == 0){
                            	game.bossParts[i].y = -150;
                        	}
                            else{
                            	game.bossParts[i].y = game.bossParts[12].y - (i - 12) / 2 * 50;
                        	}
                            game.bossParts[i].vx = 0;
                        }
                        else{
                            game.bossParts[i].x = -(game.boss.bodyWidth * 2);
                            if(i == 18){
                            	game.bossParts[i].y = 50;
                        	}
                            else{
                            	game.bossParts[i].y = game.bossParts[18].y - (i - 18) * 30;
                        	}
                            game.bossParts[i].vx = 0;
                        }
						break;

					case 40:
						if(game.bossParts[i].kind == 0){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 45;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 45;
							}
							game.bossParts[i].y = -220;
						}
						else if(game.bossParts[i].kind == 2){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 23;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 23;
							}
							if((i - 10) / 2 == 0){
								game.bossParts[i].y = -150;
							}
							else{
								game.bossParts[i].y = game.bossParts[10].y - (i - 10) / 2 * 50;
							}
							game.bossParts[i].vx = 0;
						}
						else{
							game.bossParts[i].x = -(game.boss.bodyWidth * 2);
							if(i == 20){
								game.bossParts[i].y = -100;
							}
							else{
								// All missiles share anchor sprite 20's height.
								game.bossParts[i].y = game.bossParts[20].y;
							}
							game.bossParts[i].vx = 0;
						}
						break;

					case 50:
						if(game.bossParts[i].kind == 0){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 23;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 23;
							}
							game.bossParts[i].y = -220;
						}
						else if(game.bossParts[i].kind == 1){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 45;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 45;
							}
							if(i != 10){
								if(i % 2 == 0){
									// Sprites form groups of four 60 apart, odd members sit 30
									// higher, and i % 4 < 2 lifts another 10. For example, i = 14
									// gives anchor - 60, and i = 12 gives anchor - 10.
									game.bossParts[i].y = game.bossParts[10].y - (i - 10) / 4 * 60;
								}
								else{
									game.bossParts[i].y = game.bossParts[10].y - 30 - (i - 10) / 4 * 60;
								}
								if(i % 4 < 2){
									game.bossParts[i].y -= 10;
								}
							}
							else{
								game.bossParts[i].y = -150;
							}
							game.bossParts[i].vx = 0;
						}
						else{
							if(!game.boss.done) {
								// The boss sits at the ground while not done, so this counts 200
								// frames before the next attack starts from y = 0.
								game.boss.step++;

								if(game.boss.step == 200) {
									game.boss.done = true;
									game.boss.step = 0;
									game.bossParts[i].y = 0;
								}
							}
						}
						break;

					case 55:
						if(game.bossParts[i].kind == 0){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 17;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 17;
							}
							game.bossParts[i].y = -220;
						}
						else if(game.bossParts[i].kind == 1){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 5;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 5;
							}
							if(i == 10){
								game.bossParts[i].y = 0;
							}
							else{
								game.bossParts[i].y = game.bossParts[10].y - (i - 10) * 20;
							}
							game.bossParts[i].vx = 0;
						}
						else{
							game.bossParts[i].x = -(game.boss.bodyWidth * 2);
							if(i == 13){
								game.bossParts[i].y = 0;
							}
							else{
								game.bossParts[i].y = game.bossParts[13].y - (i - 13) * 20;
							}
							game.bossParts[i].vx = 0;
						}
						break;

					case 65:
						if(game.bossParts[i].kind == 0){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 35;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 38;
							}
							game.bossParts[i].y = -220;
						}
						else if(game.bossParts[i].kind == 1){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 7;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 11;
							}
							if(i == 6){
								game.bossParts[i].y = 0;
							}
							else{
								game.bossParts[i].y = game.bossParts[6].y - (i - 6) / 2 * 50;
							}
							game.bossParts[i].vx = 0;
						}
						else{
							game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 2;
							if(i == 16){
								game.bossParts[i].y = 0;
							}
							else{
								game.bossParts[i].y = game.bossParts[16].y - (i - 16) * 20;
							}
							game.bossParts[i].vx = 0;
						}
						break;

					case 75:
						if(game.bossParts[i].kind == 0){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 54;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 54;
							}
							game.bossParts[i].y = -220;
						}
						else if(game.bossParts[i].kind == 1){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 11;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 11;
							}
							if(i == 8){
								game.bossParts[i].y = 0;
							}
							else{
								game.bossParts[i].y = game.bossParts[8].y - (i - 8) / 2 * 20;
							}
							game.bossParts[i].vx = 0;
						}
						else{
							if(!game.boss.done) {
								game.boss.step++;

								if(game.boss.step == 200) {
									game.boss.done = true;
									game.boss.step = 0;
									game.bossParts[i].y = 0;
								}
							}
						}
						break;

					case 80:
						if(game.bossParts[i].kind == 0){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 14;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 14;
							}
							game.bossParts[i].y = -220;
						}
						else if(game.bossParts[i].kind == 1){
							if(i % 3 == 0){
								// The second group of six (i = 12 to 17) moves 146 to the right.
								// The three x offsets depend on i % 3.
								game.bossParts[i].x = -game.boss.bodyWidth * 2 - 73 + (i - 6) % 12 / 6 * 146;
							}
							else if(i % 3 == 1){
								game.bossParts[i].x = -game.boss.bodyWidth * 2 - 83 + (i - 6) % 12 / 6 * 146;
							}
							else{
								game.bossParts[i].x = -game.boss.bodyWidth * 2 - 64 + (i - 6) % 12 / 6 * 146;
							}
							if(i == 6){
								game.bossParts[i].y = -400;
							}
							else{
								// Rows of three sit 30 apart, and each group of six adds 60 more.
								// For example, i = 9 gives anchor - 30 and i = 12 gives anchor -
								// 120.
								game.bossParts[i].y = game.bossParts[6].y - (i - 6) / 3 * 30 - (i - 6) / 6 * 60;
							}
							game.bossParts[i].vx = 0;
						}
						else{
							if(!game.boss.done) {
								game.boss.step++;

								if(game.boss.step == 200) {
									game.boss.done = true;
									game.boss.step = 0;
									game.bossParts[i].y = 0;
								}
							}
						}
						break;

					case 90:
						if(game.bossParts[i].kind == 0){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 36;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 36;
							}
							game.bossParts[i].y = -80;
						}
						else if(game.bossParts[i].kind == 1){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 88;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 88;
							}
							if(i == 10){
								// This anchor is placed relative to sprite 0, the first bullet
								// reset earlier in this pass.
								game.bossParts[i].y = game.bossParts[0].y - 220;
							}
							else{
								game.bossParts[i].y = game.bossParts[10].y - (i - 10) / 2 * 40;
							}
							game.bossParts[i].vx = 0;
						}
						else{
							if(!game.boss.done) {
								game.boss.step++;

								if(game.boss.step == 200) {
									game.boss.done = true;
									game.boss.step = 0;
									game.bossParts[i].y = 0;
								}
							}
						}
						break;

					case 100:
						if(game.bossParts[i].kind == 0){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 24;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 24;
							}
							game.bossParts[i].y = -50;
						}
						else if(game.bossParts[i].kind == 1){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 76;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 76;
							}
							if(i == 10){
								game.bossParts[i].y = -50;
							}
							else{
								game.bossParts[i].y = game.bossParts[10].y - (i - 10) / 2 * 100;
							}
							game.bossParts[i].vx = 0;
						}
						else if(game.bossParts[i].kind == 3){
							if(i % 2 == 0){
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) - 29;
							}
							else{
								game.bossParts[i].x = -(game.boss.bodyWidth * 2) + 29;
							}
							game.bossParts[i].y = -50;
							game.bossParts[i].vx = 0;
						}
						else{
							if(!game.boss.done) {
								game.boss.step++;

								if(game.boss.step == 200) {
									game.boss.done = true;
									game.boss.step = 0;
									game.bossParts[i].y = 0;
								}
							}
						}
						break;

					}
					// Clearing landed lets the landing shift and aiming run again on the next
					// fall.
					game.bossParts[i].landed = 0;

				}

			}

		}

	}

	/**
	 * The draw helpers all share game.srcRect and game.dstRect. Every drawBitmap must set both
	 * rectangles first, or it uses whatever the previous draw left behind. All coordinates are for a
	 * 320x480 canvas.
	 */
	private void drawSettingsScreen(Canvas g)
	{
		game.srcRect.set(0, 0, 320, 480);
		game.dstRect.set(0, 0, 320, 480);
		g.drawBitmap(game.resultBackground, game.srcRect, game.dstRect, null);

		game.srcRect.set(0, 0, 110, 26);
		game.dstRect.set(105, 51, 215, 77);
		g.drawBitmap(game.titleSheet, game.srcRect, game.dstRect, null);

		game.srcRect.set(0, 26, 81, 52);
		game.dstRect.set(120, 233, 201, 259);
		g.drawBitmap(game.titleSheet, game.srcRect, game.dstRect, null);

		// The tilt and sound toggles each draw a left and a right half, chosen by the current
		// setting.
		if (game.tiltControl)
		{
			g.drawBitmap(game.tiltOnLeft, 34, 98, null);
			g.drawBitmap(game.tiltOnRight, 180, 98, null);
		}
		else
		{
			g.drawBitmap(game.tiltOffLeft, 34, 98, null);
			g.drawBitmap(game.tiltOffRight, 180, 98, null);
		}

		if (game.soundEnabled)
		{
			g.drawBitmap(game.soundOnLeft, 34, 283, null);
			g.drawBitmap(game.soundOnRight, 180, 283, null);
		}
		else
		{
			g.drawBitmap(game.soundOffLeft, 34, 283, null);				
			g.drawBitmap(game.soundOffRight, 180, 283, null);
		}

		// Page 0 shows both buttons with pressed states. Other pages draw them in one fixed frame,
		// with the panel and its own buttons on top.
		if (game.menuPage == 0)
		{
			game.dstRect.set(10, 414, 82, 460);
			if (game.backPressed)
				game.srcRect.set(0, 0, 72, 46);
			else
				game.srcRect.set(72, 0, 144, 46);
			g.drawBitmap(game.backStartBitmap, game.srcRect, game.dstRect, null);

			game.dstRect.set(174, 414, 310, 460);
			if (game.buttonPressed)
				game.srcRect.set(0, 46, 136, 92);
			else
				game.srcRect.set(0, 0, 136, 46);
			g.drawBitmap(game.rightButtonBitmap, game.srcRect, game.dstRect, null);
		}
		else
		{
			game.srcRect.set(72, 0, 144, 46);
			game.dstRect.set(10, 414, 82, 460);
			g.drawBitmap(game.backStartBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 136, 46);
			game.dstRect.set(174, 414, 310, 460);
			g.drawBitmap(game.rightButtonBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 250, 200);
			game.dstRect.set(35, 140, 285, 340);
			g.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 186, 70);
			game.dstRect.set(67, 170, 253, 240);
			g.drawBitmap(game.titleText, game.srcRect, game.dstRect, null);

			game.dstRect.set(55, 274, 127, 320);
			// On menuPage 2 this button always uses the 72..144 frame, whatever backPressed is.
			if (game.backPressed || game.menuPage == 2)
				game.srcRect.set(72, 0, 144, 46);
			else
				game.srcRect.set(0, 0, 72, 46);
			g.drawBitmap(game.popupButton, game.srcRect, game.dstRect, null);

			game.dstRect.set(193, 274, 265, 320);
			if (game.buttonPressed)
				game.srcRect.set(72, 46, 144, 92);
			else
				game.srcRect.set(0, 46, 72, 92);
			g.drawBitmap(game.popupButton, game.srcRect, game.dstRect, null);
		}
	}

	private void drawHelpScreen(Canvas g)
	{
		game.srcRect.set(0, 0, 320, 480);
		game.dstRect.set(0, 0, 320, 480);
		g.drawBitmap(game.resultBackground, game.srcRect, game.dstRect, game.filterPaint);

		if (game.menuPage == 0)
		{
			game.srcRect.set(50, 0, 260, 30);
			game.dstRect.set(94, 21, 226, 41);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 34, 375, 110);
			game.dstRect.set(30, 63, 290, 113);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 111, 316, 184);
			game.dstRect.set(30, 202, 258, 250);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 185, 370, 258);
			game.dstRect.set(30, 345, 270, 393);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			// Animation frame, advancing every 5 ticks over a 12-frame cycle
			int helpStep = (game.animFrame / 5) % 12;

			game.dstRect.set(69, 129, 105, 189);
			switch (helpStep)
			{
			case 0:
			case 1:
			case 2:
			case 6:
			case 7:
			case 8:
				game.srcRect.set(0, 0, 36, 60);
				break;
			case 3:
			case 5:
				game.srcRect.set(36, 0, 72, 60);
				break;
			case 4:
				game.srcRect.set(72, 0, 108, 60);
				break;
			case 9:
			case 11:
				game.srcRect.set(108, 0, 144, 60);
				break;
			case 10:
				game.srcRect.set(144, 0, 180, 60);
				break;
			}
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.dstRect.set(209, 129, 245, 189);
			switch (helpStep)
			{
			case 0:
			case 1:
			case 6:
			case 7:
				game.srcRect.set(0, 0, 36, 60);
				break;
			case 2:
				game.srcRect.set(0, 60, 36, 120);
				break;
			case 3:
				game.srcRect.set(36, 60, 72, 120);
				break;
			case 4:
				game.srcRect.set(72, 60, 108, 120);
				break;
			case 5:
				game.srcRect.set(108, 60, 144, 120);
				break;
			case 8:
				game.srcRect.set(144, 60, 180, 120);
				break;
			case 9:
				game.srcRect.set(180, 60, 216, 120);
				break;
			case 10:
				// Steps 10 and 11 use glyphs 38 px wide, so the target is widened to match instead
				// of squeezed into 36 px. The next draw resets dstRect.
				game.srcRect.set(216, 60, 254, 120);
				game.dstRect.set(209, 129, 247, 189);
				break;
			case 11:
				game.srcRect.set(254, 60, 292, 120);
				game.dstRect.set(209, 129, 247, 189);
				break;
			}
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.dstRect.set(69, 265, 105, 325);
			switch (helpStep)
			{
			case 0:
			case 1:
			case 2:
			case 6:
			case 7:
			case 8:
				game.srcRect.set(0, 0, 36, 60);
				break;
			case 3:
			case 5:
				game.srcRect.set(0, 120, 36, 180);
				break;
			case 4:
				game.srcRect.set(36, 120, 72, 180);
				break;
			case 9:
			case 11:
				game.srcRect.set(72, 120, 108, 180);
				break;
			case 10:
				game.srcRect.set(108, 120, 144, 180);
				break;
			}
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.dstRect.set(209, 265, 245, 325);
			switch (helpStep)
			{
			case 0:
			case 1:
			case 2:
			case 10:
			case 11:
				game.srcRect.set(0, 0, 36, 60);
				break;
			case 3:
				game.srcRect.set(0, 180, 36, 240);
				break;
			case 4:
				game.srcRect.set(36, 180, 72, 240);
				break;
			case 5:
				game.srcRect.set(72, 180, 108, 240);
				break;
			case 6:
				game.srcRect.set(108, 180, 144, 240);
				break;
			case 7:
				game.srcRect.set(144, 180, 180, 240);
				break;
			case 8:
				game.srcRect.set(180, 180, 216, 240);
				break;
			case 9:
				game.srcRect.set(216, 180, 252, 240);
				break;
			}
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			// Drawing this page writes the animation step into game.selectedIndex on every frame.
			// Any code reading selectedIndex sees the value from the most recent draw.
			game.selectedIndex = helpStep;
			// Selections 10 and 11 map to the same grid cell: column 4 of row 1, since 11/6 and
			// 10/6 both give 1. For 7 it is column 1, row 1, so the source is (46, 284, 92, 328).
			int mapIndex = (game.selectedIndex == 11 ? 10 : game.selectedIndex) % 6;

			game.srcRect.set(mapIndex * 46, 240 + (game.selectedIndex / 6) * 44, (mapIndex + 1) * 46, 284	+ (game.selectedIndex / 6) * 44);
			game.dstRect.set(137, 405, 183, 449);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.srcRect.set(46, 0, 62, 20);
			game.dstRect.set(262, 450, 278, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(14, 0, 30, 20);
			game.dstRect.set(278, 450, 294, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(62, 0, 78, 20);
			game.dstRect.set(294, 450, 310, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);
		}
		else if (game.menuPage == 1)
		{
			game.srcRect.set(0, 0, 300, 415);
			game.dstRect.set(10, 33, 310, 448);
			g.drawBitmap(game.pagePanel, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(62, 0, 78, 20);
			game.dstRect.set(262, 450, 278, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(14, 0, 30, 20);
			game.dstRect.set(278, 450, 294, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(62, 0, 78, 20);
			game.dstRect.set(294, 450, 310, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);
		}
		else if (game.menuPage == 2)
		{
			game.srcRect.set(0, 0, 340, 254);
			game.dstRect.set(30, 113, 290, 367);
			g.drawBitmap(game.page2Panel, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(78, 0, 94, 20);
			game.dstRect.set(262, 450, 278, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(14, 0, 30, 20);
			game.dstRect.set(278, 450, 294, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(78, 0, 94, 20);
			game.dstRect.set(294, 450, 310, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);
		}
	}

	private void drawLoadingScreen(Canvas g)
	{
		game.srcRect.set(0, 0, 320, 480);
		game.dstRect.set(0, 0, 320, 480);
		g.drawBitmap(game.resultBackground, game.srcRect, game.dstRect, null);

		// The map is hidden from stage 4 on, or whenever introVisible is false. In that case the
		// centered image and a caption chosen by menuPage are shown instead.
		if (game.stageNumber > 3 || !game.missionMode)
		{
			// Centering on (160, 240) puts the image in the middle of the 320x480 canvas, whatever
			// its size.
			g.drawBitmap(game.storyText, 160 - game.storyText.getWidth() / 2, 240 - game.storyText.getHeight() / 2, null);
			game.srcRect.set(0, 0, 300, 90);
			game.dstRect.set(10, 390, 310, 480);
			g.drawBitmap(game.bottomPanel, game.srcRect, game.dstRect, null);
			// Each case picks one caption from pagePanel. Captions differ in height, so each
			// target is centered vertically around y 435.
			switch (game.menuPage)
			{
			case 1:
				game.srcRect.set(0, 0, 264, 54);
				game.dstRect.set(28, 408, 292, 462);
				break;
			case 2:
				game.srcRect.set(0, 54, 264, 96);
				game.dstRect.set(28, 414, 292, 456);
				break;
			case 3:
				game.srcRect.set(0, 96, 264, 134);
				game.dstRect.set(28, 416, 292, 454);
				break;
			case 4:
				game.srcRect.set(0, 136, 264, 176);
				game.dstRect.set(28, 415, 292, 455);
				break;
			case 5:
				game.srcRect.set(0, 176, 264, 212);
				game.dstRect.set(28, 417, 292, 453);
				break;
			case 6:
				game.srcRect.set(0, 220, 264, 248);
				game.dstRect.set(28, 421, 292, 449);
				break;
			case 7:
				game.srcRect.set(0, 258, 264, 288);
				game.dstRect.set(28, 420, 292, 450);
				break;
			case 8:
				game.srcRect.set(0, 296, 264, 334);
				game.dstRect.set(28, 416, 292, 454);
				break;
			case 9:
				game.srcRect.set(0, 334, 264, 374);
				game.dstRect.set(28, 415, 292, 455);
				break;
			case 10:
				game.srcRect.set(0, 374, 264, 414);
				game.dstRect.set(28, 415, 292, 455);
				break;
			}
			g.drawBitmap(game.pagePanel, game.srcRect, game.dstRect, null);
		}
		else
		{
			game.srcRect.set(50, 0, 260, 30);
			game.dstRect.set(94, 21, 226, 41);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 34, 375, 110);
			game.dstRect.set(30, 63, 290, 113);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 111, 316, 184);
			game.dstRect.set(30, 202, 258, 250);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 185, 370, 258);
			game.dstRect.set(30, 345, 270, 393);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			// This is the same picture the animated title page shows at step 0: four digits at (0,
			// 0, 36, 60) and grid cell (0, 240, 46, 284).
			game.srcRect.set(0, 0, 36, 60);
			game.dstRect.set(69, 129, 105, 189);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 36, 60);
			game.dstRect.set(209, 129, 245, 189);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 36, 60);
			game.dstRect.set(69, 265, 105, 325);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 36, 60);
			game.dstRect.set(209, 265, 245, 325);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 240, 46, 284);
			game.dstRect.set(137, 405, 183, 449);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);
		}

		// Blinking prompt
		if (game.animFrame > 3 && game.animFrame % 50 < 25)
		{
			game.srcRect.set(0, 0, 152, 15);
			game.dstRect.set(84, 375, 236, 390);
			g.drawBitmap(game.titleTextBitmap, game.srcRect, game.dstRect, null);
		}
	}

	private void drawScorePanel(Canvas g)
	{
		// The game scene is drawn beneath the panel only on ticks 0 and 1. Later ticks draw just
		// the panel.
		if (game.animFrame < 2)
			drawGameScreen(g);

		if (game.roundResult == 1)
		{
			game.srcRect.set(0, 0, 250, 200);
			game.dstRect.set(35, 140, 285, 340);
			g.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 116, 198, 194);
			game.dstRect.set(61, 173, 259, 251);
			g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);

			// Digits are drawn right to left, the leading digit after the loop
			int earnedDigits = game.earnedPoints; // the mission's score
			// index is scratch for the digit loops and must be reset before each number.
			index = 0;
			while (earnedDigits >= 10)
			{
				game.srcRect.set((earnedDigits % 10) * 8, 194, ((earnedDigits % 10) + 1) * 8, 206);
				game.dstRect.set(208 - (index * 8), 208, 216 - (index * 8), 220);
				g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);
				earnedDigits /= 10;
				index++;
			}
			if (game.previousBest < game.earnedPoints) // a new best for this mission
			{
				game.srcRect.set(0, 0, 30, 24);
				// The marker pulses. (frameTick % 30) / 3 runs from 0 to 9. In the first 30 ticks
				// of each 60, the 30x24 box grows by up to 9 px per side, reaching 48x42 at
				// 75..123 by 186..228. In the next 30 ticks it shrinks back from that size.
				if (game.animFrame % 60 < 30)
					game.dstRect.set(84 - (game.animFrame % 30) / 3, 195 - (game.animFrame % 30) / 3, 114 + (game.animFrame % 30) / 3, 219 + (game.animFrame % 30) / 3);
				else
					game.dstRect.set(75 + (game.animFrame % 30) / 3, 186 + (game.animFrame % 30) / 3, 123 - (game.animFrame % 30) / 3, 228 - (game.animFrame % 30) / 3);
				g.drawBitmap(game.newMarkBitmap, game.srcRect, game.dstRect, null);			
			}

			game.srcRect.set((earnedDigits % 10) * 8, 194, ((earnedDigits % 10) + 1) * 8, 206);
			game.dstRect.set(208 - (index * 8), 208, 216 - (index * 8), 220);
			g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);			

			// The shown code overwrites game.secondaryDigits, game.survivalBestDigits and game.survivalDigits
			// here on every frame.
			game.secondaryDigits = game.secondaryScore;
			index = 0;
			while (game.secondaryDigits >= 10)
			{
				game.srcRect.set((game.secondaryDigits % 10) * 8, 194, ((game.secondaryDigits % 10) + 1) * 8, 206);
				game.dstRect.set(208 - (index * 8), 224, 216 - (index * 8), 236);
				g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);
				game.secondaryDigits /= 10;
				index++;
			}
			game.srcRect.set((game.secondaryDigits % 10) * 8, 194, ((game.secondaryDigits % 10) + 1) * 8, 206);
			game.dstRect.set(208 - (index * 8), 224, 216 - (index * 8), 236);
			g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);

			// The rank glyphs start at x 80, straight after the ten 8 px digit glyphs in the same
			// row. So rank 0 reads 80..88 and rank 2 reads 96..104.
			game.srcRect.set((game.rank * 8) + 80, 194, ((game.rank * 8) + 8) + 80, 206);
			game.dstRect.set(208, 240, 216, 252);
			g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);

			if (game.buttonPressed)
				game.srcRect.set(0, 184, 136, 230);
			else
				game.srcRect.set(0, 138, 136, 184);
			// This branch only prepares the rectangles for the button. It is drawn by the shared
			// drawBitmap call at the end of the method, which also draws the button for the final
			// branch. Only resultState 2 draws its own button and returns early.
			game.dstRect.set(92, 271, 228, 317);
		}
		else if (game.roundResult == 2)
		{
			game.srcRect.set(0, 200, 250, 350);
			game.dstRect.set(35, 165, 285, 315);
			g.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 96, 168, 116);
			game.dstRect.set(76, 195, 244, 215);
			g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);

			game.dstRect.set(60, 246, 132, 292);
			if (game.backPressed)
				game.srcRect.set(0, 0, 72, 46);
			else
				game.srcRect.set(72, 0, 144, 46);
			g.drawBitmap(game.backStartBitmap, game.srcRect, game.dstRect, null);

			game.dstRect.set(188, 246, 260, 292);
			if (game.buttonPressed)
				game.srcRect.set(72, 92, 144, 138);
			else
				game.srcRect.set(0, 92, 72, 138);
			g.drawBitmap(game.popupButton, game.srcRect, game.dstRect, null);
			return;
		}
		else
		{
			game.srcRect.set(0, 0, 250, 200);
			game.dstRect.set(35, 140, 285, 340);
			g.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 150, 77);
			game.dstRect.set(79, 167, 229, 244);
			g.drawBitmap(game.survivalSheet, game.srcRect, game.dstRect, null);

			if (game.showCursor)
			{
				game.srcRect.set(0, 0, 30, 24);
				// This uses the same pulse as the best-score marker, shifted 20 px to the left.
				if (game.animFrame % 60 < 30)
					game.dstRect.set(64 - (game.animFrame % 30) / 3, 195 - (game.animFrame % 30) / 3, 94 + (game.animFrame % 30) / 3, 219 + (game.animFrame % 30) / 3);
				else
					game.dstRect.set(55 + (game.animFrame % 30) / 3, 186 + (game.animFrame % 30) / 3, 103 - (game.animFrame % 30) / 3, 228 - (game.animFrame % 30) / 3);
				g.drawBitmap(game.newMarkBitmap, game.srcRect, game.dstRect, null);
			}

			game.survivalBestDigits = game.survivalBestScore;
			index = 0;
			while (game.survivalBestDigits >= 10)
			{
				// Survival digits are 10 px wide, from row 78 of survivalSheet. They are
				// right-aligned so the last digit ends at x 242.
				game.srcRect.set((game.survivalBestDigits % 10) * 10, 78, ((game.survivalBestDigits % 10) + 1) * 10, 93);
				game.dstRect.set(232 - (index * 10), 207, 242 - (index * 10), 222);
				g.drawBitmap(game.survivalSheet, game.srcRect, game.dstRect, null);
				game.survivalBestDigits /= 10;
				index++;
			}
			game.srcRect.set((game.survivalBestDigits % 10) * 10, 78, ((game.survivalBestDigits % 10) + 1) * 10, 93);
			game.dstRect.set(232 - (index * 10), 207, 242 - (index * 10), 222);
			g.drawBitmap(game.survivalSheet, game.srcRect, game.dstRect, null);

			game.survivalDigits = game.survivalScore;
			index = 0;
			while (game.survivalDigits >= 10)
			{
				game.srcRect.set((game.survivalDigits % 10) * 10, 78, ((game.survivalDigits % 10) + 1) * 10, 93);
				game.dstRect.set(232 - (index * 10), 230, 242 - (index * 10), 245);
				g.drawBitmap(game.survivalSheet, game.srcRect, game.dstRect, null);
				game.survivalDigits /= 10;
				index++;
			}
			game.srcRect.set((game.survivalDigits % 10) * 10, 78, ((game.survivalDigits % 10) + 1) * 10, 93);
			game.dstRect.set(232 - (index * 10), 230, 242 - (index * 10), 245);
			g.drawBitmap(game.survivalSheet, game.srcRect, game.dstRect, null);

			game.dstRect.set(60, 271, 132, 317);
			if (game.backPressed)
				game.srcRect.set(0, 0, 72, 46);
			else
				game.srcRect.set(72, 0, 144, 46);
			g.drawBitmap(game.backStartBitmap, game.srcRect, game.dstRect, null);

			game.dstRect.set(188, 271, 260, 317);
			if (game.buttonPressed)
				game.srcRect.set(72, 92, 144, 138);
			else
				game.srcRect.set(0, 92, 72, 138);
		}
		g.drawBitmap(game.popupButton, game.srcRect, game.dstRect, null);
	}

    // Draws the play screen: background, boss, spawned items, HUD, player, enemies and score digits.
    private void drawGameScreen(Canvas canvas) {
        // The full 480x854 background is scaled into 320x480. Every coordinate after this is in
        // that 320x480 space.
        game.srcRect.set(0, 0, 480, 854);
        game.dstRect.set(0, 0, 320, 480);
        canvas.drawBitmap(game.backgroundBitmap, game.srcRect, game.dstRect, null);
        if (game.warning == 1) {
            if (game.boss.stage == -1) {
                // The portrait blinks: it is shown for 30 ticks and hidden for 30.
                if (game.boss.tick % 60 < 30) {
                    game.srcRect.set(0, 0, 164, 18);
                    game.dstRect.set(78, 231, 78 + 164, 231 + 18);
                    canvas.drawBitmap(game.boss.warningImage, game.srcRect, game.dstRect, null);
                }
            } else if (game.boss.stage <= 1) {
                switch (game.bossType) {
                    case 10:
                        // Dividing menuPage % 12 by 3 gives frames 0 to 3, each held for 3 ticks.
                        // A menuPage of 7 gives frame 2, which is source x 112 to 168.
                        game.srcRect.set(game.menuPage % 12 / 3 * 56, 0, (1 + game.menuPage % 12 / 3) * 56, 40);
                        game.rectF.set(game.boss.x - 28.0F, game.boss.y - 45.0F, game.boss.x + 28.0F, game.boss.y - 5.0F);
                        canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
                        game.srcRect.set(0, 0, game.boss.bodyWidth * 2, game.boss.bodyHeight * 2);
                        game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
                        canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
                        break;
                    case 20:
                        game.srcRect.set(game.menuPage % 12 / 3 * 52, 0, (1 + game.menuPage % 12 / 3) * 52, 60);
                        game.rectF.set(game.boss.x - 26.0F, game.boss.y - 46.0F, game.boss.x + 26.0F, game.boss.y + 14.0F);
                        canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
                        game.srcRect.set(0, 0, game.boss.bodyWidth * 2, game.boss.bodyHeight * 2);
                        game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
                        canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
                        break;
                    case 30:
                        game.srcRect.set(game.menuPage % 15 / 3 * 72, 0, (1 + game.menuPage % 15 / 3) * 72, 72);
                        // The same frame is drawn twice, at two horizontal offsets from the boss
                        // centre.
                        game.rectF.set(game.boss.x - 61.0F, game.boss.y - 61.0F, game.boss.x + 11.0F, game.boss.y + 9.0F);
                        canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
                        game.rectF.set(game.boss.x - 17.0F, game.boss.y - 61.0F, game.boss.x + 55.0F, game.boss.y + 9.0F);
                        canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
                        game.srcRect.set(0, 0, game.boss.bodyWidth * 2, game.boss.bodyHeight * 2);
                        game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
                        canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
                        break;
                    case 40:
                        // The row alternates every 15 ticks between the top strip (y 0 to 40) and
                        // the bottom strip (y 40 to 80).
                        if (game.menuPage % 30 < 15) {
                            game.srcRect.set(game.menuPage % 15 / 3 * 120, 0, (1 + game.menuPage % 15 / 3) * 120, 40);
                        } else {
                            game.srcRect.set(game.menuPage % 15 / 3 * 120, 40, (1 + game.menuPage % 15 / 3) * 120, 80);
                        }
                        game.rectF.set(game.boss.x - 63.0F, game.boss.y + 17.0F, game.boss.x + 57.0F, game.boss.y + 57.0F);
                        canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
                        game.srcRect.set(0, 0, game.boss.bodyWidth * 2, game.boss.bodyHeight * 2);
                        game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
                        canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
                        break;
                    case 50:
                        game.srcRect.set(game.menuPage % 12 / 3 * 80, 0, (1 + game.menuPage % 12 / 3) * 80, 60);
                        game.rectF.set(game.boss.x - 77.0F, game.boss.y - 61.0F, game.boss.x + 3.0F, game.boss.y - 1.0F);
                        canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
                        game.rectF.set(game.boss.x - 5.0F, game.boss.y - 61.0F, game.boss.x + 75.0F, game.boss.y - 1.0F);
                        canvas.drawBitmap(game.boss.effectImages[0], game.srcRect, game.rectF, null);
                        game.srcRect.set(0, 0, game.boss.bodyWidth * 2, game.boss.bodyHeight * 2);
                        game.rectF.set(game.boss.x - game.boss.bodyWidth, game.boss.y - game.boss.bodyHeight, game.boss.x + game.boss.bodyWidth, game.boss.y + game.boss.bodyHeight);
                        canvas.drawBitmap(game.boss.bossImage, game.srcRect, game.rectF, null);
                        break;
                }
                game.srcRect.set(0, 0, 164, 11);
                game.rectF.set(78.0F, 10.0F, 242.0F, 21.0F);
                canvas.drawBitmap(game.boss.hpBarImage, game.srcRect, game.rectF, null);
                game.srcRect.set(33, 12, 158, 17);
                // The fill grows from x 111 across at most 125 px, scaled by hitPoints over
                // maxHealth.
                game.rectF.set(111.0F, 13.0F, (float) game.boss.hp / game.boss.maxHp * 125 + 111, 18.0F);
                canvas.drawBitmap(game.boss.hpBarImage, game.srcRect, game.rectF, null);
            } else if (game.boss.tick != 72) {
                // The explosion cells are 150 px on a three-column sheet, each held for 4 ticks,
                // with one row per 12 ticks. Timer 25 gives column 0, row 2, so source
                // (0,300)-(150,450). At timer 72 nothing is drawn.
                game.srcRect.set(game.boss.tick % 12 / 4 * 150, game.boss.tick / 12 * 150, (game.boss.tick % 12 / 4 + 1) * 150, game.boss.tick / 12 * 150 + 150);
                game.rectF.set(game.boss.x - 75.0F, game.boss.y - 75.0F, game.boss.x + 75.0F, game.boss.y + 75.0F);
                canvas.drawBitmap(game.bossExplosionBitmap, game.srcRect, game.rectF, null);
            }
        }
        index = 0;
        while (index < game.missileCount) {
            if (game.enemies[index].state == 1) {
                if (game.spawnMode != 5) {
                    // Mode 1 always uses the first cell. Other modes switch between the two cells
                    // every 3 ticks.
                    if (game.spawnMode == 1 || game.menuPage % 6 < 3) {
                        game.srcRect.set(0, 0, game.srcOffsetX, game.srcHeight);
                        game.dstRect.set(game.enemies[index].x - game.srcOffsetX / 2, game.enemies[index].level, game.enemies[index].x + game.srcOffsetX / 2, game.enemies[index].level + game.srcHeight);
                    } else {
                        game.srcRect.set(game.srcOffsetX, 0, game.srcOffsetX + game.srcWidth, game.srcHeight);
                        game.dstRect.set(game.enemies[index].x - game.srcWidth / 2, game.enemies[index].level, game.enemies[index].x + game.srcWidth / 2, game.enemies[index].level + game.srcHeight);
                    }
                    canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);
                } else {
                    if (game.enemies[index].active) {
                        game.srcRect.set(0, 0, 90, 528);
                        game.dstRect.set(game.enemies[index].x - 45, game.enemies[index].level, game.enemies[index].x + 45, game.enemies[index].level + 528);
                        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);
                    } else {
                        // The source starts clipHeight lower and the destination is clipHeight
                        // shorter, so the column is cropped, not rescaled. It stays anchored at
                        // the item's y.
                        game.clipHeight = game.gaugeStep * game.enemies[index].progress;
                        game.srcRect.set(0, game.clipHeight, 90, 528);
                        game.dstRect.set(game.enemies[index].x - 45, game.enemies[index].level, game.enemies[index].x + 45, game.enemies[index].level + 528 - game.clipHeight);
                        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);
                    }
                    // Frame 48 draws nothing. Each row holds 8 cells of 60 px, and each cell is
                    // held for 3 ticks. Frame 30 gives column 2, row 1.
                    if (game.enemies[index].frame != 48) {
                        game.srcRect.set(game.enemies[index].frame % 24 / 3 * 60, game.enemies[index].frame / 24 * 60, (game.enemies[index].frame % 24 / 3 + 1) * 60, game.enemies[index].frame / 24 * 60 + 60);
                        // This is anchored to the player's bobbing height, not to the item's own
                        // y.
                        game.dstRect.set(game.enemies[index].x - 60, game.playerY - game.playerState.bobOffset - 80, game.enemies[index].x + 60, game.playerY - game.playerState.bobOffset + 40);
                        canvas.drawBitmap(game.itemSheet, game.srcRect, game.dstRect, null);
                    }
                }
            }
            index++;
        }
        if (game.dragState == 2 && game.rageLevel != 4) {
            // Columns are 160 px apart and rows 85 px tall. The drawn width is overlayWidth.
            game.srcRect.set(game.overlayItem.frame % 6 / 2 * 160, game.overlayItem.frame / 6 * 85, (game.overlayItem.frame % 6 / 2 * 160) + game.overlayWidth, (game.overlayItem.frame / 6 * 85) + 85);
            // A partial-width overlay is drawn at twice its size. A 160 px overlay is stretched
            // across the whole 320 px width.
            if (game.overlayWidth != 160) {
                game.dstRect.set(game.stageState.count - game.overlayWidth, game.overlayItem.y, game.stageState.count + game.overlayWidth, game.overlayItem.y + 170);
            } else {
                game.dstRect.set(0, game.overlayItem.y, 320, game.overlayItem.y + 170);
            }
            if (game.overlayItem.sheet == 0) {
                canvas.drawBitmap(game.overlayBitmapA, game.srcRect, game.dstRect, game.paint);
            } else {
                canvas.drawBitmap(game.overlayBitmapB, game.srcRect, game.dstRect, game.paint);
            }
        }
        // The sky is drawn unscaled at scrollY, over everything drawn so far.
        canvas.drawBitmap(game.skyBitmap, 0.0F, game.scrollY, null);
        game.srcRect.set(0, 0, 320, 36);
        game.dstRect.set(0, 444, 320, 480);
        canvas.drawBitmap(game.hudSheet, game.srcRect, game.dstRect, null);
        index = 0;
        while (index < 10) {
            // Thresholds are tested from the highest down, so each level maps to exactly one 18 px
            // row.
            if (game.columnHp[index] >= 90) {
                game.srcRect.set(0, 54, 24, 72);
            } else if (game.columnHp[index] >= 70) {
                game.srcRect.set(0, 36, 24, 54);
            } else if (game.columnHp[index] >= 50) {
                game.srcRect.set(0, 18, 24, 36);
            } else {
                game.srcRect.set(0, 0, 24, 18);
            }
            // The ten slots step 24 px from x 40.
            game.dstRect.set((index * 24) + 40, game.barTop, (index * 24) + 64, game.barTop + 18);
            canvas.drawBitmap(game.barBitmap, game.srcRect, game.dstRect, null);
            index++;
        }
        if (game.highlightCount > 0) {
            game.srcRect.set(game.menuPage % 25 / 5 * 26, 0, (game.menuPage % 25 / 5 + 1) * 26, 20);
            // The highlight sits 1 px wider on each side and 3 px taller top and bottom than the
            // slot beneath it.
            game.dstRect.set((game.highlightSlot * 24) + 39, game.barTop - 3, (game.highlightSlot * 24) + 65, game.barTop + 21);
            canvas.drawBitmap(game.slotHighlightBitmap, game.srcRect, game.dstRect, null);
        }
        game.srcRect.set(0, 0, game.progressBitmap.getWidth(), game.progressBitmap.getHeight());
        // progressValue is read on a 0 to 1000 scale, so 500 draws half the bitmap's width.
        game.dstRect.set(43, game.progressY, (int) ((game.progressBitmap.getWidth() * (game.playerHp / 1000.0f)) + 43.0f), game.progressY + game.progressBitmap.getHeight() + 1);
        canvas.drawBitmap(game.progressBitmap, game.srcRect, game.dstRect, null);
        game.srcRect.set(0, 36, game.meter.width / 2, 42);
        game.dstRect.set(24, game.hudY + 22, (game.meter.width / 2) + 24, game.hudY + 28);
        canvas.drawBitmap(game.hudSheet, game.srcRect, game.dstRect, null);
        // Below 100 the gauge grows leftward from x 297, taking the right end of the source. A
        // value of 40 gives source 60 to 100 and destination 257 to 297. At 100 or more, the full
        // bar blinks between two rows every 5 ticks.
        if (game.tickCount < 100) {
            game.srcRect.set(100 - game.tickCount, 42, 100, 48);
            game.dstRect.set(297 - game.tickCount, game.hudY + 22, 297, game.hudY + 28);
        } else {
            if (game.menuPage % 10 < 5) {
                game.srcRect.set(0, 42, 100, 48);
            } else {
                game.srcRect.set(0, 48, 100, 54);
            }
            game.dstRect.set(197, game.hudY + 22, 297, game.hudY + 28);
        }
        canvas.drawBitmap(game.hudSheet, game.srcRect, game.dstRect, null);
        game.srcRect.set((game.remainingItems * 6) + 180, 36, (game.remainingItems * 6) + 186, 44);
        game.dstRect.set(63, game.hudY + 8, 69, game.hudY + 16);
        canvas.drawBitmap(game.hudSheet, game.srcRect, game.dstRect, null);
        index = 0;
        while (index < game.remainingItems) {
            // The icons are 10 px wide but spaced 8 px apart, so neighbours overlap by 2 px.
            game.srcRect.set((index * 10) + 100, 36, ((index + 1) * 10) + 100, 40);
            game.dstRect.set((index * 8) + 72, game.hudY + 7, (index * 8) + 82, game.hudY + 11);
            canvas.drawBitmap(game.hudSheet, game.srcRect, game.dstRect, null);
            index++;
        }
        // The bar loses 0.66 px from its left edge per unit of scoreValue. A value of 50 trims 33
        // px, giving source 133 to 166 and destination 215 to 248.
        game.srcRect.set(((int) (game.progress * 0.66)) + 100, 40, 166, 44);
        game.dstRect.set(((int) (game.progress * 0.66)) + 182, game.hudY + 7, 248, game.hudY + 11);
        canvas.drawBitmap(game.hudSheet, game.srcRect, game.dstRect, null);
        // Rage levels other than 0, 1 and 2 draw no player sprite.
        switch (game.rageLevel) {
            case 0:
                // The two frames differ in width (30 and 32 px), and the destination matches each
                // one so neither is scaled.
                if (game.menuPage % 8 < 4) {
                    game.srcRect.set(0, 0, 30, 42);
                    game.dstRect.set(game.playerX - 15, game.playerY - 21, game.playerX + 15, game.playerY + 21);
                } else {
                    game.srcRect.set(30, 0, 62, 42);
                    game.dstRect.set(game.playerX - 16, game.playerY - 21, game.playerX + 16, game.playerY + 21);
                }
                canvas.drawBitmap(game.playerSprite, game.srcRect, game.dstRect, null);
                if (game.effectTimer > 0) {
                    // There are nine 60 px flash frames, each held for 5 ticks.
                    game.srcRect.set(game.menuPage % 45 / 5 * 60, 0, (game.menuPage % 45 / 5 + 1) * 60, 60);
                    game.dstRect.set(game.playerX - 30, game.playerY - 30, game.playerX + 30, game.playerY + 30);
                    canvas.drawBitmap(game.flashBitmap, game.srcRect, game.dstRect, game.paint);
                }
                break;
            case 1:
                if (game.menuPage % 8 < 4) {
                    game.srcRect.set(0, 0, 30, 42);
                    game.dstRect.set(game.playerX - 15, game.playerY - 21, game.playerX + 15, game.playerY + 21);
                } else {
                    game.srcRect.set(30, 0, 62, 42);
                    game.dstRect.set(game.playerX - 16, game.playerY - 21, game.playerX + 16, game.playerY + 21);
                }
                canvas.drawBitmap(game.playerSprite, game.srcRect, game.dstRect, null);
                if (game.effectTimer > 0) {
                    game.srcRect.set(game.menuPage % 45 / 5 * 60, 0, (game.menuPage % 45 / 5 + 1) * 60, 60);
                    game.dstRect.set(game.playerX - 30, game.playerY - 30, game.playerX + 30, game.playerY + 30);
                    canvas.drawBitmap(game.flashBitmap, game.srcRect, game.dstRect, game.paint);
                }
                // Shield cells are 85 px, six per row, each held for 3 ticks, and are drawn at
                // twice that size. animFrame 20 gives column 0, row 1.
                game.srcRect.set((game.playerState.animFrame % 18 / 3) * 85, (game.playerState.animFrame / 18) * 85, (1 + (game.playerState.animFrame % 18 / 3)) * 85, (1 + (game.playerState.animFrame / 18)) * 85);
                game.dstRect.set(game.playerX - 83, (game.playerY - 64) - 85, game.playerX + 87, (game.playerY - 64) + 85);
                canvas.drawBitmap(game.shieldBitmap, game.srcRect, game.dstRect, game.paint);
                // The second layer covers only frames 15 to 41. Dividing by 33 keeps it on row 0
                // until frame 33.
                if (game.playerState.animFrame >= 15 && game.playerState.animFrame < 42) {
                    game.srcRect.set(((game.playerState.animFrame - 15) % 18 / 3) * 85, (game.playerState.animFrame / 33) * 85, (1 + ((game.playerState.animFrame - 15) % 18 / 3)) * 85, (1 + (game.playerState.animFrame / 33)) * 85);
                    game.dstRect.set(game.playerX - 82, (game.playerY - 40) - 85, game.playerX + 88, (game.playerY - 40) + 85);
                    canvas.drawBitmap(game.shieldFxBitmap, game.srcRect, game.dstRect, null);
                }
                break;
            case 2:
                switch (game.weaponType) {
                    case 2:
                        game.srcRect.set(176, 0, 220, 46);
                        game.dstRect.set(game.playerX - 22, game.playerY - 23, game.playerX + 22, game.playerY + 23);
                        canvas.drawBitmap(game.robotBodyBitmap, game.srcRect, game.dstRect, null);
                        break;
                    case 3:
                        game.srcRect.set(0, 0, 40, 48);
                        game.dstRect.set(game.playerX - 20, game.playerY - 24, game.playerX + 20, game.playerY + 24);
                        canvas.drawBitmap(game.robotBodyBitmap, game.srcRect, game.dstRect, null);
                        if (game.beamActive) {
                            game.srcRect.set((game.beamFrame % 30 / 3) * 50, 0, (1 + (game.beamFrame % 30 / 3)) * 50, 380);
                            // The beam's 380 px source is stretched from the top of the screen to
                            // just above the player.
                            game.dstRect.set(game.playerX - 17, 0, game.playerX + 33, game.playerY - 1);
                            canvas.drawBitmap(game.beamBitmap, game.srcRect, game.dstRect, null);
                        }
                        break;
                    case 4:
                        game.srcRect.set(0, 0, 62, 54);
                        game.dstRect.set(game.playerX - 31, game.playerY - 27, game.playerX + 31, game.playerY + 27);
                        canvas.drawBitmap(game.robotBodyBitmap, game.srcRect, game.dstRect, null);
                        if (game.beamActive) {
                            game.srcRect.set((game.beamFrame % 30 / 3) * 50, 0, (1 + (game.beamFrame % 30 / 3)) * 50, 380);
                            game.dstRect.set((game.playerX - 15) - 25, 0, (game.playerX - 15) + 25, game.playerY - 2);
                            canvas.drawBitmap(game.beamBitmap, game.srcRect, game.dstRect, null);
                            game.srcRect.set((game.beamFrame % 30 / 3) * 50, 0, (1 + (game.beamFrame % 30 / 3)) * 50, 380);
                            game.dstRect.set((game.playerX + 31) - 25, 0, (game.playerX + 31) + 25, game.playerY - 2);
                            canvas.drawBitmap(game.beamBitmap, game.srcRect, game.dstRect, null);
                        }
                        break;
                }
                if (game.effectTimer > 0) {
                    game.srcRect.set(game.menuPage % 45 / 5 * 60, 0, (game.menuPage % 45 / 5 + 1) * 60, 60);
                    game.dstRect.set(game.playerX - 30, game.playerY - 30, game.playerX + 30, game.playerY + 30);
                    canvas.drawBitmap(game.flashBitmap, game.srcRect, game.dstRect, game.paint);
                }
                // At animFrame 72 the shield is not drawn.
                if (game.playerState.animFrame != 72) {
                    game.srcRect.set((game.playerState.animFrame % 18 / 3) * 85, (game.playerState.animFrame / 18) * 85, (1 + (game.playerState.animFrame % 18 / 3)) * 85, (1 + (game.playerState.animFrame / 18)) * 85);
                    game.dstRect.set(game.playerX - 83, (game.playerY - 64) - 85, game.playerX + 87, (game.playerY - 64) + 85);
                    canvas.drawBitmap(game.shieldBitmap, game.srcRect, game.dstRect, game.paint);
                }
                break;
        }
        index = 0;
        while (index < game.enemyCount) {
            // A live enemy alternates between two side-by-side frames every 4 ticks. A dead one
            // shows a cell from the three-column bullet sheet, where pattern 4 is column 1, row 1,
            // and pattern 9 draws nothing.
            if (game.sprites[index].deadState == 0) {
                if (game.sprites[index].visible == 1) {
                    if (game.menuPage % 8 < 4) {
                        game.srcRect.set(0, 0, game.sprites[index].width, game.sprites[index].height);
                    } else {
                        game.srcRect.set(game.sprites[index].width, 0, game.sprites[index].width * 2, game.sprites[index].height);
                    }
                    game.rectF.set(game.sprites[index].x, game.sprites[index].y, game.sprites[index].x + game.sprites[index].width, game.sprites[index].y + game.sprites[index].height);
                    if (game.sprites[index].kind == 3) {
                        // The tilt is 5 degrees for every 24 px the enemy's centre has moved from
                        // startX, so 48 px gives 10 degrees. The int cast truncates, so moves
                        // under 24 px give no tilt at all.
                        game.rotation = (int) (5.0f * ((game.sprites[index].centerX - game.sprites[index].startX) / 24.0f));
                        canvas.rotate(game.rotation, game.sprites[index].centerX, game.sprites[index].y + game.sprites[index].height / 2);
                        canvas.drawBitmap(game.enemyFrames[game.sprites[index].frameIndex], game.srcRect, game.rectF, null);
                        // This must be the exact inverse of the rotation above, about the same
                        // pivot. Otherwise every later draw in this frame would be tilted.
                        canvas.rotate(-game.rotation, game.sprites[index].centerX, game.sprites[index].y + game.sprites[index].height / 2);
                    } else {
                        canvas.drawBitmap(game.enemyFrames[game.sprites[index].frameIndex], game.srcRect, game.rectF, null);
                    }
                }
            } else if (game.sprites[index].cell != 9) {
                game.srcRect.set(game.cellSize * (game.sprites[index].cell % 3), game.cellSize * (game.sprites[index].cell / 3), game.cellSize * (1 + (game.sprites[index].cell % 3)), game.cellSize * (game.sprites[index].cell / 3) + game.cellSize);
                game.rectF.set(game.sprites[index].centerX - game.cellSize / 2, game.sprites[index].yTop, game.sprites[index].centerX + game.cellSize / 2, game.sprites[index].yTop + game.cellSize);
                canvas.drawBitmap(game.bulletSheet, game.srcRect, game.rectF, null);
            }
            index++;
        }
        // Debris uses a fixed 20 slots, and all of them are skipped while debrisCount is 0.
        if (game.debrisCount != 0) {
            index = 0;
            while (index < 20) {
                if (game.debris[index].deadState == 0) {
                    if (game.debris[index].visible == 1) {
                        if (game.menuPage % 8 < 4) {
                            game.srcRect.set(0, 0, game.debris[index].width, game.debris[index].height);
                        } else {
                            game.srcRect.set(game.debris[index].width, 0, game.debris[index].width * 2, game.debris[index].height);
                        }
                        game.rectF.set(game.debris[index].x, game.debris[index].y, game.debris[index].x + game.debris[index].width, game.debris[index].y + game.debris[index].height);
                        canvas.drawBitmap(game.enemyFrames[game.debris[index].frameIndex], game.srcRect, game.rectF, null);
                    }
                } else if (game.debris[index].cell != 9) {
                    game.srcRect.set(game.cellSize * (game.debris[index].cell % 3), game.cellSize * (game.debris[index].cell / 3), game.cellSize * (1 + (game.debris[index].cell % 3)), game.cellSize * (game.debris[index].cell / 3) + game.cellSize);
                    game.rectF.set(game.debris[index].centerX - game.cellSize / 2, game.debris[index].yTop, game.debris[index].centerX + game.cellSize / 2, game.debris[index].yTop + game.cellSize);
                    canvas.drawBitmap(game.bulletSheet, game.srcRect, game.rectF, null);
                }
                index++;
            }
        }
        game.srcRect.set(0, 0, 38, 14);
        game.dstRect.set(10, 50, 48, 64);
        canvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        // Clamping writes back into game state rather than a copy. It keeps the % 10 below from
        // producing a negative source x.
        if (game.activeSprites < 0) {
            game.activeSprites = 0;
        }
        // Digits are drawn from the lowest place leftwards.
        game.digitValue = game.activeSprites;
        index = 0;
        // Only places above the last digit are drawn in the loop. The final digit is drawn after
        // it, so a score of 0 still shows one "0". For 305, the 5 goes at x 39, the 0 at 29 and
        // the 3 at 19.
        while (game.digitValue >= 10) {
            game.srcRect.set((game.digitValue % 10) * 10, 28, (1 + (game.digitValue % 10)) * 10, 44);
            game.dstRect.set(39 - (index * 10), 66, 49 - (index * 10), 82);
            canvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
            game.digitValue /= 10;
            index++;
        }
        game.srcRect.set((game.digitValue % 10) * 10, 28, (1 + (game.digitValue % 10)) * 10, 44);
        game.dstRect.set(39 - (index * 10), 66, 49 - (index * 10), 82);
        canvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        if (!game.gameOver) {
            game.srcRect.set(38, 0, 74, 14);
            game.dstRect.set(274, 10, 310, 24);
            canvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
            game.bonus = game.scoreBase + (game.countdownStart - game.activeSprites);
            game.displayValue = ((game.levelIndex + 1) * 10) + game.bonus;
            // The value is saved here because the digit loop below divides displayValue down to
            // its last digit. For example, multiplier 2, baseScore 50, targetScore 100 and
            // scoreCounter 30 give bonus 120 and a displayed 150.
            game.lastDisplayed = game.displayValue;
            index = 0;
            while (game.displayValue >= 10) {
                game.srcRect.set((game.displayValue % 10) * 10, 28, (1 + (game.displayValue % 10)) * 10, 44);
                game.dstRect.set(301 - (index * 10), 26, 311 - (index * 10), 42);
                canvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
                game.displayValue /= 10;
                index++;
            }
            game.srcRect.set((game.displayValue % 10) * 10, 28, (1 + (game.displayValue % 10)) * 10, 44);
            game.dstRect.set(301 - (index * 10), 26, 311 - (index * 10), 42);
            canvas.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        }
    }

    /**
     * Timer task bound to one MissionSurfaceView. update() writes the finished run's results to
     * storage, and changeScene() loads a screen's bitmaps and then switches game.state to it.
     */
    /**
     * Saves results for the current mode and advances mission progress. Every prefsEditor put in
     * this method is written by the single commit at the end, so a new put must come before that
     * commit or it is lost.
     */
    public final void update() {
        if (this.game.roundResult == 1) {
            // The next level opens only at the area boundaries 25, 50 and 75, and only once that
            // next area is cleared. Otherwise missionLevel stays as it is.
            if (this.game.stageNumber == 25
                    && this.game.missionLevel == 1) {
                if (this.game.area2Unlocked) this.game.missionLevel = 2;
            } else if (this.game.stageNumber == 50 && this.game.missionLevel == 2) {
                if (this.game.area3Unlocked) this.game.missionLevel = 3;
            } else if (this.game.stageNumber == 75 && this.game.missionLevel == 3) {
                if (this.game.area4Unlocked) this.game.missionLevel = 4;
            }
            // saveMission runs after the level promotion, so the stored record carries the
            // promoted level. It also runs before missionTarget advances, so the record is for the
            // mission just played.
            this.game.missionStates = this.game.saveData.saveMission(this.game.stageNumber,
                    this.game.missionLevel,
                    this.game.savedProgress,
                    this.game.missionStates,
                    this.game.rank);
            {
                // Only a better score is stored. missionScoreTotal changes by the difference: previous
                // 30 and earned 45 add 15.
                if (this.game.previousPoints < this.game.earnedPoints) {
                    this.game.saveData.saveMissionScore(this.game.stageNumber, this.game.earnedPoints);
                    this.game.missionScoreTotal -= this.game.previousPoints;
                    this.game.missionScoreTotal += this.game.earnedPoints;
                }
            }
            // Progress moves up only when the played target is beyond it. savedProgress takes the
            // target only while it is 99 or less.
            if (this.game.savedProgress < this.game.stageNumber) {
                if (this.game.savedProgress <= 99)
                    this.game.savedProgress = this.game.stageNumber;
                this.game.savedProgress = this.game.savedProgress;
                // The level is derived from progress in steps of 25: 0-24 gives 1, 30 gives 2, 75
                // gives 4, 100 gives 5.
                this.game.missionLevel = this.game.savedProgress / 25 + 1;
            }
            this.game.saveData.saveFactory(this.game.score, this.game.upgradeLevels);
            this.game.prefsEditor.putInt("mMissileType", this.game.savedMissileType);
            // The target never goes past 100. At 100 the all-clear flag is stored instead, and
            // only when allClearState is 1.
            if (this.game.stageNumber != 100) {
                // At 25, 50 and 75 the target stays put until the following area is cleared. Any
                // other target moves to the next mission.
                if (this.game.stageNumber == 25 && !this.game.area2Unlocked) {
                    this.game.stageNumber = 25;
                } else if (this.game.stageNumber == 50
                        && !this.game.area3Unlocked) {
                    this.game.stageNumber = 50;
                } else if (this.game.stageNumber == 75 && !this.game.area4Unlocked) {
                    this.game.stageNumber = 75;
                } else {
                    this.game.stageNumber++;
                }
            } else if (this.game.allClearState == 1)
                this.game.prefsEditor.putBoolean("allStageClear",
                        this.game.allStageClear);
        } else if (this.game.roundResult == 2) {
            this.game.prefsEditor.putInt("mMissileType", this.game.savedMissileType);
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
                if (game.menuBackground == null) {
                    // Copied as mutable ARGB_8888 so it can be drawn on. Every bitmap in this
                    // method is loaded the same way.
                    game.menuBackground =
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
                this.game.defaultAction = this.game.state;
                this.game.returnState = this.game.state;
                this.game.state = 2;
                this.game.drawRequested = true;
                this.game.needsRedraw = true;
                // The overlay view is shown only if it was GONE. That is the only case where
                // newsBannerVisible is set.
                if (MKPlayGame.newsBanner.getVisibility() == View.GONE) {
                    MKPlayGame.newsBanner.setVisibility(View.VISIBLE);
                    MKPlayGame.newsBanner.refresh();
                    game.newsBannerVisible = true;
                }
                break;
            }
            case 3: {
                this.loadPointShopBitmaps();
                this.loadPointGetBitmaps();
                this.game.factoryBack = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_factory_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.menuBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_factory_button)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.digitBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_factory_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.dotBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_factory_light)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.factoryPan = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_factory_pan)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                if (this.game.scrollBarBitmap == null) {
                    this.game.scrollBarBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_effect)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
                this.game.transitionFrames = 61;
                // Snapshot of the first seven stage levels, so upgradeLevels must hold at least
                // seven entries. With totalScore, it lets the factory screen compare new values
                // against the levels and score on entry.
                this.game.upgradeLevelsCopy = new int[7];
                for (index = 0; index < this.game.upgradeLevelsCopy.length; ++index) {
                    this.game.upgradeLevelsCopy[index] = this.game.upgradeLevels[index];
                }
                this.game.totalScore = this.game.score;
                if (game.animBitmap == null) {
                    this.game.animBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.mk)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
                if (game.robotBitmap == null) {
                    // upgradeLevels[4] of 1, 2 or 3 picks one of the three robot images. Any other
                    // value leaves robotBitmap null.
                    switch (this.game.upgradeLevels[4] + 1) {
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
                if (this.game.upgradeLevels[4] != 0) {
                    if (this.game.effectBitmap == null) {
                        this.game.effectBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.file_comp_change_eff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    }
                    if (this.game.effectMaskBitmap == null) {
                        if (this.game.upgradeLevels[4] <= 2) {
                            this.game.effectMaskBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.file_comp_ckahnge_mk1)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        } else {
                            this.game.effectMaskBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.file_comp_ckahnge_mk2)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        }
                    }
                }
                this.game.defaultAction = this.game.state;
                // State 10 is never kept as the return target. It becomes 5 or 6, depending on
                // altSelect.
                if (this.game.defaultAction == 10) {
                    if (this.game.missionMode) {
                        this.game.defaultAction = 5;
                        this.game.returnState = 5;
                    } else {
                        this.game.defaultAction = 6;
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
                this.game.resultBackground = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.loading)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.tiltOnLeft = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button01)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.tiltOnRight = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button02)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.tiltOffLeft = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button03)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.tiltOffRight = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button04)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.soundOnLeft = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button05)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.soundOnRight = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button06)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.soundOffLeft = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button07)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.soundOffRight = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_button08)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.titleSheet = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_setting_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.rightButtonBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_cleardata_button)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.titleText = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_cleardata_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.panelBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.popupButton = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_button)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.defaultAction = this.game.state;
                this.game.returnState = this.game.state;
                this.game.state = 7;
                this.game.menuPage = 0;
                this.game.needsRedraw = true;
                break;
            }
            case 8: {
                this.game.resultBackground = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.loading)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.digitSheet = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_help_img)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.menuTextSheet = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_help_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.navIcons = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.help_page)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.page2Panel = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_makeinfo)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.pagePanel = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_tip)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.defaultAction = this.game.state;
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
                this.game.lockIcons = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.cm_ui_img_regular)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.promptMessage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.cm_ui_img_buyarea)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.hangarParts = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_area)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.hangarBackground = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.hangarSlots = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_stage)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                if (this.game.scrollBarBitmap == null) {
                    this.game.scrollBarBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_effect)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
                if (this.game.allClearState == 1) {
                    this.game.hangarOptional = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_missionselect_all_clear_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
                this.game.confirmMessage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_readyforupdate)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.confirmExtra = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_completeupdate)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                this.game.panelBitmap = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_popup_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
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
                        if (this.game.area2Unlocked) {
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
                        if (this.game.area3Unlocked) {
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
                        if (this.game.area4Unlocked) {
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
                this.game.defaultAction = this.game.state;
                // Mission select always returns to scene 3, whatever state it was opened from.
                this.game.returnState = 3;
                this.game.state = 4;
                this.game.drawRequested = true;
                this.game.needsRedraw = true;
                break;
            }
        }
    }

	/**
	 * TimerTask that runs one frame per tick: it frees the bitmaps of the state just left, then draws
	 * the current state on the SurfaceHolder and moves the state machine on. The handlers and
	 * runnables are set from outside and are stopped here when a round ends.
	 */
	@Override
	public final void run() {
		// frames drawn within the current one-second window
		if (this.counter == 0) {
			this.lastTick = System.currentTimeMillis();
		}
		this.elapsed = System.currentTimeMillis();
		if (this.elapsed - this.lastTick < 1000L) {
			this.counter++;
		} else {
			this.phase = this.counter;
			this.counter = 0;
		}

		// free the bitmaps of the state that was just left
		if (game.releasePending) {
			// prevState -1, which is set when leaving states 5 and 6, matches no case and frees
			// nothing.
			int n = game.prevState;
			game.releasePending = false;
			switch (n) {
			case 1:
				game.titleTextBitmap.recycle();
				game.allBitmap.recycle();
				game.loadCounter = 10;
				break;
			case 2:
				game.menuBackground.recycle();
				game.menuButtonBitmap.recycle();
				game.menuBackground = null;
				game.menuButtonBitmap = null;
				game.xferPaint.reset();
				game.xferPaint.setXfermode(MissionSurfaceView.xfermodes[1]);
				break;
			case 3:
				game.sceneBackground.recycle();
				game.sceneFrame.recycle();
				game.sceneIcons.recycle();
				game.sceneLabels.recycle();
				game.sceneDigits.recycle();
				game.sceneBackground = null;
				game.sceneFrame = null;
				game.sceneIcons = null;
				game.sceneLabels = null;
				game.sceneDigits = null;
				if (game.state == 4 || game.state == 2) {
					game.sharedPanel.recycle();
					game.sharedPanel = null;
					// upgradeLevels[4] is tested before the pending levels are copied over it below,
					// so this reads the levels that were in effect while state 3 was shown.
					if (game.upgradeLevels[4] != 0) {
						game.extraWeaponBitmap.recycle();
						game.extraWeaponBitmap = null;
						game.extraWeaponIcon.recycle();
						game.extraWeaponIcon = null;
						game.extraWeaponEffect.recycle();
						game.extraWeaponEffect = null;
					}
					this.index = 0;
					while (this.index < 7) {
						game.upgradeLevels[this.index] = game.pendingUpgradeLevels[this.index];
						this.index++;
					}
					game.score = game.totalScore;
				}
				// This is cleared on every exit from state 3, so any read of the pending levels
				// must happen above.
				game.pendingUpgradeLevels = null;
				// scrollBarBitmap is shared by states 3 and 4. It is kept when moving between them
				// and freed on any other exit.
				if (game.state != 4) {
					game.scrollBarBitmap.recycle();
					game.scrollBarBitmap = null;
				}
				break;
			case 4:
				game.hangarParts.recycle();
				game.hangarBackground.recycle();
				game.hangarSlots.recycle();
				game.hangarParts = null;
				game.hangarBackground = null;
				game.hangarSlots = null;
				game.confirmMessage.recycle();
				game.confirmMessage = null;
				game.confirmExtra.recycle();
				game.confirmExtra = null;
				game.releaseTransientBitmaps();
				if (game.state != 3) {
					game.scrollBarBitmap.recycle();
					game.scrollBarBitmap = null;
				}
				if (game.hangarOptional != null) {
					game.hangarOptional.recycle();
					game.hangarOptional = null;
				}
				break;
			case 6:
			case 5:
				this.releaseResources();
				break;
			case 7:
				game.resultBackground.recycle();
				game.settingsFrame.recycle();
				game.settingsTitle.recycle();
				game.settingsButtons.recycle();
				game.settingsSlider.recycle();
				game.settingsKnob.recycle();
				game.settingsLabels.recycle();
				game.settingsIcons.recycle();
				game.settingsDigits.recycle();
				game.settingsDialog.recycle();
				game.settingsYes.recycle();
				game.settingsNo.recycle();
				game.resultBackground = null;
				game.settingsFrame = null;
				game.settingsTitle = null;
				game.settingsButtons = null;
				game.settingsSlider = null;
				game.settingsKnob = null;
				game.settingsLabels = null;
				game.settingsIcons = null;
				game.settingsDigits = null;
				game.settingsDialog = null;
				game.settingsYes = null;
				game.settingsNo = null;
				game.menuPage = 0;
				break;
			case 8:
				game.resultBackground.recycle();
				game.digitSheet.recycle();
				game.menuTextSheet.recycle();
				game.navIcons.recycle();
				game.page2Panel.recycle();
				game.storyText.recycle();
				game.resultBackground = null;
				game.digitSheet = null;
				game.menuTextSheet = null;
				game.navIcons = null;
				game.page2Panel = null;
				game.storyText = null;
				break;
			case 9:
				game.resultBackground.recycle();
				game.resultBackground = null;
				if (game.stageNumber <= 3 && game.missionMode) {
					game.digitSheet.recycle();
					game.menuTextSheet.recycle();
					game.digitSheet = null;
					game.menuTextSheet = null;
				} else {
					game.pagePanel.recycle();
					game.storyText.recycle();
					game.bottomPanel.recycle();
					game.pagePanel = null;
					game.storyText = null;
					game.bottomPanel = null;
				}
				game.titleTextBitmap.recycle();
				game.titleTextBitmap = null;
				break;
			}
			System.gc();
		}
		try {
			// The lock is held from lockCanvas to unlockCanvasAndPost. A null canvas means the
			// surface is not ready, and the frame is skipped.
			synchronized (this.surfaceHolder) {
				game.canvas = this.surfaceHolder.lockCanvas();
				if (game.canvas != null) {
					try {
					MKPlayGame.frameListener.onFrame();
					// Everything below is drawn in 320x480 coordinates and scaled to the surface.
					game.canvas.scale(game.scaleX, game.scaleY, 0.0f, 0.0f);

					switch (game.state) {
					case 1:
						Canvas c = game.canvas;
						if (game.animFrame <= 10) {
							game.srcRect.set(0, 0, 320, 480);
							game.dstRect.set(0, 0, 320, 480);
							c.drawBitmap(game.menuBackground, game.srcRect, game.dstRect,
									null);
						} else {
							game.srcRect.set(0, 0, 320, 480);
							game.dstRect.set(0, 0, 320, 480);
							c.drawBitmap(game.menuBackground, game.srcRect, game.dstRect,
									null);
							// blinking prompt
							if (game.animFrame % 4 < 2) {
								game.srcRect.set(0, 0, 152, 15);
								game.dstRect.set(84, 395, 236, 410);
								c.drawBitmap(game.titleTextBitmap, game.srcRect,
										game.dstRect, null);
							}
							game.srcRect.set(0, 15, 204, 30);
							game.dstRect.set(58, 440, 262, 455);
							c.drawBitmap(game.titleTextBitmap, game.srcRect, game.dstRect,
									null);
						}
						game.animFrame = game.animFrame + 1;
						break;
					case 2:
						Canvas menuCanvas = game.canvas;
						game.srcRect.set(0, 0, 320, 480);
						game.dstRect.set(0, 0, 320, 480);
						menuCanvas.drawBitmap(game.menuBackground, game.srcRect,
								game.dstRect, null);
						this.index = 0;
						while (this.index < 4) {
							if (this.index != game.pressedSlot) {
								// Buttons are 66 px rows in the sheet, and the selected button
								// comes from the right column (x 172-344). For example, index 1
								// reads y 66-132 and is drawn at y 162-228.
								game.srcRect.set(0, this.index * 66, 172, (this.index + 1) * 66);
							} else {
								game.srcRect.set(172, this.index * 66, 344, (this.index + 1) * 66);
							}

							game.dstRect.set(74, this.index * 90 + 72, 246,
									this.index * 90 + 138);
							menuCanvas.drawBitmap(game.menuButtonBitmap, game.srcRect,
									game.dstRect, null);
							this.index++;
						}
						game.srcRect.set(0, 0, 135, 135);
						game.dstRect.set(0, 400, 80, 480);
						break;
					case 3:
						// Submits at most once per flag, from the render thread.
						if (game.submitPending) {
							game.submitter.submit(game.phoneUseNum, game.phoneCom);
							game.submitPending = false;
						}
						drawFactoryScreen(game.canvas);
						game.animFrame = game.animFrame + 1;
						break;
					case 4:
						if (game.submitPending) {
							game.submitter.submit(game.phoneUseNum, game.phoneCom);
							game.submitPending = false;
						}
						Canvas hangarCanvas = game.canvas;
						game.srcRect.set(0, 0, 320, 480);
						game.dstRect.set(0, 0, 320, 480);
						hangarCanvas.drawBitmap(game.hangarBackground, game.srcRect,
								game.dstRect, null);
						this.index = 0;
						// Tabs are drawn right to left: index 0 is at x 177 and stands for page 4
						// (4 - index). Unselected tabs get an overlay and either a tier icon or a
						// lock. Tab index 3 is never locked.
						while (this.index < 4) {
							game.srcRect.set(0, 0, 112, 52);
							game.dstRect.set(177 - this.index * 50, 67,
									289 - this.index * 50, 119);
							hangarCanvas.drawBitmap(game.hangarParts, game.srcRect,
									game.dstRect, null);
							if (4 - this.index != game.lastArea) {
								game.srcRect.set(224, 0, 336, 52);
								game.dstRect.set(177 - this.index * 50, 67,
										289 - this.index * 50, 119);
								hangarCanvas.drawBitmap(game.hangarParts, game.srcRect,
										game.dstRect, null);
								switch (this.index) {
								case 0:
									if (game.area4Unlocked) {
										game.srcRect
												.set(118 - this.index * 26, 82,
														144 - this.index * 26,
														112);
										game.dstRect.set(243 - this.index * 50,
												77, 269 - this.index * 50, 107);
										hangarCanvas.drawBitmap(game.hangarParts,
												game.srcRect, game.dstRect,
												null);
									} else {
										game.srcRect.set(65, 0, 97, 32);
										game.dstRect.set(243, 77, 275, 109);
										hangarCanvas.drawBitmap(game.lockIcons,
												game.srcRect, game.dstRect,
												game.overlayPaint);
									}
									break;
								case 1:
									if (game.area3Unlocked) {
										game.srcRect
												.set(118 - this.index * 26, 82,
														144 - this.index * 26,
														112);
										game.dstRect.set(243 - this.index * 50,
												77, 269 - this.index * 50, 107);
										hangarCanvas.drawBitmap(game.hangarParts,
												game.srcRect, game.dstRect,
												null);
									} else {
										game.srcRect.set(33, 0, 65, 32);
										game.dstRect.set(193, 77, 225, 109);
										hangarCanvas.drawBitmap(game.lockIcons,
												game.srcRect, game.dstRect,
												game.overlayPaint);
									}
									break;
								case 2:
									if (game.area2Unlocked) {
										game.srcRect
												.set(118 - this.index * 26, 82,
														144 - this.index * 26,
														112);
										game.dstRect.set(243 - this.index * 50,
												77, 269 - this.index * 50, 107);
										hangarCanvas.drawBitmap(game.hangarParts,
												game.srcRect, game.dstRect,
												null);
									} else {
										game.srcRect.set(0, 0, 32, 32);
										game.dstRect.set(143, 77, 175, 109);
										hangarCanvas.drawBitmap(game.lockIcons,
												game.srcRect, game.dstRect,
												game.overlayPaint);
									}
									break;
								case 3:
									game.srcRect.set(118 - this.index * 26, 82,
											144 - this.index * 26, 112);
									game.dstRect.set(
											243 - this.index * 50,
											77,
											269 - this.index * 50, 107);
									hangarCanvas.drawBitmap(game.hangarParts, game.srcRect,
											game.dstRect, null);
									break;
								}
							} else {
								// The selected tab takes its icon from the y 52-82 row of the
								// sheet.
								game.srcRect.set(118 - this.index * 26, 52, 144 - this.index * 26, 82);
								game.dstRect.set(243 - this.index * 50, 77,
										269 - this.index * 50, 107);
								hangarCanvas.drawBitmap(game.hangarParts, game.srcRect,
										game.dstRect, null);
							}
							this.index++;
						}
						game.dstRect.set(45, 88, 85, 106);
						if (game.lastArea == 1) {
							game.srcRect.set(0, 52, 40, 70);
						} else {
							game.srcRect.set(0, 82, 40, 100);
						}

						hangarCanvas.drawBitmap(game.hangarParts, game.srcRect, game.dstRect,
								null);
						// each page shows 25 slots
						int slotLimit = 0;
						// Pages 1-4 each cover 25 slots. lastSlot starts at the page's first
						// index. Any other page leaves slotLimit at 0, so no slots are drawn.
						switch (game.lastArea) {
						case 1:
							slotLimit = 25;
							game.savedProgress = 0;
							break;
						case 2:
							slotLimit = 50;
							game.savedProgress = 25;
							break;
						case 3:
							slotLimit = 75;
							game.savedProgress = 50;
							break;
						case 4:
							game.savedProgress = 75;
							slotLimit = 100;
							break;
						}
						this.index = (game.lastArea - 1) * 25;
						while (this.index < slotLimit) {
							// Only item values 0-6 are drawn. Other values leave the slot empty.
							if (game.missionStates[this.index] < 7
									&& game.missionStates[this.index] >= 0) {
								// dragSlot is relative to the page, so the page offset is added
								// before comparing.
								if (game.dragSlot + (game.lastArea - 1) * 25 == this.index) {
									game.srcRect.set(game.missionStates[this.index] * 50,
											50, (game.missionStates[this.index] + 1) * 50,
											100);
								} else {
									game.srcRect.set(game.missionStates[this.index] * 50,
											0, (game.missionStates[this.index] + 1) * 50,
											50);
								}

								// 5x5 grid with 54 px pitch and 50 px cells starting at (27,125).
								// For example, index 32 on page 2 gives column 2 and row 1, drawn
								// at x 135-185, y 179-229.
								game.dstRect.set(this.index % 5 * 54 + 27,
										this.index % 25 / 5 * 54 + 125,
										this.index % 5 * 54 + 77,
										this.index % 25 / 5 * 54 + 175);
								hangarCanvas.drawBitmap(game.hangarSlots, game.srcRect,
										game.dstRect, null);
								// Ends as one past the last drawn slot on the page.
								game.savedProgress = this.index + 1;
							}
							this.index++;
						}
						// The position on the page just after the last filled slot. When it is
						// below 25, a placeholder is drawn there with two 12x14 glyphs: the first
						// is picked by its row and the second by its column. For example, nextSlot
						// 7 uses x 113-125 and x 125-137.
						int nextSlot = game.savedProgress
								- (game.lastArea - 1) * 25;
						if (nextSlot < 25) {
							if (game.dragSlot == nextSlot) {
								game.srcRect.set(50, 100, 100, 150);
							} else {
								game.srcRect.set(0, 100, 50, 150);
							}

							game.dstRect.set(nextSlot % 5 * 54 + 27, nextSlot / 5 * 54
									+ 125, nextSlot % 5 * 54 + 77, nextSlot / 5 * 54 + 175);
							hangarCanvas.drawBitmap(game.hangarSlots, game.srcRect,
									game.dstRect, null);
							game.srcRect.set(nextSlot / 5 * 12 + 101, 100,
									nextSlot / 5 * 12 + 113, 114);
							game.dstRect.set(nextSlot % 5 * 54 + 35, nextSlot / 5 * 54
									+ 144, nextSlot % 5 * 54
									+ 47, nextSlot / 5 * 54 + 158);
							hangarCanvas.drawBitmap(game.hangarSlots, game.srcRect,
									game.dstRect, null);
							game.srcRect.set(nextSlot % 5 * 12 + 101, 100,
									nextSlot % 5 * 12 + 113, 114);
							game.dstRect.set(nextSlot % 5 * 54 + 57, nextSlot / 5 * 54
									+ 144, nextSlot % 5 * 54
									+ 69, nextSlot / 5 * 54 + 158);
							hangarCanvas.drawBitmap(game.hangarSlots, game.srcRect,
									game.dstRect, null);
						}

						game.srcRect.set(0, 0, 284, 34);
						game.dstRect.set(18, game.scrollY, 302, game.scrollY + 34);
						hangarCanvas.drawBitmap(game.scrollBarBitmap, game.srcRect,
								game.dstRect, game.xferPaint);
						// Moves down 2 px per frame and wraps from 370 back to 35.
						game.scrollY = game.scrollY + 2;
						if (game.scrollY >= 370) {
							game.scrollY = 35;
						}

						game.dstRect.set(12, 420, 84, 466);
						if (!game.backPressed) {
							game.srcRect.set(72, 0, 144, 46);
						} else {
							game.srcRect.set(0, 0, 72, 46);
						}

						hangarCanvas.drawBitmap(game.backStartBitmap, game.srcRect,
								game.dstRect, null);
						// score digits, drawn right to left
						int digits = game.score;
						this.index = 0;
						while (digits >= 10) {
							game.srcRect.set(digits % 10 * 10, 0, (digits % 10 + 1)
									* 10, 16);
							game.dstRect.set(205 - this.index * 10, 438, 215
									- this.index * 10, 454);
							hangarCanvas.drawBitmap(game.pointNumBitmap, game.srcRect,
									game.dstRect, null);
							digits /= 10;
							this.index++;
						}

						game.srcRect.set(digits % 10 * 10, 0, (digits % 10 + 1) * 10, 16);
						game.dstRect.set(205 - this.index * 10, 438,
								215 - this.index * 10, 454);
						hangarCanvas.drawBitmap(game.pointNumBitmap, game.srcRect,
								game.dstRect, null);
						if (game.confirmShown) {
							game.srcRect.set(0, 200, 250, 350);
							game.dstRect.set(35, 165, 285, 315);
							hangarCanvas.drawBitmap(game.panelBitmap, game.srcRect,
									game.dstRect, null);
							game.srcRect.set(0, 0, 206, 96);
							game.dstRect.set(57, 192, 263, 288);
							hangarCanvas.drawBitmap(game.confirmMessage, game.srcRect,
									game.dstRect, game.filterPaint);
						}

						if (game.menuOpen) {
							game.srcRect.set(0, 0, 250, 200);
							game.dstRect.set(35, 124, 285, 324);
							hangarCanvas.drawBitmap(game.panelBitmap, game.srcRect,
									game.dstRect, null);
							// The prompt message is drawn at its own size, at promptMessagePos.
							game.srcRect.set(0, 0, game.promptMessage.getWidth(), game.promptMessage.getHeight());
							game.dstRect.set(game.promptPoint.x, game.promptPoint.y, game.promptPoint.x + game.promptMessage.getWidth(), game.promptPoint.y + game.promptMessage.getHeight());
							hangarCanvas.drawBitmap(game.promptMessage, game.srcRect,
									game.dstRect, game.filterPaint);
							if (game.yesPressed) {
								game.srcRect.set(72, 0, 142, 44);
							} else {
								game.srcRect.set(0, 0, 70, 44);
							}

							game.dstRect.set(game.yesPoint.x, game.yesPoint.y, game.yesPoint.x + 70, game.yesPoint.y + 44);
							hangarCanvas.drawBitmap(game.popupButton, game.srcRect,
									game.dstRect, game.filterPaint);
							if (game.noPressed) {
								game.srcRect.set(72, 46, 142, 90);
							} else {
								game.srcRect.set(0, 46, 70, 90);
							}

							game.dstRect.set(game.noPoint.x, game.noPoint.y, game.noPoint.x + 70, game.noPoint.y + 44);
							hangarCanvas.drawBitmap(game.popupButton, game.srcRect,
									game.dstRect, game.filterPaint);
						}

						drawPointShop();
						drawPointGetPopup();
						break;
					case 5:
						Canvas playCanvas = game.canvas;
						drawBackground(playCanvas);
						if (game.warning == 1) {
							drawBoss(playCanvas);
							drawBossBullets(playCanvas);
							checkBossHits();
						}

						drawPlayerShots(playCanvas);
						drawHud(playCanvas);
						switch (game.rageLevel) {
						case 0:
							drawPlayer(playCanvas);
							break;
						case 1:
							drawPlayer(playCanvas);
							drawTransformEffect(playCanvas);
							break;
						case 2:
							drawTransformedPlayer(playCanvas);
							break;
						case 4:
							drawPlayerExplosion(playCanvas);
							break;
						}

						// Enemies and drops are drawn before they are updated, so each frame shows
						// the positions from the previous update.
						drawEnemies(playCanvas);
						resolveTargetHits(game.spriteCount, game.sprites);
						if (game.popupTimer != 0) {
							drawDrops(playCanvas);
							resolveTargetHits(20, game.drops);
						}

						switch (game.specialPhase) {
						case 0:
							chooseNextItem();
							// the dropship brings the chosen item in
							game.placeDropship();
							game.specialPhase = 1;
							break;
						case 1:
							drawItemDelivery(playCanvas);
							if (game.player.x >= 33) {
								checkDropshipHits();
							}
							break;
						case 2:
							drawItemDelivery(playCanvas);
							applyPowerUp();
							break;
						case 3:
							drawItemDelivery(playCanvas);
						}

						if (game.tierUpdatePending) {
							// The checks run from low to high, so the highest unlocked tier wins.
							// If none is unlocked, activeTier keeps its old value.
							if (game.area2Unlocked) {
								game.activeTier = 1;
							}

							if (game.area3Unlocked) {
								game.activeTier = 2;
							}

							if (game.area4Unlocked) {
								game.activeTier = 3;
							}

							game.tierUpdatePending = false;
							switch (game.activeTier) {
							case 1:
								// The int cast truncates. For example, baseValues[1] = 100 gives
								// 60 for tier 1 and 30 for tier 2.
								game.tierBonus = (int) (game.baseValues[1] * 0.6F);
								game.tierSpeed = game.tierTable[1][0];
								break;
							case 2:
								game.tierBonus = (int) (game.baseValues[1] * 0.3F);
								game.tierSpeed = game.tierTable[2][0];
								break;
							case 3:
								game.tierBonus = 0;
								game.tierSpeed = game.tierTable[3][0];
								break;
							}
						}

						drawTargetsLeft(playCanvas);
						game.drawHeader(game.canvas);
						game.animFrame = game.animFrame + 1;
						// the round has ended: stop the timers and go to the score panel
						if (game.roundResult != 0) {
							// menuPage keeps the frame count at which the round ended.
							game.menuPage = game.animFrame;
							game.saveRequested = true;
							// Removing the callbacks stops the timers that drive the round before
							// the score panel is shown.
							this.delayHandler.removeCallbacks(this.delayTask);
							this.progressHandler.removeCallbacks(this.progressTick);
							this.handler.removeCallbacks(this.callback);
							MissionSurfaceView.soundPlayer.stopStageMusic();
							game.savedMissileType = game.missileLevel; // the missile type saved for the next mission
							// Music keeps playing at difficulty level 5, which also never starts
							// the loop track.
							if (game.savedMissileType != 5) {
								MissionSurfaceView.soundPlayer.stopPowerMusic();
							}

							if (game.roundResult == 1) {
								game.bgmId = 90;
								updateScore();
								// allStageClear guards this check, so the clear bonus is granted
								// at most once.
								if (game.stageNumber == 100 && !game.allStageClear) {
									boolean allCleared = true;
									// Only slots 0-98 are checked. Any value of 7 or more blocks
									// the all clear.
									for (int slot = 0; slot < 99; slot++) {
										if (game.missionStates[slot] >= 7) {
											allCleared = false;
										}
									}

									if (allCleared) {
										game.allStageClear = true;
										game.clearBonus = 1;
									}

									game.dataStore.putString("allclearDecide",
											String.valueOf(allCleared));
								}
							} else {
								game.bgmId = 17;
								// A loss lowers the difficulty, but never below 1.
								if (game.savedMissileType != 1) {
									game.savedMissileType = game.savedMissileType - 1;
								}
							}

							MissionSurfaceView.soundPlayer.playStageMusic(game.bgmId);
							game.animFrame = 0;
							game.state = 10;
						}
						break;
					case 6:
						drawSurvivalScene(game.canvas);
						game.drawHeader(game.canvas);
						game.animFrame = game.animFrame + 1;
						if (game.roundResult != 0) {
							game.menuPage = game.animFrame;
							this.delayHandler.removeCallbacks(this.delayTask);
							this.progressHandler.removeCallbacks(this.progressTick);
							this.handler.removeCallbacks(this.callback);
							MissionSurfaceView.soundPlayer.stopStageMusic();
							if (game.savedMissileType != 5) {
								MissionSurfaceView.soundPlayer.stopPowerMusic();
							}

							// A new best is recorded and saved only when the score is strictly
							// higher.
							if (game.survivalScore > game.survivalBestScore) {
								game.saveRequested = true;
								game.newRecord = true;
								game.survivalBestScore = game.survivalScore;
							}
							game.showCursor = game.newRecord;

							game.bgmId = 17;
							MissionSurfaceView.soundPlayer.playStageMusic(game.bgmId);
							game.animFrame = 0;
							game.state = 10;
						}
						break;
					case 7:
						drawSettingsScreen(game.canvas);
						// reset all saved progress
						if (game.menuPage == 2) {
							Log.i("DRAWSETTING", "LINE2336");
							game.saveData.clear();
							if (game.allStageClear) {
								game.allStageClear = false;
								game.prefsEditor.putBoolean(
										"allStageClear", false);
							}
							game.clearBonus = 0;
							game.prefsEditor
									.putInt("mMissileType", 1);
							game.missionScoreTotal = 0;
							game.prefsEditor
									.putInt(
											"missionTotalScore",
											0);
							game.survivalBestScore = 0;
							game.prefsEditor.putInt(
									"survivalBestScore", 0);
							game.prefsEditor.commit();
							game.score = 100;
							for (int level = 0; level < 7; level++) {
								game.upgradeLevels[level] = 0;
							}
							game.lastArea = 1;
							game.menuPage = 0;
							MissionSurfaceView.soundPlayer.playTrack(1);
							game.saveData.saveFactory(
									game.score,
									game.upgradeLevels);
						}
						break;
					case 8:
						drawHelpScreen(game.canvas);
						game.animFrame = game.animFrame + 1;
						break;
					case 9:
						// frameCount is raised before drawing, so setupStage runs on the second
						// frame, after one result screen has been posted.
						game.animFrame = game.animFrame + 1;
						drawLoadingScreen(game.canvas);
						if (game.animFrame == 2) {
							this.gameThread = null;
							this.setupStage();
						}

						// prevState records the state being left, so the next tick frees its
						// bitmaps through releasePending.
						if (game.introShown) {
							if (game.state != 5
									&& game.state != 6) {
								game.prevState = game.state;
							} else {
								game.prevState = -1;
							}

							if (game.missionMode) {
								game.state = 11;
							} else {
								game.state = 6;
							}

							game.releasePending = true;
							// In tutorial mode the play timer and music are not started here.
							// State 11 is entered instead.
							if (!game.missionMode) {
								this.handler.postDelayed(this.callback, 0L);
								MissionSurfaceView.soundPlayer.playStageMusic(game.bgmId);
								if (game.savedMissileType != 5) {
									MissionSurfaceView.soundPlayer.playPowerMusic(game.powerTrackId);
								}
							} else if ((game.stageNumber == 2
									&& game.savedMissileType == 1 && game.tutorialStep == 0)
									|| (game.stageNumber == 5
											&& game.savedMissileType <= 2 && (game.tutorialStep == 0 || game.tutorialStep == 2))) {
								game.tutorialStep = 1;
							}

							game.animFrame = 0;
							game.menuPage = 0;
							game.loadCounter = 0;
						}
						break;
					case 10:
						drawScorePanel(game.canvas);
						// The flag is cleared before the thread starts, so only one save thread is
						// started per request.
						if (game.saveRequested) {
							game.saveRequested = false;
							game.saving = true;
							this.gameThread = new Thread(this.saveTask);
							this.gameThread.start();
						}

						game.animFrame = game.animFrame + 1;
						break;
					case 11:
						game.animFrame = game.animFrame + 1;
						drawBackground(game.canvas);
						drawHud(game.canvas);
						drawPlayer(game.canvas);
						drawTargetsLeft(game.canvas);
						drawTitleText(game.canvas);
					}
					} finally {
					// the canvas goes back to the surface even when a draw throws
					this.surfaceHolder.unlockCanvasAndPost(game.canvas);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
