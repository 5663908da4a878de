package com.quasania.metalknightfree_gl_en;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import java.util.TimerTask;

// 게임 루프 타이머 태스크
final class GameLoopTask extends TimerTask {
    // enemyTable 의 행 인덱스
    int lastTickTime;
    int cumulativeWeight;
    // 게임 뷰 참조
    final MissionSurfaceView game;
    /**
     * Shared loop counter for releaseResources, chooseNextSprite and drawFallingObjects. None of
     * them calls another while a loop runs, and that must stay so, or the outer loop loses its
     * position.
     */
    int index = 0;
    public Runnable callback;
    public Handler handler;
    public Runnable moveRunnable;
    public Handler handler2;
    public Runnable delayTask;
    public Handler delayHandler;

    /**
     * Steps the intro sheet one frame per call. Cells are 85 px, six columns each held 3 ticks,
     * row = frameIndex / 18; e.g. frameIndex 20 reads column 0, row 1, at (0, 85).
     */
    private void drawIntroAnimation(Canvas canvas) {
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
            switch (game.stageNumber) {
                case 1:
                case 2: {
                    // These frame gaps between shots are about half the ones restored on reverting
                    // (8→4, 12→6, 9→5, 26→13).
                    game.fireInterval = 4;
                    break;
                }
                case 3: {
                    game.fireInterval = 6;
                    break;
                }
                case 4: {
                    game.fireInterval = 5;
                    break;
                }
                case 5: {
                    // Case 5 falls into default, which only breaks, so 13 stands.
                    game.fireInterval = 13;
                }
                default: {
                    break;
                }
            }
            // A stageLevels[4] of 0 gives kind 1. setStageLayout reads characterKind, so it must
            // come after this.
            game.characterKind = game.stageLevels[4]+1;
            setStageLayout();
            handler2.postDelayed(moveRunnable, 0);
            // Only kinds 3 and 4 start delayTask; the revert in drawPlayer2 removes it.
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
                for(int index2 = 0; index2 < 19; index2++) {
                    game.gridCells[index][index2] = 0;
                }
            }
            game.gridCells = null;
            for(index=0; index < game.enemySlots; index++) {
                game.enemyBitmaps[index] = null;
            }
            for(index=0; index < 20; index++) {
                game.itemBitmaps[index] = null;
            }
            game.itemCount = 0;
            for(index = 0; index < 15; index++) {
                game.effectBitmaps[index] = null;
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
            if (game.bossPart != null) {
                for(index=0; index < game.frameSlots.length; index++) {
                    game.frameSlots[index] = null;
                }
                game.bossPart.headBitmap.recycle();
                if (game.bossPart.partBitmaps != null) {
                    for(index=0; index < game.bossPart.partBitmaps.length; index++) {
                        // Every partBitmaps and pieceBitmaps entry must be non-null whenever
                        // bossPart is set.
                        game.bossPart.partBitmaps[index].recycle();
                        game.bossPart.partBitmaps[index] = null;
                    }
                }
                for(index=0; index < game.pieceBitmaps.length; index++) {
                    game.pieceBitmaps[index].recycle();
                    game.pieceBitmaps[index] = null;
                }
                game.bossPart.legBitmap.recycle();
                game.bossPart.tailBitmap.recycle();
                game.bossPart.headBitmap = null;
                game.bossPart.partBitmaps = null;
                game.pieceBitmaps = null;
                game.bossPart.legBitmap = null;
                game.bossPart.tailBitmap = null;
                game.bossPart = null;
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
                game.itemBitmaps[index] = null;
            }
            for(index = 0; index < 7; index++) {
                game.effectBitmaps[index] = null;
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
        game.titleBitmap.recycle();
        game.titleBitmap = null;
        game.menuBitmap.recycle();
        game.menuBitmap = null;
        game.iconBitmap.recycle();
        game.iconBitmap = null;
        for(index=0; index < game.tileFlags.length; index++) {
            game.tileFlags[index] = 0;
        }
        game.tileFlags = null;
        game.introBitmap.recycle();
        game.introBitmap = null;
        game.hudBitmap.recycle();
        game.hudBitmap = null;
        game.playerAnim = null;
        game.coinBitmap.recycle();
        game.coinBitmap = null;
        game.gemBitmap.recycle();
        game.gemBitmap = null;
        game.projectileBitmap.recycle();
        game.projectileBitmap = null;
        game.blastBitmap.recycle();
        game.blastBitmap = null;
        game.burstBitmap.recycle();
        game.burstBitmap = null;
        game.panelLeftBitmap.recycle();
        game.panelLeftBitmap = null;
        game.panelRightBitmap.recycle();
        game.panelRightBitmap = null;
        game.spawnBitmap.recycle();
        game.spawnBitmap = null;
        for(index=0; index < 13; index++) {
            game.digitBitmaps[index].recycle();
            game.digitBitmaps[index] = null;
        }
        game.numberSheet.recycle();
        game.numberSheet = null;
        game.panelAnim = null;
        index = 0;
        // Projectile entries are nulled, so drawFallingObjects must not run after this.
        while (index < game.projectileCount) {
            game.projectiles[index] = null;
            index++;
        }
        game.tileBitmap.recycle();
        game.tileBitmap = null;
        game.tileBitmap2.recycle();
        game.tileBitmap2 = null;
        game.labelBitmap.recycle();
        game.labelBitmap = null;
        game.buttonBitmap.recycle();
        game.buttonBitmap = null;
        game.shieldBitmap.recycle();
        game.shieldBitmap = null;
        // Missile and body bitmaps are freed only when stageLevels[4] is non-zero, the same
        // condition under which the intro hands over to a kind above 1.
        if (game.stageLevels[4] != 0) {
            game.missileBitmap.recycle();
            game.missileBitmap = null;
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
    private void drawPlayer2(Canvas canvas)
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
                game.playerAnim.speed = game.direction*1;
            } else if (game.moveDelta <= 20) {
                game.playerAnim.speed = game.direction*game.speedLevels[1];
            } else if (game.moveDelta <= 50) {
                game.playerAnim.speed = game.direction*game.speedLevels[2];
            } else {
                game.playerAnim.speed = game.direction*game.speedLevels[3];
            }
        } else {
            // In tilt mode moveDelta is overwritten with the tier's speed level, while in touch
            // mode it stays a pixel distance. Both are later compared against speedLevels to pick
            // frames. Readings below 4 are a dead zone.
            game.moveDelta = Math.abs(game.tiltValue);
            if (game.moveDelta < 4) {
                game.targetSpeed = 0;
                game.moveDelta = 0;
            } else if (game.moveDelta <= 7) {
                game.targetSpeed = game.direction;
                game.moveDelta = game.speedLevels[0];
            } else if (game.moveDelta <= 11) {
                game.targetSpeed = game.direction*game.speedLevels[1];
                game.moveDelta = game.speedLevels[1];
            } else if (game.moveDelta <= 15) {
                game.targetSpeed = game.direction*game.speedLevels[2];
                game.moveDelta = game.speedLevels[2];
            } else {
                game.targetSpeed = game.direction*game.speedLevels[3];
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
                        if (game.frameTick % 8 < 4)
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
                if (game.frameTick % 8 < 4)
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
                    canvas.drawBitmap(game.missileBitmap, game.srcRect, game.dstRect, null);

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
                if (game.frameTick % 8 < 4)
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
                    canvas.drawBitmap(game.missileBitmap, game.srcRect, game.dstRect, null);
                    game.srcRect.set(game.missileFrame%30/3*50, 0, (game.missileFrame%30/3+1)*50, 380);
                    game.dstRect.set(game.playerX+31-25, 0, game.playerX+31+25, game.playerY-2);
                    canvas.drawBitmap(game.missileBitmap, game.srcRect, game.dstRect, null);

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
            if (game.direction == -1) {
                game.srcRect.set(game.frameTick%15/3*62, 0, (game.frameTick%15/3+1)*62, 50);
                game.dstRect.set(game.playerX-10, game.playerY-8, game.playerX+52, game.playerY+42);
                canvas.drawBitmap(game.bodyLeftBitmap, game.srcRect, game.dstRect, null);
            } else {
                game.srcRect.set(558-game.frameTick%15/3*62, 0, 620-game.frameTick%15/3*62, 50);
                game.dstRect.set(game.playerX-52, game.playerY-8, game.playerX+10, game.playerY+42);
                canvas.drawBitmap(game.bodyRightBitmap, game.srcRect, game.dstRect, null);
            }
            game.fireCooldown = 0;
        } else {
            // After slowing, the other five columns play once over 15 ticks (e.g. tick 7 is column
            // 2, x 310 + 124 on the left sheet). The counter then holds at 15 and nothing is
            // drawn.
            if (game.fireCooldown < 15) {
                if (game.direction == -1) {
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
        if (game.shieldTimer > 0) {
            // Shield alpha pulses over 12 ticks: 190, 210, 230 rising, then 250, 230, 210; e.g.
            // frameTick 4 gives 230.
            if (game.frameTick%12 < 6) {
                game.paint.setAlpha(190+game.frameTick%6/2*20);
            } else {
                game.paint.setAlpha( 250-game.frameTick%6/2*20);
            }
            game.srcRect.set(0, 0, 60, 60);
            game.dstRect.set(game.playerX-30, game.playerY-30, game.playerX+30, game.playerY+30);
            canvas.drawBitmap(game.shieldBitmap, game.srcRect, game.dstRect, game.paint);
            // paint is shared with other draws, so alpha returns to opaque before its next use.
            game.paint.setAlpha(255);
            // The second layer steps through eight 60 px cells after the first cell, 2 ticks each.
            game.srcRect.set(game.frameTick%16/2*60+60, 0, (game.frameTick%16/2+1)*60+60, 60);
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
            setStageLayout();
            switch (game.stageNumber) {
                case 1:
                case 2: {
                    game.fireInterval = 8;
                    break;
                }
                case 3: {
                    game.fireInterval = 12;
                    break;
                }
                case 4: {
                    game.fireInterval = 9;
                    break;
                }
                case 5: {
                    game.fireInterval = 26;
                }
                default: {
                    break;
                }
            }
            game.playerAnim.frameIndex = 0;
            game.rageLevel = 0;
            game.phaseCount = 0;
            delayHandler.removeCallbacks(delayTask);
        }
    }

    // 캐릭터 종류별 크기와 위치 설정
    private void setStageLayout() {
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
    private void drawSpawnEffect(Canvas canvas)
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
                    game.nextScene = 2;
                else
                    game.nextScene = 3;
            }
        }
        game.playerAnim.phase++;
    }

    // 랜덤 함수 for next sprite
    private void chooseNextSprite()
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
            lastTickTime = 0;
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
            lastTickTime = 1;
        }
        index = 0;
        // Picks the first of ten entries whose running total reaches the roll; e.g. weights 30,
        // 50, 20 map rolls 1-30 to 0, 31-80 to 1 and 81-100 to 2. If the row sums below the roll,
        // chosenEnemy keeps its previous value.
        while (index < 10) {
            cumulativeWeight += game.enemyTable[lastTickTime][index];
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
    private void drawFallingObjects(Canvas canvas)
    {
        // The first shot fires at once without waiting for fireInterval.
        if (game.lastSlot == 0 && game.nextSlot == 0) {
            game.lastShotTick = game.frameTick;
            game.projectiles[game.nextSlot].x = game.playerX;
            game.projectiles[game.nextSlot].state = 1;
            game.nextSlot++;
        }
        else if (game.frameTick - game.lastShotTick >= game.fireInterval) {
            game.lastShotTick = game.frameTick;
            // Phase 2 alternates slots 14 px left and right of the player.
            if (game.phaseCount == 2) {
                if (game.nextSlot%2 == 0)
                    game.projectiles[game.nextSlot].x = game.playerX-14;
                else
                    game.projectiles[game.nextSlot].x = game.playerX+14;
            } else {
                game.projectiles[game.nextSlot].x = game.playerX;
            }
            game.projectiles[game.nextSlot].state = 1;
            game.lastSlot = game.nextSlot;
            game.nextSlot++;
            // Slots are reused round-robin.
            if (game.nextSlot == game.projectileCount)
                game.nextSlot = 0;
        }
        index = 0;
        while (index < game.projectileCount) {
            if (game.projectiles[index].state == 1) {
                if (game.stageNumber != 5) {
                    // Stage 1 always uses the first bullet cell; other stages alternate two widths
                    // every 3 ticks.
                    if (game.stageNumber == 1 || (game.frameTick%6) < 3) {
                        game.srcRect.set(0, 0, game.bulletWidth, game.bulletHeight);
                        game.dstRect.set(game.projectiles[index].x-game.bulletWidth/2, game.projectiles[index].y, game.projectiles[index].x+game.bulletWidth/2, game.projectiles[index].y+game.bulletHeight);
                    } else {
                        game.srcRect.set(game.bulletWidth, 0, game.bulletWidth + game.bulletWidthAlt, game.bulletHeight);
                        game.dstRect.set(game.projectiles[index].x-game.bulletWidthAlt/2, game.projectiles[index].y, game.projectiles[index].x+game.bulletWidthAlt/2, game.projectiles[index].y+game.bulletHeight);
                    }
                    canvas.drawBitmap(game.projectileBitmap, game.srcRect, game.dstRect, null);
                    game.projectiles[index].y -= game.bulletSpeed;
                    if (game.projectiles[index].y <= -game.bulletHeight) {
                        game.projectiles[index].state = 0;
                        game.projectiles[index].y = game.bulletResetY;
                        game.projectiles[index].effectFrame = 0;
                    }
                }
                else {
                    // A stage 5 shot is a 90×528 beam. It rises whole until its top passes 0, then
                    // holds while its top is cut by bulletSpeed per step; e.g. bulletSpeed 24 cuts
                    // 96 px at step 4.
                    if (game.projectiles[index].full) {
                        game.srcRect.set(0, 0, 90, 528);
                        game.dstRect.set(game.projectiles[index].x-45, game.projectiles[index].y, game.projectiles[index].x+45, game.projectiles[index].y+528);
                        canvas.drawBitmap(game.projectileBitmap, game.srcRect, game.dstRect, null);
                        game.projectiles[index].y -= game.bulletSpeed;
                    }
                    else {
                        game.scrollOffset = game.bulletSpeed * game.projectiles[index].shrinkStep;
                        game.srcRect.set(0, game.scrollOffset, 90, 528);
                        game.dstRect.set(game.projectiles[index].x-45, game.projectiles[index].y, game.projectiles[index].x+45, game.projectiles[index].y+528-game.scrollOffset);
                        canvas.drawBitmap(game.projectileBitmap, game.srcRect, game.dstRect, null);
                        game.projectiles[index].shrinkStep++;
                        // Once the cut reaches the full 528 px nothing is left to draw, so y jumps
                        // to -528 to let the retirement check below fire. That only works while
                        // bulletHeight is at most 528.
                        if (game.scrollOffset >= 528) {
                            game.projectiles[index].y = -528;
                        }
                    }
                    // The 48-frame muzzle burst plays its sound at frame 0 and uses 60 px cells,
                    // eight columns held 3 ticks. It is anchored above the player, not the beam.
                    if (game.projectiles[index].effectFrame != 48) {
                        if (game.projectiles[index].effectFrame == 0)
                            MissionSurfaceView.soundPlayer.play(0);
                        game.srcRect.set(game.projectiles[index].effectFrame%24/3*60, game.projectiles[index].effectFrame/24*60, (game.projectiles[index].effectFrame%24/3+1)*60,(game.projectiles[index].effectFrame/24)*60+60);
                        game.dstRect.set(game.projectiles[index].x-60, game.playerY-game.playerAnim.heightOffset-80, game.projectiles[index].x+60, game.playerY-game.playerAnim.heightOffset+40);
                        canvas.drawBitmap(game.burstBitmap, game.srcRect, game.dstRect, null);
                        game.projectiles[index].effectFrame++;
                    }
                    if (game.projectiles[index].y <= 0) {
                        game.projectiles[index].full = false;
                    }
                    if (game.projectiles[index].y <= -game.bulletHeight) {
                        game.projectiles[index].state = 0;
                        game.projectiles[index].y = game.bulletResetY;
                        game.projectiles[index].effectFrame = 0;
                        game.projectiles[index].shrinkStep = 0;
                        // Retiring restores every stage 5 field, power 5 included, for the slot's
                        // next shot.
                        game.projectiles[index].full = true;
                        game.projectiles[index].power = 5;
                    }
                }
            }
            else if (game.projectiles[index].state == 3) {
                // The explosion uses 115 px cells, four columns held 3 ticks, two rows over 24
                // frames, drawn at double size.
                game.srcRect.set(game.projectiles[index].effectFrame%12/3*115,game.projectiles[index].effectFrame/12*115,(game.projectiles[index].effectFrame%12/3+1)*115,game.projectiles[index].effectFrame/12*115+115);
                game.dstRect.set(game.projectiles[index].x-115, game.projectiles[index].y-115, game.projectiles[index].x+115, game.projectiles[index].y+115);
                canvas.drawBitmap(game.blastBitmap, game.srcRect, game.dstRect, null);
                game.projectiles[index].effectFrame++;
                if (game.projectiles[index].effectFrame == 24) {
                    game.projectiles[index].state = 0;
                    game.projectiles[index].y = game.bulletResetY;
                    game.projectiles[index].effectFrame = 0;
                }
            }
            index++;
        }
        if (game.panelState == 2) {
            // Panel cells are 160×85, three columns held 2 ticks, a new row every 6, so frame 35
            // ends a sheet.
            game.srcRect.set(game.panelAnim.frame%6/2*160, game.panelAnim.frame/6*85, game.panelAnim.frame%6/2*160+game.panelWidth, game.panelAnim.frame/6*85+85);
            if (game.panelWidth != 160)
                game.dstRect.set(game.panelAnim.centerX-game.panelWidth, game.panelAnim.y, game.panelAnim.centerX+game.panelWidth, game.panelAnim.y+170);
            else
                game.dstRect.set(0, game.panelAnim.y, 320, game.panelAnim.y+170);
            if (game.panelAnim.sheet == 0)
                canvas.drawBitmap(game.panelLeftBitmap, game.srcRect, game.dstRect, game.paint);
            else
                canvas.drawBitmap(game.panelRightBitmap, game.srcRect, game.dstRect, game.paint);
            if (game.panelAnim.frame == 35) {
                game.panelAnim.sheet++;
                game.panelAnim.frame = 0;
            }
            // Once sheet reaches 2 the frame stops advancing, holding frame 0 of panelRightBitmap.
            if (game.panelAnim.sheet != 2)
                game.panelAnim.frame++;
            game.panelAnim.y -= game.panelAnim.speed;
            // When the 170 px panel clears the top, it resets and callback is posted.
            if (game.panelAnim.y+170 <= 0) {
                game.panelState = 0;
                game.panelAnim.sheet = 0;
                game.panelAnim.frame = 0;
                game.panelAnim.y = game.baseY;
                handler.postDelayed(callback, 0);
            }
        }
    }
}
