/*
 * Opens an ad's landing content in a way chosen by the int extra landing_type. The web type hands
 * the "url" value to another app and finishes at once. The video type shows a confirmation dialog
 * and then plays a VideoView. Both fullscreen types host an LGUDMPAdView that requests its own ad.
 * In the video path a Handler polls playback every 500 ms, keeping the furthest position reached;
 * that value times an optional banner icon and is sent as playTime when the activity finishes. The
 * close button, playback end or error, and ad close or bad-status callbacks all go through
 * onBackPressed, which stops polling, sets RESULT_OK and finishes.
 */
package kr.co.lanleno.dmpcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import kr.co.lanleno.dmpcontrol.action.toLog;
import kr.co.lanleno.dmpcontrol.action.toWeb;
import kr.co.lanleno.dmpcontrol.main.adContent;
import kr.co.lanleno.dmpcontrol.util.ImageSize;
import kr.co.lanleno.dmpcontrol.util.Utils;

public class LGUDMPActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, OnAdListener {
	private static final String TAG = "LGUDMPActivity";
	public static final String LANDING_TYPE = "landing_type";

	/**
	 * Values of the landing_type extra; an unknown value falls to the default branch of both
	 * switches in onCreate and is handled as WEB.
	 */
	public interface LANDING_TYPES {
		int WEB = 0;
		int VIDEO = 1;
		int FULLSCREEN_IMAGE = 2;
		int FULLSCREEN_VIDEO = 3;
	}

	private static final int CLOSE_ID = 102;
	/**
	 * PROGRESS_DIALOG and MSG_CURRENT_POSITION share 101 without clashing, since one is a dialog
	 * id and the other a Handler message code.
	 */
	private static final int PROGRESS_DIALOG = 101;
	private static final int MSG_CURRENT_POSITION = 101;
	/**
	 * Read through get(), which can return null, so each use checks the result before touching the
	 * view.
	 */
	WeakReference mIconView;
	WeakReference mVideoView;
	adContent mContent;
	private String mLogUrl;
	private WeakReference mProgressBar;
	protected SoftReference mProgressDlg = new SoftReference(null);
	private ImageSize iconSize = new ImageSize();

	/**
	 * Whole seconds, from getDuration() / 1000 in onPrepared.
	 */
	int mDuration;
	/**
	 * Milliseconds, and the largest position the poller has seen, so seeking backwards never
	 * lowers it.
	 */
	int mLastPosition;
	Handler handler;
	LGUDMPAdView _adView;

	@Override
	public void onCreate(Bundle instance) {
		// Null when the intent has no "item" extra; of the init paths, only initWeb checks for
		// that.
		mContent = getIntent().getParcelableExtra("item");

		// presets screen orientation
		int landing_type = getIntent().getIntExtra(LANDING_TYPE,
				LANDING_TYPES.WEB);
		// Orientation and theme are picked before super.onCreate and setContentView, because a
		// theme set after the window is built would not apply.
		switch (landing_type) {
		case LANDING_TYPES.VIDEO:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
			break;
		case LANDING_TYPES.FULLSCREEN_IMAGE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			break;
		case LANDING_TYPES.FULLSCREEN_VIDEO:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
			break;
		case LANDING_TYPES.WEB:
		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTheme(android.R.style.Theme_NoTitleBar);
			break;
		}

		super.onCreate(instance);

		// FULLSCREEN_VIDEO uses the same ad-view screen as FULLSCREEN_IMAGE, not the VideoView
		// player.
		switch (landing_type) {
		case LANDING_TYPES.FULLSCREEN_IMAGE:
		case LANDING_TYPES.FULLSCREEN_VIDEO:
			initFullscreenImage();
			break;
		case LANDING_TYPES.VIDEO:
			initVideo();
			break;
		case LANDING_TYPES.WEB:
		default:
			initWeb();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Only a real finish reports play time and releases the ad, not a destroy the system does
		// to recreate the activity.
		if (isFinishing()) {
			if (_adView != null) {
				_adView.finalizeAd();
			}
			// request sending play time
			if (!TextUtils.isEmpty(mLogUrl)) {
				// mLogUrl is only set in _initVideo, which also creates mVideoView, so a non-empty
				// mLogUrl means the reference exists.
				VideoView videoView = (VideoView) mVideoView.get();
				if (videoView != null) {
					String secondsTime = Utils.convertPlayTime(mLastPosition);
					mLogUrl = mLogUrl + "&playTime=" + secondsTime;
					new toLog(mLogUrl).execute(videoView);
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * initialize video layout
	 */
	final void _initVideo() {

		RelativeLayout _root = new RelativeLayout(this);
		_root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		_root.setBackgroundColor(Color.BLACK);
		this.setContentView(_root);

		// max player position update handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_CURRENT_POSITION) {
					// Dropping any queued tick before posting the next keeps at most one tick
					// pending; when the VideoView is gone, no next tick is posted and polling
					// stops.
					handler.removeMessages(MSG_CURRENT_POSITION);
					VideoView videoView = (VideoView) mVideoView.get();
					if (videoView != null) {
						int currentPosition = videoView.getCurrentPosition();
						mLastPosition = Math
								.max(mLastPosition, currentPosition);

						// start next tick
						sendEmptyMessageDelayed(MSG_CURRENT_POSITION, 500);
					}

					// update icon visibility
					if (mIconView != null && mContent.getIcon() != null) {
						// A non-negative begin counts seconds from the start; a negative one
						// counts back from the end. With mDuration 30, begin -10 and dpTime 5, the
						// icon shows at 20 s and hides at 25 s. With begin 3 and dpTime 5, it
						// shows at 3 s and hides at 8 s.
						if (mLastPosition > 0 && mDuration > 0) {
							View view = (View) mIconView.get();
							int currentTime = mLastPosition / 1000;
							int startTime = mContent.getIcon().begin;
							int dpTime = mContent.getIcon().dpTime;

							if (view.getVisibility() == View.GONE
									&& mContent.getIcon().canAction) {
								if (startTime >= 0) {
									// condition show icon
									if (currentTime >= startTime) {
										view.setVisibility(View.VISIBLE);
										view.startAnimation(getAnimation());
									}
								} else {
									// condition show icon
									if (currentTime >= startTime + mDuration) {
										view.setVisibility(View.VISIBLE);
										view.startAnimation(getAnimation());
									}
								}
							} else if (mContent.getIcon().canAction
									&& view.getVisibility() == View.VISIBLE) {
								if (startTime >= 0) {
									// condition hide icon
									if (currentTime >= startTime + dpTime) {
										// Clearing canAction when hiding stops both branches from
										// running again, so the icon is shown at most once.
										mContent.getIcon().canAction = false;
										view.setAnimation(null);
										view.setVisibility(View.GONE);
									}
								} else {
									// condition hide icon
									if (currentTime >= startTime + mDuration
											+ dpTime) {
										mContent.getIcon().canAction = false;
										view.setAnimation(null);
										view.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}
			}
		};

		// create videoview instance
		VideoView videoView = new VideoView(this);
		mVideoView = new WeakReference(videoView);

		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		videoView.setVisibility(View.VISIBLE);
		_root.addView(videoView, videoParams);

		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);

		// Kept for onDestroy, which appends the furthest play time before sending it.
		mLogUrl = mContent.get("logUrl2");

		// pick the content url for the current network type
		String contentURL = "";
		// Network types 0, 1 and 2 map to urlWF, url3G and url4G. Any other value leaves
		// contentURL empty, so no URI is set, only an error is logged and the spinner stays up.
		switch (PhoneManager.getNetworkType(this)) {
		case 0:
			contentURL = mContent.get("urlWF");
			break;
		case 1:
			contentURL = mContent.get("url3G");
			break;
		case 2:
			contentURL = mContent.get("url4G");
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(contentURL)) {
			PhoneManager.Debug(TAG, "video url:" + contentURL);
			videoView.setVideoURI(Uri.parse(contentURL));
		} else {
			PhoneManager.Error(TAG, "video url empty");
		}

		// create progressbar
		ProgressBar progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyle);
		mProgressBar = new WeakReference(progressBar);
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		_root.addView(progressBar, progressBarParams);

		ImageView imageView = Utils.addCloseBtn(_root, getClass()
				.getClassLoader().getResourceAsStream(Utils.CLOSE_IMAGE));
		// When the close image cannot be loaded there is no close button, and only the back key or
		// the end of playback closes the screen.
		if (imageView != null) {
			imageView.setScaleType(ScaleType.FIT_XY);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			_root.addView(imageView, param);

			// Alpha runs from 0 to 255: 100 when idle, 180 while pressed. The touch listener
			// returns false, so the click listener still fires.
			imageView.setAlpha(100);
			imageView.setId(CLOSE_ID);
			imageView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						((ImageView) v).setAlpha(180);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						((ImageView) v).setAlpha(100);
					}
					return false;
				}
			});
			imageView.setOnClickListener(this);
		}

		// download icon and add view for banner
		if (mContent.getIcon() != null
				&& !TextUtils.isEmpty(mContent.getIcon().banner)) {
			// Arms the icon timing in the handler; setting this to false later is what retires the
			// icon.
			mContent.getIcon().canAction = true;

			ImageView imageBanner = new ImageView(this);
			imageBanner.setScaleType(ScaleType.FIT_XY);
			mIconView = new WeakReference(imageBanner);
			imageBanner.setVisibility(View.GONE);

			// downloadImage fills iconSize. The size is treated as dp and converted to pixels,
			// while the 50 bottom margin is in raw pixels.
			if (Utils.downloadImage(imageBanner, iconSize,
					mContent.getIcon().banner)) {
				// scale imagesize multiply dpi
				int width = (int) Utils.PixelFromDP(getBaseContext(),
						iconSize.width);
				int height = (int) Utils.PixelFromDP(getBaseContext(),
						iconSize.height);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						width, height);
				layoutParams.setMargins(0, 0, 0, 50);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				_root.addView(imageBanner, layoutParams);

				imageBanner.setId(CLOSE_ID);
				imageBanner.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							((ImageView) v).setAlpha(180);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							((ImageView) v).setAlpha(255);
						}
						return false;
					}
				});
				// A tap opens the icon's url, if it has one, through toWeb, and then closes the
				// player in either case.
				imageBanner.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (!TextUtils.isEmpty(mContent.getIcon().url)) {
							// open icon url
							adContent content = new adContent();
							content.put("url", mContent.getIcon().url);

							PhoneManager.Debug("onClick:url",
									mContent.getIcon().url);
							new toWeb(content).execute(v);
						}
						// close video
						onBackPressed();
					}
				});
			} else {
				PhoneManager.Error(TAG, "ImageLoad Error");
			}
			// Stays hidden until the position handler decides to show it.
			imageBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a transparent screen with a spinner behind an LGUDMPAdView. The ad view is set to
	 * fullscreen with its own close button and to ignore the refresh interval, and it takes its
	 * slot id, house-ad flag and optional delivery URL from intent extras. Its callbacks come back
	 * to this activity's OnAdListener methods.
	 */
	private void initFullscreenImage() {
		RelativeLayout _root = new RelativeLayout(this);
		_root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		_root.setBackgroundColor(Color.TRANSPARENT);
		this.setContentView(_root);

		// create progressbar
		ProgressBar progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyle);
		mProgressBar = new WeakReference(progressBar);
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		_root.addView(progressBar, progressBarParams);

		_adView = new LGUDMPAdView(this);
		_adView.setCloseButton(true);
		_adView.setFocusable(true);
		_adView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		_adView.setClickable(true);
		_adView.setIgnoreInterval(true);
		_adView.setBackgroundColor(Color.TRANSPARENT);
		_adView.setFullscreen(true);

		int textColor = LGUDMPAdContainer.DEFAULT_TEXT_COLOR;
		int backgroundColor = LGUDMPAdContainer.DEFAULT_BACKGROUND_COLOR;
		String slotId = getIntent().getStringExtra("slotid");
		boolean isHouseAD = getIntent().getBooleanExtra("housead", false);
		String deliveryURL = getIntent().getStringExtra("url");

		// set content container parameters
		_adView.setTextColor(textColor);
		// Overrides the transparent colour set above with DEFAULT_BACKGROUND_COLOR, which is also
		// fully transparent.
		_adView.setBackgroundColor(backgroundColor);
		_adView.setSlotID(slotId);
		_adView.setHouseAD(isHouseAD);
		if (!TextUtils.isEmpty(deliveryURL))
			_adView.setDeliveryURL(deliveryURL);

		// prepare overlay
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// center in overlay
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		_root.addView(_adView, layoutParams);

		// start ad request
		_adView.setOnAdListener(this);
		_adView.setVisibility(View.VISIBLE);
		// post queues the request on the UI thread, so it runs after onCreate has returned and the
		// view is in the layout.
		_adView.post(new Runnable() {
			public void run() {
				_adView.requestAd();
			}
		});
	}

	/**
	 * Asks first, whatever the current network, because a non-Wi-Fi connection may incur heavy
	 * data charges. OK builds the player; cancel closes the activity.
	 */
	private void initVideo() {
		new AlertDialog.Builder(this)
				.setMessage(
						"Wi-fi가 아닌 3G망 등으로 연결될 경우 과도한 데이터요금이 발생할 수 있습니다")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								_initVideo();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// close video
								onBackPressed();
							}
						}).create().show();
	}

	/**
	 * Forwards the content's url to whatever app handles ACTION_VIEW in a new task, then finishes.
	 * With no content the URI is parsed from an empty string.
	 */
	private void initWeb() {
		String URL = "";
		if (mContent != null) {
			URL = mContent.get("url");
		}
		PhoneManager.Debug(TAG, "URL:" + URL);

		Intent i = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(URL));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);

		// close this activity
		finish();
	}

	private void setResult() {
		setResult(RESULT_OK);
	}

	/**
	 * Removing and nulling the handler drops the pending tick, and stops onPrepared from starting
	 * polling if it fires later.
	 */
	@Override
	public void onBackPressed() {
		if (handler != null) {
			handler.removeMessages(MSG_CURRENT_POSITION);
			handler = null;
		}
		setResult();
		finish();
	}

	@Override
	public void onClick(View v) {
		// closebtn
		onBackPressed();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// video finished
		PhoneManager.Debug(TAG, "MediaPlayer - onCompletion");
		onBackPressed();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// video error
		PhoneManager.Debug(TAG, "MediaPlayer - onError");
		onBackPressed();
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The counters are reset here, so any values from an earlier run are discarded before the
		// first tick.
		mDuration = 0;
		mLastPosition = 0;

		// hide progressbar
		ProgressBar progressBar = (ProgressBar) mProgressBar.get();
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// start video
		VideoView videoView = (VideoView) mVideoView.get();
		if (videoView != null) {
			mDuration = videoView.getDuration() / 1000;
			videoView.start();
		}

		// start handler
		if (handler != null) {
			// The first tick is immediate; later ticks reschedule themselves every 500 ms.
			handler.sendEmptyMessage(MSG_CURRENT_POSITION);
		}

	}

	/**
	 * Slides the view up from one own-height below its place over 500 ms. setFillAfter keeps it at
	 * the end position.
	 */
	protected Animation getAnimation() {
		Animation slideUp = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0f);
		slideUp.setDuration(500);
		slideUp.setFillAfter(true);
		return slideUp;
	}

	/**
	 * Only PROGRESS_DIALOG produces a dialog, and it is kept through a soft reference for
	 * setProgressMsg and hideProgress; other ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case PROGRESS_DIALOG:
			ProgressDialog progressDlg = new ProgressDialog(this);
			mProgressDlg = new SoftReference(progressDlg);
			dialog = progressDlg;
			break;

		default:
			break;
		}

		return dialog;
	}

	protected void setProgressMsg(String message) {
		ProgressDialog dialog = (ProgressDialog) mProgressDlg.get();
		if (dialog != null) {
			dialog.setMessage(message);
		}
	}

	/**
	 * removeDialog after dismiss makes a later showDialog build a fresh dialog through
	 * onCreateDialog instead of reusing the old one.
	 */
	protected void hideProgress() {
		ProgressDialog dialog = (ProgressDialog) mProgressDlg.get();
		if (dialog != null) {
			// Progress Dialog 창을 닫음
			dialog.dismiss();

			// PROGRESS_DIALOG라는 이름표를 제거.
			removeDialog(PROGRESS_DIALOG);
		}
	}

	@Override
	public void onReceiveAd(LGUDMPAdView adView) {
	}

	@Override
	public void onFailedToReceiveAd(LGUDMPAdView adView) {
	}

	@Override
	public void onCloseAd(LGUDMPAdView adView) {
		adView.setVisibility(View.GONE);
		onBackPressed();
	}

	@Override
	public void onAdStatus(int statusCode) {
		// Statuses 0, 6 and 7 only hide the spinner; every other status closes the screen.
		switch (statusCode) {
		// ad shown
		case 0:
		case 6:
		case 7:
			ProgressBar progressBar = (ProgressBar) mProgressBar.get();
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			break;
		default:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onNewAd(boolean isFirstAd) {
		// Only an ad after the first one marks the result as OK here; onBackPressed sets it in any
		// case.
		if (!isFirstAd) {
			setResult(RESULT_OK);
		}

	}
}
