package com.quasania.metalknightfree_gl_en;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import java.util.TimerTask;

/**
 * TimerTask that runs one frame per tick: it frees the bitmaps of the state just left, then draws
 * the current state on the SurfaceHolder and moves the state machine on. The handlers and
 * runnables are set from outside and are stopped here when a round ends.
 */
final class GameLoopTask extends TimerTask {
	public Handler handler;

	public Runnable callback;

	public Handler handler2;

	public Runnable moveRunnable;

	public Thread gameThread;

	public Handler delayHandler;

	public Runnable delayTask;

	public Runnable callback2;

	final MissionSurfaceView game;

	int index;

	boolean running;

	int counter;

	int phase;

	long lastTick;

	long elapsed;

	SurfaceHolder surfaceHolder;

	public Paint paint;

	int cumulative;

	int cumulativeWeight;

	int frameSkipCount;

	int lastTickTime;

	GameLoopTask(MissionSurfaceView game) {
		this.index = 0;
		this.counter = 0;
		this.phase = 0;
		this.lastTick = 0L;
		this.elapsed = 0L;
		this.game = game;
	}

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
				game.titleExtraBitmap.recycle();
				game.loadCounter = 10;
				break;
			case 2:
				game.titleBackground.recycle();
				game.menuButtons.recycle();
				game.titleBackground = null;
				game.menuButtons = null;
				game.blendPaint.reset();
				game.blendPaint.setXfermode(MissionSurfaceView.xfermodes[1]);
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
					// stageLevels[4] is tested before the pending levels are copied over it below,
					// so this reads the levels that were in effect while state 3 was shown.
					if (game.stageLevels[4] != 0) {
						game.extraWeaponBitmap.recycle();
						game.extraWeaponBitmap = null;
						game.extraWeaponIcon.recycle();
						game.extraWeaponIcon = null;
						game.extraWeaponEffect.recycle();
						game.extraWeaponEffect = null;
					}
					this.index = 0;
					while (this.index < 7) {
						game.stageLevels[this.index] = game.pendingStageLevels[this.index];
						this.index++;
					}
					game.score = game.totalScore;
				}
				// This is cleared on every exit from state 3, so any read of the pending levels
				// must happen above.
				game.pendingStageLevels = null;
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
				game.guideImage.recycle();
				game.guideText.recycle();
				game.guideArrow.recycle();
				game.guideHand.recycle();
				game.storyText.recycle();
				game.resultBackground = null;
				game.guideImage = null;
				game.guideText = null;
				game.guideArrow = null;
				game.guideHand = null;
				game.storyText = null;
				break;
			case 9:
				game.resultBackground.recycle();
				game.resultBackground = null;
				if (game.stageNumber <= 3 && game.tutorialMode) {
					game.guideImage.recycle();
					game.guideText.recycle();
					game.guideImage = null;
					game.guideText = null;
				} else {
					game.storyImage.recycle();
					game.storyText.recycle();
					game.storyFrame.recycle();
					game.storyImage = null;
					game.storyText = null;
					game.storyFrame = null;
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
					MKPlayGame.frameListener.onFrame();
					// Everything below is drawn in 320x480 coordinates and scaled to the surface.
					game.canvas.scale(game.scaleX, game.scaleY, 0.0f, 0.0f);

					switch (game.state) {
					case 1:
						Canvas c = game.canvas;
						if (game.frameCount <= 10) {
							game.srcRect.set(0, 0, 320, 480);
							game.dstRect.set(0, 0, 320, 480);
							c.drawBitmap(game.titleBackground, game.srcRect, game.dstRect,
									null);
						} else {
							game.srcRect.set(0, 0, 320, 480);
							game.dstRect.set(0, 0, 320, 480);
							c.drawBitmap(game.titleBackground, game.srcRect, game.dstRect,
									null);
							// blinking prompt
							if (game.frameCount % 4 < 2) {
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
						game.frameCount = game.frameCount + 1;
						break;
					case 2:
						Canvas menuCanvas = game.canvas;
						game.srcRect.set(0, 0, 320, 480);
						game.dstRect.set(0, 0, 320, 480);
						menuCanvas.drawBitmap(game.titleBackground, game.srcRect,
								game.dstRect, null);
						this.index = 0;
						while (this.index < 4) {
							if (this.index != game.selectedMenu) {
								// Buttons are 66 px rows in the sheet, and the selected button
								// comes from the right column (x 172-344). For example, index 1
								// reads y 66-132 and is drawn at y 162-228.
								game.srcRect.set(0, this.index * 66, 172, (this.index + 1) * 66);
							} else {
								game.srcRect.set(172, this.index * 66, 344, (this.index + 1) * 66);
							}

							game.dstRect.set(74, this.index * 90 + 72, 246,
									this.index * 90 + 138);
							menuCanvas.drawBitmap(game.menuButtons, game.srcRect,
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
						drawScene(game.canvas);
						game.frameCount = game.frameCount + 1;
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
							if (4 - this.index != game.hangarPage) {
								game.srcRect.set(224, 0, 336, 52);
								game.dstRect.set(177 - this.index * 50, 67,
										289 - this.index * 50, 119);
								hangarCanvas.drawBitmap(game.hangarParts, game.srcRect,
										game.dstRect, null);
								switch (this.index) {
								case 0:
									if (game.highTierUnlocked) {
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
												game.iconPaint);
									}
									break;
								case 1:
									if (game.midTierUnlocked) {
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
												game.iconPaint);
									}
									break;
								case 2:
									if (game.lowTierUnlocked) {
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
												game.iconPaint);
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
						if (game.hangarPage == 1) {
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
						switch (game.hangarPage) {
						case 1:
							slotLimit = 25;
							game.lastSlot = 0;
							break;
						case 2:
							slotLimit = 50;
							game.lastSlot = 25;
							break;
						case 3:
							slotLimit = 75;
							game.lastSlot = 50;
							break;
						case 4:
							game.lastSlot = 75;
							slotLimit = 100;
							break;
						}
						this.index = (game.hangarPage - 1) * 25;
						while (this.index < slotLimit) {
							// Only item values 0-6 are drawn. Other values leave the slot empty.
							if (game.slotItems[this.index] < 7
									&& game.slotItems[this.index] >= 0) {
								// dragSlot is relative to the page, so the page offset is added
								// before comparing.
								if (game.dragSlot + (game.hangarPage - 1) * 25 == this.index) {
									game.srcRect.set(game.slotItems[this.index] * 50,
											50, (game.slotItems[this.index] + 1) * 50,
											100);
								} else {
									game.srcRect.set(game.slotItems[this.index] * 50,
											0, (game.slotItems[this.index] + 1) * 50,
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
								game.lastSlot = this.index + 1;
							}
							this.index++;
						}
						// The position on the page just after the last filled slot. When it is
						// below 25, a placeholder is drawn there with two 12x14 glyphs: the first
						// is picked by its row and the second by its column. For example, nextSlot
						// 7 uses x 113-125 and x 125-137.
						int nextSlot = game.lastSlot
								- (game.hangarPage - 1) * 25;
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
								game.dstRect, game.blendPaint);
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

						hangarCanvas.drawBitmap(game.backButton, game.srcRect,
								game.dstRect, null);
						// score digits, drawn right to left
						int digits = game.score;
						this.index = 0;
						while (digits >= 10) {
							game.srcRect.set(digits % 10 * 10, 0, (digits % 10 + 1)
									* 10, 16);
							game.dstRect.set(205 - this.index * 10, 438, 215
									- this.index * 10, 454);
							hangarCanvas.drawBitmap(game.digitsBitmap, game.srcRect,
									game.dstRect, null);
							digits /= 10;
							this.index++;
						}

						game.srcRect.set(digits % 10 * 10, 0, (digits % 10 + 1) * 10, 16);
						game.dstRect.set(205 - this.index * 10, 438,
								215 - this.index * 10, 454);
						hangarCanvas.drawBitmap(game.digitsBitmap, game.srcRect,
								game.dstRect, null);
						if (game.confirmShown) {
							game.srcRect.set(0, 200, 250, 350);
							game.dstRect.set(35, 165, 285, 315);
							hangarCanvas.drawBitmap(game.dialogBitmap, game.srcRect,
									game.dstRect, null);
							game.srcRect.set(0, 0, 206, 96);
							game.dstRect.set(57, 192, 263, 288);
							hangarCanvas.drawBitmap(game.confirmMessage, game.srcRect,
									game.dstRect, game.filterPaint);
						}

						if (game.promptShown) {
							game.srcRect.set(0, 0, 250, 200);
							game.dstRect.set(35, 124, 285, 324);
							hangarCanvas.drawBitmap(game.dialogBitmap, game.srcRect,
									game.dstRect, null);
							// The prompt message is drawn at its own size, at promptMessagePos.
							game.srcRect.set(0, 0, game.promptMessage.getWidth(), game.promptMessage.getHeight());
							game.dstRect.set(game.promptMessagePos.x, game.promptMessagePos.y, game.promptMessagePos.x + game.promptMessage.getWidth(), game.promptMessagePos.y + game.promptMessage.getHeight());
							hangarCanvas.drawBitmap(game.promptMessage, game.srcRect,
									game.dstRect, game.filterPaint);
							if (game.yesPressed) {
								game.srcRect.set(72, 0, 142, 44);
							} else {
								game.srcRect.set(0, 0, 70, 44);
							}

							game.dstRect.set(game.yesButtonPos.x, game.yesButtonPos.y, game.yesButtonPos.x + 70, game.yesButtonPos.y + 44);
							hangarCanvas.drawBitmap(game.promptButtons, game.srcRect,
									game.dstRect, game.filterPaint);
							if (game.noPressed) {
								game.srcRect.set(72, 46, 142, 90);
							} else {
								game.srcRect.set(0, 46, 70, 90);
							}

							game.dstRect.set(game.noButtonPos.x, game.noButtonPos.y, game.noButtonPos.x + 70, game.noButtonPos.y + 44);
							hangarCanvas.drawBitmap(game.promptButtons, game.srcRect,
									game.dstRect, game.filterPaint);
						}

						drawMenuSprites();
						drawIcons();
						break;
					case 5:
						Canvas playCanvas = game.canvas;
						drawBackground(playCanvas);
						if (game.overlayMode == 1) {
							drawFrame(playCanvas);
							drawSprites(playCanvas);
							checkCollisions2();
						}

						drawFallingObjects(playCanvas);
						drawHud(playCanvas);
						switch (game.playerMode) {
						case 0:
							drawPlayer(playCanvas);
							break;
						case 1:
							drawPlayer(playCanvas);
							drawIntroAnimation(playCanvas);
							break;
						case 2:
							drawPlayer2(playCanvas);
							break;
						case 4:
							drawSpawnEffect(playCanvas);
							break;
						}

						// Enemies and drops are drawn before they are updated, so each frame shows
						// the positions from the previous update.
						drawEnemies(playCanvas);
						updateSprites(game.enemyCount, game.enemies);
						if (game.dropCount != 0) {
							drawDrops(playCanvas);
							updateSprites(20, game.drops);
						}

						switch (game.specialPhase) {
						case 0:
							chooseNextSprite();
							break;
						case 1:
							drawPlayer3(playCanvas);
							if (game.specialSprite.progress >= 33) {
								checkCollisions();
							}
							break;
						case 2:
							drawPlayer3(playCanvas);
							applyPowerUp();
							break;
						case 3:
							drawPlayer3(playCanvas);
						}

						if (game.tierUpdatePending) {
							// The checks run from low to high, so the highest unlocked tier wins.
							// If none is unlocked, activeTier keeps its old value.
							if (game.lowTierUnlocked) {
								game.activeTier = 1;
							}

							if (game.midTierUnlocked) {
								game.activeTier = 2;
							}

							if (game.highTierUnlocked) {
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

						drawScore(playCanvas);
						game.drawOverlayEffects(game.canvas);
						game.frameCount = game.frameCount + 1;
						// the round has ended: stop the timers and go to the score panel
						if (game.gameResult != 0) {
							// menuPage keeps the frame count at which the round ended.
							game.menuPage = game.frameCount;
							game.saveRequested = true;
							// Removing the callbacks stops the timers that drive the round before
							// the score panel is shown.
							this.delayHandler.removeCallbacks(this.delayTask);
							this.handler2.removeCallbacks(this.moveRunnable);
							this.handler.removeCallbacks(this.callback);
							MissionSurfaceView.soundPlayer.stopEffects();
							// Music keeps playing at difficulty level 5, which also never starts
							// the loop track.
							if (game.difficultyLevel != 5) {
								MissionSurfaceView.soundPlayer.stopMusic();
							}

							if (game.gameResult == 1) {
								game.musicTrack = 90;
								updateScore();
								// allStageClear guards this check, so the clear bonus is granted
								// at most once.
								if (game.stageNumber == 100 && !game.allStageClear) {
									boolean allCleared = true;
									// Only slots 0-98 are checked. Any value of 7 or more blocks
									// the all clear.
									for (int slot = 0; slot < 99; slot++) {
										if (game.slotItems[slot] >= 7) {
											allCleared = false;
										}
									}

									if (allCleared) {
										game.allStageClear = true;
										game.clearBonus = 1;
									}

									game.statusReport.values.put("allclearDecide",
											String.valueOf(allCleared));
								}
							} else {
								game.musicTrack = 17;
								// A loss lowers the difficulty, but never below 1.
								if (game.difficultyLevel != 1) {
									game.difficultyLevel = game.difficultyLevel - 1;
								}
							}

							MissionSurfaceView.soundPlayer.playMusic(game.musicTrack);
							game.frameCount = 0;
							game.state = 10;
						}
						break;
					case 6:
						drawOverlay(game.canvas);
						game.drawOverlayEffects(game.canvas);
						game.frameCount = game.frameCount + 1;
						if (game.gameResult != 0) {
							game.menuPage = game.frameCount;
							this.delayHandler.removeCallbacks(this.delayTask);
							this.handler2.removeCallbacks(this.moveRunnable);
							this.handler.removeCallbacks(this.callback);
							MissionSurfaceView.soundPlayer.stopEffects();
							if (game.difficultyLevel != 5) {
								MissionSurfaceView.soundPlayer.stopMusic();
							}

							// A new best is recorded and saved only when the score is strictly
							// higher.
							if (game.survivalScore > game.survivalBestScore) {
								game.saveRequested = true;
								game.newRecord = true;
								game.survivalBestScore = game.survivalScore;
							}

							game.musicTrack = 17;
							MissionSurfaceView.soundPlayer.playMusic(game.musicTrack);
							game.frameCount = 0;
							game.state = 10;
						}
						break;
					case 7:
						drawTitleText(game.canvas);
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
							game.unlockedCount = 0;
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
								game.stageLevels[level] = 0;
							}
							game.hangarPage = 1;
							game.menuPage = 0;
							MissionSurfaceView.soundPlayer.playSound(1);
							game.saveData.save(
									game.score,
									game.stageLevels);
						}
						break;
					case 8:
						drawTitleOverlay(game.canvas);
						game.frameCount = game.frameCount + 1;
						break;
					case 9:
						// frameCount is raised before drawing, so setupStage runs on the second
						// frame, after one result screen has been posted.
						game.frameCount = game.frameCount + 1;
						drawResultScreen(game.canvas);
						if (game.frameCount == 2) {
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

							if (game.tutorialMode) {
								game.state = 11;
							} else {
								game.state = 6;
							}

							game.releasePending = true;
							// In tutorial mode the play timer and music are not started here.
							// State 11 is entered instead.
							if (!game.tutorialMode) {
								this.handler.postDelayed(this.callback, 0L);
								MissionSurfaceView.soundPlayer.playMusic(game.musicTrack);
								if (game.difficultyLevel != 5) {
									MissionSurfaceView.soundPlayer.playLoop(game.loopTrack);
								}
							} else if ((game.stageNumber == 2
									&& game.difficultyLevel == 1 && game.tutorialStep == 0)
									|| (game.stageNumber == 5
											&& game.difficultyLevel <= 2 && (game.tutorialStep == 0 || game.tutorialStep == 2))) {
								game.tutorialStep = 1;
							}

							game.frameCount = 0;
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
							this.gameThread = new Thread(this.callback2);
							this.gameThread.start();
						}

						game.frameCount = game.frameCount + 1;
						break;
					case 11:
						game.frameCount = game.frameCount + 1;
						drawBackground(game.canvas);
						drawHud(game.canvas);
						drawPlayer(game.canvas);
						drawScore(game.canvas);
						drawStateOverlay(game.canvas);
					}

					this.surfaceHolder.unlockCanvasAndPost(game.canvas);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
