package com.quasania.metalknightfree_gl_en;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import java.util.TimerTask;

/**
 * Each method below sets the shared index field before looping, because all of them use it as
 * their loop counter.
 */
final class GameLoopTask extends TimerTask {
  final MissionSurfaceView game;

  int frameSkipCount;
  int index = 0;
  int stepIndex = 0;
  int loopIndex = 0;
  public Handler handler;
  public Runnable callback;
  public Runnable callback2;
  public Runnable delayTask;
  public Runnable moveRunnable;
  public Paint paint;

  // Falling drops, their explosions and the damage they deal when they reach the ground.
  private void drawDrops(Canvas paramCanvas) {
    this.index = 0;
    while (this.index < 20) {
      if (this.game.sprites[this.index].state == 0) {
        if (this.game.sprites[this.index].type == 1) {
          // The drop flickers between two frames. Ticks 0-3 of every 8 show the left cell, ticks
          // 4-7 the right cell; each cell is width wide.
          if (this.game.frameCount % 8 < 4) {
            this.game.srcRect.set(0, 0, this.game.sprites[this.index].width, this.game.sprites[this.index].height);
          } else {
            this.game.srcRect.set(this.game.sprites[this.index].width, 0, this.game.sprites[this.index].width * 2, this.game.sprites[this.index].height);
          }
          this.game.rectF.set(this.game.sprites[this.index].x, this.game.sprites[this.index].y, this.game.sprites[this.index].x + this.game.sprites[this.index].width, this.game.sprites[this.index].y + this.game.sprites[this.index].height);
          paramCanvas.drawBitmap(this.game.spriteBitmaps[this.game.sprites[this.index].frame], this.game.srcRect, this.game.rectF, null);
          // Only type 1 drops that are not exploding move, by speed pixels each tick.
          this.game.sprites[this.index].y += this.game.sprites[this.index].speed;
        }
      } else if (this.game.sprites[this.index].anim != 9) {
        // Explosion frames 0 to 8 pick a cell from a sheet three cells wide. For example, anim 4
        // is column 1, row 1, so the source is x tileSize..2*tileSize, y tileSize..2*tileSize.
        this.game.srcRect.set(this.game.tileSize * (this.game.sprites[this.index].anim % 3), this.game.tileSize * (this.game.sprites[this.index].anim / 3), this.game.tileSize * (this.game.sprites[this.index].anim % 3 + 1),
            this.game.tileSize * (this.game.sprites[this.index].anim / 3) + this.game.tileSize);
        this.game.rectF.set(this.game.sprites[this.index].centerX - this.game.tileSize / 2, this.game.sprites[this.index].topY, this.game.sprites[this.index].centerX + this.game.tileSize / 2, this.game.sprites[this.index].topY + this.game.tileSize);
        paramCanvas.drawBitmap(this.game.spriteSheet, this.game.srcRect, this.game.rectF, null);
        // After nine frames anim reaches 9, and the next pass returns the slot.
        this.game.sprites[this.index].anim++;
      } else {
        // This returns the slot: type and state go back to 0, topY goes back to spawnY, lane
        // becomes -1 and activeSprites drops by one.
        this.game.sprites[this.index].type = 0;
        this.game.sprites[this.index].state = 0;
        this.game.sprites[this.index].topY = this.game.spawnY;
        this.game.sprites[this.index].lane = -1;
        this.game.activeSprites = this.game.activeSprites - 1;
      }
      // The ground hit only counts while anim is still 0. State becomes 1 below, and the next draw
      // moves anim on, so one drop is never counted twice.
      if (this.game.sprites[this.index].y + this.game.sprites[this.index].height >= this.game.screenHeight + 3 && this.game.sprites[this.index].anim == 0) {
        // The ground is split into 24-pixel areas starting at areaOriginX. For example, x =
        // areaOriginX + 50 lands in area 2.
        this.game.areaIndex = (int) ((this.game.sprites[this.index].x - this.game.areaOriginX) / 24.0F);
        // A shield on the struck area absorbs the whole drop: no bonus is lost, areaHealth is
        // unchanged and hitCount does not grow.
        if (this.game.shieldCount > 0 && this.game.shieldArea == this.game.areaIndex) {
          this.game.shieldCount = this.game.shieldCount - 1;
        } else {
          // The penalty grows as the area gets more damaged. A drop of value 5 costs 5 at health
          // 90 or more, 10 at 70-89, 15 at 50-69 and 20 below 50.
          if (this.game.areaHealth[this.game.areaIndex] >= 90) {
            this.game.bonus = this.game.bonus - this.game.sprites[this.index].value;
          } else if (this.game.areaHealth[this.game.areaIndex] >= 70) {
            this.game.bonus = this.game.bonus - this.game.sprites[this.index].value * 2;
          } else if (this.game.areaHealth[this.game.areaIndex] >= 50) {
            this.game.bonus = this.game.bonus - this.game.sprites[this.index].value * 3;
          } else {
            this.game.bonus = this.game.bonus - this.game.sprites[this.index].value * 4;
          }
          this.game.areaHealth[this.game.areaIndex] -= this.game.hitDamages[this.index].value;
          this.game.hitCount = this.game.hitCount + 1;
        }
        this.game.sprites[this.index].state = 1;
        // When bonus runs out and the player is not invincible, the run ends: enemies are cleared,
        // hp is set to 0, the loop sound stops (except in mission 5) and rageLevel becomes 4.
        if (this.game.bonus <= 0 && this.game.playerState.invincible == 0) {
          this.index = 0;
          while (this.index < this.game.enemyCount) {
            this.game.enemies[this.index].state = 0;
            this.index++;
          }
          this.game.playerState.hp = 0;
          if (this.game.missionType != 5) {
            MissionSurfaceView.soundPlayer.stopLoopSound();
          }
          MissionSurfaceView.soundPlayer.playSound(3);
          this.game.rageLevel = 4;
        }
      }
      this.index++;
    }
  }

  /**
   * These are the damage checks for one tick while hero.active is 1. Bullets are tested against
   * the player; enemies, the boss and the player's weapon are tested against the hero.
   */
  private void checkCollisions2() {
    if (this.game.hero.active == 1) {
      this.game.rangeMax = 0.0F;
      this.game.rangeMin = 0.0F;
      this.index = 0;
      while (this.index < this.game.bulletCount) {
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
                if (this.game.bulletShield > 0) {
                  this.game.bulletShield = this.game.bulletShield - 1;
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
              if (this.game.bulletShield > 0) {
                this.game.bulletShield = this.game.bulletShield - 1;
              } else {
                this.game.playerState.hp -= 2;
                this.game.missCount = this.game.missCount + 1;
              }
            }
          }
        }
        this.index++;
      }
      // Enemy reach is the larger side of the enemy sprite. Mission 5 uses 20% of it, so 50
      // becomes 10.
      this.game.rangeReach = Math.max(this.game.enemySpriteWidth, this.game.enemySpriteHeight);
      if (this.game.missionType == 5) {
        this.game.rangeReach = (int) (this.game.rangeReach * 0.2);
      }
      for (int i = 0; i < this.game.enemyCount; i++) {
        if (this.game.enemies[i].state == 1 && this.game.enemies[i].alive) {
          if (this.game.missionType != 5) {
            // The hero's box is narrowed by 25 on each side, which is where the -50 in the width
            // test comes from.
            if (this.game.enemies[i].y + 20 < this.game.hero.centerY + this.game.hero.halfH && this.game.enemies[i].y + this.game.enemyHitHeight > this.game.hero.centerY - this.game.hero.halfH) {
              if (this.game.enemies[i].x >= this.game.hero.centerX) {
                this.game.rangeMax = this.game.enemies[i].x + this.game.rangeReach / 2;
                this.game.rangeMin = this.game.hero.centerX - this.game.hero.halfW + 25.0F;
              } else {
                this.game.rangeMax = this.game.hero.centerX + this.game.hero.halfW - 25.0F;
                this.game.rangeMin = this.game.enemies[i].x - this.game.rangeReach / 2;
              }
              if (this.game.rangeMax - this.game.rangeMin < this.game.rangeReach + this.game.hero.halfW * 2 - 50) {
                // Missions up to 3 send the enemy back to its start. Mission 4 puts it in state 3,
                // raised by half the explosion size. The break means at most one enemy deals
                // damage per tick.
                if (this.game.missionType <= 3) {
                  this.game.hero.health -= this.game.damage;
                  this.game.enemies[i].state = 0;
                  this.game.enemies[i].y = this.game.enemyStartY;
                  this.game.enemies[i].counter = 0;
                  break;
                }
                if (this.game.missionType == 4) {
                  this.game.hero.health -= this.game.damage;
                  this.game.enemies[i].state = 3;
                  this.game.enemies[i].y = this.game.enemies[i].y - this.game.enemyExplosionSize / 2;
                }
                break;
              }
            }
          } else if (this.game.enemies[i].x - this.game.rangeReach / 2 < this.game.hero.centerX + this.game.hero.halfW - 25.0F
              && this.game.enemies[i].x + this.game.rangeReach / 2 > this.game.hero.centerX - this.game.hero.halfW + 25.0F) {
            if (this.game.enemies[i].y + 20 >= this.game.hero.centerY) {
              this.game.rangeMax = this.game.enemies[i].y + 40;
              this.game.rangeMin = this.game.hero.centerY - this.game.hero.halfH;
            } else {
              this.game.rangeMax = this.game.hero.centerY + this.game.hero.halfH;
              this.game.rangeMin = this.game.enemies[i].y;
            }
            if (this.game.rangeMax - this.game.rangeMin < this.game.hero.halfH * 2 + 40) {
              // Clearing alive means each enemy in mission 5 can deal damage only once.
              if (this.game.enemies[i].alive) {
                this.game.hero.health -= this.game.damage;
              }
              this.game.enemies[i].alive = false;
              break;
            }
          }
        }
      }
      if (this.game.bossPhase == 2) {
        if (this.game.boss.y + 5 < this.game.hero.centerY + this.game.hero.halfH && this.game.boss.y + 15 > this.game.hero.centerY - this.game.hero.halfH) {
          // When fieldBoss is 160, the horizontal test is skipped and any vertical overlap is a
          // hit.
          if (this.game.fieldBoss != 160) {
            if (this.game.boss.x >= this.game.hero.centerX) {
              this.game.rangeMax = this.game.boss.x + this.game.fieldBoss;
              this.game.rangeMin = this.game.hero.centerX - this.game.hero.halfW;
            } else {
              this.game.rangeMax = this.game.hero.centerX + this.game.hero.halfW;
              this.game.rangeMin = this.game.boss.x - this.game.fieldBoss;
            }
            // hitFlag makes the boss deal 50 damage only once per contact. It clears when the hero
            // leaves the boss's vertical band.
            if (this.game.rangeMax - this.game.rangeMin < this.game.fieldBoss * 2 + this.game.hero.halfW * 2 && this.game.hero.hitFlag != 1) {
              this.game.hero.health -= 50;
              this.game.hero.hitFlag = 1;
            }
          } else if (this.game.hero.hitFlag != 1) {
            this.game.hero.health -= 50;
            this.game.hero.hitFlag = 1;
          }
        } else {
          this.game.hero.hitFlag = 0;
        }
      }
      // The weapon hurts on fireTick 3, 6, 9, 12, 15 and 18, so one firing deals at most six hits
      // of 2, which is 12.
      if (this.game.hitFlagActive && this.game.fireTick >= 3 && this.game.fireTick <= 18 && this.game.fireTick % 3 == 0) {
        if (this.game.weaponType == 3) {
          if (this.game.playerX >= this.game.hero.centerX) {
            this.game.rangeMax = this.game.playerX + 23;
            this.game.rangeMin = this.game.hero.centerX - this.game.hero.halfW;
          } else {
            this.game.rangeMax = this.game.hero.centerX + this.game.hero.halfW;
            this.game.rangeMin = this.game.playerX - 12;
          }
          if (this.game.rangeMax - this.game.rangeMin < this.game.hero.halfW * 2 + 35) {
            this.game.hero.health -= 2;
          }
        } else if (this.game.weaponType == 4) {
          if (this.game.playerX >= this.game.hero.centerX) {
            if (this.game.playerX - 15 >= this.game.hero.centerX) {
              this.game.rangeMax = this.game.playerX;
              this.game.rangeMin = this.game.hero.centerX - this.game.hero.halfW;
            } else {
              this.game.rangeMax = this.game.hero.centerX + this.game.hero.halfW;
              this.game.rangeMin = this.game.playerX - 35;
            }
          } else if (this.game.playerX + 31 >= this.game.hero.centerX) {
            this.game.rangeMax = this.game.playerX + 46;
            this.game.rangeMin = this.game.hero.centerX - this.game.hero.halfW;
          } else {
            this.game.rangeMax = this.game.hero.centerX + this.game.hero.halfW;
            this.game.rangeMin = this.game.playerX + 11;
          }
          if (this.game.rangeMax - this.game.rangeMin < this.game.hero.halfW * 2 + 35) {
            this.game.hero.health -= 2;
          }
        }
      }
      // On death, restartFrame records the frame it happened, and bonus is cleared along with the
      // enemies.
      if (this.game.playerState.hp <= 0 && this.game.playerState.invincible == 0) {
        this.index = 0;
        while (this.index < this.game.enemyCount) {
          this.game.enemies[this.index].state = 0;
          this.index++;
        }
        if (this.game.missionType != 5) {
          MissionSurfaceView.soundPlayer.stopLoopSound();
        }
        MissionSurfaceView.soundPlayer.playSound(3);
        this.game.bonus = 0;
        this.game.restartFrame = this.game.frameCount;
        this.game.rageLevel = 4;
      }
      // Below 40% health every bullet slot becomes available.
      if (this.game.bulletCount != this.game.bullets.length && this.game.hero.health <= this.game.hero.maxHealth * 0.4F) {
        this.game.bulletCount = this.game.bullets.length;
      }
      return;
    }
  }

  /**
   * Timer values below zero are clamped so the digit loop never sees a negative number.
   */
  private void drawScore(Canvas paramCanvas) {
    this.game.srcRect.set(0, 0, 38, 14);
    this.game.dstRect.set(10, 50, 48, 64);
    paramCanvas.drawBitmap(this.game.digitSheet, this.game.srcRect, this.game.dstRect, null);
    if (this.game.timerValue < 0) {
      this.game.timerValue = 0;
    }
    this.game.timerDigits = this.game.timerValue;
    this.index = 0;
    // Digits are drawn right to left.
    while (this.game.timerDigits >= 10) {
      // Digit d is taken from source x 10d to 10d+10 on row y 28-44. For example, 123 draws 3 at x
      // 39, 2 at x 29 and 1 at x 19.
      this.game.srcRect.set(this.game.timerDigits % 10 * 10, 28, (this.game.timerDigits % 10 + 1) * 10, 44);
      this.game.dstRect.set(39 - this.index * 10, 66, 49 - this.index * 10, 82);
      paramCanvas.drawBitmap(this.game.digitSheet, this.game.srcRect, this.game.dstRect, null);
      this.game.timerDigits /= 10;
      this.index++;
    }
    // The leftmost digit is drawn after the loop, so a timer of 0 still shows one digit.
    this.game.srcRect.set(this.game.timerDigits % 10 * 10, 28, (this.game.timerDigits % 10 + 1) * 10, 44);
    this.game.dstRect.set(39 - this.index * 10, 66, 49 - this.index * 10, 82);
    paramCanvas.drawBitmap(this.game.digitSheet, this.game.srcRect, this.game.dstRect, null);
    if (this.game.timerValue < this.game.timerLimit && this.game.timerMode != 3) {
      this.game.timerFlag = true;
    }
    // warning goes from 0 to 1 only once, when the timer first reaches zero. That raises damage
    // for missions 3 to 5 and switches the music to track 18. Any warning value other than 0 or 1
    // sets alarm instead.
    if (this.game.timerValue == 0 && this.game.warning != 1) {
      if (this.game.warning == 0) {
        this.game.warning = 1;
        if (this.game.missionType == 3) {
          this.game.damage = 6;
        } else if (this.game.missionType == 4) {
          this.game.damage = 5;
        } else if (this.game.missionType == 5) {
          this.game.damage = 15;
        }
        MissionSurfaceView.soundPlayer.stopBgm();
        this.game.bgmId = 18;
        MissionSurfaceView.soundPlayer.playBgm(this.game.bgmId);
      } else {
        this.game.alarm = 1;
      }
    }
  }

  private void loadBitmaps() {
    // This spins without sleeping until loading becomes false.
    while (this.game.loading) {}
    if (this.game.needsReload) {
      // The old stage bitmaps are released before new copies are made.
      MissionSurfaceView.releaseStageBitmaps(this.game);
      releaseResources();
    }
    // copy(ARGB_8888, true) returns a new, mutable bitmap separate from the drawable's own.
    this.game.loadingImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.loading)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
    // Stages 1-3 with help shown load the help images. Otherwise the loading font and tip images
    // are loaded, and a tip page from 1 to 10 is picked.
    if (this.game.stageNumber <= 3 && this.game.helpShown) {
      this.game.helpImage = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_help_img)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
      this.game.helpFont = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_help_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
    } else {
      this.game.loadingFont = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_loading_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
      this.game.tip = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_tip)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
      this.game.tipBox = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_tip_box)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
      this.game.menuPage = this.game.random.nextInt(10) + 1;
    }
    this.game.mainFont = ((BitmapDrawable) this.game.resources.getDrawable(R.drawable.metal_ui_main_font)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
    MissionSurfaceView.loadStageBitmaps(this.game);
    // The state from before loading is kept in both saved fields before state becomes 9.
    this.game.prevState = this.game.state;
    this.game.prevState2 = this.game.state;
    this.game.state = 9;
    this.game.ready = true;
    MissionSurfaceView.soundPlayer.stopBgm();
  }

  /**
   * Intro letters slide left toward limitX and stop exactly on it instead of passing it.
   */
  private void drawTitleText(Canvas paramCanvas) {
    this.index = 0;
    while (this.index < this.game.introSprites.length) {
      // Kinds 0-10 come from the lower 48-pixel row, each 34 wide except kind 10, which is 22.
      // Kinds 11-21 come from the upper row with varying widths. Any other kind reuses the
      // previous source rectangle.
      switch (this.game.introSprites[this.index].kind) {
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
      this.game.dstRect.set(this.game.introSprites[this.index].x - this.game.introSprites[this.index].halfW, this.game.introSprites[this.index].y - 24, this.game.introSprites[this.index].x + this.game.introSprites[this.index].halfW, this.game.introSprites[this.index].y + 24);
      paramCanvas.drawBitmap(this.game.titleSheet, this.game.srcRect, this.game.dstRect, null);
      if (this.game.introSprites[this.index].x - this.game.introSprites[this.index].speed <= this.game.introSprites[this.index].limitX) {
        this.game.introSprites[this.index].x = this.game.introSprites[this.index].limitX;
      } else {
        this.game.introSprites[this.index].x -= this.game.introSprites[this.index].speed;
      }
      // A letter starts sliding once the previous one is far enough ahead.
      if (this.game.introSprites[this.index].speed == 0 && this.game.introSprites[this.index].x - this.game.introSprites[this.index - 1].x > 80) {
        this.game.introSprites[this.index].speed = 12;
      }
      this.index++;
    }
    if (this.game.helpShown) {
      // With help shown, letter 9 reaching its stop either finishes the intro, if introDone is
      // set, or starts a 30-frame hold.
      if (this.game.introSprites[9].x == this.game.introSprites[9].limitX) {
        if (this.game.introDone) {
          this.game.frameCount = 0;
          this.game.menuPage = 0;
          this.game.state = 5;
          this.handler.postDelayed(this.callback, 0L);
          MissionSurfaceView.soundPlayer.playBgm(this.game.bgmId);
          if (this.game.missionType != 5) {
            MissionSurfaceView.soundPlayer.playLoopSound(this.game.bgmAlt);
          }
        } else if (this.game.menuPage == 0) {
          this.game.menuPage = this.game.frameCount;
        }
      }
      // Thirty frames after the hold starts, every letter gets limitX -17. Only letters 0, 3 and
      // 10 keep moving; the rest restart through the chain rule above.
      if (this.game.menuPage != 0 && this.game.frameCount - this.game.menuPage == 30) {
        this.index = 0;
        while (this.index < this.game.introSprites.length) {
          this.game.introSprites[this.index].limitX = -17;
          if (this.index != 0 && this.index != 3 && this.index != 10) {
            this.game.introSprites[this.index].speed = 0;
          }
          this.index++;
        }
        this.game.introDone = true;
        return;
      }
    } else {
      // Without help, letter 4 stopping at 228 starts the hold. Letter 4 reaching -17 replays
      // letters 0-6 from x 337 with new stops.
      if (this.game.introSprites[4].x == 228) {
        if (this.game.menuPage == 0) {
          this.game.menuPage = this.game.frameCount;
        }
      } else if (this.game.introSprites[4].x == -17) {
        this.game.menuPage = 0;
        this.index = 0;
        while (this.index < 7) {
          this.game.introSprites[this.index].x = 337;
          this.game.introSprites[this.index].speed = 0;
          this.index++;
        }
        this.game.introSprites[0].speed = 8;
        this.game.introSprites[0].limitX = 92;
        this.game.introSprites[1].limitX = 126;
        this.game.introSprites[2].limitX = 160;
        this.game.introSprites[3].limitX = 194;
        this.game.introSprites[4].limitX = 228;
        this.game.introSprites[5].speed = 8;
        this.game.introSprites[5].limitX = 143;
        this.game.introSprites[5].x = 388;
        this.game.introSprites[6].limitX = 177;
        this.game.introDone = false;
      }
      if (this.game.menuPage != 0 && this.game.frameCount - this.game.menuPage == 30) {
        this.index = 0;
        while (this.index < this.game.introSprites.length) {
          this.game.introSprites[this.index].limitX = -17;
          if (this.index != 0 && this.index != 5) {
            this.game.introSprites[this.index].speed = 0;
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
    this.game.prefStore.putInt("rankValue", this.game.stageRanks[this.game.stageNumber - 1]);
    this.game.prefStore.putInt("insu", this.game.insuranceBonus);
    if (this.game.stageRanks[this.game.stageNumber - 1] == 7 && this.game.insuranceBonus == 10) {
      // This is the stage's number within its area, from 1 to 25. Stage 50 maps to 25 and stage 51
      // to 1.
      int i = this.game.stageNumber % 25 == 0 ? 25 : this.game.stageNumber % 25;
      this.game.gamePoint = i * 3 + ((this.game.insuranceBonus * 10 + 20 + this.game.bonus / 5 + this.game.playerState.hp / 2 + this.game.randomBonus) / 2 + 22);
    } else {
      this.game.gamePoint = (this.game.insuranceBonus * 10 + 20 + this.game.stageNumber + this.game.bonus / 5 + this.game.playerState.hp / 2 + this.game.randomBonus) / 2;
    }
    // gamePoint is saved before the reduction below, so the preference keeps the full value.
    this.game.prefStore.putInt("gamePoint", this.game.gamePoint);
    // For a stored rank below 7, gamePoint is cut to a tenth. An earlier nonzero rank improved to
    // rank 0 also gets the per-stage extra on top.
    if (this.game.stageRanks[this.game.stageNumber - 1] < 7) {
      if (this.game.stageRanks[this.game.stageNumber - 1] != 0 && this.game.rank == 0) {
        int i = this.game.stageNumber % 25 == 0 ? 25 : this.game.stageNumber % 25;
        this.game.gamePoint = i * 3 + (this.game.gamePoint / 10 + 22);
      } else {
        this.game.gamePoint = this.game.gamePoint / 10;
      }
    }
    // The bound is 4 * insuranceBonus, which is at least 4 because insuranceBonus is never below
    // 1. The result runs from insuranceBonus to 5 * insuranceBonus - 1; for 10, that is 10 to 49.
    this.game.randomBonus = this.game.random.nextInt(this.game.insuranceBonus * 5 - this.game.insuranceBonus) + this.game.insuranceBonus;
    this.game.resultPoints = this.game.bonus + this.game.insuranceBonus * 500 + this.game.playerState.hp * 5 + (this.game.stageNumber - (this.game.lastArea - 1) * 25) * 100 + this.game.randomBonus;
    this.game.score = this.game.score + this.game.gamePoint;
    // The total score is capped at 99999.
    if (this.game.score > 99999) {
      this.game.score = 99999;
    }
  }

  /**
   * This draws the intro stages. Stage 1, phase 0 walks back and forth between x 33 and 248; later
   * stages play an explosion, a fall and then a blinking image.
   */
  private void drawPlayer3(Canvas paramCanvas) {
    if (this.game.introStage == 1) {
      if (this.game.introSprite.phase == 0) {
        // The walking frames swap every 3 ticks.
        if (this.game.frameCount % 6 / 3 == 0) {
          this.game.srcRect.set(2, 0, 39, 44);
        } else {
          this.game.srcRect.set(42, 0, 79, 44);
        }
        this.game.dstRect.set(this.game.introSprite.x, this.game.introSprite.y, this.game.introSprite.x + 37, this.game.introSprite.y + 44);
        paramCanvas.drawBitmap(this.game.introSheetA, this.game.srcRect, this.game.dstRect, null);
        this.game.srcRect.set(0, 0, 18, 24);
        this.game.dstRect.set(this.game.introSprite.x + 10, this.game.introSprite.y + 42, this.game.introSprite.x + 28, this.game.introSprite.y + 66);
        paramCanvas.drawBitmap(this.game.introSheetB, this.game.srcRect, this.game.dstRect, null);
        this.game.introSprite.x += this.game.introSprite.dir;
        this.game.introSprite.endX += this.game.introSprite.dir;
        if (this.game.introSprite.x >= 248) {
          this.game.introSprite.dir = -1;
          return;
        }
        if (this.game.introSprite.x <= 33) {
          this.game.introSprite.dir = 1;
        }
        return;
      }
      // At frame 18 the explosion has finished. The sprite is shifted, and stage 2 starts from
      // frame 0.
      if (this.game.introSprite.frame == 18) {
        this.game.introStage = this.game.introStage + 1;
        this.game.introSprite.frame = 0;
        this.game.introSprite.x += 10;
        this.game.introSprite.y += 21;
        this.game.introSprite.endX = this.game.introSprite.x + 9;
        return;
      }
      // Frames 0-17 map to column frame % 6 / 2 and row frame / 6, so each cell is shown for two
      // frames. For example, frame 7 is column 0, row 1.
      this.game.srcRect.set(this.game.introSprite.frame % 6 / 2 * 64, this.game.introSprite.frame / 6 * 64, (this.game.introSprite.frame % 6 / 2 + 1) * 64, this.game.introSprite.frame / 6 * 64 + 64);
      this.game.dstRect.set(this.game.introSprite.endX - this.game.tileSize / 2, this.game.introSprite.rowY, this.game.introSprite.endX + this.game.tileSize / 2, this.game.introSprite.rowY + this.game.tileSize);
      paramCanvas.drawBitmap(this.game.spriteSheet, this.game.srcRect, this.game.dstRect, null);
    } else {
      if (this.game.introStage == 2) {
        this.frameSkipCount = this.game.frameCount % 9;
        this.game.srcRect.set(this.frameSkipCount / 3 * 18, 0, (this.frameSkipCount / 3 + 1) * 18, 24);
        this.game.dstRect.set(this.game.introSprite.x, this.game.introSprite.y, this.game.introSprite.x + 18, this.game.introSprite.y + 24);
        paramCanvas.drawBitmap(this.game.introSheetB, this.game.srcRect, this.game.dstRect, null);
        // The sprite falls 2 pixels per tick while its bottom is at or above screenHeight, so it
        // can end up to 2 pixels past it.
        if (this.game.screenHeight >= this.game.introSprite.y + 24) {
          this.game.introSprite.y += 2;
        }
        return;
      }
      // Blinking image above the player until frame 40.
      if (this.game.introSprite.frame != 40 && this.game.introSprite.frame % 16 < 8) {
        this.game.srcRect.set(0, 0, this.game.introImage.getWidth(), this.game.introImage.getHeight());
        this.game.dstRect.set(this.game.playerX - this.game.introImage.getWidth() / 2, this.game.playerY - this.game.playerState.halfHeight - this.game.introImage.getHeight(), this.game.playerX + this.game.introImage.getWidth() / 2,
            this.game.playerY - this.game.playerState.halfHeight);
        paramCanvas.drawBitmap(this.game.introImage, this.game.srcRect, this.game.dstRect, null);
      } else if (this.game.introSprite.frame == 40) {
        // Stage 3 moves on once the blink has run 40 frames.
        this.game.introStage = this.game.introStage + 1;
      }
    }
    // The frame counter only advances in stage 1 after phase 0 and in stages 3 and above.
    this.game.introSprite.frame++;
  }
}
