package com.quasania.metalknightfree_gl_en;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import java.util.TimerTask;

/**
 * Per-tick game logic for MissionSurfaceView: power-up pickup, enemy spawn, movement, drawing and
 * ground damage, and hit tests against the player. All state lives on game. index and cumulative
 * are scratch fields shared by the methods, so one method must not be called from inside another's
 * loop.
 */
final class GameLoopTask extends TimerTask {
	public Thread thread;
	int cumulative;
	final MissionSurfaceView game;
	int index = 0;
	long lastTick = 0L;
	public Runnable runnable;

	private void applyPowerUp() {
		game.sweepEnd = 0.0F;
		game.sweepStart = 0.0F;
		// 아이템의 Y 좌표가 땅에 닿으면
		if (game.player.y + 24 > game.groundY - 11) {
			game.sweepLength = 0;
			if (game.strikerX >= game.player.centerX) {
				game.sweepEnd = game.strikerX + 18;
				game.sweepStart = game.player.x;
				game.sweepLength = 54;
			} else {
				game.sweepEnd = game.player.x + 18;
				game.sweepStart = game.strikerX - 18;
				game.sweepLength = 54;
			}

			// 아이템과 플레이어 충돌시
			if (game.sweepEnd - game.sweepStart < game.sweepLength) {
				MissionSurfaceView.soundPlayer.playSound(7);
				switch (game.powerUpType) {
					case 0: // 탄환파워업
						if (game.missileLevel < 5) {
							game.missileLevel++;
							// 기존에 탄창 비우기
							for (index = 0; index < game.missileCount; index++) {
								// In-flight missiles are returned as ready with delay 5, so none
								// keep the old level's size and damage.
								if (game.missiles[index].state == 1) {
									game.missiles[index].state = 0;
									game.missiles[index].y = game.missileStartX;
									game.missiles[index].phase = 0;
									game.missiles[index].frame = 0;
									game.missiles[index].ready = true;
									game.missiles[index].delay = 5;
								}
							}
							game.shotCount = 0;
							game.shotTimer = 0;
							MissionSurfaceView.soundPlayer.stopSounds();
							// 레벨별 미사일 설정
							switch (game.missileLevel) {
								case 2:
									game.missileBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.missile2))
											.getBitmap();
									game.missileW = 30;
									game.missileH = 30;
									game.missileLength = 46;
									game.missileSpeed = 8;
									// Damage is halved, rounded down, while rageLevel is non-zero.
									// Every level follows this pattern.
									game.missileDamage = game.rageLevel == 0 ? 8 : 4;
									game.fireInterval = 3;
									game.missileSound = 2;
									break;
								case 3:
									game.missileBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.missile3))
											.getBitmap();
									game.missileW = 28;
									game.missileH = 28;
									game.missileLength = 90;
									game.missileSpeed = 8;
									game.missileDamage = game.rageLevel == 0 ? 12 : 6;
									game.fireInterval = 3;
									game.missileSound = 3;
									break;
								case 4:
									game.missileBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.missile4))
											.getBitmap();
									game.missileW = 24;
									game.missileH = 11;
									game.missileLength = 38;
									game.missileSpeed = 8;
									game.missileDamage = game.rageLevel == 0 ? 9 : 5;
									game.fireInterval = 3;
									game.missileSound = 4;
									break;
								case 5:
									game.missileBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.missile5))
											.getBitmap();
									game.missileW = 90;
									game.missileH = 0;
									game.missileLength = 528;
									game.missileSpeed = 9;
									game.missileDamage = game.rageLevel == 0 ? 26 : 13;
									game.fireInterval = 5;
									break;
							}
							// Level 5 sets no missileSound, so only levels 2-4 restart a looped
							// firing sound after stopSounds.
							if (game.missileLevel < 5) {
								MissionSurfaceView.soundPlayer.playSoundLooped(game.missileSound);
							}

						}
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.power_char))
								.getBitmap();
						break;
					case 1: // 방벽
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.blocks))
								.getBitmap();
						game.blockHits = 5;
						// This uses the same 24-pixel column width as the ground check. E.g.
						// centerX 100 gives column 2.
						game.blockColumn = (game.player.centerX - 40) / 24;
						break;
					case 2: // 쉴드
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.shield_char))
								.getBitmap();
						game.shieldHits = 5;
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
								game.sprites[index].explosionY = (int) (game.sprites[index].y + game.sprites[index].height - game.hitOffset);
							}
						}
						break;
					case 6: { // 임펄스

						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.impulse_char))
								.getBitmap();
						game.impulseTimer = 100;
					}
					break;

					case 7: // 체력 소량 회복
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.hp_char))
								.getBitmap();
						game.healthBar.value += 60;
						if (game.healthBar.value > 200)
							game.healthBar.value = 200;
						break;
					case 8: // 체력 전체 회복
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.hp_char))
								.getBitmap();
						game.healthBar.value = 200;
						break;
					case 9: // 상한 횟수 추가
						game.powerPowerBitmap = ((BitmapDrawable) game.resources.getDrawable(R.drawable.limit_char))
								.getBitmap();
						// limitLevel can reach at most stageLevels[3] + 1.
						if (game.limitLevel < game.stageLevels[3] + 1)
							game.limitLevel++;
						break;

				}
				// Counts every pickup, including a powerUpType with no case.
				game.powerUpsUsed++;
			}
		}
	}

	private void drawEnemies(Canvas canvas) {
		// The pool grows by one slot per call until spriteCapacity, and at most one enemy spawns
		// per call.
		if (game.spriteCount < game.spriteCapacity)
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
						// Types run 1..31, so tableData needs at least 32 rows.
						game.randomValue = game.random.nextInt(31) + 1;
						game.spriteType = game.randomValue;
					}

					game.sprites[game.spriteIndex].kind = game.tableData[game.spriteType][0];
					game.sprites[game.spriteIndex].moveType = game.tableData[game.spriteType][1];
					game.sprites[game.spriteIndex].bitmapIndex = game.tableData[game.spriteType][2];
					game.sprites[game.spriteIndex].damage = game.tableData[game.spriteType][3];
					game.sprites[game.spriteIndex].health = game.tableData[game.spriteType][4];
					if ((game.sprites[game.spriteIndex].moveType >= 2 && game.sprites[game.spriteIndex].moveType <= 4) ||
							game.spriteType == 28 || game.spriteType == 29) {
						// Column 5 is the random speed range. Random.nextInt throws
						// IllegalArgumentException if it is not positive. These types also take
						// strikerX as their target in aux.
						game.sprites[game.spriteIndex].speed = (float) (game.random.nextInt(game.tableData[game.spriteType][5]) + 2);
						game.sprites[game.spriteIndex].aux = game.strikerX;

					} else if (game.spriteType == 23 || game.spriteType == 31) {
						game.sprites[game.spriteIndex].speed = 1;
					} else if (game.spriteType == 30) {
						game.sprites[game.spriteIndex].speed = game.random.nextInt(game.tableData[game.spriteType][5]) + 3;
					} else {
						game.sprites[game.spriteIndex].speed = (float) (game.random.nextInt(game.tableData[game.spriteType][5]) + 1);
					}

					game.sprites[game.spriteIndex].score = game.tableData[game.spriteType][6];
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
							if (game.frameTick % 30 < 15) { // 왼쪽 화면 밖에서 시작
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
					int indexTmp = 0;
					// The two animation frames swap every 4 ticks.
					if ((game.frameTick % 8) < 4) {
						game.srcRect.set(0, 0, game.sprites[index].width, game.sprites[index].height);
					} else if (game.sprites[index].moveType < 6) {
						indexTmp = game.sprites[index].width;
						game.srcRect.set(indexTmp, 0, indexTmp + game.sprites[index].width, game.sprites[index].height);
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
								game.sprites[index].aux = game.strikerX; // 변경된 스트라이커 좌표 업데이트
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
				if (game.sprites[index].explosionFrame == 0 && game.frameTick - game.lastSoundTick >= 15) {
					// The sound plays only on a sprite's first explosion frame, and at most once
					// per 15 ticks across all sprites.
					game.lastSoundTick = game.frameTick;
					MissionSurfaceView.soundPlayer.playSound(4); // 폭발음
				}
				if (game.sprites[index].explosionFrame != 27) { // 27 프레임까지 폭발 애니메이션
					// The sheet is a 3x3 grid of 64-pixel cells, and each cell is held for 3
					// ticks. E.g. frame 13 gives column (4/3)=1 and row 1, so the cell starts at
					// 64,64.
					int indexTmp = (game.sprites[index].explosionFrame % 9) / 3 * 64;
					int indexTmp2 = game.sprites[index].explosionFrame / 9 * 64;
					game.srcRect.set(indexTmp, indexTmp2, indexTmp + 64, indexTmp2 + 64);
					game.rectF.set(game.sprites[index].centerX - game.hitOffset / 2, game.sprites[index].explosionY, game.sprites[index].centerX + game.hitOffset / 2,
							game.sprites[index].explosionY + game.hitOffset);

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
				if (game.blockHits > 0 && game.blockColumn == game.columnIndex)
					game.blockHits--;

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

		if (game.playerHp <= 0 && game.healthBar.state == 0) {
			// 미사일 표시 모두 제거
			for (index = 0; index < game.missileCount; index++) {
				game.missiles[index].state = 0;
			}

			// 체력바 0으로 변경
			game.healthBar.value = 0;

			// missileDamage is reused here to hold the tick of death.
			game.missileDamage = game.frameTick;
			// 레벨 5가 아니면 반복 사운드 정지 후 사망음
			if (game.missileLevel != 5)
				MissionSurfaceView.soundPlayer.stopSounds();
			MissionSurfaceView.soundPlayer.playSound(3);
			game.rageLevel = 4;
			return;
		}
	}

	private void checkCollisions() {

		game.sweepStart = 0;
		game.sweepEnd = 0;
		// Level 5 sets missileH to 0, so the larger side is used as the missile width.
		game.weaponSize = Math.max(game.missileW, game.missileH);

		if (game.player.state == 0) {
			// 레벨 5가 아닐때에는 이렇게
			if (game.missileLevel != 5) {
				for (game.missileIndex = 0; game.missileIndex < game.missileCount; game.missileIndex++) {
					if (game.missiles[game.missileIndex].state == 1) { // 발사된 미사일
						if (game.missiles[game.missileIndex].y + 3 < game.player.y + 44 &&
								game.missiles[game.missileIndex].y + game.missileLength > game.player.y) { // 세로로 겹치면
							if (game.missiles[game.missileIndex].x < game.player.centerX) {
								game.sweepEnd = game.player.x + 37;
								game.sweepStart = game.missiles[game.missileIndex].x - game.weaponSize / 2;
							} else {
								game.sweepEnd = game.missiles[game.missileIndex].x + game.weaponSize / 2;
								game.sweepStart = game.player.x;
							}
							// This is the same span test: the 37-wide player and a missile centred
							// on x overlap when the span is under weaponSize + 37. E.g. weaponSize
							// 30, missile x 90 and player.x 100 give 75..137, which is 62 and
							// under 67, so it is a hit.
							if (game.sweepEnd - game.sweepStart < (game.weaponSize + 37f)) {
								game.player.hit = 1; // 피격
								game.player.explosionY = game.player.y + 44 - game.hitOffset;

								// Levels 1 and 2 are used up on a hit and returned to the start.
								// Level 4 switches to its blast (state 3) and moves up half a
								// bulletSize. Level 3 keeps flying. The break allows one missile
								// hit per call.
								if (game.missileLevel == 1 || game.missileLevel == 2) {
									game.missiles[game.missileIndex].state = 0;
									game.missiles[game.missileIndex].y = game.missileStartX;
									game.missiles[game.missileIndex].phase = 0;
								} else if (game.missileLevel == 4) {
									game.missiles[game.missileIndex].state = 3;
									game.missiles[game.missileIndex].y -= game.bulletSize / 2;
								}
								break;
							}
						}
					} else if (game.missiles[game.missileIndex].state == 3 && game.missiles[game.missileIndex].phase == 1) {
						// 폭발 중인 미사일과의 충돌
						if (game.player.state == 0 &&
								game.missiles[game.missileIndex].y - game.bulletSize + 3 < game.player.y + 44 &&
								game.missiles[game.missileIndex].y + game.bulletSize > game.player.y) {
							if (game.missiles[game.missileIndex].x < game.player.centerX) {
								game.sweepEnd = game.player.x + 37;
								game.sweepStart = game.missiles[game.missileIndex].x - game.bulletSize;
							} else {
								game.sweepEnd = game.missiles[game.missileIndex].x + game.bulletSize;
								game.sweepStart = game.player.x;
							}
							// A blast reaches bulletSize on each side, so the combined width is
							// bulletSize * 2 + 37.
							if (game.sweepEnd - game.sweepStart < (game.bulletSize * 2 + 37f)) {
								game.player.hit = 1; // 피격
								game.player.explosionY = game.player.y + 44 - game.hitOffset;
								break;
							}
						}
					}
				}
			} else {
				// 레벨5일때 충돌 처리
				for (game.missileIndex = 0; game.missileIndex < game.missileCount; game.missileIndex++) {
					if (game.missiles[game.missileIndex].state == 1) { // 발사된 미사일
						if (game.missiles[game.missileIndex].x - 30 < game.player.x + 37 && game.missiles[game.missileIndex].x + 30 > game.player.x) {

							// The level 5 beam is 220 tall and tested 30 pixels each side of x. A
							// vertical span under 264 (220 + 44) means overlap. E.g. missile y 0
							// and player y 100 give a span of 144, so it is a hit.
							if (game.missiles[game.missileIndex].y + 110 < game.player.y + 22) {
								game.sweepEnd = game.player.y + 44;
								game.sweepStart = game.missiles[game.missileIndex].y;
							} else {
								game.sweepEnd = game.missiles[game.missileIndex].y + 220;
								game.sweepStart = game.player.y;
							}
							if (game.sweepEnd - game.sweepStart < 264f) {
								game.player.hit = 1; // 피격
								game.player.explosionY = game.player.y + 44 - game.hitOffset;

								break;
							}
						}

					}


				}
			}
		}

		// 보스와의 충돌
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
						game.player.explosionY = game.player.y + 44 - game.hitOffset;
					}
				} else {
					// 범위가 160이면 가로 위치와 상관없이 피격
					game.player.hit = 1;
					game.player.explosionY = game.player.y + 44 - game.hitOffset;
				}
			}
		}
		// 특수공격과의 충돌
		if (game.bossFlag) {
			// Only counter values 3, 6, 9, 12, 15 and 18 can hit, giving six checks per attack.
			if (game.counter >= 3 && game.counter <= 18) {// 일정 구간에서 3프레임마다 판정
				if (game.counter % 3 == 0 && game.bossType == 3) {
					if (game.strikerX >= game.player.centerX) {
						game.sweepEnd = game.strikerX + 23;
						game.sweepStart = game.player.x;
					} else {
						game.sweepEnd = game.player.x + 37;
						game.sweepStart = game.strikerX - 12;
					}
					// 72 is the attack's 35-pixel width (strikerX - 12 to + 23) plus the player's
					// 37.
					if (game.sweepEnd - game.sweepStart < 72f) {
						game.player.hit = 1; // 피격
						game.player.explosionY = game.player.y + 44 - game.hitOffset;
					}
				} else if (game.counter % 3 == 0 && game.bossType == 4) {
					if (game.strikerX >= game.player.centerX) {
						if (game.strikerX - 15 >= game.player.centerX) {
							game.sweepEnd = game.strikerX;
							game.sweepStart = game.player.x;
						} else {
							game.sweepEnd = game.player.x + 37;
							game.sweepStart = game.strikerX - 35;
						}
					} else {
						if (game.strikerX + 31 >= game.player.centerX) {
							game.sweepEnd = game.strikerX + 46;
							game.sweepStart = game.player.x;
						} else {
							game.sweepEnd = game.player.x + 37;
							game.sweepStart = game.strikerX + 11;
						}
					}
					if (game.sweepEnd - game.sweepStart < 72f) {
						game.player.hit = 1; // 피격
						game.player.explosionY = game.player.y + 44 - game.hitOffset;
					}
				}
			}
		}

	}
}
