package com.quasania.metalknightfree_gl_en;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.SurfaceHolder;
import java.util.TimerTask;

/**
 * Each call draws one frame of either the upgrade screen or the play screen on a fixed 320x480
 * layout, reading and updating state held in the game view.
 */
final class GameLoopTask extends TimerTask {
    /**
     * This shared counter is reused by several drawing loops, and each loop sets it before use.
     */
    int index = 0;
    int counter = 0;
    int phase = 0;
    final MissionSurfaceView game;
    SurfaceHolder surfaceHolder;
    boolean running;
    public Handler handler;
    public Runnable callback;
    public Runnable moveRunnable;
    public Handler delayHandler;
    public Runnable delayTask;
    public Handler playHandler;
    public Runnable playCallback;
    public Thread gameThread;
    private void drawScene(Canvas canvas) {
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
            // Only values 1 to 3 of stageLevels[4] load new sprites. For any other value the three
            // bitmaps stay null after the recycle above.
            switch(game.stageLevels[4] + 1) {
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
        c.drawBitmap(game.frameBitmap, game.srcRect, game.dstRect, null);
        // 로봇 그래픽
        if(game.stageLevels[4] == 0) {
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
                switch (game.stageLevels[4]) {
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
        c.drawBitmap(game.headerBitmap, game.srcRect, game.dstRect, game.paint);
        game.headerY += 2;
        if(game.headerY >= 189) {
            game.headerY = 61;
        }
        // 백그라운드
        game.srcRect.set(0, 0, 320, 480);
        game.dstRect.set(0, 0, 320, 480);
        c.drawBitmap(game.backgroundBitmap, game.srcRect, game.dstRect, null);
        game.srcRect.set(0, 0, 8, 12);
        // 프로그래스 바
        for(index = 0; index < 7; index++) {
            if(index < 5) {
                for(int dotIndex = 0; dotIndex < game.stageLevels[index] + 1; dotIndex++) {
                    game.dstRect.set(dotIndex * 8 + 71, index * 15 + 195, dotIndex * 8 + 79, index * 15 + 208);
                    c.drawBitmap(game.dotBitmap, game.srcRect, game.dstRect, null);
                }
            } else {
                for(int dotIndex = 0; dotIndex < game.stageLevels[index] + 1; dotIndex++) {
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
            if(game.stageLevels[index] == game.previousLevels[index]) {
                // Skipping here means the cost tables are read at stageLevels + 1 only when the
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
                    if(game.cost0[game.stageLevels[0] + 1] <= game.score) {
                        game.srcRect.set(0, 102, 118, 124);
                        yOffset = 10;
                    } else {
                        game.srcRect.set(0, 270, 118, 292);
                        yOffset = 20;
                    }
                    upgradeCost = game.cost0[game.stageLevels[0] + 1];
                    game.dstRect.set(152, 72, 270, 94);
                    break;
                case 1:
                    if(game.cost1[game.stageLevels[1] + 1] <= game.score) {
                        game.srcRect.set(0, 126, 102, 148);
                    } else {
                        game.srcRect.set(0, 294, 102, 316);
                        yOffset = 20;
                    }
                    upgradeCost = game.cost1[game.stageLevels[1] + 1];
                    game.dstRect.set(152, 114, 254, 136);
                    break;
                case 2:
                    if(game.cost2[game.stageLevels[2] + 1][0] <= game.score) {
                        game.srcRect.set(0, 30, 120, 52);
                    } else {
                        game.srcRect.set(0, 198, 120, 220);
                        yOffset = 20;
                    }
                    upgradeCost = game.cost2[game.stageLevels[2] + 1][0];
                    game.dstRect.set(152, 156, 272, 178);
                    break;
                case 3:
                    if(game.cost3[game.stageLevels[3] + 1] <= game.score) {
                        game.srcRect.set(0, 54, 128, 76);
                    } else {
                        game.srcRect.set(0, 222, 128, 244);
                        yOffset = 20;
                    }
                    upgradeCost = game.cost3[game.stageLevels[3] + 1];
                    game.dstRect.set(152, 198, 280, 220);
                    break;
                case 4:
                    if(game.cost4[game.stageLevels[4] + 1] <= game.score) {
                        game.srcRect.set(0, 78, 124, 100);
                    } else {
                        game.srcRect.set(0, 246, 124, 268);
                        yOffset = 20;
                    }
                    upgradeCost = game.cost4[game.stageLevels[4] + 1];
                    game.dstRect.set(152, 240, 276, 262);
                    break;
                case 5:
                    if(game.cost5[game.stageLevels[5] + 1][0] <= game.score) {
                        game.srcRect.set(0, 174, 132, 196);
                    } else {
                        game.srcRect.set(0, 342, 132, 364);
                        yOffset = 20;
                    }
                    upgradeCost = (int) game.cost5[game.stageLevels[5] + 1][0];
                    game.dstRect.set(152, 321, 284, 343);
                    break;
                case 6:
                    if(game.cost6[game.stageLevels[6] + 1][0] <= game.score) {
                        game.srcRect.set(0, 150, 118, 172);
                    } else {
                        game.srcRect.set(0, 318, 118, 340);
                        yOffset = 20;
                    }
                    upgradeCost = game.cost6[game.stageLevels[6] + 1][0];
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
        c.drawBitmap(game.buttonBitmap, game.srcRect, game.dstRect, null);
        // 보유 점수 표시
        int score = game.score;
        index = 0;
        // The do-while draws at least one digit, so a score of 0 shows "0". The digits are
        // right-aligned with the last one at x 205.
        do {
            game.srcRect.set((score % 10) * 10, 0, (score % 10 + 1) * 10, 16);
            game.dstRect.set(205 - index * 10, 438, 205 - index * 10 + 10, 454);
            c.drawBitmap(game.scoreDigitBitmap, game.srcRect, game.dstRect, null);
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
        c.drawBitmap(game.buttonBitmap, game.srcRect, game.dstRect, null);
        drawMenuSprites();
        drawIcons();
    }
    private void loadPointShopBitmaps() {
        // The check uses the last bitmap assigned, so if an earlier load fails the next call
        // reloads them all.
        if(game.buyPoint30000On == null) {
            game.pointShopButtonOn = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointshopbutton_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pointShopButtonOff = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointshopbutton_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pointShopBuyBackOff = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointshopbuy_backoff)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pointShopBuyBackOn = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointshopbuy_backon)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pointShopPoint = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointshoppont)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.popupBackBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.metal_ui_popup_back)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.buyPoint3000Off = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_3000p_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.buyPoint3000On = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_3000p_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            
            game.buyPoint5000Off = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_5000p_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.buyPoint5000On = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_5000p_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            
            game.buyPoint12000Off = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_12000p_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.buyPoint12000On = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_12000p_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            
            game.buyPoint30000Off = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_30000p_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.buyPoint30000On = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_buypoint_30000p_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        }
    }
    private void drawOverlay(Canvas canavs) {
        drawBackground(canavs);
        
        if(game.popupShown == true) {
            drawTitleText(canavs);
        }
        
        drawFallingObjects(canavs);
        drawHud(canavs);
        
        // A rage level of 3, or any value not listed, draws no player this frame.
        switch (game.rageLevel) {
            case 0:
                drawPlayer(canavs);
                break;

            case 1:
                drawPlayer(canavs);
                drawIntroAnimation(canavs);
                break;
                
            case 2:
                drawPlayer2(canavs);
                break;

            case 4:
                drawSpawnEffect(canavs);
                break;

            case 3:
            default:
                break;
        }
        drawEnemies(canavs);
        updateSprites(game.dropCount, game.drops);
        if(game.popupTimer != 0) {
            drawDrops(canavs);
            updateSprites(20, game.popupRows);
        }
        
        switch (game.scene) {
            case 0:
                chooseNextSprite();
                break;

            case 1:
                drawPlayer3(canavs);
                // Collisions are checked only while the boss health is at least 33.
                if(game.boss.health >= 33) {
                    checkCollisions();
                }
                break;

            case 2:
                drawPlayer3(canavs);
                applyPowerUp();
                break;

            case 3:
                drawPlayer3(canavs);
                break;

            case 4:
                break;
        }
        
        game.srcRect.set(0, 0, 38, 14);
        game.dstRect.set(10, 50, 48, 64);
        canavs.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        // 이제 값을 넣어줌
        if (game.countdown < 0) {
            game.countdown = 0;
        }
        game.displayCount = game.countdown;
        index = 0;
        // The countdown digits are right-aligned with the last one at x 39, and the point digits
        // below end at x 301. Both use glyph row 28 to 44.
        while (game.displayCount >= 10) {
            game.srcRect.set((game.displayCount % 10) * 10, 28, (game.displayCount % 10 + 1) * 10, 44);
            game.dstRect.set(39 - index * 10, 66, 39 - index * 10 + 10, 82);
            canavs.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
            game.displayCount /= 10;
            index++;
        }
        game.srcRect.set((game.displayCount % 10) * 10, 28, (game.displayCount % 10 + 1) * 10, 44);
        game.dstRect.set(39 - index * 10, 66, 39 - index * 10 + 10, 82);
        canavs.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        game.srcRect.set(38, 0, 74, 14);
        game.dstRect.set(274, 50, 310, 64);
        canavs.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        // 내용 넣음
        game.pointsBase = game.scoreBase + (game.countdownStart - game.countdown);
        game.pointTotal = game.pointsBase + (game.levelIndex + 1) * 10;
        // Keep the full value here, because the digit loop below divides pointTotal down to its
        // leading digit.
        game.lastPoints = game.pointTotal;

        index = 0;
        while (game.pointTotal >= 10) {
            game.srcRect.set((game.pointTotal % 10) * 10, 28, (game.pointTotal % 10 + 1) * 10, 44);
            game.dstRect.set(301 - index * 10, 66, 301 - index * 10 + 10, 82);
            canavs.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
            game.pointTotal /= 10;
            index++;
        }
        game.srcRect.set((game.pointTotal % 10) * 10, 28, (game.pointTotal % 10 + 1) * 10, 44);
        game.dstRect.set(301 - index * 10, 66, 301 - index * 10 + 10, 82);
        canavs.drawBitmap(game.hudDigitBitmap, game.srcRect, game.dstRect, null);
        // Clear 처리
        if (game.countdown == 0) {
            game.scoreBase = game.scoreBase + game.countdownStart;
            game.levelIndex++;
            game.countdownStart = game.levelIndex * 10 + 160;
            game.countdown = game.levelIndex * 10 + 160;
            // levelTable is read only for levels below 74, so it needs at least 74 entries. From
            // 74 on the speed stays at 50.
            if (game.levelIndex >= 74) {
                game.speed = 50;
            } else {
                game.speed = game.levelTable[game.levelIndex];
            }

            // 레벨 리프레쉬
            game.digitSprites[5].value = (game.levelIndex + 1) / 10;
            game.digitSprites[6].value = (game.levelIndex + 1) % 10;

            game.popupShown = true;
            // Clearing a level returns scene 4 to scene 0.
            if (game.scene == 4) {
                game.scene = 0;
            }

            // Every waiting drop of kind 1 is started on clear. Its timer is measured from
            // scrollOrigin.
            for (index = 0; index < game.dropCount; index++) {
                if (game.drops[index].state == 0 && game.drops[index].kind == 1) {
                    game.drops[index].state = 1;
                    game.drops[index].timer = (int) (game.drops[index].baseTime + game.drops[index].delay - game.scrollOrigin);
                }
            }
        }
        
        // 음악 처리
        if (game.bgmId == 50 && game.musicTimer < 650) {
            MissionSurfaceView.soundPlayer.stop();
            game.bgmId = 51;
            MissionSurfaceView.soundPlayer.play(game.bgmId);
        } else if (game.bgmId == 51 && game.musicTimer < 300) {
            MissionSurfaceView.soundPlayer.stop();
            game.bgmId = 52;
            MissionSurfaceView.soundPlayer.play(game.bgmId);
        }
    }
    private void loadPointGetBitmaps() {
        // The check uses the last bitmap assigned, so a partial load is retried in full on the
        // next call.
        if(game.pointGetOkOn == null) {
            game.pointGetFont1 = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointget_font_01)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pointGetFont2 = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointget_font_02)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.networkErrorFont = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_networkerrorfont)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pointGetOkOff = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointget_ok_off)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            game.pointGetOkOn = ((BitmapDrawable) game.resources.getDrawable(R.drawable.cm_ui_img_pointget_ok_on)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        }
    }
    private void drawBackground(Canvas canvas) {
        // A 480x854 source is scaled onto a 320x480 canvas, which is 2/3 horizontally and about
        // 0.56 vertically.
        game.srcRect.set(0, 0, 480, 854);
        game.dstRect.set(0, 0, 320, 480);
        canvas.drawBitmap(game.mainBackground, game.srcRect, game.dstRect, null);
    }
}
