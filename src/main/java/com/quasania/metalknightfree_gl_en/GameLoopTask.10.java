package com.quasania.metalknightfree_gl_en;

import android.graphics.Canvas;
import java.util.TimerTask;

/**
 * The draw helpers all share game.srcRect and game.dstRect. Every drawBitmap must set both
 * rectangles first, or it uses whatever the previous draw left behind. All coordinates are for a
 * 320x480 canvas.
 */
final class GameLoopTask extends TimerTask
{

	int lastTickTime;
	int cumulative;
	int cumulativeWeight;
	int frameSkipCount;
	final MissionSurfaceView game;
	int index = 0;
	public Runnable callback;

	private void drawBackdrop(Canvas g)
	{
		game.srcRect.set(0, 0, 320, 480);
		game.dstRect.set(0, 0, 320, 480);
		g.drawBitmap(game.backgroundBitmap, game.srcRect, game.dstRect, null);

		game.srcRect.set(0, 0, 110, 26);
		game.dstRect.set(105, 51, 215, 77);
		g.drawBitmap(game.titleSheet, game.srcRect, game.dstRect, null);

		game.srcRect.set(0, 26, 81, 52);
		game.dstRect.set(120, 233, 201, 259);
		g.drawBitmap(game.titleSheet, game.srcRect, game.dstRect, null);

		// The tilt and sound toggles each draw a left and a right half, chosen by the current
		// setting.
		if (game.tiltControl)
		{
			g.drawBitmap(game.tiltOnLeft, 34, 98, null);
			g.drawBitmap(game.tiltOnRight, 180, 98, null);
		}
		else
		{
			g.drawBitmap(game.tiltOffLeft, 34, 98, null);
			g.drawBitmap(game.tiltOffRight, 180, 98, null);
		}

		if (game.soundEnabled)
		{
			g.drawBitmap(game.soundOnLeft, 34, 283, null);
			g.drawBitmap(game.soundOnRight, 180, 283, null);
		}
		else
		{
			g.drawBitmap(game.soundOffLeft, 34, 283, null);				
			g.drawBitmap(game.soundOffRight, 180, 283, null);
		}

		// Page 0 shows both buttons with pressed states. Other pages draw them in one fixed frame,
		// with the panel and its own buttons on top.
		if (game.menuPage == 0)
		{
			game.dstRect.set(10, 414, 82, 460);
			if (game.backPressed)
				game.srcRect.set(0, 0, 72, 46);
			else
				game.srcRect.set(72, 0, 144, 46);
			g.drawBitmap(game.leftButtonBitmap, game.srcRect, game.dstRect, null);

			game.dstRect.set(174, 414, 310, 460);
			if (game.buttonPressed)
				game.srcRect.set(0, 46, 136, 92);
			else
				game.srcRect.set(0, 0, 136, 46);
			g.drawBitmap(game.rightButtonBitmap, game.srcRect, game.dstRect, null);
		}
		else
		{
			game.srcRect.set(72, 0, 144, 46);
			game.dstRect.set(10, 414, 82, 460);
			g.drawBitmap(game.leftButtonBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 136, 46);
			game.dstRect.set(174, 414, 310, 460);
			g.drawBitmap(game.rightButtonBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 250, 200);
			game.dstRect.set(35, 140, 285, 340);
			g.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 186, 70);
			game.dstRect.set(67, 170, 253, 240);
			g.drawBitmap(game.titleText, game.srcRect, game.dstRect, null);

			game.dstRect.set(55, 274, 127, 320);
			// On menuPage 2 this button always uses the 72..144 frame, whatever backPressed is.
			if (game.backPressed || game.menuPage == 2)
				game.srcRect.set(72, 0, 144, 46);
			else
				game.srcRect.set(0, 0, 72, 46);
			g.drawBitmap(game.menuButtonBitmap, game.srcRect, game.dstRect, null);

			game.dstRect.set(193, 274, 265, 320);
			if (game.buttonPressed)
				game.srcRect.set(72, 46, 144, 92);
			else
				game.srcRect.set(0, 46, 72, 92);
			g.drawBitmap(game.menuButtonBitmap, game.srcRect, game.dstRect, null);
		}
	}

	private void drawTitleOverlay(Canvas g)
	{
		game.srcRect.set(0, 0, 320, 480);
		game.dstRect.set(0, 0, 320, 480);
		g.drawBitmap(game.backgroundBitmap, game.srcRect, game.dstRect, game.filterPaint);

		if (game.menuPage == 0)
		{
			game.srcRect.set(50, 0, 260, 30);
			game.dstRect.set(94, 21, 226, 41);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 34, 375, 110);
			game.dstRect.set(30, 63, 290, 113);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 111, 316, 184);
			game.dstRect.set(30, 202, 258, 250);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 185, 370, 258);
			game.dstRect.set(30, 345, 270, 393);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			// Animation frame, advancing every 5 ticks over a 12-frame cycle
			int menuIndex = (game.frameTick / 5) % 12;

			game.dstRect.set(69, 129, 105, 189);
			switch (menuIndex)
			{
			case 0:
			case 1:
			case 2:
			case 6:
			case 7:
			case 8:
				game.srcRect.set(0, 0, 36, 60);
				break;
			case 3:
			case 5:
				game.srcRect.set(36, 0, 72, 60);
				break;
			case 4:
				game.srcRect.set(72, 0, 108, 60);
				break;
			case 9:
			case 11:
				game.srcRect.set(108, 0, 144, 60);
				break;
			case 10:
				game.srcRect.set(144, 0, 180, 60);
				break;
			}
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.dstRect.set(209, 129, 245, 189);
			switch (menuIndex)
			{
			case 0:
			case 1:
			case 6:
			case 7:
				game.srcRect.set(0, 0, 36, 60);
				break;
			case 2:
				game.srcRect.set(0, 60, 36, 120);
				break;
			case 3:
				game.srcRect.set(36, 60, 72, 120);
				break;
			case 4:
				game.srcRect.set(72, 60, 108, 120);
				break;
			case 5:
				game.srcRect.set(108, 60, 144, 120);
				break;
			case 8:
				game.srcRect.set(144, 60, 180, 120);
				break;
			case 9:
				game.srcRect.set(180, 60, 216, 120);
				break;
			case 10:
				// Steps 10 and 11 use glyphs 38 px wide, so the target is widened to match instead
				// of squeezed into 36 px. The next draw resets dstRect.
				game.srcRect.set(216, 60, 254, 120);
				game.dstRect.set(209, 129, 247, 189);
				break;
			case 11:
				game.srcRect.set(254, 60, 292, 120);
				game.dstRect.set(209, 129, 247, 189);
				break;
			}
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.dstRect.set(69, 265, 105, 325);
			switch (menuIndex)
			{
			case 0:
			case 1:
			case 2:
			case 6:
			case 7:
			case 8:
				game.srcRect.set(0, 0, 36, 60);
				break;
			case 3:
			case 5:
				game.srcRect.set(0, 120, 36, 180);
				break;
			case 4:
				game.srcRect.set(36, 120, 72, 180);
				break;
			case 9:
			case 11:
				game.srcRect.set(72, 120, 108, 180);
				break;
			case 10:
				game.srcRect.set(108, 120, 144, 180);
				break;
			}
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.dstRect.set(209, 265, 245, 325);
			switch (menuIndex)
			{
			case 0:
			case 1:
			case 2:
			case 10:
			case 11:
				game.srcRect.set(0, 0, 36, 60);
				break;
			case 3:
				game.srcRect.set(0, 180, 36, 240);
				break;
			case 4:
				game.srcRect.set(36, 180, 72, 240);
				break;
			case 5:
				game.srcRect.set(72, 180, 108, 240);
				break;
			case 6:
				game.srcRect.set(108, 180, 144, 240);
				break;
			case 7:
				game.srcRect.set(144, 180, 180, 240);
				break;
			case 8:
				game.srcRect.set(180, 180, 216, 240);
				break;
			case 9:
				game.srcRect.set(216, 180, 252, 240);
				break;
			}
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			// Drawing this page writes the animation step into game.selectedIndex on every frame.
			// Any code reading selectedIndex sees the value from the most recent draw.
			game.selectedIndex = menuIndex;
			// Selections 10 and 11 map to the same grid cell: column 4 of row 1, since 11/6 and
			// 10/6 both give 1. For 7 it is column 1, row 1, so the source is (46, 284, 92, 328).
			int mapIndex = (game.selectedIndex == 11 ? 10 : game.selectedIndex) % 6;

			game.srcRect.set(mapIndex * 46, 240 + (game.selectedIndex / 6) * 44, (mapIndex + 1) * 46, 284	+ (game.selectedIndex / 6) * 44);
			game.dstRect.set(137, 405, 183, 449);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.srcRect.set(46, 0, 62, 20);
			game.dstRect.set(262, 450, 278, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(14, 0, 30, 20);
			game.dstRect.set(278, 450, 294, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(62, 0, 78, 20);
			game.dstRect.set(294, 450, 310, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);
		}
		else if (game.menuPage == 1)
		{
			game.srcRect.set(0, 0, 300, 415);
			game.dstRect.set(10, 33, 310, 448);
			g.drawBitmap(game.pagePanel, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(62, 0, 78, 20);
			game.dstRect.set(262, 450, 278, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(14, 0, 30, 20);
			game.dstRect.set(278, 450, 294, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(62, 0, 78, 20);
			game.dstRect.set(294, 450, 310, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);
		}
		else if (game.menuPage == 2)
		{
			game.srcRect.set(0, 0, 340, 254);
			game.dstRect.set(30, 113, 290, 367);
			g.drawBitmap(game.page2Panel, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(78, 0, 94, 20);
			game.dstRect.set(262, 450, 278, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(14, 0, 30, 20);
			game.dstRect.set(278, 450, 294, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);

			game.srcRect.set(78, 0, 94, 20);
			game.dstRect.set(294, 450, 310, 470);
			g.drawBitmap(game.navIcons, game.srcRect, game.dstRect, null);
		}
	}

	private void drawResultScreen(Canvas g)
	{
		game.srcRect.set(0, 0, 320, 480);
		game.dstRect.set(0, 0, 320, 480);
		g.drawBitmap(game.backgroundBitmap, game.srcRect, game.dstRect, null);

		// The map is hidden from stage 4 on, or whenever introVisible is false. In that case the
		// centered image and a caption chosen by menuPage are shown instead.
		if (game.stage > 3 || !game.introVisible)
		{
			// Centering on (160, 240) puts the image in the middle of the 320x480 canvas, whatever
			// its size.
			g.drawBitmap(game.centerImage, 160 - game.centerImage.getWidth() / 2, 240 - game.centerImage.getHeight() / 2, null);
			game.srcRect.set(0, 0, 300, 90);
			game.dstRect.set(10, 390, 310, 480);
			g.drawBitmap(game.bottomPanel, game.srcRect, game.dstRect, null);
			// Each case picks one caption from pagePanel. Captions differ in height, so each
			// target is centered vertically around y 435.
			switch (game.menuPage)
			{
			case 1:
				game.srcRect.set(0, 0, 264, 54);
				game.dstRect.set(28, 408, 292, 462);
				break;
			case 2:
				game.srcRect.set(0, 54, 264, 96);
				game.dstRect.set(28, 414, 292, 456);
				break;
			case 3:
				game.srcRect.set(0, 96, 264, 134);
				game.dstRect.set(28, 416, 292, 454);
				break;
			case 4:
				game.srcRect.set(0, 136, 264, 176);
				game.dstRect.set(28, 415, 292, 455);
				break;
			case 5:
				game.srcRect.set(0, 176, 264, 212);
				game.dstRect.set(28, 417, 292, 453);
				break;
			case 6:
				game.srcRect.set(0, 220, 264, 248);
				game.dstRect.set(28, 421, 292, 449);
				break;
			case 7:
				game.srcRect.set(0, 258, 264, 288);
				game.dstRect.set(28, 420, 292, 450);
				break;
			case 8:
				game.srcRect.set(0, 296, 264, 334);
				game.dstRect.set(28, 416, 292, 454);
				break;
			case 9:
				game.srcRect.set(0, 334, 264, 374);
				game.dstRect.set(28, 415, 292, 455);
				break;
			case 10:
				game.srcRect.set(0, 374, 264, 414);
				game.dstRect.set(28, 415, 292, 455);
				break;
			}
			g.drawBitmap(game.pagePanel, game.srcRect, game.dstRect, null);
		}
		else
		{
			game.srcRect.set(50, 0, 260, 30);
			game.dstRect.set(94, 21, 226, 41);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 34, 375, 110);
			game.dstRect.set(30, 63, 290, 113);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 111, 316, 184);
			game.dstRect.set(30, 202, 258, 250);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			game.srcRect.set(0, 185, 370, 258);
			game.dstRect.set(30, 345, 270, 393);
			g.drawBitmap(game.menuTextSheet, game.srcRect, game.dstRect, game.filterPaint);

			// This is the same picture the animated title page shows at step 0: four digits at (0,
			// 0, 36, 60) and grid cell (0, 240, 46, 284).
			game.srcRect.set(0, 0, 36, 60);
			game.dstRect.set(69, 129, 105, 189);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 36, 60);
			game.dstRect.set(209, 129, 245, 189);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 36, 60);
			game.dstRect.set(69, 265, 105, 325);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 36, 60);
			game.dstRect.set(209, 265, 245, 325);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 240, 46, 284);
			game.dstRect.set(137, 405, 183, 449);
			g.drawBitmap(game.digitSheet, game.srcRect, game.dstRect, null);
		}

		// Blinking prompt
		if (game.frameTick > 3 && game.frameTick % 50 < 25)
		{
			game.srcRect.set(0, 0, 152, 15);
			game.dstRect.set(84, 375, 236, 390);
			g.drawBitmap(game.blinkText, game.srcRect, game.dstRect, null);
		}
	}

	private void drawScorePanel(Canvas g)
	{
		// The game scene is drawn beneath the panel only on ticks 0 and 1. Later ticks draw just
		// the panel.
		if (game.frameTick < 2)
			drawGameScene(g);

		if (game.resultState == 1)
		{
			game.srcRect.set(0, 0, 250, 200);
			game.dstRect.set(35, 140, 285, 340);
			g.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 116, 198, 194);
			game.dstRect.set(61, 173, 259, 251);
			g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);

			// Digits are drawn right to left, the leading digit after the loop
			int temp = game.score;
			// index is scratch for the digit loops and must be reset before each number.
			index = 0;
			while (temp >= 10)
			{
				game.srcRect.set((temp % 10) * 8, 194, ((temp % 10) + 1) * 8, 206);
				game.dstRect.set(208 - (index * 8), 208, 216 - (index * 8), 220);
				g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);
				temp /= 10;
				index++;
			}
			if (game.previousBest < game.score)
			{
				game.srcRect.set(0, 0, 30, 24);
				// The marker pulses. (frameTick % 30) / 3 runs from 0 to 9. In the first 30 ticks
				// of each 60, the 30x24 box grows by up to 9 px per side, reaching 48x42 at
				// 75..123 by 186..228. In the next 30 ticks it shrinks back from that size.
				if (game.frameTick % 60 < 30)
					game.dstRect.set(84 - (game.frameTick % 30) / 3, 195 - (game.frameTick % 30) / 3, 114 + (game.frameTick % 30) / 3, 219 + (game.frameTick % 30) / 3);
				else
					game.dstRect.set(75 + (game.frameTick % 30) / 3, 186 + (game.frameTick % 30) / 3, 123 - (game.frameTick % 30) / 3, 228 - (game.frameTick % 30) / 3);
				g.drawBitmap(game.cursorBitmap, game.srcRect, game.dstRect, null);			
			}

			game.srcRect.set((temp % 10) * 8, 194, ((temp % 10) + 1) * 8, 206);
			game.dstRect.set(208 - (index * 8), 208, 216 - (index * 8), 220);
			g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);			

			// The shown code overwrites game.secondaryTemp, game.tempBest and game.survivalTemp
			// here on every frame.
			game.secondaryTemp = game.secondaryScore;
			index = 0;
			while (game.secondaryTemp >= 10)
			{
				game.srcRect.set((game.secondaryTemp % 10) * 8, 194, ((game.secondaryTemp % 10) + 1) * 8, 206);
				game.dstRect.set(208 - (index * 8), 224, 216 - (index * 8), 236);
				g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);
				game.secondaryTemp /= 10;
				index++;
			}
			game.srcRect.set((game.secondaryTemp % 10) * 8, 194, ((game.secondaryTemp % 10) + 1) * 8, 206);
			game.dstRect.set(208 - (index * 8), 224, 216 - (index * 8), 236);
			g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);

			// The rank glyphs start at x 80, straight after the ten 8 px digit glyphs in the same
			// row. So rank 0 reads 80..88 and rank 2 reads 96..104.
			game.srcRect.set((game.rank * 8) + 80, 194, ((game.rank * 8) + 8) + 80, 206);
			game.dstRect.set(208, 240, 216, 252);
			g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);

			if (game.buttonPressed)
				game.srcRect.set(0, 184, 136, 230);
			else
				game.srcRect.set(0, 138, 136, 184);
			// This branch only prepares the rectangles for the button. It is drawn by the shared
			// drawBitmap call at the end of the method, which also draws the button for the final
			// branch. Only resultState 2 draws its own button and returns early.
			game.dstRect.set(92, 271, 228, 317);
		}
		else if (game.resultState == 2)
		{
			game.srcRect.set(0, 200, 250, 350);
			game.dstRect.set(35, 165, 285, 315);
			g.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 96, 168, 116);
			game.dstRect.set(76, 195, 244, 215);
			g.drawBitmap(game.numberSheet, game.srcRect, game.dstRect, null);

			game.dstRect.set(60, 246, 132, 292);
			if (game.backPressed)
				game.srcRect.set(0, 0, 72, 46);
			else
				game.srcRect.set(72, 0, 144, 46);
			g.drawBitmap(game.leftButtonBitmap, game.srcRect, game.dstRect, null);

			game.dstRect.set(188, 246, 260, 292);
			if (game.buttonPressed)
				game.srcRect.set(72, 92, 144, 138);
			else
				game.srcRect.set(0, 92, 72, 138);
			g.drawBitmap(game.menuButtonBitmap, game.srcRect, game.dstRect, null);
			return;
		}
		else
		{
			game.srcRect.set(0, 0, 250, 200);
			game.dstRect.set(35, 140, 285, 340);
			g.drawBitmap(game.panelBitmap, game.srcRect, game.dstRect, null);

			game.srcRect.set(0, 0, 150, 77);
			game.dstRect.set(79, 167, 229, 244);
			g.drawBitmap(game.survivalSheet, game.srcRect, game.dstRect, null);

			if (game.showCursor)
			{
				game.srcRect.set(0, 0, 30, 24);
				// This uses the same pulse as the best-score marker, shifted 20 px to the left.
				if (game.frameTick % 60 < 30)
					game.dstRect.set(64 - (game.frameTick % 30) / 3, 195 - (game.frameTick % 30) / 3, 94 + (game.frameTick % 30) / 3, 219 + (game.frameTick % 30) / 3);
				else
					game.dstRect.set(55 + (game.frameTick % 30) / 3, 186 + (game.frameTick % 30) / 3, 103 - (game.frameTick % 30) / 3, 228 - (game.frameTick % 30) / 3);
				g.drawBitmap(game.cursorBitmap, game.srcRect, game.dstRect, null);
			}

			game.tempBest = game.survivalBestScore;
			index = 0;
			while (game.tempBest >= 10)
			{
				// Survival digits are 10 px wide, from row 78 of survivalSheet. They are
				// right-aligned so the last digit ends at x 242.
				game.srcRect.set((game.tempBest % 10) * 10, 78, ((game.tempBest % 10) + 1) * 10, 93);
				game.dstRect.set(232 - (index * 10), 207, 242 - (index * 10), 222);
				g.drawBitmap(game.survivalSheet, game.srcRect, game.dstRect, null);
				game.tempBest /= 10;
				index++;
			}
			game.srcRect.set((game.tempBest % 10) * 10, 78, ((game.tempBest % 10) + 1) * 10, 93);
			game.dstRect.set(232 - (index * 10), 207, 242 - (index * 10), 222);
			g.drawBitmap(game.survivalSheet, game.srcRect, game.dstRect, null);

			game.survivalTemp = game.survivalScore;
			index = 0;
			while (game.survivalTemp >= 10)
			{
				game.srcRect.set((game.survivalTemp % 10) * 10, 78, ((game.survivalTemp % 10) + 1) * 10, 93);
				game.dstRect.set(232 - (index * 10), 230, 242 - (index * 10), 245);
				g.drawBitmap(game.survivalSheet, game.srcRect, game.dstRect, null);
				game.survivalTemp /= 10;
				index++;
			}
			game.srcRect.set((game.survivalTemp % 10) * 10, 78, ((game.survivalTemp % 10) + 1) * 10, 93);
			game.dstRect.set(232 - (index * 10), 230, 242 - (index * 10), 245);
			g.drawBitmap(game.survivalSheet, game.srcRect, game.dstRect, null);

			game.dstRect.set(60, 271, 132, 317);
			if (game.backPressed)
				game.srcRect.set(0, 0, 72, 46);
			else
				game.srcRect.set(72, 0, 144, 46);
			g.drawBitmap(game.leftButtonBitmap, game.srcRect, game.dstRect, null);

			game.dstRect.set(188, 271, 260, 317);
			if (game.buttonPressed)
				game.srcRect.set(72, 92, 144, 138);
			else
				game.srcRect.set(0, 92, 72, 138);
		}
		g.drawBitmap(game.menuButtonBitmap, game.srcRect, game.dstRect, null);
	}

}
