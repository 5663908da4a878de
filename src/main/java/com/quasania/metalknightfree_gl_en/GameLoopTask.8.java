package com.quasania.metalknightfree_gl_en;

import android.graphics.Canvas;
import java.util.TimerTask;

final class GameLoopTask extends TimerTask
{
	final MissionSurfaceView game;

	long lastTick = 0;

	/**
	 * Advances the boss one step and draws it. Stage -1 is the name intro, 0 the entry descent, 1
	 * hover and attack patterns, and any stage above 1 the explosion. One call is one game frame,
	 * so all speeds here are per call.
	 */
	private void drawFrame(Canvas canvas)
	{
		// boss
		if (game.boss.stage == -1) // intro
		{
			// boss name
			if (game.boss.tick % 60 < 30)
			{
				// One sound plays per blink; the name shows on ticks 0-29, 60-89 and 120-149.
				if (game.boss.tick == 0 || game.boss.tick == 60 || game.boss.tick == 120)
					MissionSurfaceView.soundPlayer.playSound(5);
				game.srcRect.set(0,0,164,18);
				game.dstRect.set(78, 231, 242, 249);
				canvas.drawBitmap(game.boss.nameImage, game.srcRect, game.dstRect, null);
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
									if (game.boss.x + game.boss.halfW >= 310)
									{
										game.boss.dx *= -1;
										game.boss.sub++;
									}
									if (game.boss.x - game.boss.halfW <= 10)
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
										if (game.boss.y + game.boss.halfH >= 336)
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
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.halfW * 2,game.boss.halfH * 2);
				    	game.rectF.set(game.boss.x - game.boss.halfW, game.boss.y - game.boss.halfH, game.boss.x + game.boss.halfW, game.boss.y + game.boss.halfH);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	break;
				    case 20:
				    	game.srcRect.set((game.animFrame % 12 / 3) * 52, 0, (game.animFrame % 12 / 3 + 1) * 52, 60); // 4 frames
				    	game.rectF.set(game.boss.x - 26, game.boss.y - 46, game.boss.x + 26, game.boss.y + 14);
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, null);
				    
				    	// boss
				    	game.srcRect.set(0,0,game.boss.halfW * 2,game.boss.halfH * 2);
				    	game.rectF.set(game.boss.x - game.boss.halfW, game.boss.y - game.boss.halfH, game.boss.x + game.boss.halfW, game.boss.y + game.boss.halfH);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	break;
				    case 30:
				    	game.srcRect.set((game.animFrame % 15 / 3) * 72, 0, (game.animFrame % 15 / 3 + 1) * 72, 72); // 5 frames
				    	game.rectF.set(game.boss.x - 61, game.boss.y - 61, game.boss.x + 11, game.boss.y + 9);
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, null);
				    	
				    	game.rectF.set(game.boss.x - 17, game.boss.y - 61, game.boss.x + 55, game.boss.y + 9);
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, null);
				    
				    	// boss
				    	game.srcRect.set(0,0,game.boss.halfW * 2,game.boss.halfH * 2);
				    	game.rectF.set(game.boss.x - game.boss.halfW, game.boss.y - game.boss.halfH, game.boss.x + game.boss.halfW, game.boss.y + game.boss.halfH);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	break;
				    case 40:
				    	if (game.animFrame % 30 < 15) // open
				    		game.srcRect.set((game.animFrame % 15 / 3) * 120, 0, (game.animFrame % 15 / 3 + 1) * 120, 40); // 5 frames
				    	else // close
				    		game.srcRect.set((game.animFrame % 15 / 3) * 120, 40, (game.animFrame % 15 / 3 + 1) * 120, 80);
				    	game.rectF.set(game.boss.x - 63, game.boss.y + 17, game.boss.x + 57, game.boss.y + 57);
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.halfW * 2,game.boss.halfH * 2);
				    	game.rectF.set(game.boss.x - game.boss.halfW, game.boss.y - game.boss.halfH, game.boss.x + game.boss.halfW, game.boss.y + game.boss.halfH);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	break;
				    case 50:
				    	game.srcRect.set((game.animFrame % 12 / 3) * 80, 0, (game.animFrame % 12 / 3 + 1) * 80, 60); // 4 frames
				    	game.rectF.set(game.boss.x - 77, game.boss.y - 61, game.boss.x + 3, game.boss.y - 1);
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, null);
				    	
				    	game.rectF.set(game.boss.x - 5, game.boss.y - 61, game.boss.x + 75, game.boss.y - 1);
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.halfW * 2,game.boss.halfH * 2);
				    	game.rectF.set(game.boss.x - game.boss.halfW, game.boss.y - game.boss.halfH, game.boss.x + game.boss.halfW, game.boss.y + game.boss.halfH);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	break;
				    case 55:
				    	game.srcRect.set((game.animFrame % 56 / 7) * 100, 0, (game.animFrame % 56 / 7 + 1) * 100, 100); // 8 frames
				    	game.rectF.set(game.boss.x - 50, game.boss.y - 50, game.boss.x + 50, game.boss.y + 50);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	break;
				    case 65:
				    	// Columns change every 5 frames (4 cells of 142 px) and the row every 20,
				    	// so the 8 cells play over 40 frames.
				    	game.srcRect.set((game.animFrame % 20 / 5) * 142, (game.animFrame % 40 / 20) * 100, (game.animFrame % 20 / 5 + 1) * 142, (game.animFrame % 40 / 20) * 100 + 100);
				    	game.rectF.set(game.boss.x - 71, game.boss.y - 71, game.boss.x + 71, game.boss.y + 71);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	break;
				    case 75:
				    	game.srcRect.set((game.animFrame % 12 / 3) * 100, 0, (game.animFrame % 12 / 3 + 1) * 100, 30);
				    	game.rectF.set(game.boss.x - 51, game.boss.y - 56, game.boss.x + 49, game.boss.y - 26);
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, null);
				    	
				    	game.srcRect.set((game.animFrame % 15 / 3) * 84, 0, (game.animFrame % 15 / 3 + 1) * 84, 54);
				    	game.rectF.set(game.boss.x - 42, game.boss.y - 20, game.boss.x + 42, game.boss.y + 34);
				    	canvas.drawBitmap(game.boss.parts[1], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.halfW * 2,game.boss.halfH * 2);
				    	game.rectF.set(game.boss.x - game.boss.halfW, game.boss.y - game.boss.halfH, game.boss.x + game.boss.halfW, game.boss.y + game.boss.halfH);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	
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
					    		game.rectF.set(320 - game.boss.x - game.boss.halfW, game.boss.y - game.boss.halfH, 320 - game.boss.x + game.boss.halfW, game.boss.y + game.boss.halfH);
					    		canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
					    	}
					    	else if (game.boss.sub < 280) // left & right, top & bottom
					    	{
					    		// The copy is mirrored across both x = 160 and y = 180: a boss at
					    		// (100, 150) gets a copy centred at (220, 210).
					    		game.rectF.set(320 - game.boss.x - game.boss.halfW, 360 - game.boss.y - game.boss.halfH, 320 - game.boss.x + game.boss.halfW, 360 - game.boss.y + game.boss.halfH);
					    		canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
					    	}
				    	}
				    	break;
				    case 80:
				    	game.srcRect.set((game.animFrame % 12 / 3) * 140, (game.animFrame % 24 / 12) * 70, (game.animFrame % 12 / 3 + 1) * 140, (game.animFrame % 24 / 12) * 70 + 70); // 8 frames
				    	game.rectF.set(game.boss.x - 71, game.boss.y - 73, game.boss.x + 69, game.boss.y - 3);
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.halfW * 2,game.boss.halfH * 2);
				    	game.rectF.set(game.boss.x - game.boss.halfW, game.boss.y - game.boss.halfH, game.boss.x + game.boss.halfW, game.boss.y + game.boss.halfH);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	
				    	game.srcRect.set((game.animFrame % 30 / 3) * 50, 0, (game.animFrame % 30 / 3 + 1) * 50, 50); // 10 frames
				    	game.rectF.set(game.boss.x - 97, game.boss.y + 9, game.boss.x - 47, game.boss.y + 59);
				    	canvas.drawBitmap(game.boss.parts[3], game.srcRect, game.rectF, null);
				    	
				    	game.rectF.set(game.boss.x + 48, game.boss.y + 9, game.boss.x + 98, game.boss.y + 59);
				    	canvas.drawBitmap(game.boss.parts[3], game.srcRect, game.rectF, null);
				    	
				    	game.srcRect.set((game.animFrame % 15 / 3) * 110, (game.animFrame % 30 / 15) * 60, (game.animFrame % 15 / 3 + 1) * 110, (game.animFrame % 30 / 15) * 60 + 60); // 5 frames
				    	game.rectF.set(game.boss.x - 55, game.boss.y + 18, game.boss.x + 55, game.boss.y + 78);
				    	canvas.drawBitmap(game.boss.parts[2], game.srcRect, game.rectF, game.paint);
				    	
				    	if (game.animFrame % 60 < 5) // warning
				    	{
				    		game.srcRect.set(0,0,40,40);
					    	game.rectF.set(game.boss.x - 65, game.boss.y - 22, game.boss.x - 25, game.boss.y + 18);
					    	canvas.drawBitmap(game.boss.parts[1], game.srcRect, game.rectF, game.paint);
					    	game.rectF.set(game.boss.x + 27, game.boss.y - 22, game.boss.x + 67, game.boss.y + 18);
					    	canvas.drawBitmap(game.boss.parts[1], game.srcRect, game.rectF, game.paint);
				    	}
				    	break;
				    case 90:
				    	// Within a 30-frame cycle, frames 0-11 read row 0, frames 12-23 read row
				    	// 1, and frames 24-29 read the first two cells of row 2. Each 115x30 cell
				    	// is held 3 frames.
				    	game.srcRect.set(((game.animFrame % 30) % 12 / 3) * 115, (game.animFrame % 30 / 12) * 30, ((game.animFrame % 30)  % 12 / 3 + 1) * 115, (game.animFrame % 30 / 12) * 30 + 30); // 4 frames
				    	game.rectF.set(game.boss.x - 115, game.boss.y - 70, game.boss.x + 115, game.boss.y - 10);
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, game.filterPaint);
				    	
				    	// boss
				    	game.srcRect.set(0,0,game.boss.halfW * 2,game.boss.halfH * 2);
				    	game.rectF.set(game.boss.x - game.boss.halfW, game.boss.y - game.boss.halfH, game.boss.x + game.boss.halfW, game.boss.y + game.boss.halfH);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	
				    	if (game.animFrame % 60 < 5) // warning
				    	{
				    		game.srcRect.set(0, 0, 20, 20);
				    		game.rectF.set(game.boss.x - 37, game.boss.y - 44, game.boss.x - 17, game.boss.y - 24);
					    	canvas.drawBitmap(game.boss.parts[1], game.srcRect, game.rectF, game.paint);
					    	game.rectF.set(game.boss.x + 17, game.boss.y - 44, game.boss.x + 37, game.boss.y - 24);
					    	canvas.drawBitmap(game.boss.parts[1], game.srcRect, game.rectF, game.paint);
					    	
					    	game.srcRect.set(0, 0, 30, 30);
					    	game.rectF.set(game.boss.x - 101, game.boss.y - 28, game.boss.x - 71, game.boss.y + 2);
					    	canvas.drawBitmap(game.boss.parts[2], game.srcRect, game.rectF, game.paint);
					    	game.rectF.set(game.boss.x + 71, game.boss.y - 28, game.boss.x + 101, game.boss.y + 2);
					    	canvas.drawBitmap(game.boss.parts[2], game.srcRect, game.rectF, game.paint);
				    	}
				    	// This gives cells 0..12, 3 frames each; nothing is drawn for the other
				    	// 161 frames of each 200.
				    	if (game.animFrame % 200 < 39) // fire
				    	{
				    		game.srcRect.set((game.animFrame % 200 / 3) * 50, 0, (game.animFrame % 200 / 3 + 1) * 50, 50); // 13 frames
					    	game.rectF.set(game.boss.x - 55, game.boss.y - 39, game.boss.x - 5, game.boss.y + 11);
					    	canvas.drawBitmap(game.boss.parts[3], game.srcRect, game.rectF, null);
					    	
					    	// The right-hand fire reads the same 13-cell strip from the other end.
					    	// Cell i uses source x 600 - 50 i, so i = 0 takes the last cell
					    	// (600..650).
					    	game.srcRect.set(600 - (game.animFrame % 200 / 3) * 50, 0, 650 - (game.animFrame % 200 / 3) * 50, 50);
					    	game.rectF.set(game.boss.x + 6, game.boss.y - 39, game.boss.x + 56, game.boss.y + 11);
					    	canvas.drawBitmap(game.boss.parts[4], game.srcRect, game.rectF, null);
				    	}
				    	
				    	game.srcRect.set((game.animFrame % 15 / 3) * 60, 0, (game.animFrame % 15 / 3 + 1) * 60, 60); // 5 frames
				    	game.rectF.set(game.boss.x - 79, game.boss.y - 3, game.boss.x - 19, game.boss.y + 57);
				    	canvas.drawBitmap(game.boss.parts[5], game.srcRect, game.rectF, null);
				    	
				    	game.rectF.set(game.boss.x + 19, game.boss.y - 3, game.boss.x + 79, game.boss.y + 57);
				    	canvas.drawBitmap(game.boss.parts[5], game.srcRect, game.rectF, null);
				    	break;
				    case 100:
				    	// shield
				    	game.srcRect.set(((game.animFrame % 30) % 12 / 3) * 128, (game.animFrame % 30 / 12) * 40, ((game.animFrame % 30) % 12 / 3 + 1) * 128, (game.animFrame % 30 / 12) * 40 + 40); // 4 frames
				    	game.rectF.set(game.boss.x - 128, game.boss.y - 108, game.boss.x + 128, game.boss.y - 28);
				    	canvas.drawBitmap(game.boss.parts[7], game.srcRect, game.rectF, game.filterPaint);
				    	
				    	game.srcRect.set(0,0,226,94);
				    	game.rectF.set(game.boss.x - 113, game.boss.y - 47, game.boss.x + 113, game.boss.y + 47);
				    	canvas.drawBitmap(game.boss.parts[0], game.srcRect, game.rectF, null);
				    	
				    	// blades
				    	game.srcRect.set((game.animFrame % 18 / 3) * 65, 0, (game.animFrame % 18 / 3 + 1) * 65, 55); // 6 frames
				    	game.rectF.set(game.boss.x - 135, game.boss.y - 65, game.boss.x - 5, game.boss.y + 45);
				    	canvas.drawBitmap(game.boss.parts[11], game.srcRect, game.rectF, null);
				    	
				    	game.rectF.set(game.boss.x + 5, game.boss.y - 65, game.boss.x + 135, game.boss.y + 45);
				    	canvas.drawBitmap(game.boss.parts[12], game.srcRect, game.rectF, null);
				    	
				    	// boss
				    	game.srcRect.set(0,0,226,94);
				    	game.rectF.set(game.boss.x - 113, game.boss.y - 47, game.boss.x + 113, game.boss.y + 47);
				    	canvas.drawBitmap(game.boss.sprite, game.srcRect, game.rectF, null);
				    	
				    	game.srcRect.set((game.animFrame % 18 / 3) * 65, 0, (game.animFrame % 18 / 3 + 1) * 65, 55); // 6 frames
				    	game.rectF.set(game.boss.x - 135, game.boss.y - 65, game.boss.x - 5, game.boss.y + 45);
				    	canvas.drawBitmap(game.boss.parts[13], game.srcRect, game.rectF, game.paint);
				    	
				    	game.rectF.set(game.boss.x + 5, game.boss.y - 65, game.boss.x + 135, game.boss.y + 45);
				    	canvas.drawBitmap(game.boss.parts[14], game.srcRect, game.rectF, game.paint);
				    	
				    	game.srcRect.set(0,0,50,50);
						game.rectF.set(game.boss.x - 25, game.boss.y - 19, game.boss.x + 25, game.boss.y + 31);
						canvas.drawBitmap(game.boss.parts[5], game.srcRect, game.rectF, null);
						
				    	// fan
						if (game.animFrame % 90 < 30)
						{
							game.subFrame = game.animFrame % 90;
							if (game.subFrame < 3) // warning
							{
								game.srcRect.set(0,0,50,40);
								game.rectF.set(game.boss.x - 25, game.boss.y - 14, game.boss.x + 25, game.boss.y + 26);
								canvas.drawBitmap(game.boss.parts[6], game.srcRect, game.rectF, null);
							}
							
							game.srcRect.set((game.subFrame % 30 / 3) * 20, 0, (game.subFrame % 30 / 3 + 1) * 20, 42); // 10 frames
							game.rectF.set(game.boss.x - 30, game.boss.y - 36, game.boss.x - 10, game.boss.y + 6);
							canvas.drawBitmap(game.boss.parts[3], game.srcRect, game.rectF, null);
							
							// Like the fire, the right side plays the 10-cell strip backwards:
							// cell i reads source x 180 - 20 i.
							game.srcRect.set(180 - (game.subFrame % 30 / 3) * 20, 0, 200 - (game.subFrame % 30 / 3) * 20, 42); // 10 frames
							game.rectF.set(game.boss.x + 10, game.boss.y - 36, game.boss.x + 30, game.boss.y + 6);
							canvas.drawBitmap(game.boss.parts[4], game.srcRect, game.rectF, null);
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
									canvas.drawBitmap(game.boss.parts[8], game.srcRect, game.rectF, game.paint);
									game.srcRect.set((game.subFrame % 12 / 3) * 113, (game.subFrame % 36 / 12) * 47, (game.subFrame % 12 / 3 + 1) * 113, (game.subFrame % 36 / 12) * 47 + 47);
									game.rectF.set(game.boss.x - 113, game.boss.y - 47, game.boss.x + 113, game.boss.y + 47);
									canvas.drawBitmap(game.boss.parts[9], game.srcRect, game.rectF, game.paint);
									canvas.drawBitmap(game.boss.parts[10], game.srcRect, game.rectF, game.paint);
								}
							}
							
							game.srcRect.set((game.subFrame % 24 / 3) * 51, (game.subFrame % 48 / 24) * 21, (game.subFrame % 24 / 3 + 1) * 51, (game.subFrame % 48 / 24) * 21 + 21);
							game.rectF.set(game.boss.x - 114, game.boss.y - 32, game.boss.x - 12, game.boss.y + 10);
							canvas.drawBitmap(game.boss.parts[1], game.srcRect, game.rectF, null);
							
							// The right side reads the 8-cell, 408 px wide strip from its end:
							// cell i starts at 357 - 51 i.
							game.srcRect.set(357 - (game.subFrame % 24 / 3) * 51, (game.subFrame % 48 / 24) * 21, 408 - (game.subFrame % 24 / 3) * 51, (game.subFrame % 48 / 24) * 21 + 21);
							game.rectF.set(game.boss.x + 12, game.boss.y - 32, game.boss.x + 114, game.boss.y + 10);
							canvas.drawBitmap(game.boss.parts[2], game.srcRect, game.rectF, null);
						}
				    	break;
				}
	            
	            // boss hp
	            game.srcRect.set(0,0,164,11);
				game.dstRect.set(78,50,242,61);
	            canvas.drawBitmap(game.boss.healthBar, game.srcRect, game.dstRect, null);
	            
				game.srcRect.set(33,12,158,17);
				// The fill covers hp / maxHp of the 125 px gauge: at hp 30 of 120 it is 31.25 px
				// wide, right edge 142.25.
				game.rectF.set(111,53,111 + (float)game.boss.hp / game.boss.maxHp * 125, 58);
				canvas.drawBitmap(game.boss.healthBar, game.srcRect, game.rectF, null);

				// boss defeated
				if (game.boss.hp <= 0)
				{
					// The boss and bar were already drawn this frame, and the explosion branch
					// runs from the next one. tick restarts at 0 to time it.
					game.boss.stage = 2;
					game.boss.tick = 0;
					MissionSurfaceView.soundPlayer.playSound(3);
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
						canvas.drawBitmap(game.backdrop, game.srcRect, game.rectF, null);
					}
					if (game.boss.tick >= 24 && game.boss.tick < 96)
					{
						game.srcRect.set(((game.boss.tick - 24) % 12 / 4) * 150, ((game.boss.tick - 24) / 12) * 150, ((game.boss.tick - 24) % 12 / 4 + 1) * 150, ((game.boss.tick - 24) / 12) * 150 + 150); // 18 frames
						game.rectF.set(game.boss.x - 105, game.boss.y - 75, game.boss.x + 45, game.boss.y + 75);
						canvas.drawBitmap(game.backdrop, game.srcRect, game.rectF, null);
					}
					if (game.boss.tick >= 48  && game.boss.tick < 120)
					{
						game.srcRect.set(((game.boss.tick - 48) % 12 / 4) * 150, ((game.boss.tick - 48) / 12) * 150, ((game.boss.tick - 48) % 12 / 4 + 1) * 150, ((game.boss.tick - 48) / 12) * 150 + 150); // 18 frames
						game.rectF.set(game.boss.x - 45, game.boss.y - 75, game.boss.x + 105, game.boss.y + 75);
						canvas.drawBitmap(game.backdrop, game.srcRect, game.rectF, null);
					}
					game.boss.tick++;
				}
				else
					game.bossFinished = 1;
			}
		}
	}
}
