package com.quasania.metalknightfree_gl_en;

import android.graphics.Canvas;
import java.util.TimerTask;

/*-----------------------------------------------------
		ゲームループクラス
		GameLoopTask class
-----------------------------------------------------*/

/**
 * A recurring task to run the game loop
 */

final class GameLoopTask extends TimerTask{

	final GameView gameView;
	int i = 0;
	long gtime = 0L;

	/**
	 * 各種オブジェクトのドロー
	 * Draw Objects
	 */
	private void drawSprites(Canvas canvas){

		//■敵弾
		//■Enemy bullets
		if(gameView.ss.mode == 1) {

			// This loop moves sprites as well as drawing them, so positions only advance while
			// mode is 1. Order by index matters: reset rules place followers relative to a
			// lower-indexed anchor sprite, which has already been updated earlier in the same
			// pass.
			for(i=0; i<gameView.spriteCount; i++){

				//敵弾
				//Enemy bullets
				if(gameView.sprites[i].kind == 0){

					gameView.sprites[i].y += gameView.sprites[i].dy;

					if(gameView.sprites[i].landed == 0 && gameView.sprites[i].y >= gameView.ss.scrollY + gameView.sprites[i].yOffset) {
						// Reset positions hold x at -(halfWidth * 2) plus a small offset, and this
						// shift turns it into scrollX plus that offset. With halfWidth 160, x =
						// -342 becomes scrollX - 22.
						gameView.sprites[i].x += gameView.ss.scrollX + gameView.ss.halfWidth * 2;
						gameView.sprites[i].landed = 1;
					}

					//着弾済か
					//Have you landed yet?
					if(gameView.sprites[i].landed == 1) {

						// srcRect and rectF are shared, so every draw sets both before use.
						gameView.srcRect.set(0, 0, 12, 12);
						// The bullet pulses between 12 px and 16 px every 5 frames.
						if(gameView.frameCounter % 10 < 5) {
							gameView.rectF.set(gameView.sprites[i].x - 6, gameView.sprites[i].y - 6,
										gameView.sprites[i].x + 6, gameView.sprites[i].y + 6);
						} else {
							gameView.rectF.set(gameView.sprites[i].x - 8, gameView.sprites[i].y - 8,
										gameView.sprites[i].x + 8, gameView.sprites[i].y + 8);
						}
						canvas.drawBitmap(gameView.bitmaps[0], gameView.srcRect, gameView.rectF, null);

					}

				}

				//回転弾
				//Spinning bullets
				else if(gameView.sprites[i].kind == 1) {

					gameView.sprites[i].x += gameView.sprites[i].vx;
					gameView.sprites[i].y += gameView.sprites[i].dy;

					if(gameView.sprites[i].landed == 0 && gameView.sprites[i].y >= gameView.ss.scrollY + gameView.sprites[i].yOffset) {

						gameView.sprites[i].landed = 1;
						gameView.sprites[i].x += gameView.ss.scrollX + gameView.ss.halfWidth * 2;
						// The bullet is snapped to the landing line, so the frame count used for
						// vx starts from a fixed height.
						gameView.sprites[i].y = gameView.ss.scrollY + gameView.sprites[i].yOffset;

						//着弾後の方向定義
						//Post-landing direction definition
						switch(gameView.stageNumber){

						case 10:
							// Each landed spinning bullet aims at a ground point by dividing the
							// horizontal gap by the frames left to fall, (ground - y) / dy. For
							// example, x = 100, target 160, ground 400, y = 100 and dy = 5 give 60
							// frames, so vx = 1. dy must be non-zero for this to work. Stages with
							// no case here keep their previous vx.
							gameView.sprites[i].vx = (gameView.centerX - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							break;

						case 20:
							if(i % 2 == 0){
								gameView.sprites[i].vx = (gameView.centerX - 23 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							else{
								gameView.sprites[i].vx = (gameView.centerX + 23 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							break;

						case 50:
							if(i % 2 == 0){
								gameView.sprites[i].vx = (gameView.centerX - 45 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							else{
								gameView.sprites[i].vx = (gameView.centerX + 45 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							break;

						case 55:
							gameView.sprites[i].vx = (gameView.centerX - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							break;

						case 65:
							if(i % 2 == 0) {
								// Only even sprites draw a new target, 40 to 280 inclusive. Odd
								// sprites reuse whatever targetX was last chosen, so a pair lands
								// on one point.
								gameView.targetX = gameView.random.nextInt(241) + 40;
							}
							gameView.sprites[i].vx = (gameView.targetX - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							break;

						case 75:
							if(i % 2 == 0){
								// Even sprites spread leftward from 230 (i = 8 gives 230, i = 10
								// gives 210). Odd sprites spread rightward from 90 (i = 9 gives
								// 90, i = 11 gives 110).
								gameView.sprites[i].vx = (230 + (8 - i) * 10 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							else{
								gameView.sprites[i].vx = (90 + (i - 9) * 10 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							break;

						case 80:
							if(i % 3 == 0){
								gameView.sprites[i].vx = (gameView.centerX - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							else if(i % 3 == 1){
								gameView.sprites[i].vx = (gameView.centerX - 10 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							else{
								gameView.sprites[i].vx = (gameView.centerX + 10 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							break;

						case 90:
							if(i % 2 == 0){
								gameView.sprites[i].vx = (gameView.centerX + 15 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							else{
								gameView.sprites[i].vx = (gameView.centerX - 15 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							break;

						case 100:
							gameView.targetX = gameView.random.nextInt(241) + 40;
							gameView.sprites[i].vx = (gameView.targetX - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							break;

						}

					}
					else{

						gameView.srcRect.set(0, 0, 18, 12);
						gameView.rectF.set(gameView.sprites[i].x - 9, gameView.sprites[i].y - 6,
									gameView.sprites[i].x + 9, gameView.sprites[i].y + 6);
						// The rotation is undone after the draw so later sprites and layers are
						// not drawn rotated. The shared angle advances once per sprite drawn and
						// cycles through 1 to 360.
						canvas.rotate(gameView.angle, gameView.sprites[i].x, gameView.sprites[i].y);
						canvas.drawBitmap(gameView.bitmaps[1], gameView.srcRect, gameView.rectF, null);
						canvas.rotate(-gameView.angle, gameView.sprites[i].x, gameView.sprites[i].y);
						gameView.angle++;
						if(gameView.angle == 361) gameView.angle = 1;

					}

				}

				//自機狙い弾
				//Player targeting bullets
				else if(gameView.sprites[i].kind == 2){

					gameView.sprites[i].x += gameView.sprites[i].vx;
					gameView.sprites[i].y += gameView.sprites[i].dy;

					if(gameView.sprites[i].landed == 0 && gameView.sprites[i].y >= gameView.ss.scrollY + gameView.sprites[i].yOffset) {

						gameView.sprites[i].landed = 1;
						gameView.sprites[i].x += gameView.ss.scrollX + gameView.ss.halfWidth * 2;
						gameView.sprites[i].y = gameView.ss.scrollY + gameView.sprites[i].yOffset;

						//着弾後の方向定義
						//Post-landing direction definition
						switch(gameView.stageNumber){

						case 30:
							if(i % 2 == 0){
								gameView.sprites[i].vx = (gameView.centerX - 23 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							else{
								gameView.sprites[i].vx = (gameView.centerX + 23 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							break;

						case 40:
							// The offset ranges from -50 to 50 around centerX.
							gameView.targetX = gameView.random.nextInt(101) - 50;
							gameView.sprites[i].vx = (gameView.centerX + gameView.targetX - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							break;

						}

					}
					else{
						gameView.srcRect.set(0, 0, 12, 12);
						if(gameView.frameCounter % 10 < 5) {
							gameView.rectF.set(gameView.sprites[i].x - 6, gameView.sprites[i].y - 6,
										gameView.sprites[i].x + 6, gameView.sprites[i].y + 6);
						} else {
							gameView.rectF.set(gameView.sprites[i].x - 8, gameView.sprites[i].y - 8,
										gameView.sprites[i].x + 8, gameView.sprites[i].y + 8);
						}
						canvas.drawBitmap(gameView.bitmaps[1], gameView.srcRect, gameView.rectF, null);
					}
				}

				//ミサイル
				//Missile
				else if(gameView.sprites[i].kind == 3) {

					gameView.sprites[i].x += gameView.sprites[i].vx;
					gameView.sprites[i].y += gameView.sprites[i].dy;

					if(gameView.sprites[i].landed == 0 && gameView.sprites[i].y >= gameView.ss.scrollY + gameView.sprites[i].yOffset) {

						gameView.sprites[i].landed = 1;
						gameView.sprites[i].x += gameView.ss.scrollX + gameView.ss.halfWidth * 2;
						gameView.sprites[i].y = gameView.ss.scrollY + gameView.sprites[i].yOffset;

						//着弾後の方向定義
						//Post-landing direction definition
						switch(gameView.stageNumber){

						case 30:
							gameView.sprites[i].vx = (gameView.centerX - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							break;

						case 40:
							// Missiles fan out 30 apart from centerX, starting at i = 22.
							gameView.sprites[i].vx = (gameView.centerX + (i - 22) * 30 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							break;

						case 55:
							gameView.targetX = gameView.random.nextInt(101) - 50;
							gameView.sprites[i].vx = (gameView.centerX + gameView.targetX - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							break;

						case 65:
							// Sprite 16 picks the pattern for the wave, 0 or 1, stored in ss.step.
							// Later missiles read that value, giving targets 60, 80, ... or 160,
							// 180, ...
							if(i == 16){
								gameView.ss.step = gameView.random.nextInt(2);
							}
							if(gameView.ss.step == 0){
								gameView.sprites[i].vx = (60 + (i - 16) * 20 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							else{
								gameView.sprites[i].vx = (160 + (i - 16) * 20 - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							}
							break;

						case 100:
							gameView.sprites[i].vx = (gameView.centerX - gameView.sprites[i].x) / ((gameView.ground - gameView.sprites[i].y) / gameView.sprites[i].dy);
							break;

						}

					}
					else{
						gameView.srcRect.set(0, 0, 18, 12);
						gameView.rectF.set(gameView.sprites[i].x - 9, gameView.sprites[i].y - 6,
									gameView.sprites[i].x + 9, gameView.sprites[i].y + 6);
						canvas.rotate(gameView.angle, gameView.sprites[i].x, gameView.sprites[i].y);
						// Missiles use the last bitmap in the array.
						canvas.drawBitmap(gameView.bitmaps[gameView.bitmaps.length - 1], gameView.srcRect, gameView.rectF, null);
						canvas.rotate(-gameView.angle, gameView.sprites[i].x, gameView.sprites[i].y);
						gameView.angle++;
						if(gameView.angle == 361) gameView.angle = 1;
					}
				}

				//ボス (敵機)
				//Boss (enemy)
				else{

					// For the boss, vx is a fixed horizontal offset from scrollX, not a velocity.
					if(gameView.ss.done) {

						gameView.sprites[i].x = gameView.ss.scrollX + gameView.sprites[i].vx;
						gameView.sprites[i].y = gameView.ss.scrollY + gameView.sprites[i].yOffset;

						if(gameView.stageNumber == 80){
							if(gameView.ss.offsetX != 0){
								if(gameView.ss.offsetX < 0){
									gameView.sprites[i].x = 320.0F - gameView.ss.scrollX + gameView.sprites[i].vx;
								}
								else{
									if(gameView.ss.offsetX < 280){
										gameView.sprites[i].x = 320.0F - gameView.ss.scrollX + gameView.sprites[i].vx;
										gameView.sprites[i].y = 360.0F - gameView.ss.scrollY + gameView.sprites[i].yOffset;
									}
								}
							}
						}

						if(gameView.ss.step < 60){

							// Steps 0 to 59 walk a sheet of 75 px tiles, 6 columns by 5 rows,
							// holding each tile for 2 steps. For example, step 25 gives column 0,
							// row 2, i.e. (0, 150, 75, 225).
							gameView.srcRect.set(gameView.ss.step % 12 / 2 * 75, gameView.ss.step / 12 * 75,
											(gameView.ss.step % 12 / 2 + 1) * 75, (gameView.ss.step / 12 + 1) * 75);
							gameView.rectF.set(gameView.sprites[i].x - 75, gameView.sprites[i].y - 75,
											gameView.sprites[i].x + 75, gameView.sprites[i].y + 75);
							canvas.drawBitmap(gameView.bitmaps[2], gameView.srcRect, gameView.rectF, null);

						}
						else if(gameView.ss.step < 180){

							// Steps 60 to 179 draw the beam. Each column of this 22 px strip sheet
							// is held for 2 steps, and the source height of 175 is stretched from
							// the boss down to the ground.
							gameView.srcRect.set(gameView.ss.step % 30 / 2 * 22, 0,
											(gameView.ss.step % 30 / 2 + 1) * 22, 175);
							gameView.rectF.set(gameView.sprites[i].x - 22, gameView.sprites[i].y,
										gameView.sprites[i].x + 22, gameView.ground);
							canvas.drawBitmap(gameView.bitmaps[4], gameView.srcRect, gameView.rectF, gameView.xferPaint);
							// The 60 px frames use 5 columns (step % 10 / 2) and 2 rows that swap
							// every 10 steps.
							gameView.srcRect.set(gameView.ss.step % 10 / 2 * 60, gameView.ss.step % 20 / 10 * 60,
											(gameView.ss.step % 10 / 2 + 1) * 60, (gameView.ss.step % 20 / 10 + 1) * 60);
							gameView.rectF.set(gameView.sprites[i].x - 72, gameView.sprites[i].y - 72,
										gameView.sprites[i].x + 72, gameView.sprites[i].y + 72);
							canvas.drawBitmap(gameView.bitmaps[3], gameView.srcRect, gameView.rectF, gameView.filterPaint);

							gameView.srcRect.set(gameView.ss.step % 10 / 2 * 100, gameView.ss.step % 20 / 10 * 55,
											(gameView.ss.step % 10 / 2 + 1) * 100, (gameView.ss.step % 20 / 10 + 1) * 55);
							gameView.rectF.set(gameView.sprites[i].x - 120, gameView.ground - 118,
										gameView.sprites[i].x + 120, gameView.ground + 14);
							canvas.drawBitmap(gameView.bitmaps[5], gameView.srcRect, gameView.rectF, gameView.xferPaint);

						}
						else {
							// Setting step to -1 leaves it at 0 after the increment below. Setting
							// y to ground makes the ground check below start the 200-step wait
							// before done is set again.
							gameView.ss.done = false;
							gameView.ss.step = -1;
							gameView.sprites[i].y = gameView.ground;
						}

						// landed is set on one step in five during the beam, e.g. steps 64, 69,
						// 74, and cleared on all other steps.
						if(gameView.ss.step > 60 && gameView.ss.step % 5 == 4) {
							gameView.sprites[i].landed = 1;
						} else {
							gameView.sprites[i].landed = 0;
						}
						gameView.ss.step++;
					}
				}

				//■地面に到達したら初期位置に戻す
				//■Reset to the start position when reaching the ground
				if(gameView.sprites[i].y + 6.0F >= gameView.ground){
					// The +6 matches the half-height of the 12 px bullet rectangle, so the reset
					// fires when the lower edge reaches the ground.
					switch(gameView.stageNumber){

					case 10:
						if(gameView.sprites[i].kind == 0){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 22;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 22;
							}
							gameView.sprites[i].y = -220;
						}
						else{
							gameView.sprites[i].x = -(gameView.ss.halfWidth * 2);
							if(i == 10){
								gameView.sprites[i].y = -150;
							}
							else{
								// Followers stack 50 above anchor sprite 10, e.g. i = 12 sits at
								// anchor - 100.
								gameView.sprites[i].y = gameView.sprites[10].y - (i - 10) * 50;
							}
							// vx returns to 0 so the next fall is straight down until landing sets
							// a new aim.
							gameView.sprites[i].vx = 0;
						}
						break;

					case 20:
						if(gameView.sprites[i].kind == 0){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 22;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 22;
							}
							gameView.sprites[i].y = -220;
						}
						else{
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 23;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 23;
							}
							// Integer division pairs sprites, so 10 and 11 both start at -150 and
							// 12 and 13 start 50 higher.
							if((i - 10) / 2 == 0){
								gameView.sprites[i].y = -150;
							}
							else{
								gameView.sprites[i].y = gameView.sprites[10].y - (i - 10) / 2 * 50;
							}
							gameView.sprites[i].vx = 0;
						}
						break;

					case 30:
                        if(gameView.sprites[i].kind == 0){
                            if(i % 2 == 0){
                                gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 23;
                            }
                            else{
                                gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 23;
                            }
                            gameView.sprites[i].y = -220;
                        }
                        else if(gameView.sprites[i].kind == 2){
                            if(i % 2 == 0){
                            	gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 21;
                        	}
                            else{
                            	gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 21;
                        	}
                            if((i - 12) / 2 == 0){
                            	gameView.sprites[i].y = -150;
                        	}
                            else{
                            	gameView.sprites[i].y = gameView.sprites[12].y - (i - 12) / 2 * 50;
                        	}
                            gameView.sprites[i].vx = 0;
                        }
                        else{
                            gameView.sprites[i].x = -(gameView.ss.halfWidth * 2);
                            if(i == 18){
                            	gameView.sprites[i].y = 50;
                        	}
                            else{
                            	gameView.sprites[i].y = gameView.sprites[18].y - (i - 18) * 30;
                        	}
                            gameView.sprites[i].vx = 0;
                        }
						break;

					case 40:
						if(gameView.sprites[i].kind == 0){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 45;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 45;
							}
							gameView.sprites[i].y = -220;
						}
						else if(gameView.sprites[i].kind == 2){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 23;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 23;
							}
							if((i - 10) / 2 == 0){
								gameView.sprites[i].y = -150;
							}
							else{
								gameView.sprites[i].y = gameView.sprites[10].y - (i - 10) / 2 * 50;
							}
							gameView.sprites[i].vx = 0;
						}
						else{
							gameView.sprites[i].x = -(gameView.ss.halfWidth * 2);
							if(i == 20){
								gameView.sprites[i].y = -100;
							}
							else{
								// All missiles share anchor sprite 20's height.
								gameView.sprites[i].y = gameView.sprites[20].y;
							}
							gameView.sprites[i].vx = 0;
						}
						break;

					case 50:
						if(gameView.sprites[i].kind == 0){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 23;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 23;
							}
							gameView.sprites[i].y = -220;
						}
						else if(gameView.sprites[i].kind == 1){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 45;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 45;
							}
							if(i != 10){
								if(i % 2 == 0){
									// Sprites form groups of four 60 apart, odd members sit 30
									// higher, and i % 4 < 2 lifts another 10. For example, i = 14
									// gives anchor - 60, and i = 12 gives anchor - 10.
									gameView.sprites[i].y = gameView.sprites[10].y - (i - 10) / 4 * 60;
								}
								else{
									gameView.sprites[i].y = gameView.sprites[10].y - 30 - (i - 10) / 4 * 60;
								}
								if(i % 4 < 2){
									gameView.sprites[i].y -= 10;
								}
							}
							else{
								gameView.sprites[i].y = -150;
							}
							gameView.sprites[i].vx = 0;
						}
						else{
							if(!gameView.ss.done) {
								// The boss sits at the ground while not done, so this counts 200
								// frames before the next attack starts from y = 0.
								gameView.ss.step++;

								if(gameView.ss.step == 200) {
									gameView.ss.done = true;
									gameView.ss.step = 0;
									gameView.sprites[i].y = 0;
								}
							}
						}
						break;

					case 55:
						if(gameView.sprites[i].kind == 0){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 17;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 17;
							}
							gameView.sprites[i].y = -220;
						}
						else if(gameView.sprites[i].kind == 1){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 5;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 5;
							}
							if(i == 10){
								gameView.sprites[i].y = 0;
							}
							else{
								gameView.sprites[i].y = gameView.sprites[10].y - (i - 10) * 20;
							}
							gameView.sprites[i].vx = 0;
						}
						else{
							gameView.sprites[i].x = -(gameView.ss.halfWidth * 2);
							if(i == 13){
								gameView.sprites[i].y = 0;
							}
							else{
								gameView.sprites[i].y = gameView.sprites[13].y - (i - 13) * 20;
							}
							gameView.sprites[i].vx = 0;
						}
						break;

					case 65:
						if(gameView.sprites[i].kind == 0){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 35;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 38;
							}
							gameView.sprites[i].y = -220;
						}
						else if(gameView.sprites[i].kind == 1){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 7;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 11;
							}
							if(i == 6){
								gameView.sprites[i].y = 0;
							}
							else{
								gameView.sprites[i].y = gameView.sprites[6].y - (i - 6) / 2 * 50;
							}
							gameView.sprites[i].vx = 0;
						}
						else{
							gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 2;
							if(i == 16){
								gameView.sprites[i].y = 0;
							}
							else{
								gameView.sprites[i].y = gameView.sprites[16].y - (i - 16) * 20;
							}
							gameView.sprites[i].vx = 0;
						}
						break;

					case 75:
						if(gameView.sprites[i].kind == 0){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 54;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 54;
							}
							gameView.sprites[i].y = -220;
						}
						else if(gameView.sprites[i].kind == 1){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 11;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 11;
							}
							if(i == 8){
								gameView.sprites[i].y = 0;
							}
							else{
								gameView.sprites[i].y = gameView.sprites[8].y - (i - 8) / 2 * 20;
							}
							gameView.sprites[i].vx = 0;
						}
						else{
							if(!gameView.ss.done) {
								gameView.ss.step++;

								if(gameView.ss.step == 200) {
									gameView.ss.done = true;
									gameView.ss.step = 0;
									gameView.sprites[i].y = 0;
								}
							}
						}
						break;

					case 80:
						if(gameView.sprites[i].kind == 0){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 14;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 14;
							}
							gameView.sprites[i].y = -220;
						}
						else if(gameView.sprites[i].kind == 1){
							if(i % 3 == 0){
								// The second group of six (i = 12 to 17) moves 146 to the right.
								// The three x offsets depend on i % 3.
								gameView.sprites[i].x = -gameView.ss.halfWidth * 2 - 73 + (i - 6) % 12 / 6 * 146;
							}
							else if(i % 3 == 1){
								gameView.sprites[i].x = -gameView.ss.halfWidth * 2 - 83 + (i - 6) % 12 / 6 * 146;
							}
							else{
								gameView.sprites[i].x = -gameView.ss.halfWidth * 2 - 64 + (i - 6) % 12 / 6 * 146;
							}
							if(i == 6){
								gameView.sprites[i].y = -400;
							}
							else{
								// Rows of three sit 30 apart, and each group of six adds 60 more.
								// For example, i = 9 gives anchor - 30 and i = 12 gives anchor -
								// 120.
								gameView.sprites[i].y = gameView.sprites[6].y - (i - 6) / 3 * 30 - (i - 6) / 6 * 60;
							}
							gameView.sprites[i].vx = 0;
						}
						else{
							if(!gameView.ss.done) {
								gameView.ss.step++;

								if(gameView.ss.step == 200) {
									gameView.ss.done = true;
									gameView.ss.step = 0;
									gameView.sprites[i].y = 0;
								}
							}
						}
						break;

					case 90:
						if(gameView.sprites[i].kind == 0){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 36;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 36;
							}
							gameView.sprites[i].y = -80;
						}
						else if(gameView.sprites[i].kind == 1){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 88;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 88;
							}
							if(i == 10){
								// This anchor is placed relative to sprite 0, the first bullet
								// reset earlier in this pass.
								gameView.sprites[i].y = gameView.sprites[0].y - 220;
							}
							else{
								gameView.sprites[i].y = gameView.sprites[10].y - (i - 10) / 2 * 40;
							}
							gameView.sprites[i].vx = 0;
						}
						else{
							if(!gameView.ss.done) {
								gameView.ss.step++;

								if(gameView.ss.step == 200) {
									gameView.ss.done = true;
									gameView.ss.step = 0;
									gameView.sprites[i].y = 0;
								}
							}
						}
						break;

					case 100:
						if(gameView.sprites[i].kind == 0){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 24;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 24;
							}
							gameView.sprites[i].y = -50;
						}
						else if(gameView.sprites[i].kind == 1){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 76;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 76;
							}
							if(i == 10){
								gameView.sprites[i].y = -50;
							}
							else{
								gameView.sprites[i].y = gameView.sprites[10].y - (i - 10) / 2 * 100;
							}
							gameView.sprites[i].vx = 0;
						}
						else if(gameView.sprites[i].kind == 3){
							if(i % 2 == 0){
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) - 29;
							}
							else{
								gameView.sprites[i].x = -(gameView.ss.halfWidth * 2) + 29;
							}
							gameView.sprites[i].y = -50;
							gameView.sprites[i].vx = 0;
						}
						else{
							if(!gameView.ss.done) {
								gameView.ss.step++;

								if(gameView.ss.step == 200) {
									gameView.ss.done = true;
									gameView.ss.step = 0;
									gameView.sprites[i].y = 0;
								}
							}
						}
						break;

					}
					// Clearing landed lets the landing shift and aiming run again on the next
					// fall.
					gameView.sprites[i].landed = 0;

				}

			}

		}

	}

}
