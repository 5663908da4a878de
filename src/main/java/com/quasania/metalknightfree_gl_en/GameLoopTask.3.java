package com.quasania.metalknightfree_gl_en;

import android.graphics.Canvas;
import java.util.TimerTask;

// Drawing code for the HUD, the point icons, the menu sprites and the player.
final class GameLoopTask extends TimerTask {

    /**
     * srcRect and dstRect on game are shared scratch rects. Each draw sets both just before using
     * them, so their values must not be relied on across draws.
     */
    final MissionSurfaceView game;

    /**
     * This is a field, not a local, so drawHud's loops overwrite it on every call.
     */
    int index = 0;
    public Runnable callback;

    private void drawIcons() {
        if(game.pointPending) {
            // A 250-px panel at x=35 on a 320-wide layout leaves 35 px on each side. It is drawn
            // before the icons so they appear on top.
            game.srcRect.set(0, 0, 250, 200);
            game.dstRect.set(35, 124, 285, 324);
            game.canvas.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

            // A pointResult outside 0..2 draws the panel with no result icon.
            switch(game.pointResult) {
                case 0 :
                    game.srcRect.set(0, 0, game.pointIcon0.getWidth(), game.pointIcon0.getHeight());
                    game.dstRect.set(game.pointPos0.x, game.pointPos0.y,
                            game.pointPos0.x + game.pointIcon0.getWidth(),
                            game.pointPos0.y + game.pointIcon0.getHeight());
                    game.canvas.drawBitmap(game.pointIcon0, game.srcRect, game.dstRect, null);
                    break;

                case 1 :
                    game.srcRect.set(0, 0, game.pointIcon1.getWidth(), game.pointIcon1.getHeight());
                    game.dstRect.set(game.pointPos1.x, game.pointPos1.y,
                            game.pointPos1.x + game.pointIcon1.getWidth(),
                            game.pointPos1.y + game.pointIcon1.getHeight());
                    game.canvas.drawBitmap(game.pointIcon1, game.srcRect, game.dstRect, null);
                    break;

                case 2 :
                    game.srcRect.set(0, 0, game.pointIcon2.getWidth(), game.pointIcon2.getHeight());
                    game.dstRect.set(game.pointPos2.x, game.pointPos2.y,
                            game.pointPos2.x + game.pointIcon2.getWidth(),
                            game.pointPos2.y + game.pointIcon2.getHeight());
                    game.canvas.drawBitmap(game.pointIcon2, game.srcRect, game.dstRect, null);
                    break;
            }

            if(game.pointSelected) {
                game.srcRect.set(0, 0,
                        game.pointSelectedIcon.getWidth(), game.pointSelectedIcon.getHeight());
                game.dstRect.set(game.pointIconPos.x, game.pointIconPos.y,
                        game.pointIconPos.x + game.pointSelectedIcon.getWidth(),
                        game.pointIconPos.y + game.pointSelectedIcon.getHeight());
                game.canvas.drawBitmap(game.pointSelectedIcon, game.srcRect, game.dstRect, null);
            }
            else {
                // Both rects use pointSelectedIcon's size, so the idle icon is drawn into the same
                // box as the selected one.
                game.srcRect.set(0, 0,
                        game.pointSelectedIcon.getWidth(), game.pointSelectedIcon.getHeight());
                game.dstRect.set(game.pointIconPos.x, game.pointIconPos.y,
                        game.pointIconPos.x + game.pointSelectedIcon.getWidth(),
                        game.pointIconPos.y + game.pointSelectedIcon.getHeight());
                game.canvas.drawBitmap(game.pointIdleIcon, game.srcRect, game.dstRect, null);
            }
        }
    }

    /**
     * Every value derived from frameCounter here assumes it advances by one per drawn frame. The
     * highlight blink, the full-bar blink and the sprite cycles all count in frames.
     */
    private void drawHud(Canvas canvas) {
        // Header panel background
        canvas.drawBitmap(game.headerBitmap, 0, game.headerY, null);

        // Footer panel background (sprite sheet panel)
        game.srcRect.set(0, 0, 320, 36);
        // The footer fills the last 36 rows of the 320x480 layout.
        game.dstRect.set(0, 444, 320, 480);
        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);

        // Score icons row
        for(index = 0; index < 10; index++) {
            if(game.scores[index] >= 90) game.srcRect.set(0, 54, 24, 72);
            else if(game.scores[index] >= 70) game.srcRect.set(0, 36, 24, 54);
            else if(game.scores[index] >= 50) game.srcRect.set(0, 18, 24, 36);
            else game.srcRect.set(0, 0, 24, 18);

            // Slot x is 40 + index*24, so slot 9 spans 256..280.
            game.dstRect.set((index * 24) + 40, game.rowY, (index * 24) + 64, game.rowY + 18);

            canvas.drawBitmap(game.scoreIcons, game.srcRect, game.dstRect, null);
        }

        // Highlight row if pending
        if(game.highlightCount > 0) {
            // Over 12 frames the glow alpha steps 150, 100, 50, 100, holding each value for 3
            // frames. For example, frameCounter 7 gives 7%12=7 (not < 6), then 50 + ((7%6)/3)*50 =
            // 50.
            if((game.frameCounter % 12) < 6) {
                game.paint.setAlpha(150 - (((game.frameCounter % 6) / 3) * 50));
            }
            else {
                game.paint.setAlpha(50 + (((game.frameCounter % 6) / 3) * 50));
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
            game.srcRect.set(26 + (((game.frameCounter % 12) / 3) * 26), 0,
                    26 + ((((game.frameCounter % 12) / 3) + 1) * 26), 20);
            game.dstRect.set((game.highlightSlot * 24) + 39, game.rowY - 3,
                    (game.highlightSlot * 24) + 65, game.rowY + 21);

            canvas.drawBitmap(game.highlightBitmap, game.srcRect, game.dstRect, game.paint);
        }

        // Energy bar
        game.srcRect.set(0, 0, game.energyBar.getWidth(), game.energyBar.getHeight());
        // The width scales by energyRatio/1000. For example, a 200-px bar at 500 draws 100 px. The
        // extra +1 stretches the bar one pixel taller than its source.
        game.dstRect.set(43, game.energyBarY, (int) (43 + ((float) game.energyBar.getWidth() *
                (game.energyRatio / 1000f))), game.energyBarY + game.energyBar.getHeight() + 1);
        canvas.drawBitmap(game.energyBar, game.srcRect, game.dstRect, null);

        // Progress bar background strip
        game.srcRect.set(0, 36, game.meter.width / 2, 42);
        game.dstRect.set(24, game.barY + 22, ((game.meter.width / 2) + 24),
                game.barY + 28);
        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);

        // Progress bar fill, blinking once full
        if(game.progress < 100) {
            // The fill is anchored at the right edge (297) and grows leftward. For example,
            // progress 30 gives src 70..100 and dst 267..297. It relies on progress being 0..100.
            game.srcRect.set(100 - game.progress, 42, 100, 48);
            game.dstRect.set(197 + (100 - game.progress), game.barY + 22, 297, game.barY + 28);
        }
        else {
            // Drawing has a side effect here. While progress is at least 100, every frame sets
            // phase to 1 and copies modeValue into pendingMode, unless phase is already 2.
            if(game.phase != 2) {
                game.phase = 1;
                game.pendingMode = game.modeValue;
            }

            if((game.frameCounter % 10) < 5) {
                game.srcRect.set(0, 42, 100, 48);
            }
            else {
                game.srcRect.set(0, 48, 100, 54);
            }
            game.dstRect.set(197, game.barY + 22, 297, game.barY + 28);
        }
        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);

        // Star count digit
        game.srcRect.set((game.starCount * 6) + 180, 36, (game.starCount * 6) + 186, 44);
        // The source rect above picks the digit glyph from 6-px cells starting at x=180. For
        // example, starCount 3 gives 198..204.
        game.dstRect.set(63, game.barY + 8, 69, game.barY + 16);
        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);

        // Star icons (filled)
        for(index = 0; index < game.starCount; index++) {
            // Stars are 10 px wide but placed every 8 px, so neighbouring stars overlap by 2 px.
            game.srcRect.set((index * 10) + 100, 36, ((index + 1) * 10) + 100, 40);
            game.dstRect.set((index * 8) + 72, game.barY + 7, (index * 8) + 82,
                    game.barY + 11);
            canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);
        }

        // Bar segment (progress fraction)
        game.srcRect.set(100 + (int) (game.barProgress * 0.66), 40, 166, 44);
        // barProgress*0.66 maps 0..100 onto the 66-px segment. The right edge is fixed, so the
        // segment shrinks as barProgress grows. For example, 50 gives an offset of 33, src
        // 133..166 and dst 215..248.
        game.dstRect.set(182 + (int) (game.barProgress * 0.66), game.barY + 7, 248, game.barY + 11);
        canvas.drawBitmap(game.spriteSheet, game.srcRect, game.dstRect, null);
    }

    private void drawMenuSprites() {
        // Both cursor bitmaps are drawn from their top-left 90x54 region, scaled to
        // cursorBlinkBitmap's size.
        game.srcRect.set(0, 0, 90, 54);
        game.dstRect.set(game.cursorPos.x, game.cursorPos.y,
                game.cursorPos.x + game.cursorBlinkBitmap.getWidth(),
                game.cursorPos.y + game.cursorBlinkBitmap.getHeight());

        game.blinkCounter++;
        // The counter advances once per draw, so blinkOn flips every 30 draws and completes a
        // cycle every 60.
        if((game.blinkCounter % 30) == 0) {
            if(game.blinkOn) game.blinkOn = false;
            else game.blinkOn = true;
        }

        // When cursorActive is set, the blink bitmap is always drawn and the blink is ignored.
        if(game.cursorActive || game.blinkOn) {
            game.canvas.drawBitmap(game.cursorBlinkBitmap, game.srcRect, game.dstRect, null);
        }
        else {
            game.canvas.drawBitmap(game.cursorInactiveBitmap, game.srcRect, game.dstRect, null);
        }

        if(game.showPanel) {
            game.srcRect.set(0, 0, 250, 200);
            game.dstRect.set(35, 124, 285, 324);
            game.canvas.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

            game.srcRect.set(0, 0, game.menuIcon1.getWidth(), game.menuIcon1.getHeight());
            game.dstRect.set(game.menuPos1.x, game.menuPos1.y,
                    game.menuPos1.x + game.menuIcon1.getWidth(),
                    game.menuPos1.y + game.menuIcon1.getHeight());
            game.canvas.drawBitmap(game.menuIcon1, game.srcRect, game.dstRect, null);

            game.srcRect.set(0, 0, game.menuIcon2.getWidth(), game.menuIcon2.getHeight());
            game.dstRect.set(game.menuPos2.x, game.menuPos2.y,
                    game.menuPos2.x + game.menuIcon2.getWidth(),
                    game.menuPos2.y + game.menuIcon2.getHeight());
            // The alternate icon is drawn into the normal icon's size.
            if(game.menuSelected2) {
                game.canvas.drawBitmap(game.menuIcon2Alt, game.srcRect, game.dstRect, null);
            }
            else {
                game.canvas.drawBitmap(game.menuIcon2, game.srcRect, game.dstRect, null);
            }

            game.srcRect.set(0, 0, game.menuIcon3.getWidth(), game.menuIcon3.getHeight());
            game.dstRect.set(game.menuPos3.x, game.menuPos3.y,
                    game.menuPos3.x + game.menuIcon3.getWidth(),
                    game.menuPos3.y + game.menuIcon3.getHeight());
            if(game.menuSelected3) {
                game.canvas.drawBitmap(game.menuIcon3Alt, game.srcRect, game.dstRect, null);
            }
            else {
                game.canvas.drawBitmap(game.menuIcon3, game.srcRect, game.dstRect, null);
            }

            game.srcRect.set(0, 0, game.menuIcon4.getWidth(), game.menuIcon4.getHeight());
            game.dstRect.set(game.menuPos4.x, game.menuPos4.y,
                    game.menuPos4.x + game.menuIcon4.getWidth(),
                    game.menuPos4.y + game.menuIcon4.getHeight());
            if(game.menuSelected4) {
                game.canvas.drawBitmap(game.menuIcon4Alt, game.srcRect, game.dstRect, null);
            }
            else {
                game.canvas.drawBitmap(game.menuIcon4, game.srcRect, game.dstRect, null);
            }

            game.srcRect.set(0, 0, game.menuIcon5.getWidth(), game.menuIcon5.getHeight());
            game.dstRect.set(game.menuPos5.x, game.menuPos5.y,
                    game.menuPos5.x + game.menuIcon5.getWidth(),
                    game.menuPos5.y + game.menuIcon5.getHeight());
            if(game.menuSelected5) {
                game.canvas.drawBitmap(game.menuIcon5Alt, game.srcRect, game.dstRect, null);
            }
            else {
                game.canvas.drawBitmap(game.menuIcon5, game.srcRect, game.dstRect, null);
            }

            game.srcRect.set(0, 0, game.menuIcon6.getWidth(), game.menuIcon6.getHeight());
            game.dstRect.set(game.menuPos6.x, game.menuPos6.y,
                    game.menuPos6.x + game.menuIcon6.getWidth(),
                    game.menuPos6.y + game.menuIcon6.getHeight());
            if(game.menuSelected6) {
                game.canvas.drawBitmap(game.menuIcon6Alt, game.srcRect, game.dstRect, null);
            }
            else {
                game.canvas.drawBitmap(game.menuIcon6, game.srcRect, game.dstRect, null);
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
                game.meter.velocity = game.direction;
            } else if (game.delta <= 20) {
                game.meter.velocity = game.direction * game.speeds[1];
            } else if (game.delta <= 50) {
                game.meter.velocity = game.direction * game.speeds[2];
            } else {
                game.meter.velocity = game.direction * game.speeds[3];
            }
        }
        else {
            // Velocity calculated from tilt input with smooth acceleration
            game.delta = Math.abs(game.tiltValue);
            // Tilt below 4 is a dead zone. In each tier delta is replaced by the tier's speed, so
            // the checks below compare speeds.
            if(game.delta < 4) {
                game.targetVelocity = 0;
                game.delta = 0;
            }
            else if(game.delta <= 7) {
                game.targetVelocity = game.direction;
                game.delta = game.speeds[0];
            }
            else if(game.delta <= 11) {
                game.targetVelocity = game.direction * game.speeds[1];
                game.delta = game.speeds[1];
            }
            else if(game.delta <= 15) {
                game.targetVelocity = game.direction * game.speeds[2];
                game.delta = game.speeds[2];
            }
            else {
                game.targetVelocity = game.direction * game.speeds[3];
                game.delta = game.speeds[3];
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
        if(game.delta <= game.speeds[1]) {
            // Idle or slow running frames
            if((game.frameCounter % 8) < 4) {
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
            if(game.direction == -1) {
                game.srcRect.set(62, 0, 100, 42);
            }
            else if(game.direction == 1) {
                game.srcRect.set(100, 0, 138, 42);
            }
            game.dstRect.set(game.playerX - 19, game.playerY - 21,
                    game.playerX + 19, game.playerY + 21);
        }
        canvas.drawBitmap(game.playerBitmap, game.srcRect, game.dstRect, null);

        // Thruster flame: cycling strip when fast, short sequence otherwise
        if(game.delta > game.speeds[1]) {
            if(game.direction == -1) {
                // This shows three 50-px flame cells, each held 3 frames. When moving left the
                // flame is drawn to the player's right.
                game.srcRect.set((game.frameCounter % 9 / 3) * 50, 0,
                        ((game.frameCounter % 9 / 3) + 1) * 50, 50);
                game.dstRect.set(game.playerX + 12, game.playerY - 2,
                        game.playerX + 62, game.playerY + 48);
                canvas.drawBitmap(game.flameRightBitmap, game.srcRect, game.dstRect, null);
            }
            else {
                game.srcRect.set(100 + ((game.frameCounter % 9 / 3) * 50), 0,
                        100 + (((game.frameCounter % 9 / 3) + 1) * 50), 50);
                game.dstRect.set(game.playerX - 62, game.playerY - 2,
                        game.playerX - 12, game.playerY + 48);
                canvas.drawBitmap(game.flameLeftBitmap, game.srcRect, game.dstRect, null);
            }
            // Resetting here lets the slow-down sequence replay after each fast stretch.
            game.flameFrame = 0;
        }
        else if(game.flameFrame < 6) {
            // Short flame sequence after slowing down
            if(game.direction == -1) {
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
        if(game.shieldCount > 0) {
            if((game.frameCounter % 12) < 6) {
                // Over 12 frames the alpha goes 190, 210, 230, then 250, 230, 210, holding each
                // value for 2 frames.
                game.paint.setAlpha(190 + (((game.frameCounter % 6) / 2) * 20));
            }
            else {
                game.paint.setAlpha(250 - (((game.frameCounter % 6) / 2) * 20));
            }

            game.srcRect.set(0, 0, 60, 60);
            game.dstRect.set(game.playerX - 30, game.playerY - 30,
                    game.playerX + 30, game.playerY + 30);
            canvas.drawBitmap(game.shieldBitmap, game.srcRect, game.dstRect, game.paint);

            game.paint.setAlpha(255);

            // This cycles eight 60-px cells after the base cell, each held 2 frames. For example,
            // frameCounter%16=5 gives x 180..240.
            game.srcRect.set(60 + (((game.frameCounter % 16) / 2) * 60), 0,
                    60 + ((((game.frameCounter % 16) / 2) + 1) * 60), 60);
            game.dstRect.set(game.playerX - 30, game.playerY - 30,
                    game.playerX + 30, game.playerY + 30);
            canvas.drawBitmap(game.shieldBitmap, game.srcRect, game.dstRect, game.paint);
        }
    }
}
