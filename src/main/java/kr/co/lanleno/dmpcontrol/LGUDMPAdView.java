/*
 * Shows rotating banner ads for one slot and refreshes them on a timer. The constructor reads XML
 * attributes and the current connectivity, then registers a connectivity receiver. requestAd
 * fetches an ad on a worker thread through LGUDMPAdRequester and wraps it in an LGUDMPAdContainer.
 * It then posts the swap (fade-in for the first ad, a two-stage rotation afterwards) back to
 * mHandler, and the swap re-arms the timer. Every status goes through sendAdStatus, which stores
 * it per slot in AdStateManage and forwards it to the OnAdListener via message 100. finalizeAd
 * stops the timer and unregisters the receiver.
 */
package kr.co.lanleno.dmpcontrol;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import kr.co.lanleno.dmpcontrol.util.CacheManager;
import kr.co.lanleno.dmpcontrol.util.Utils;

public class LGUDMPAdView extends RelativeLayout {
	/**
	 * Ad currently attached; null until the first swap finishes and reset to null whenever the
	 * view is hidden, which makes getVisibility report GONE and lets manageAdTimer fire at once.
	 */
	LGUDMPAdContainer adContainer;
	private int textColor;
	private int backgroundColor;
	/**
	 * Driven by window visibility; requestAd refuses to run while this is false unless
	 * bIgnoreInterval is set.
	 */
	private boolean isOnScreen;
	Handler mHandler;
	String slotID;
	boolean houseAD;
	String deliveryURL;
	private ViewFlipper flipper;
	/**
	 * Seconds; becomes the default timer delay of 60 * 1000 = 60000 ms whenever adInterval is 0.
	 */
	private final int AD_RETRY_TIME = 60;
	private static final int ANIMATION_DURATION = 500;
	private static final float ANIMATION_Z_DEPTH = 0.4F;
	private static final String TAG = "LGUDMPAdView";
	private static final boolean VIEW_DEBUG = false;
	boolean bShowCloseButton = false;
	/**
	 * When true, requestAd runs even off screen, and manageAdTimer never schedules a timer
	 * message.
	 */
	private boolean bIgnoreInterval = false;
	/**
	 * Timer delay in milliseconds; 0 means "use the 60000 ms default" at the next manageAdTimer or
	 * attach, and after each visible swap it becomes the ad's own interval times 1000.
	 */
	int adInterval = 0;
	boolean isFullscreen = false;
	boolean networkConnected = false;
	boolean roamingAbroad = false;
	/**
	 * Second half of the rotation swap, posted by applyRotate once the view has turned edge-on.
	 */
	final class ChangeViews implements Runnable {
		LGUDMPAdContainer oldAd, newAd;
		public ChangeViews(LGUDMPAdContainer newAd){
			this.newAd=newAd;
		}
		public final void run() {
			// adContainer still holds the outgoing ad here, because applyRotate never reassigns
			// it.
			oldAd=adContainer;
			if (oldAd != null) {
				oldAd.setVisibility(GONE);
			}

			newAd.setVisibility(VISIBLE);

			float centerX = (float) LGUDMPAdView.this.getWidth() / 2.0F;
			float centerY = (float) LGUDMPAdView.this.getHeight() / 2.0F;
			// Camera depth scales with width, e.g. a 400 px wide view gives 0.4 * 400 = 160.
			float depthZ = 0.4F * (float) LGUDMPAdView.this.getWidth();

			// Turns from 90° back to 0°, mirroring applyRotate's 0° to -90°, so the new ad swings
			// into view.
			bannerRotateAnimation rotation = new bannerRotateAnimation(90.0F, 0.0F, centerX, centerY, depthZ, false);
			rotation.setDuration(250L);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new Animation.AnimationListener() {
				// The old view is removed and adContainer reassigned only when this animation
				// ends, so during the turn adContainer still points at the old ad.
				public void onAnimationEnd(Animation animation) {
					if (oldAd != null) {
						LGUDMPAdView.this.removeView(oldAd);
					}
					adContainer=newAd;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			LGUDMPAdView.this.startAnimation(rotation);
		}
	}
	
	OnAdListener adlistener;

	public LGUDMPAdView(Context context) {
		this(context, null, 0);
	}

	public LGUDMPAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LGUDMPAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Bound to the looper of the constructing thread; worker threads post their view changes
		// here.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 101 drops any pending timer message and starts a fresh request.
				if (msg.what == 101) {
					mHandler.removeMessages(Utils.MSG_SCHEDULE_TIMER);
					requestAd();
					PhoneManager.Debug(TAG, "Utils.MSG_SCHEDULE_TIMER:"
							+ Utils.MSG_SCHEDULE_TIMER);
				} else if (msg.what == 102) {
					mHandler.removeMessages(Utils.MSG_SCHEDULE_TIMER);
					// The overridden setVisibility also stops the timer and detaches the current
					// container.
					setVisibility(View.GONE);
					if (adlistener != null) {
						try {

							LGUDMPAdView.this.post(new Runnable() {

								@Override
								public void run() {
									adlistener.onCloseAd(LGUDMPAdView.this);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (msg.what == 100) {
					// Message 100 carries a status from sendAdStatus in arg1.
					if (adlistener != null) {
						try {
							// Copied out because the Message is recycled once handleMessage
							// returns, before the posted runnable runs.
							final int status = msg.arg1;
							LGUDMPAdView.this.post(new Runnable() {
								@Override
								public void run() {
									adlistener.onAdStatus(status);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		PhoneManager.Debug(TAG, "2.2.0");
		setClickable(false);
		// Defaults stay in force when the view is built from code, without attributes.
		int currentTextColor = LGUDMPAdContainer.DEFAULT_TEXT_COLOR;
		int currentBackgroundColor = LGUDMPAdContainer.DEFAULT_BACKGROUND_COLOR;
		String currentSlotID = "";
		boolean currentHouseAD = false;
		requestingAd = false;
		checkRoaming(context);
		
		// A null active network counts as disconnected; the receiver keeps this flag current
		// afterwards.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null) {
			networkConnected = false;
		}else{
			networkConnected = true;
		}
		// Registered for the life of the view; only finalizeAd unregisters it.
		connectReceiver = new LGUDMPConnectReceiver();
		connectReceiver.register();
		if (attrs != null) {
			// Attributes are read from a namespace built from the app's own package name.
			String xmlns = "http://schemas.android.com/apk/res/"
					+ context.getPackageName();
			deliveryURL = attrs.getAttributeValue(xmlns, "deliveryURL");
			currentSlotID = attrs.getAttributeValue(xmlns, "slotID");
			currentHouseAD = attrs.getAttributeBooleanValue(xmlns, "houseAD",
					false);
			// Read as unsigned so full ARGB values with the top bit set parse as colors.
			currentTextColor = attrs.getAttributeUnsignedIntValue(xmlns,
					"textColor", LGUDMPAdContainer.DEFAULT_TEXT_COLOR);
			currentBackgroundColor = attrs.getAttributeUnsignedIntValue(xmlns,
					"backgroundColor",
					LGUDMPAdContainer.DEFAULT_BACKGROUND_COLOR);
			bIgnoreInterval = attrs.getAttributeBooleanValue(xmlns,
					"ignoreInterval", false);
			bShowCloseButton=attrs.getAttributeBooleanValue(xmlns, "closeButton", false);
			PhoneManager.Debug(TAG, String.format("deliveryURL:%s", deliveryURL));
			PhoneManager.Debug(TAG, String.format("slotID:%s", currentSlotID));
			PhoneManager.Debug(TAG, String.format("houseAD:%s", currentHouseAD));
			PhoneManager.Debug(TAG, String.format("textColor:%x",
					currentTextColor));
			PhoneManager.Debug(TAG, String.format("backColor:%x",
					currentBackgroundColor));
			PhoneManager.Debug(TAG, String.format("ignoreInterval:%s",
					bIgnoreInterval));
			PhoneManager.Debug(TAG, String.format("closeButton:%s",
					bShowCloseButton));
		}
		setTextColor(currentTextColor);
		setBackgroundColor(currentBackgroundColor);
		setFocusable(false);
		// An empty or missing slotID leaves slotID null, so requestAd does nothing until setSlotID
		// is called.
		if (!TextUtils.isEmpty(currentSlotID)) {
			setSlotID(currentSlotID);
		}
		setHouseAD(currentHouseAD);
		// 화면에 보일 경우에만 호출
		if (super.getVisibility() == View.VISIBLE
				&& !TextUtils.isEmpty(getSlotID())) {
			PhoneManager.Debug(TAG, "Init >>>> Visible requestAd");
			requestAd();
		} else {
			PhoneManager.Debug(TAG, "SendAdStatus >>>>>>>>>>>> 1 <<<<<<<<<<");
			// Status 7 is recorded when no request is started at construction.
			sendAdStatus(slotID, 7);
		}
	}

	/**
	 * Sets roamingAbroad only when the network country code is not "kr" and the phone reports
	 * roaming; nothing in this class clears it again.
	 */
	private void checkRoaming(Context context) {
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkCountry = telManager.getNetworkCountryIso();
		if(!networkCountry.equals("kr")){
			if (telManager.isNetworkRoaming()) {
				roamingAbroad = true;
			}
		}
	}
	
	private Animation inFromDownAnimation() {
		// Slides the incoming view from one full parent height below into place over 500 ms.
		Animation inFromDown = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromDown.setDuration(ANIMATION_DURATION);
		inFromDown.setInterpolator(new AccelerateInterpolator());
		return inFromDown;
	}

	private Animation outToUpAnimation() {
		// Slides the outgoing view up by one full parent height over the same 500 ms.
		Animation outToUp = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f);
		outToUp.setDuration(ANIMATION_DURATION);
		outToUp.setInterpolator(new AccelerateInterpolator());
		return outToUp;
	}

	/**
	 * First-ad path: the container's layout params must already be RelativeLayout.LayoutParams,
	 * which requestAd guarantees before posting. The fade plays only while the window is visible.
	 */
	final void applyFadeIn(LGUDMPAdContainer adContainer) {
		PhoneManager.Debug(TAG, "applyFadeIn");

		this.adContainer = adContainer;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.adContainer
				.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(this.adContainer, params);

		if (isOnScreen) {
			AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
			fade.setDuration(ANIMATION_DURATION);
			fade.startNow();
			fade.setFillAfter(true);
			fade.setInterpolator(new AccelerateInterpolator());
			startAnimation(fade);
		}
	}

	private void applyPushUp(LGUDMPAdContainer adContainer) {
		PhoneManager.Debug(TAG, "applyPushUp");
		// The flipper is created once and reused, and it holds only the outgoing and incoming
		// containers, so showNext animates exactly that pair.
		if (flipper == null) {
			flipper = new ViewFlipper(getContext());

			addView(flipper);
		}
		if (flipper.getVisibility() != View.VISIBLE) {
			flipper.setVisibility(View.VISIBLE);
		}
		removeView(this.adContainer);
		flipper.removeAllViews();
		flipper.addView(this.adContainer);
		flipper.addView(adContainer);
		adContainer.setVisibility(View.VISIBLE);
		flipper.setInAnimation(inFromDownAnimation());
		flipper.setOutAnimation(outToUpAnimation());

		flipper.showNext();
		
		this.adContainer = adContainer;
	}

	/**
	 * First half of the swap: turns the whole view edge-on, then hands over to ChangeViews.
	 */
	final void applyRotate(final LGUDMPAdContainer container) {
		container.setVisibility(View.VISIBLE);

		float centerX = (float) getWidth() / 2.0F;
		float centerY = (float) getHeight() / 2.0F;
		float depthZ = 0.4F * (float) getWidth();

		bannerRotateAnimation rotation = new bannerRotateAnimation(0.0F, -90.0F, centerX, centerY, depthZ, true);
		rotation.setDuration(250L);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {
			// At -90° the view is edge-on, so adding the new container now is invisible. Posting
			// ChangeViews runs the second half on a later loop pass, after this listener returns.
			public void onAnimationEnd(Animation animation) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container
						.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				LGUDMPAdView.this.addView(container, params);

				LGUDMPAdView.this.post(new ChangeViews(container));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		
		startAnimation(rotation);
	}

	public static void fullscreenImage(Activity activity, int code,
			String context, boolean isHouseAd, String slotId) {
		// Image and video launches differ only in the mode value passed to Utils.executeActivity,
		// 2 here and 3 below.
		Utils.executeActivity(activity, code, 2, context,
				isHouseAd, slotId);
	}

	public static void fullscreenVideo(Activity activity, int code,
			String mp4Path, boolean isHouseAd, String slotId) {
		Utils.executeActivity(activity, code, 3, mp4Path,
				isHouseAd, slotId);
	}

	public static String getVersion() {
		return "2.2.0";
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		PhoneManager.Debug(TAG, "onWindowVisibilityChanged: " + visibility);
		// Window visibility, not view visibility, starts and stops the refresh timer.
		switch (visibility) {
		case VISIBLE:
			_onAttachedToWindow();
			break;

		case INVISIBLE:
		case GONE:
			_onDetachedFromWindow();
			break;
			
		default: break;
		}
		
		super.onWindowVisibilityChanged(visibility);
	}

	protected void _onAttachedToWindow() {
		isOnScreen = true;
		// A zero interval means none has been set yet, so the 60000 ms default applies.
		if (adInterval == 0) {
			adInterval = AD_RETRY_TIME * 1000;
		}
		manageAdTimer(true);
		PhoneManager.Debug(TAG, "_onAttachedToWindow");
		super.onAttachedToWindow();
	}

	protected void _onDetachedFromWindow() {
		// The container is kept in adContainer, so the next attach restarts the timer without
		// forcing an immediate request.
		if (adContainer != null) {
			adContainer.removeBefore(this);
		}
		isOnScreen = false;
		manageAdTimer(false);
		PhoneManager.Debug(TAG, "_onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	/**
	 * After this runs, connectivity changes no longer reach the view. A second call is harmless to
	 * the receiver, because unregister swallows the exception.
	 */
	public void finalizeAd() {

		PhoneManager.Debug(TAG, "finalize call >>>>>>>>>>>>>>>>>>>>>>>");
		CacheManager.clear(getContext(), null);
		AdStateManage.clear(getSlotID());
		manageAdTimer(false);
		connectReceiver.unregister();
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public String getDeliveryURL() {
		return deliveryURL;
	}

	public boolean getHouseAD() {
		return houseAD;
	}

	public String getSlotID() {
		return slotID;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * Callers see GONE until an ad is attached; internal code reads super.getVisibility for the
	 * real state.
	 */
	public int getVisibility() {
		if (adContainer == null) {
			return View.GONE;
		} else {
			return super.getVisibility();
		}
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Losing focus cancels the pending refresh, and regaining it reschedules with the current
		// interval.
		manageAdTimer(hasWindowFocus);
		PhoneManager.Debug(TAG, "onWindowFocusChanged:" + hasWindowFocus);
	}

	boolean requestingAd;

	public void requestAd() {
		// The guards return silently in this order: roaming, offline, off screen, empty slot, then
		// a request already in flight.
		if(roamingAbroad){
			return;
		}
		if(!networkConnected){
			return;
		}
		if (!isOnScreen && !bIgnoreInterval) {
			return;
		}
		if (!TextUtils.isEmpty(slotID)) {
			PhoneManager.Debug(TAG, String.format(
					"requestAd slotID:%s houseAD:%s", slotID, houseAD));
			// requestingAd is set here, before the worker starts, and cleared once the
			// UI-side swap has run.
			if (requestingAd) {
				PhoneManager.Debug(TAG, "requesting Advertisement");
				return;
			}
			requestingAd = true;
			// The fetch and container construction run on this thread; every view change is posted
			// back to mHandler or the view.
			new Thread() {
				public void run() {
					// Status 6 is stored before the fetch, so it is what the failure path reads
					// back if nothing else is stored meanwhile.
					sendAdStatus(slotID, 6);

					LGUDMPAdElem newAd = LGUDMPAdRequester.requestAd(
							getContext(), deliveryURL, slotID, houseAD);
					if (newAd != null) {
						try {
							newAd.setCloseButton(bShowCloseButton);
							newAd.setNotifyHandler(mHandler);

							// A repeat of the current ad is dropped with status 9, and the timer
							// is not re-armed on this path.
							if (adContainer != null
									&& newAd.equals(adContainer.getAdElem())) {
								PhoneManager
										.Debug(TAG,
												"Received the same ad we already had.");
								sendAdStatus(slotID, 9);
								requestingAd = false;
								return;
							}
							requestingAd = true;
							// Decides the swap style: fade-in when nothing is attached yet,
							// rotation otherwise.
							final boolean firstAd = adContainer == null;
							// Reads the real visibility, since the override would report GONE with
							// no container.
							int visibility = LGUDMPAdView.super.getVisibility();
							int layout_width = RelativeLayout.LayoutParams.MATCH_PARENT;
							int layout_height = LayoutParams.WRAP_CONTENT;
							final LGUDMPAdContainer newAdContainer = new LGUDMPAdContainer(
									newAd, getContext());
							newAdContainer.setBackgroundColor(getBackgroundColor());
							newAdContainer.setTextColor(getTextColor());
							newAdContainer.setVisibility(visibility);

							if (isFullscreen) {
								layout_width = RelativeLayout.LayoutParams.MATCH_PARENT;
								layout_height = RelativeLayout.LayoutParams.MATCH_PARENT;
								newAdContainer.setLayoutParams(new RelativeLayout.LayoutParams(
												layout_width, layout_height));
							} else {
								WindowManager wm = (WindowManager) getContext()
										.getSystemService(Context.WINDOW_SERVICE);
								Display display = wm.getDefaultDisplay();
								int mh = display.getHeight();
								int mw = display.getWidth();

								// Scales the image height to the shorter screen side, e.g. a
								// 320x50 image on a 720x1280 portrait screen gives 50 * 720 / 320
								// = 112.
								if (mh > mw) {
									layout_height = (int) (Utils.getImageHeight()
											* mw / Utils.getImageWidth());
								} else {
									layout_height = (int) (Utils.getImageHeight()
											* mh / Utils.getImageWidth());
									layout_width = mh;
								}
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) newAdContainer
										.getLayoutParams();
								// Existing params are kept; WRAP_CONTENT is supplied only when
								// none exist, because the swap code casts them and adds
								// CENTER_IN_PARENT.
								if (layoutParams == null) {
									newAdContainer.setLayoutParams(new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT));
								}
								PhoneManager.Debug(TAG, "layout_width:"
										+ layout_width + " layout_height:"
										+ layout_height);
							}
							PhoneManager.Debug(TAG, "adlistener");
							if (adlistener != null) {
								PhoneManager.Debug(TAG, "adlistener != null");
								try {
									post(new Runnable() {
										@Override
										public void run() {
											PhoneManager.Debug(TAG, "onNewAd");
											adlistener.onNewAd(firstAd);
											adlistener.onReceiveAd(LGUDMPAdView.this);
										}
									});

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Queued on mHandler ahead of the status-0 message sent below, so the
							// swap runs before that status reaches handleMessage.
							mHandler.post(new Runnable() {

								@Override
								public void run() {

									try {
										// lateInit needs both this view and the new container
										// before either swap style attaches it.
										newAdContainer.getDispView().lateInit(
												LGUDMPAdView.this, newAdContainer);

										if (adContainer != null) {
											adContainer
													.removeBefore(LGUDMPAdView.this);
										}

										// A visible view animates and re-arms the timer with the
										// ad's interval, e.g. 20 s gives 20000 ms. A hidden one
										// just attaches the container, with no timer.
										if (visibility == View.VISIBLE) {

											if (firstAd) {
												applyFadeIn(newAdContainer);
											} else {
												applyRotate(newAdContainer);
											}
											adInterval = newAdContainer
													.getAdElem().getInterval() * 1000;

											PhoneManager.Debug(TAG, "requestAd");
											manageAdTimer(true);
											PhoneManager.Debug(TAG, "Ad Container.");
										} else {
											adContainer = newAdContainer;
											RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer
													.getLayoutParams();
											params.addRule(RelativeLayout.CENTER_IN_PARENT);
											LGUDMPAdView.this.addView(adContainer,params);
											PhoneManager.Debug(TAG, "Ad Invisible.");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Runs after the catch as well, so a swap that throws still
									// frees the next request.
									requestingAd = false;
								}
							});
							// 정상적인 응답...
							sendAdStatus(slotID, 0);
							return;
						} catch (Exception e) {
							PhoneManager.Debug(TAG, e.toString());
						}
					}
					// On failure the status last stored for the slot is re-sent. finalizeAd then
					// clears caches and unregisters the connectivity receiver, so later network
					// changes no longer restart the timer.
					// A failed connection (5) or an empty answer (8) keeps the slot, and the timer
					// asks again.
					int error = AdStateManage.getInstance(slotID)
							.getError();
					sendAdStatus(slotID, error);
					PhoneManager.Debug(TAG, "newAd is null.");
					if (adlistener != null) {
						try {
							post(new Runnable() {
								@Override
								public void run() {
									adlistener
											.onFailedToReceiveAd(LGUDMPAdView.this);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					requestingAd = false;
					if (error == 5 || error == 8) {
						manageAdTimer(true);
					} else {
						finalizeAd();
					}
				};
			}.start();
		}
	}

	/**
	 * Stored as well as applied, because each new container copies it in requestAd.
	 */
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		super.setBackgroundColor(color);
	}

	public void setCloseButton(boolean bShowCloseButton) {
		this.bShowCloseButton = bShowCloseButton;
	}

	public void setDebug(boolean isDebug) {
		PhoneManager.setDebug(isDebug);
	}

	public void setDeliveryURL(String url) {
		deliveryURL = url;
	}

	/**
	 * set Interstitial Advertisement show if true
	 */
	public void setFullscreen(boolean flag) {
		isFullscreen = flag;
	}

	public void setHouseAD(boolean isHouseAD) {
		houseAD = isHouseAD;
	}

	public void setIgnoreInterval(boolean ignoreInterval) {
		this.bIgnoreInterval = ignoreInterval;
	}

	public void setOnAdListener(OnAdListener _adlistener) {
		adlistener = _adlistener;
	}

	public void setSlotID(String slotID) {
		this.slotID = slotID;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setVisibility(int visibility) {
		// Repeated calls with the same value are ignored, so they never trigger duplicate
		// requests.
		if (super.getVisibility() == visibility) {
			return;
		}

		// Shares the view's monitor with manageAdTimer.
		synchronized (this) {
			// getVisibility 의 결과
			// adContainer ?  View.VISIBLE : View.GONE;
			for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
				// Children follow the parent's visibility, so a container attached while hidden
				// appears when the view is shown.
				getChildAt(i).setVisibility(visibility); 
			}
			super.setVisibility(visibility);

			if (visibility == VISIBLE) {
				PhoneManager.Debug(TAG, "setVisility >>>> Visible requestAd");

				requestAd();
			} else {
				PhoneManager.Debug(TAG, "setVisility **** INVISIBLE or GONE");

				manageAdTimer(false);
				// Dropping the container means the next show fetches again and uses the fade-in
				// path.
				removeView(adContainer); 
				adContainer = null;

				invalidate();
			}
		}
	}

	/**
	 * Schedules or cancels the timer message; every start, stop and swap path calls it.
	 */
	final void manageAdTimer(boolean enabled) {
		PhoneManager.Debug(TAG, "manageAdTimer:" + enabled);
		synchronized (this) {
			if (adInterval == 0) {
				adInterval = AD_RETRY_TIME * 1000;
			}
			if (enabled && adInterval > 0 && !bIgnoreInterval) {
				// With no ad attached and last status 0, the delay drops to 0 and a request fires
				// at once. Example: 60000 ms with no container and status 0 gives delay 0, and the
				// next call resets the delay to 60000.
				if (adContainer == null) {
					if (AdStateManage.getInstance(getSlotID()).getError() == 0) {
						adInterval = 0;
					}
				}
				PhoneManager.Debug(TAG, "manageAdTimer:" + "adInterval="
						+ adInterval);

				mHandler.removeMessages(Utils.MSG_SCHEDULE_TIMER);
				mHandler.sendEmptyMessageDelayed(Utils.MSG_SCHEDULE_TIMER,
						adInterval);
			} else if (!enabled || adInterval == 0) {
				// Stop Timer
				mHandler.removeMessages(Utils.MSG_SCHEDULE_TIMER);
			}
		}
	}

	/**
	 * Stores the status per slot before posting, so manageAdTimer and requestAd's failure path can
	 * read the latest value back.
	 */
	final void sendAdStatus(String slotId, int nStatus) {
		PhoneManager.Debug(TAG, "SendAdStatus nStatus:" + nStatus);
		Message msg = Message.obtain();
		msg.what = 100;
		msg.arg1 = nStatus;
		AdStateManage.getInstance(slotId).setError(nStatus);

		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	private LGUDMPConnectReceiver connectReceiver;

	class LGUDMPConnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// Roaming abroad counts as disconnected and is reported as status 5.
				if (info == null || roamingAbroad) {
					networkConnected = false;
					sendAdStatus(getSlotID(),5);
				} else {
					networkConnected = true;
					// A reconnect restarts the timer only when no ad is attached. The stored
					// status is then 5 rather than 0, so the wait is the full current adInterval.
					if(adContainer == null){
						manageAdTimer(true);
						PhoneManager.Debug(TAG, "onReceive");
					}
				}
			}
		}

		public void register() {

			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			// Registration failures are swallowed, leaving networkConnected at its constructor
			// value.
			try {
				PhoneManager.Debug(TAG, "register");
				getContext().registerReceiver(this, intentFilter);
			} catch (Exception e) {
			}
		}

		public void unregister() {
			try {
				PhoneManager.Debug(TAG, "register");
				getContext().unregisterReceiver(this);
			} catch (Exception e) {
			}
		}
	}

}
