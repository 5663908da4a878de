package com.quasania.metalknightfree_gl_en;
import android.graphics.Canvas;
import java.util.TimerTask;

final class GameLoopTask extends TimerTask {
    final GameRenderView game;
    /**
     * This is one counter shared by every loop in drawGameScreen. Each loop resets it to 0 first,
     * so no loop may run nested inside another.
     */
    int index = 0;

    // Draws the play screen: background, boss, spawned items, HUD, player, enemies and score digits.
    private void drawGameScreen(Canvas canvas) {
        // The full 480x854 background is scaled into 320x480. Every coordinate after this is in
        // that 320x480 space.
        game.srcRect.set(0, 0, 480, 854);
        game.dstRect.set(0, 0, 320, 480);
        canvas.drawBitmap(game.backgroundBitmap, game.srcRect, game.dstRect, null);
        if (game.introPhase == 1) {
            if (game.boss.phase == -1) {
                // The portrait blinks: it is shown for 30 ticks and hidden for 30.
                if (game.boss.timer % 60 < 30) {
                    game.srcRect.set(0, 0, 164, 18);
                    game.dstRect.set(78, 231, 78 + 164, 231 + 18);
                    canvas.drawBitmap(game.boss.portraitBitmap, game.srcRect, game.dstRect, null);
                }
            } else if (game.boss.phase <= 1) {
                switch (game.bossType) {
                    case 10:
                        // Dividing menuPage % 12 by 3 gives frames 0 to 3, each held for 3 ticks.
                        // A menuPage of 7 gives frame 2, which is source x 112 to 168.
                        game.srcRect.set(game.menuPage % 12 / 3 * 56, 0, (1 + game.menuPage % 12 / 3) * 56, 40);
                        game.rectF.set(game.boss.x - 28.0F, game.boss.y - 45.0F, game.boss.x + 28.0F, game.boss.y - 5.0F);
                        canvas.drawBitmap(game.boss.frameBitmaps[0], game.srcRect, game.rectF, null);
                        game.srcRect.set(0, 0, game.boss.halfWidth * 2, game.boss.halfHeight * 2);
                        game.rectF.set(game.boss.x - game.boss.halfWidth, game.boss.y - game.boss.halfHeight, game.boss.x + game.boss.halfWidth, game.boss.y + game.boss.halfHeight);
                        canvas.drawBitmap(game.boss.bodyBitmap, game.srcRect, game.rectF, null);
                        break;
                    case 20:
                        game.srcRect.set(game.menuPage % 12 / 3 * 52, 0, (1 + game.menuPage % 12 / 3) * 52, 60);
                        game.rectF.set(game.boss.x - 26.0F, game.boss.y - 46.0F, game.boss.x + 26.0F, game.boss.y + 14.0F);
                        canvas.drawBitmap(game.boss.frameBitmaps[0], game.srcRect, game.rectF, null);
                        game.srcRect.set(0, 0, game.boss.halfWidth * 2, game.boss.halfHeight * 2);
                        game.rectF.set(game.boss.x - game.boss.halfWidth, game.boss.y - game.boss.halfHeight, game.boss.x + game.boss.halfWidth, game.boss.y + game.boss.halfHeight);
                        canvas.drawBitmap(game.boss.bodyBitmap, game.srcRect, game.rectF, null);
                        break;
                    case 30:
                        game.srcRect.set(game.menuPage % 15 / 3 * 72, 0, (1 + game.menuPage % 15 / 3) * 72, 72);
                        // The same frame is drawn twice, at two horizontal offsets from the boss
                        // centre.
                        game.rectF.set(game.boss.x - 61.0F, game.boss.y - 61.0F, game.boss.x + 11.0F, game.boss.y + 9.0F);
                        canvas.drawBitmap(game.boss.frameBitmaps[0], game.srcRect, game.rectF, null);
                        game.rectF.set(game.boss.x - 17.0F, game.boss.y - 61.0F, game.boss.x + 55.0F, game.boss.y + 9.0F);
                        canvas.drawBitmap(game.boss.frameBitmaps[0], game.srcRect, game.rectF, null);
                        game.srcRect.set(0, 0, game.boss.halfWidth * 2, game.boss.halfHeight * 2);
                        game.rectF.set(game.boss.x - game.boss.halfWidth, game.boss.y - game.boss.halfHeight, game.boss.x + game.boss.halfWidth, game.boss.y + game.boss.halfHeight);
                        canvas.drawBitmap(game.boss.bodyBitmap, game.srcRect, game.rectF, null);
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
                        canvas.drawBitmap(game.boss.frameBitmaps[0], game.srcRect, game.rectF, null);
                        game.srcRect.set(0, 0, game.boss.halfWidth * 2, game.boss.halfHeight * 2);
                        game.rectF.set(game.boss.x - game.boss.halfWidth, game.boss.y - game.boss.halfHeight, game.boss.x + game.boss.halfWidth, game.boss.y + game.boss.halfHeight);
                        canvas.drawBitmap(game.boss.bodyBitmap, game.srcRect, game.rectF, null);
                        break;
                    case 50:
                        game.srcRect.set(game.menuPage % 12 / 3 * 80, 0, (1 + game.menuPage % 12 / 3) * 80, 60);
                        game.rectF.set(game.boss.x - 77.0F, game.boss.y - 61.0F, game.boss.x + 3.0F, game.boss.y - 1.0F);
                        canvas.drawBitmap(game.boss.frameBitmaps[0], game.srcRect, game.rectF, null);
                        game.rectF.set(game.boss.x - 5.0F, game.boss.y - 61.0F, game.boss.x + 75.0F, game.boss.y - 1.0F);
                        canvas.drawBitmap(game.boss.frameBitmaps[0], game.srcRect, game.rectF, null);
                        game.srcRect.set(0, 0, game.boss.halfWidth * 2, game.boss.halfHeight * 2);
                        game.rectF.set(game.boss.x - game.boss.halfWidth, game.boss.y - game.boss.halfHeight, game.boss.x + game.boss.halfWidth, game.boss.y + game.boss.halfHeight);
                        canvas.drawBitmap(game.boss.bodyBitmap, game.srcRect, game.rectF, null);
                        break;
                }
                game.srcRect.set(0, 0, 164, 11);
                game.rectF.set(78.0F, 10.0F, 242.0F, 21.0F);
                canvas.drawBitmap(game.boss.healthBarBitmap, game.srcRect, game.rectF, null);
                game.srcRect.set(33, 12, 158, 17);
                // The fill grows from x 111 across at most 125 px, scaled by health over
                // maxHealth.
                game.rectF.set(111.0F, 13.0F, game.boss.health / game.boss.maxHealth * 125 + 111, 18.0F);
                canvas.drawBitmap(game.boss.healthBarBitmap, game.srcRect, game.rectF, null);
            } else if (game.boss.timer != 72) {
                // The explosion cells are 150 px on a three-column sheet, each held for 4 ticks,
                // with one row per 12 ticks. Timer 25 gives column 0, row 2, so source
                // (0,300)-(150,450). At timer 72 nothing is drawn.
                game.srcRect.set(game.boss.timer % 12 / 4 * 150, game.boss.timer / 12 * 150, (game.boss.timer % 12 / 4 + 1) * 150, game.boss.timer / 12 * 150 + 150);
                game.rectF.set(game.boss.x - 75.0F, game.boss.y - 75.0F, game.boss.x + 75.0F, game.boss.y + 75.0F);
                canvas.drawBitmap(game.stageBitmap, game.srcRect, game.rectF, null);
            }
        }
        index = 0;
        while (index < game.spawnCount) {
            if (game.spawnItems[index].state == 1) {
                if (game.spawnMode != 5) {
                    // Mode 1 always uses the first cell. Other modes switch between the two cells
                    // every 3 ticks.
                    if (game.spawnMode == 1 || game.menuPage % 6 < 3) {
                        game.srcRect.set(0, 0, game.srcOffsetX, game.srcHeight);
                        game.dstRect.set(game.spawnItems[index].x - game.srcOffsetX / 2, game.spawnItems[index].y, game.spawnItems[index].x + game.srcOffsetX / 2, game.spawnItems[index].y + game.srcHeight);
                    } else {
                        game.srcRect.set(game.srcOffsetX, 0, game.srcOffsetX + game.srcWidth, game.srcHeight);
                        game.dstRect.set(game.spawnItems[index].x - game.srcWidth / 2, game.spawnItems[index].y, game.spawnItems[index].x + game.srcWidth / 2, game.spawnItems[index].y + game.srcHeight);
                    }
                    canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);
                } else {
                    if (game.spawnItems[index].complete) {
                        game.srcRect.set(0, 0, 90, 528);
                        game.dstRect.set(game.spawnItems[index].x - 45, game.spawnItems[index].y, game.spawnItems[index].x + 45, game.spawnItems[index].y + 528);
                        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);
                    } else {
                        // The source starts clipHeight lower and the destination is clipHeight
                        // shorter, so the column is cropped, not rescaled. It stays anchored at
                        // the item's y.
                        game.clipHeight = game.gaugeStep * game.spawnItems[index].progress;
                        game.srcRect.set(0, game.clipHeight, 90, 528);
                        game.dstRect.set(game.spawnItems[index].x - 45, game.spawnItems[index].y, game.spawnItems[index].x + 45, game.spawnItems[index].y + 528 - game.clipHeight);
                        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);
                    }
                    // Frame 48 draws nothing. Each row holds 8 cells of 60 px, and each cell is
                    // held for 3 ticks. Frame 30 gives column 2, row 1.
                    if (game.spawnItems[index].frame != 48) {
                        game.srcRect.set(game.spawnItems[index].frame % 24 / 3 * 60, game.spawnItems[index].frame / 24 * 60, (game.spawnItems[index].frame % 24 / 3 + 1) * 60, game.spawnItems[index].frame / 24 * 60 + 60);
                        // This is anchored to the player's bobbing height, not to the item's own
                        // y.
                        game.dstRect.set(game.spawnItems[index].x - 60, game.playerY - game.player.bobOffset - 80, game.spawnItems[index].x + 60, game.playerY - game.player.bobOffset + 40);
                        canvas.drawBitmap(game.itemSheet, game.srcRect, game.dstRect, null);
                    }
                }
            }
            index++;
        }
        if (game.mode == 2 && game.rageLevel != 4) {
            // Columns are 160 px apart and rows 85 px tall. The drawn width is overlayWidth.
            game.srcRect.set(game.overlayItem.frame % 6 / 2 * 160, game.overlayItem.frame / 6 * 85, (game.overlayItem.frame % 6 / 2 * 160) + game.overlayWidth, (game.overlayItem.frame / 6 * 85) + 85);
            // A partial-width overlay is drawn at twice its size. A 160 px overlay is stretched
            // across the whole 320 px width.
            if (game.overlayWidth != 160) {
                game.dstRect.set(game.overlayItem.x - game.overlayWidth, game.overlayItem.y, game.overlayItem.x + game.overlayWidth, game.overlayItem.y + 170);
            } else {
                game.dstRect.set(0, game.overlayItem.y, 320, game.overlayItem.y + 170);
            }
            if (game.overlayItem.variant == 0) {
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
            if (game.barLevels[index] >= 90) {
                game.srcRect.set(0, 54, 24, 72);
            } else if (game.barLevels[index] >= 70) {
                game.srcRect.set(0, 36, 24, 54);
            } else if (game.barLevels[index] >= 50) {
                game.srcRect.set(0, 18, 24, 36);
            } else {
                game.srcRect.set(0, 0, 24, 18);
            }
            // The ten slots step 24 px from x 40.
            game.dstRect.set((index * 24) + 40, game.barTop, (index * 24) + 64, game.barTop + 18);
            canvas.drawBitmap(game.barBitmap, game.srcRect, game.dstRect, null);
            index++;
        }
        if (game.bonusTimer > 0) {
            game.srcRect.set(game.menuPage % 25 / 5 * 26, 0, (game.menuPage % 25 / 5 + 1) * 26, 20);
            // The highlight sits 1 px wider on each side and 3 px taller top and bottom than the
            // slot beneath it.
            game.dstRect.set((game.bonusSlot * 24) + 39, game.barTop - 3, (game.bonusSlot * 24) + 65, game.barTop + 21);
            canvas.drawBitmap(game.bonusBitmap, game.srcRect, game.dstRect, null);
        }
        game.srcRect.set(0, 0, game.progressBitmap.getWidth(), game.progressBitmap.getHeight());
        // progressValue is read on a 0 to 1000 scale, so 500 draws half the bitmap's width.
        game.dstRect.set(43, game.progressY, (int) ((game.progressBitmap.getWidth() * (game.progressValue / 1000.0f)) + 43.0f), game.progressY + game.progressBitmap.getHeight() + 1);
        canvas.drawBitmap(game.progressBitmap, game.srcRect, game.dstRect, null);
        game.srcRect.set(0, 36, game.player.width / 2, 42);
        game.dstRect.set(24, game.hudY + 22, (game.player.width / 2) + 24, game.hudY + 28);
        canvas.drawBitmap(game.hudSheet, game.srcRect, game.dstRect, null);
        // Below 100 the gauge grows leftward from x 297, taking the right end of the source. A
        // value of 40 gives source 60 to 100 and destination 257 to 297. At 100 or more, the full
        // bar blinks between two rows every 5 ticks.
        if (game.gaugeValue < 100) {
            game.srcRect.set(100 - game.gaugeValue, 42, 100, 48);
            game.dstRect.set(297 - game.gaugeValue, game.hudY + 22, 297, game.hudY + 28);
        } else {
            if (game.menuPage % 10 < 5) {
                game.srcRect.set(0, 42, 100, 48);
            } else {
                game.srcRect.set(0, 48, 100, 54);
            }
            game.dstRect.set(197, game.hudY + 22, 297, game.hudY + 28);
        }
        canvas.drawBitmap(game.hudSheet, game.srcRect, game.dstRect, null);
        game.srcRect.set((game.lifeCount * 6) + 180, 36, (game.lifeCount * 6) + 186, 44);
        game.dstRect.set(63, game.hudY + 8, 69, game.hudY + 16);
        canvas.drawBitmap(game.hudSheet, game.srcRect, game.dstRect, null);
        index = 0;
        while (index < game.lifeCount) {
            // The icons are 10 px wide but spaced 8 px apart, so neighbours overlap by 2 px.
            game.srcRect.set((index * 10) + 100, 36, ((index + 1) * 10) + 100, 40);
            game.dstRect.set((index * 8) + 72, game.hudY + 7, (index * 8) + 82, game.hudY + 11);
            canvas.drawBitmap(game.hudSheet, game.srcRect, game.dstRect, null);
            index++;
        }
        // The bar loses 0.66 px from its left edge per unit of scoreValue. A value of 50 trims 33
        // px, giving source 133 to 166 and destination 215 to 248.
        game.srcRect.set(((int) (game.scoreValue * 0.66)) + 100, 40, 166, 44);
        game.dstRect.set(((int) (game.scoreValue * 0.66)) + 182, game.hudY + 7, 248, game.hudY + 11);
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
                game.srcRect.set((game.player.animFrame % 18 / 3) * 85, (game.player.animFrame / 18) * 85, (1 + (game.player.animFrame % 18 / 3)) * 85, (1 + (game.player.animFrame / 18)) * 85);
                game.dstRect.set(game.playerX - 83, (game.playerY - 64) - 85, game.playerX + 87, (game.playerY - 64) + 85);
                canvas.drawBitmap(game.shieldBitmap, game.srcRect, game.dstRect, game.paint);
                // The second layer covers only frames 15 to 41. Dividing by 33 keeps it on row 0
                // until frame 33.
                if (game.player.animFrame >= 15 && game.player.animFrame < 42) {
                    game.srcRect.set(((game.player.animFrame - 15) % 18 / 3) * 85, (game.player.animFrame / 33) * 85, (1 + ((game.player.animFrame - 15) % 18 / 3)) * 85, (1 + (game.player.animFrame / 33)) * 85);
                    game.dstRect.set(game.playerX - 82, (game.playerY - 40) - 85, game.playerX + 88, (game.playerY - 40) + 85);
                    canvas.drawBitmap(game.shieldFxBitmap, game.srcRect, game.dstRect, null);
                }
                break;
            case 2:
                switch (game.weaponType) {
                    case 2:
                        game.srcRect.set(176, 0, 220, 46);
                        game.dstRect.set(game.playerX - 22, game.playerY - 23, game.playerX + 22, game.playerY + 23);
                        canvas.drawBitmap(game.weaponBitmap, game.srcRect, game.dstRect, null);
                        break;
                    case 3:
                        game.srcRect.set(0, 0, 40, 48);
                        game.dstRect.set(game.playerX - 20, game.playerY - 24, game.playerX + 20, game.playerY + 24);
                        canvas.drawBitmap(game.weaponBitmap, game.srcRect, game.dstRect, null);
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
                        canvas.drawBitmap(game.weaponBitmap, game.srcRect, game.dstRect, null);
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
                if (game.player.animFrame != 72) {
                    game.srcRect.set((game.player.animFrame % 18 / 3) * 85, (game.player.animFrame / 18) * 85, (1 + (game.player.animFrame % 18 / 3)) * 85, (1 + (game.player.animFrame / 18)) * 85);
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
            if (game.enemies[index].deadState == 0) {
                if (game.enemies[index].visible == 1) {
                    if (game.menuPage % 8 < 4) {
                        game.srcRect.set(0, 0, game.enemies[index].width, game.enemies[index].height);
                    } else {
                        game.srcRect.set(game.enemies[index].width, 0, game.enemies[index].width * 2, game.enemies[index].height);
                    }
                    game.rectF.set(game.enemies[index].x, game.enemies[index].y, game.enemies[index].x + game.enemies[index].width, game.enemies[index].y + game.enemies[index].height);
                    if (game.enemies[index].kind == 3) {
                        // The tilt is 5 degrees for every 24 px the enemy's centre has moved from
                        // startX, so 48 px gives 10 degrees. The int cast truncates, so moves
                        // under 24 px give no tilt at all.
                        game.rotation = (int) (5.0f * ((game.enemies[index].centerX - game.enemies[index].startX) / 24.0f));
                        canvas.rotate(game.rotation, game.enemies[index].centerX, game.enemies[index].y + game.enemies[index].height / 2);
                        canvas.drawBitmap(game.enemyFrames[game.enemies[index].frameIndex], game.srcRect, game.rectF, null);
                        // This must be the exact inverse of the rotation above, about the same
                        // pivot. Otherwise every later draw in this frame would be tilted.
                        canvas.rotate(-game.rotation, game.enemies[index].centerX, game.enemies[index].y + game.enemies[index].height / 2);
                    } else {
                        canvas.drawBitmap(game.enemyFrames[game.enemies[index].frameIndex], game.srcRect, game.rectF, null);
                    }
                }
            } else if (game.enemies[index].pattern != 9) {
                game.srcRect.set(game.cellSize * (game.enemies[index].pattern % 3), game.cellSize * (game.enemies[index].pattern / 3), game.cellSize * (1 + (game.enemies[index].pattern % 3)), game.cellSize * (game.enemies[index].pattern / 3) + game.cellSize);
                game.rectF.set(game.enemies[index].centerX - game.cellSize / 2, game.enemies[index].yTop, game.enemies[index].centerX + game.cellSize / 2, game.enemies[index].yTop + game.cellSize);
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
                } else if (game.debris[index].pattern != 9) {
                    game.srcRect.set(game.cellSize * (game.debris[index].pattern % 3), game.cellSize * (game.debris[index].pattern / 3), game.cellSize * (1 + (game.debris[index].pattern % 3)), game.cellSize * (game.debris[index].pattern / 3) + game.cellSize);
                    game.rectF.set(game.debris[index].centerX - game.cellSize / 2, game.debris[index].yTop, game.debris[index].centerX + game.cellSize / 2, game.debris[index].yTop + game.cellSize);
                    canvas.drawBitmap(game.bulletSheet, game.srcRect, game.rectF, null);
                }
                index++;
            }
        }
        game.srcRect.set(0, 0, 38, 14);
        game.dstRect.set(10, 50, 48, 64);
        canvas.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);
        // Clamping writes back into game state rather than a copy. It keeps the % 10 below from
        // producing a negative source x.
        if (game.scoreCounter < 0) {
            game.scoreCounter = 0;
        }
        // Digits are drawn from the lowest place leftwards.
        game.digitValue = game.scoreCounter;
        index = 0;
        // Only places above the last digit are drawn in the loop. The final digit is drawn after
        // it, so a score of 0 still shows one "0". For 305, the 5 goes at x 39, the 0 at 29 and
        // the 3 at 19.
        while (game.digitValue >= 10) {
            game.srcRect.set((game.digitValue % 10) * 10, 28, (1 + (game.digitValue % 10)) * 10, 44);
            game.dstRect.set(39 - (index * 10), 66, 49 - (index * 10), 82);
            canvas.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);
            game.digitValue /= 10;
            index++;
        }
        game.srcRect.set((game.digitValue % 10) * 10, 28, (1 + (game.digitValue % 10)) * 10, 44);
        game.dstRect.set(39 - (index * 10), 66, 49 - (index * 10), 82);
        canvas.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);
        if (!game.gameOver) {
            game.srcRect.set(38, 0, 74, 14);
            game.dstRect.set(274, 10, 310, 24);
            canvas.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);
            game.bonus = game.baseScore + (game.targetScore - game.scoreCounter);
            game.displayValue = ((game.multiplier + 1) * 10) + game.bonus;
            // The value is saved here because the digit loop below divides displayValue down to
            // its last digit. For example, multiplier 2, baseScore 50, targetScore 100 and
            // scoreCounter 30 give bonus 120 and a displayed 150.
            game.lastDisplayed = game.displayValue;
            index = 0;
            while (game.displayValue >= 10) {
                game.srcRect.set((game.displayValue % 10) * 10, 28, (1 + (game.displayValue % 10)) * 10, 44);
                game.dstRect.set(301 - (index * 10), 26, 311 - (index * 10), 42);
                canvas.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);
                game.displayValue /= 10;
                index++;
            }
            game.srcRect.set((game.displayValue % 10) * 10, 28, (1 + (game.displayValue % 10)) * 10, 44);
            game.dstRect.set(301 - (index * 10), 26, 311 - (index * 10), 42);
            canvas.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);
        }
    }
}
