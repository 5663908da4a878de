/*
 * Shows one ad at a time in one of three forms: an HTML page in a WebView, a stretched banner
 * image, or a text row. Each updateAd from the refresh task replaces the form shown before. The
 * refresh task lives from attach to detach and is paused and resumed as visibility changes. A
 * click uses the ad held at that moment: its trace is posted on a background thread and its click
 * URL is opened.
 */
package net.daum.mobilead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.mobilead.protocol.AdChangedHandler;
import net.daum.mobilead.protocol.AdRefreshTask;
import net.daum.mobilead.protocol.AdTHttpContext;
import net.daum.mobilead.protocol.AdUpdater;
import net.daum.mobilead.protocol.AdWebViewClient;
import net.daum.mobilead.protocol.MobileAd;
import net.daum.mobilead.protocol.MobileAdSDKError;

import org.apache.http.util.ByteArrayBuffer;

/**
 * The ad view an app places, in code or in a layout. While it is shown its AdRefreshTask asks the ad
 * server (AdCommon's settings) for an ad every getRequestInterval() seconds; it shows each ad it is handed
 * and, on a tap, hits the ad's tracking URL and opens its click URL.
 */
public class MobileAdView extends RelativeLayout implements AdUpdater, AdChangedHandler {

	private static final String TAG = "MobileAdView";
	/**
	 * Exists only between onAttachedToWindow and onDetachedFromWindow, and is null otherwise.
	 */
	private AdRefreshTask refreshTask;
	private MobileAd ad;
	/**
	 * Read once in the constructor and sent with every click trace.
	 */
	private final String userAgent;
	/** seconds between requests */
	int requestInterval = 60;
	private final RelativeLayout htmlLayout;
	private final AdWebViewClient webViewClient;
	/** the WebView of the latest HTML ad */
	WebView webView;

	public MobileAdView(Context context) {
		this(context, null);
	}

	public MobileAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		userAgent = WebSettings.getDefaultUserAgent(context);
		htmlLayout = new RelativeLayout(context);
		// A single client serves every WebView and places each loaded page into htmlLayout.
		webViewClient = new AdWebViewClient(htmlLayout);
		// The whole view is clickable, whatever form of ad it shows.
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clickAd();
			}
		});
	}

	public String getUserAgent() {
		return userAgent;
	}

	public boolean hasAd() {
		return ad != null;
	}

	public int getRequestInterval() {
		return requestInterval;
	}

	/** Called on the UI thread when a refresh brings no ad; the ad on show stays. */
	public void failedDownloadAd(MobileAdSDKError error, String message) {
		Log.w(TAG, error + ": " + message);
	}

	public void updateAd(MobileAd ad) {
		// Stored before the type check, so a click during an HTML page load already goes to the
		// new ad.
		this.ad = ad;
		if (MobileAd.TYPE_HTML.equalsIgnoreCase(ad.type())) {
			// AdWebViewClient puts the WebView into htmlLayout once its page has loaded
			if (htmlLayout.getParent() == null) {
				removeAllViews();
				addView(htmlLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			// Each HTML ad gets a new WebView.
			webView = new WebView(getContext());
			webViewClient.setAdChangedHandler(this);
			webView.setWebViewClient(webViewClient);
			webView.loadDataWithBaseURL(null, ad.html(), "text/html", "utf-8", null);
			return;
		}
		// Also removes htmlLayout, so the next HTML ad adds it again.
		removeAllViews();
		if (MobileAd.TYPE_BANNER.equalsIgnoreCase(ad.type())) {
			ImageView banner = image(ad.img());
			// FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
			banner.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			return;
		}
		// Text ad: a row of type image, ad image, then text, centred vertically.
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(android.view.Gravity.CENTER_VERTICAL);
		if (ad.bgcolor() != null)
			row.setBackgroundColor(Color.parseColor("#" + ad.bgcolor()));
		if (ad.bgimg() != null)
			row.setBackground(new BitmapDrawable(getResources(), bitmap(ad.bgimg())));
		row.addView(image(ad.ctypeimg()));
		row.addView(image(ad.img()));
		TextView text = new TextView(getContext());
		text.setText(ad.text());
		if (ad.txcolor() != null)
			text.setTextColor(Color.parseColor("#" + ad.txcolor()));
		row.addView(text);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void onAdChanged() {
		Log.d(TAG, "html ad shown");
	}

	public void onError(int errorCode, String description) {
		// WebView errors are reported as failed HTTP downloads.
		failedDownloadAd(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED, errorCode + " " + description);
	}

	private void clickAd() {
		// A local copy, so an updateAd during the click does not change which ad is traced and
		// opened.
		final MobileAd clicked = ad;
		// With no click URL nothing happens, and no trace is sent either.
		if (clicked == null || clicked.curl() == null)
			return;
		// The trace request runs off the UI thread, because Android does not allow network calls
		// there.
		new Thread(new Runnable() {
			public void run() {
				new AdTHttpContext().postTrace(clicked.turl(), userAgent);
			}
		}, "MobileAdTrace").start();
		// NEW_TASK is needed because the view's context may not be an Activity.
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clicked.curl()))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private static Bitmap bitmap(ByteArrayBuffer data) {
		// length() bounds the decode because the buffer's array can be larger; undecodable data
		// gives a null bitmap and an empty ImageView.
		return BitmapFactory.decodeByteArray(data.buffer(), 0, data.length());
	}

	private ImageView image(ByteArrayBuffer data) {
		ImageView view = new ImageView(getContext());
		view.setImageBitmap(bitmap(data));
		return view;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Every attach builds a new task.
		refreshTask = new AdRefreshTask(this, this);
	}

	/** Refreshes run while the view is shown and pause while it (or its window) is hidden. */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Visibility can change before attach or after detach, when there is no task.
		if (refreshTask == null)
			return;
		// isShown checks this view and all its ancestors, so a hidden parent pauses refreshing
		// too.
		if (isShown())
			refreshTask.resume();
		else
			refreshTask.pause();
	}

	@Override
	protected void onDetachedFromWindow() {
		refreshTask.destroy();
		// Nulled so visibility changes after detach are ignored.
		refreshTask = null;
		super.onDetachedFromWindow();
	}
}
