/*
 * Draws a downloaded banner image in the top strip of the screen, growing it from its centre or
 * shrinking it back in ten steps. The constructor fixes the strip's rect and starts
 * RedrawTimerThread, and each refresh() starts a new loader thread. Both ScaleHandlers move
 * scaleStep, which onDraw and handleTouch read. busy becomes false when a scale run ends.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * News banner drawn over the game view on the main menu. refresh() has RemoteContentLoader read
 * "imageUrl#linkUrl" from the banner server and load the image; the banner then scales it in
 * (scaleInHandler) or out (scaleOutHandler) along the top of the screen. A tap on it opens linkUrl.
 */
public class NewsBannerView extends View {
	static final String BANNER_URL = "http://newsbanner.example/GameNews/game_news.php";
	// Steps of the scale animation; scaleStep counts them.
	static final int SCALE_STEPS = 10;

	final MKPlayGame game;
	boolean ready = false;
	/**
	 * Set back to false by ScaleHandler once a scale run reaches 0 or SCALE_STEPS.
	 */
	boolean busy = false;
	int scaleStep = 0;
	int scaleMode = 0;
	Bitmap bannerBitmap;
	String linkUrl;
	String bannerImageUrl;
	/**
	 * Each no-argument Handler binds to the looper of the thread that builds this view, so the
	 * scale steps and invalidate() run there.
	 */
	Handler scaleInHandler = new ScaleHandler(1);
	Handler scaleOutHandler = new ScaleHandler(-1);
	private final Rect bannerRect;
	private final Rect drawRect = new Rect();

	public NewsBannerView(Context ctx, MKPlayGame game, int screenW, int screenH) {
		super(ctx);
		this.game = game;
		// The top 60 of the 320x480 layout, above the menu buttons.
		bannerRect = new Rect(0, 0, screenW, screenH * 60 / 480);
		// The redraw thread starts as soon as the view exists, before any refresh().
		new RedrawTimerThread(this).start();
	}

	void refresh() {
		// Each call starts a separate loader thread.
		new RemoteContentLoader(this, BANNER_URL).start();
	}

	void handleTouch(MotionEvent event) {
		// A tap on the full strip counts even while the banner is drawn smaller, as long as
		// scaleStep is above 0.
		if (event.getAction() == MotionEvent.ACTION_UP && linkUrl != null && scaleStep > 0
				&& bannerRect.contains((int) event.getX(), (int) event.getY())) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
			// NEW_TASK is needed because the view's context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before the first image arrives or after a full scale-out.
		if (bannerBitmap == null || scaleStep <= 0) {
			return;
		}
		// Example: a 480x100 strip at step 5 gives a 240x50 rect centred at (240,50), that is
		// 120,25 to 360,75.
		int w = bannerRect.width() * scaleStep / SCALE_STEPS;
		int h = bannerRect.height() * scaleStep / SCALE_STEPS;
		drawRect.set(bannerRect.centerX() - w / 2, bannerRect.centerY() - h / 2,
				bannerRect.centerX() + w / 2, bannerRect.centerY() + h / 2);
		// The null source rect means the whole bitmap, stretched into drawRect.
		canvas.drawBitmap(bannerBitmap, null, drawRect, null);
	}

	/**
	 * Moves scaleStep one step toward full size (1) or nothing (-1) every 30 ms and redraws;
	 * at the end the banner is free for the next load.
	 */
	final class ScaleHandler extends Handler {
		final int step;

		ScaleHandler(int step) {
			this.step = step;
		}

		@Override
		public void handleMessage(Message message) {
			// Clamped to 0..10. Example: step 9 plus 1 gives 10, which ends the run; step 0 minus
			// 1 stays 0.
			scaleStep = Math.max(0, Math.min(SCALE_STEPS, scaleStep + step));
			invalidate();
			// A new message every 30 ms keeps the run going. At either end nothing more is queued,
			// so a run from 0 to 10 takes about 300 ms.
			if (scaleStep > 0 && scaleStep < SCALE_STEPS) {
				sendEmptyMessageDelayed(0, 30);
			} else {
				busy = false;
			}
		}
	}
}
