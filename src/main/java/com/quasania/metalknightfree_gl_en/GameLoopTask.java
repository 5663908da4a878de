package com.quasania.metalknightfree_gl_en;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.SurfaceHolder;
import java.util.TimerTask;

/**
 * A TimerTask that owns the handlers and runnables built around itself, plus a white paint.
 */
final class GameLoopTask extends TimerTask {

    final MissionSurfaceView game;
    int index = 0;
    boolean running;
    public Handler handler, handler2;
    public Runnable callback, moveRunnable, delayTask, callback2;
    public Paint paint;
    public Handler delayHandler;
    int frameSkipCount, lastTickTime, frameCount, frameLimit, counter = 0, phase = 0;
    long lastTick = 0, elapsed = 0;
    public Thread gameThread;
    SurfaceHolder surfaceHolder;

    GameLoopTask(MissionSurfaceView view, SurfaceHolder holder) {
        game = view;
        surfaceHolder = holder;
        running = false;
        callback = new PrimaryTickRunnable(this);
        handler = new CounterHandler(this);
        moveRunnable = new SecondaryTickRunnable(this);
        handler2 = new ProgressHandler(this);
        delayTask = new TertiaryTickRunnable(this);
        delayHandler = new DelayedStartHandler(this);
        callback2 = new RunnableCaller(this);
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    // Resolves collisions of the given enemies with the player, shots, boss and combo attacks.
    private void updateSprites(int idx, Bullet arr[]) {
        game.overlapEnd = 0.0F;
        game.overlapStart = 0.0F;
        for (game.spriteIndex = 0; game.spriteIndex < idx; game.spriteIndex++) {
            if (arr[game.spriteIndex].active > 0 && arr[game.spriteIndex].dead == 0) {
                // Only sprites whose bottom is low enough to reach the player's height above
                // ground can touch the player.
                if (arr[game.spriteIndex].y + arr[game.spriteIndex].height > game.groundY - game.player.height + 12) {
                    game.hitSide = 0;
                    if (game.playerX >= arr[game.spriteIndex].centerX) {
                        game.overlapEnd = game.playerX + game.player.halfWidth;
                        game.overlapStart = arr[game.spriteIndex].x;
                        game.hitSide = arr[game.spriteIndex].width + game.player.halfWidth * 2;
                    } else {
                        game.overlapEnd = arr[game.spriteIndex].x + arr[game.spriteIndex].width;
                        game.overlapStart = game.playerX - game.player.halfWidth;
                        game.hitSide = arr[game.spriteIndex].width + game.player.halfWidth * 2;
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
                                game.player.hp -= arr[game.spriteIndex].damage;
                            } else if (arr[game.spriteIndex].damage - game.rageBonus > 1) {
                                game.player.hp -= arr[game.spriteIndex].damage - game.rageBonus;
                            } else {
                                game.player.hp--;
                            }
                            game.hitCount++;
                        }
                        arr[game.spriteIndex].removed = 1;
                        arr[game.spriteIndex].removeY = (int) (arr[game.spriteIndex].y + arr[game.spriteIndex].height - game.spriteBottomOffset);
                    }
                }
                // minGap is recomputed for every sprite, so the 70% cut for stage 5 below never
                // compounds. For example, a gap of 30 becomes 21 after int truncation.
                game.minGap = Math.max(game.paddleMin, game.paddleMax);
                // Type 8 looks 40 units lower for an oncoming shot and steps 4 units sideways in
                // its own direction, staying within 42..262. The y shift is undone below, and the
                // only exits in between are breaks, so y is always restored.
                if (arr[game.spriteIndex].type == 8 && arr[game.spriteIndex].dead == 0) {
                    arr[game.spriteIndex].y += 40.0F;
                    for (game.enemyIndex = 0; game.enemyIndex < game.enemyCount; game.enemyIndex++) {
                        if (game.enemies[game.enemyIndex].state != 1 || game.enemies[game.enemyIndex].y + 3 >= arr[game.spriteIndex].y + arr[game.spriteIndex].height || game.enemies[game.enemyIndex].y + game.enemyWidth <= arr[game.spriteIndex].y) {
                            continue;
                        }
                        if (game.enemies[game.enemyIndex].x >= arr[game.spriteIndex].centerX) {
                            game.overlapEnd = game.enemies[game.enemyIndex].x + game.minGap / 2;
                            game.overlapStart = arr[game.spriteIndex].x;
                            // lastHit holds the index of the last shot that touched this sprite,
                            // so the same shot cannot act on it again on later frames.
                            if (game.overlapEnd - game.overlapStart < game.minGap + arr[game.spriteIndex].width && arr[game.spriteIndex].lastHit != game.enemyIndex) {
                                if (arr[game.spriteIndex].direction == 1.0F && arr[game.spriteIndex].x < 262.0F) {
                                    arr[game.spriteIndex].x += 4.0F;
                                } else if (arr[game.spriteIndex].direction == -1.0F && arr[game.spriteIndex].x > 42.0F) {
                                    arr[game.spriteIndex].x -= 4.0F;
                                }
                                arr[game.spriteIndex].centerX = arr[game.spriteIndex].x + arr[game.spriteIndex].width / 2;
                                break;
                            }
                            continue;
                        }
                        game.overlapEnd = arr[game.spriteIndex].x + arr[game.spriteIndex].width;
                        game.overlapStart = game.enemies[game.enemyIndex].x - game.minGap / 2;
                        if (game.overlapEnd - game.overlapStart < game.minGap + arr[game.spriteIndex].width && arr[game.spriteIndex].lastHit != game.enemyIndex) {
                            if (arr[game.spriteIndex].direction == 1.0F && arr[game.spriteIndex].x < 262.0F) {
                                arr[game.spriteIndex].x += 4.0F;
                            } else if (arr[game.spriteIndex].direction == -1.0F && arr[game.spriteIndex].x > 42.0F) {
                                arr[game.spriteIndex].x -= 4.0F;
                            }
                            arr[game.spriteIndex].centerX = arr[game.spriteIndex].x + arr[game.spriteIndex].width / 2;
                            break;
                        }
                    }
                    arr[game.spriteIndex].y -= 40.0F;
                }
                if (game.stageType == 5) {
                    game.minGap = (int)  (game.minGap * 0.7);
                }
                game.hitDir = 0;
                if (arr[game.spriteIndex].dead == 0) {
                    if (game.stageType != 5) {
                        for (game.enemyIndex = 0; game.enemyIndex < game.enemyCount; game.enemyIndex++) {
                            if (game.enemies[game.enemyIndex].state == 1) {
                                if (game.enemies[game.enemyIndex].y + 3 < arr[game.spriteIndex].y + arr[game.spriteIndex].height && game.enemies[game.enemyIndex].y + game.enemyWidth > arr[game.spriteIndex].y) {
                                    if (game.enemies[game.enemyIndex].x >= arr[game.spriteIndex].centerX) {
                                        game.overlapEnd = game.enemies[game.enemyIndex].x + game.minGap / 2;
                                        game.overlapStart = arr[game.spriteIndex].x;
                                    } else {
                                        game.overlapEnd = arr[game.spriteIndex].x + arr[game.spriteIndex].width;
                                        game.overlapStart = game.enemies[game.enemyIndex].x - game.minGap / 2;
                                    }
                                    // One shot damages at most one sprite per frame through the
                                    // break. In stages 1 and 2 the shot is consumed and reset. In
                                    // stage 4 it switches to state 3 and moves up by half of
                                    // dropSize.
                                    if (game.overlapEnd - game.overlapStart < game.minGap + arr[game.spriteIndex].width && arr[game.spriteIndex].lastHit != game.enemyIndex) {
                                        arr[game.spriteIndex].hitPoints -= game.damage;
                                        arr[game.spriteIndex].lastHit = game.enemyIndex;
                                        if (game.stageType == 1 || game.stageType == 2) {
                                            game.enemies[game.enemyIndex].state = 0;
                                            game.enemies[game.enemyIndex].y = game.resetX;
                                            game.enemies[game.enemyIndex].flag = 0;
                                        } else if (game.stageType == 4) {
                                            game.enemies[game.enemyIndex].state = 3;
                                            game.enemies[game.enemyIndex].y = game.enemies[game.enemyIndex].y - game.dropSize / 2;
                                        }
                                        break;
                                    }
                                }
                            } else if (game.enemies[game.enemyIndex].state == 3 && game.enemies[game.enemyIndex].flag == 1 && arr[game.spriteIndex].dead == 0 && game.enemies[game.enemyIndex].y + 3 < arr[game.spriteIndex].y + arr[game.spriteIndex].height && game.enemies[game.enemyIndex].y + 115 > arr[game.spriteIndex].y) {
                                if (game.enemies[game.enemyIndex].x >= arr[game.spriteIndex].centerX) {
                                    game.overlapEnd = game.enemies[game.enemyIndex].x + 57;
                                    game.overlapStart = arr[game.spriteIndex].x;
                                } else {
                                    game.overlapEnd = arr[game.spriteIndex].x + arr[game.spriteIndex].width;
                                    game.overlapStart = game.enemies[game.enemyIndex].x - 57;
                                }
                                if (game.overlapEnd - game.overlapStart < arr[game.spriteIndex].width + 115 && arr[game.spriteIndex].lastHit != game.enemyIndex) {
                                    arr[game.spriteIndex].hitPoints -= game.damage;
                                    arr[game.spriteIndex].lastHit = game.enemyIndex;
                                    break;
                                }
                            }
                        }
                    } else {
                        for (game.enemyIndex = 0; game.enemyIndex < game.enemyCount; game.enemyIndex++) {
                            game.hitDir = 0;
                            // In stage 5 an enemy counts only while active and within 30 units
                            // horizontally of the sprite's box. Vertically it spans 220 units.
                            if (game.enemies[game.enemyIndex].state != 1 || !game.enemies[game.enemyIndex].active || game.enemies[game.enemyIndex].x - 30 >= arr[game.spriteIndex].x + arr[game.spriteIndex].width || game.enemies[game.enemyIndex].x + 30 <= arr[game.spriteIndex].x) {
                                continue;
                            }
                            if (game.enemies[game.enemyIndex].y + 110 >= arr[game.spriteIndex].y + arr[game.spriteIndex].height / 2) {
                                game.overlapEnd = game.enemies[game.enemyIndex].y + 220;
                                game.overlapStart = arr[game.spriteIndex].y;
                            } else {
                                game.overlapEnd = arr[game.spriteIndex].y + arr[game.spriteIndex].height;
                                game.overlapStart = game.enemies[game.enemyIndex].y;
                            }
                            if (game.overlapEnd - game.overlapStart < arr[game.spriteIndex].height + 220) {
                                if (game.enemies[game.enemyIndex].x >= arr[game.spriteIndex].centerX) {
                                    game.hitDir = 1;
                                } else {
                                    game.hitDir = -1;
                                }
                                // The sprite and its centre move 4 units toward the side the enemy
                                // is on. They must move together, or the next side test would use
                                // a stale centre.
                                arr[game.spriteIndex].x += (float) (game.hitDir * 4);
                                arr[game.spriteIndex].centerX += (float) (game.hitDir * 4);
                                // hitDir is reused here as the vertical distance between centres.
                                // The sprite always takes damage once the enemy is within 10 units
                                // ahead of its centre. lastHit only stops the enemy's own hit
                                // point loss from repeating.
                                if (game.hitDir * game.enemies[game.enemyIndex].x - game.hitDir * arr[game.spriteIndex].centerX <= 10.0F) {
                                    game.hitDir = (int) Math.abs(arr[game.spriteIndex].y + arr[game.spriteIndex].height / 2 - (game.enemies[game.enemyIndex].y + 20));
                                    if (game.hitDir <= arr[game.spriteIndex].height / 2 + 20 && arr[game.spriteIndex].lastHit != game.enemyIndex) {
                                        game.enemies[game.enemyIndex].hitPoints--;
                                        // An enemy is switched off only when its hit points reach
                                        // exactly zero.
                                        if (game.enemies[game.enemyIndex].hitPoints == 0) {
                                            game.enemies[game.enemyIndex].active = false;
                                        }
                                        arr[game.spriteIndex].lastHit = game.enemyIndex;
                                    }
                                    arr[game.spriteIndex].hitPoints -= game.damage;
                                }
                                break;
                            }
                        }
                    }
                    if (arr[game.spriteIndex].hitPoints <= 0) {
                        if (arr[game.spriteIndex].type == 5) {
                            // spawnTotal is 2 or 3.
                            game.spawnTotal = game.random.nextInt(2) + 2;
                            // The parent's values are copied once so that every child is placed
                            // from the same origin.
                            int id = arr[game.spriteIndex].id;
                            float sx = arr[game.spriteIndex].x;
                            float sy = arr[game.spriteIndex].y;
                            int sq = game.spawnTotal;
                            int last = arr[game.spriteIndex].lastHit;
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
                                    game.drops[game.dropSlot].type = game.spawnTable[game.spawnIndex][1];
                                    game.drops[game.dropSlot].bitmapIndex = game.spawnTable[game.spawnIndex][2];
                                    game.drops[game.dropSlot].damage = game.spawnTable[game.spawnIndex][3];
                                    game.drops[game.dropSlot].hitPoints = game.spawnTable[game.spawnIndex][4];
                                    // pattern falls between 1 and the table's column 5 value, so
                                    // that column must be positive.
                                    game.drops[game.dropSlot].pattern = game.random.nextInt(game.spawnTable[game.spawnIndex][5]) + 1;
                                    game.drops[game.dropSlot].attribute = game.spawnTable[game.spawnIndex][6];
                                    game.drops[game.dropSlot].width = game.bitmaps[game.drops[game.dropSlot].bitmapIndex].getWidth() / 2;
                                    game.drops[game.dropSlot].height = game.bitmaps[game.drops[game.dropSlot].bitmapIndex].getHeight();
                                    // sq counts down, so with three children the first sits at sx,
                                    // the second to the left and the third to the right. With two,
                                    // only left then right are used. For example, with sx = 100
                                    // and width 15, the left child lands at 70 and the right one
                                    // at 130, clamped to the range 38..266.
                                    switch (sq) {
                                        case 1:
                                            if (game.drops[game.dropSlot].width * 2 + sx < 266.0F) {
                                                game.drops[game.dropSlot].x = game.drops[game.dropSlot].width * 2 + sx;
                                            } else {
                                                game.drops[game.dropSlot].x = 266.0F;
                                            }
                                            break;
                                        case 2:
                                            if (sx - game.drops[game.dropSlot].width * 2 > 38.0F) {
                                                game.drops[game.dropSlot].x = sx - game.drops[game.dropSlot].width * 2;
                                            } else {
                                                game.drops[game.dropSlot].x = 38.0F;
                                            }
                                            break;
                                        case 3:
                                            game.drops[game.dropSlot].x = sx;
                                            break;
                                        default:
                                            break;
                                    }
                                    game.drops[game.dropSlot].y = sy;
                                    game.drops[game.dropSlot].centerX = game.drops[game.dropSlot].x + game.drops[game.dropSlot].width / 2;
                                    game.drops[game.dropSlot].active = 1;
                                    game.drops[game.dropSlot].dead = 0;
                                    game.drops[game.dropSlot].removeY = game.spriteSpeed;
                                    // Children inherit the parent's lastHit, so the shot that
                                    // killed the parent does not hit them at once.
                                    game.drops[game.dropSlot].lastHit = last;
                                    sq--;
                                    if (sq == 0)
                                        break;
                                }
                            }

                            game.dropsTotal += game.spawnTotal;
                        } else if (arr[game.spriteIndex].type == 0 && game.sceneState == 4) {
                            if (game.bossAlive) {
                                chooseNextSprite();
                                game.effect.x = (int) arr[game.spriteIndex].x;
                                game.effect.y = (int) arr[game.spriteIndex].y;
                                game.effect.targetX = game.effect.x + 20;
                                game.sceneState = 2;
                            } else if (game.frame % 2 == 0) {
                                chooseNextSprite();
                                game.effect.x = (int) arr[game.spriteIndex].x;
                                game.effect.y = (int) arr[game.spriteIndex].y;
                                game.effect.targetX = game.effect.x + 20;
                                game.sceneState = 2;
                            }
                        }
                        // Every death marks the sprite removed and lowers activeSprites by one.
                        arr[game.spriteIndex].removed = 1;
                        arr[game.spriteIndex].removeY = (int) (arr[game.spriteIndex].y + arr[game.spriteIndex].height - game.spriteBottomOffset);
                        game.activeSprites--;
                    }
                }
                // A sprite caught by the boss is dropped and the loop moves on with continue, so
                // the combo check below cannot hit it again. With a reach of exactly 160, any
                // sprite in the boss's vertical band is removed without a horizontal test.
                if (game.specialPhase == 2 && arr[game.spriteIndex].dead == 0 && game.boss.y + 5 < arr[game.spriteIndex].y + arr[game.spriteIndex].height && game.boss.y + 15 > arr[game.spriteIndex].y) {
                    if (game.bossReach == 160) {
                        arr[game.spriteIndex].removed = 1;
                        arr[game.spriteIndex].removeY = (int) (arr[game.spriteIndex].y + arr[game.spriteIndex].height - game.spriteBottomOffset);
                        game.activeSprites--;
                        continue;
                    }
                    if (game.boss.x >= arr[game.spriteIndex].centerX) {
                        game.overlapEnd = game.boss.x + game.bossReach;
                        game.overlapStart = arr[game.spriteIndex].x;
                    } else {
                        game.overlapEnd = arr[game.spriteIndex].x + arr[game.spriteIndex].width;
                        game.overlapStart = game.boss.x - game.bossReach;
                    }
                    if (game.overlapEnd - game.overlapStart < game.bossReach * 2 + arr[game.spriteIndex].width) {
                        arr[game.spriteIndex].removed = 1;
                        arr[game.spriteIndex].removeY = (int) (arr[game.spriteIndex].y + arr[game.spriteIndex].height - game.spriteBottomOffset);
                        game.activeSprites--;
                        continue;
                    }
                }
                // Combo hits land only on combo counts 3, 6, 9, 12, 15 and 18, dealing 2 damage
                // each.
                if (game.comboActive && game.comboCount >= 3 && game.comboCount <= 18 && arr[game.spriteIndex].dead == 0 && game.comboCount % 3 == 0) {
                    if (game.weapon == 3) {
                        if (game.playerX >= arr[game.spriteIndex].centerX) {
                            // Weapon 3 reaches from 12 units left of the player to 23 units right,
                            // 35 units in all, which matches the width + 35 test.
                            game.overlapEnd = game.playerX + 23;
                            game.overlapStart = arr[game.spriteIndex].x;
                        } else {
                            game.overlapEnd = arr[game.spriteIndex].x + arr[game.spriteIndex].width;
                            game.overlapStart = game.playerX - 12;
                        }
                        if (game.overlapEnd - game.overlapStart < arr[game.spriteIndex].width + 35) {
                            arr[game.spriteIndex].hitPoints -= 2;
                            if (arr[game.spriteIndex].hitPoints <= 0) {
                                arr[game.spriteIndex].removed = 1;
                                arr[game.spriteIndex].removeY = (int) (arr[game.spriteIndex].y + arr[game.spriteIndex].height - game.spriteBottomOffset);
                                game.activeSprites--;
                            }
                        }
                    } else if (game.weapon == 4) {
                        // The weapon 4 window moves with the side the sprite is on and with how
                        // close its centre is to the player.
                        if (game.playerX >= arr[game.spriteIndex].centerX) {
                            if (game.playerX - 15 >= arr[game.spriteIndex].centerX) {
                                game.overlapEnd = game.playerX;
                                game.overlapStart = arr[game.spriteIndex].x;
                            } else {
                                game.overlapEnd = arr[game.spriteIndex].x + arr[game.spriteIndex].width;
                                game.overlapStart = game.playerX - 35;
                            }
                        } else {
                            if (game.playerX + 31 >= arr[game.spriteIndex].centerX) {
                                game.overlapEnd = game.playerX + 46;
                                game.overlapStart = arr[game.spriteIndex].x;
                            } else {
                                game.overlapEnd = arr[game.spriteIndex].x + arr[game.spriteIndex].width;
                                game.overlapStart = game.playerX + 11;
                            }
                        }
                        if (game.overlapEnd - game.overlapStart < arr[game.spriteIndex].width + 35) {
                            arr[game.spriteIndex].hitPoints -= 2;
                            if (arr[game.spriteIndex].hitPoints <= 0) {
                                arr[game.spriteIndex].removed = 1;
                                arr[game.spriteIndex].removeY = (int) (arr[game.spriteIndex].y + arr[game.spriteIndex].height - game.spriteBottomOffset);
                                game.activeSprites--;
                            }
                        }
                    }
                }
            }
        }
        // Once the player is out of hp while in state 0, all shots are cleared, music stops unless
        // this is stage 5, sound 3 plays, and the frame is stored in returnScene.
        if (game.player.hp <= 0 && game.player.state == 0) {
            for ( index = 0; index < game.enemyCount; index++) {
                game.enemies[index].state = 0;
            }
            if (game.stageType != 5) {
                MissionSurfaceView.soundPlayer.stop();
            }
            MissionSurfaceView.soundPlayer.play(3);
            game.nextScene = 0;
            game.returnScene = game.frame;
            game.rageLevel = 4;
        }
    }
}
