/*
 * Plays a video ad inside the ad container and reports how far it played. The base constructor
 * calls init, which picks the media URL by network type and reads the log URL. lateInit then
 * creates the polling handler and asks the user to confirm data use; OK builds the player,
 * spinner, close button and optional icon in _lateInit. Once the video is prepared, playback
 * starts and a 500 ms poll records the furthest position and shows or hides the icon. Completion,
 * the close button, dialog cancel and removeBefore each send the log URL with the play time, at
 * most once, because sLogUrl is emptied after the first send.
 */
package kr.co.lanleno.dmpcontrol.display;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import kr.co.lanleno.dmpcontrol.AdStateManage;
import kr.co.lanleno.dmpcontrol.LGUDMPAdContainer;
import kr.co.lanleno.dmpcontrol.LGUDMPAdView;
import kr.co.lanleno.dmpcontrol.PhoneManager;
import kr.co.lanleno.dmpcontrol.action.action;
import kr.co.lanleno.dmpcontrol.action.toLog;
import kr.co.lanleno.dmpcontrol.action.toWeb;
import kr.co.lanleno.dmpcontrol.main.adContent;
import kr.co.lanleno.dmpcontrol.main.adInfo;
import kr.co.lanleno.dmpcontrol.util.Utils;

public class dispVideo extends dispView implements OnCompletionListener, OnPreparedListener, OnClickListener{
		
	private final static int MSG_ICON_SHOW		= 102;
	private final static int MSG_ICON_HIDE		= 103;
	private final static int MSG_CURRENT_POSITION	= 101;
	
	protected final static String TAG = "dispVideo";
	/**
	 * Weak references to the container, ad info and views, so this object does not keep them
	 * alive; each get() may return null.
	 */
	protected WeakReference mAdContainer;
	protected WeakReference mAdInfo;
	protected WeakReference adView;
	/**
	 * Stays null when the network type is not 0, 1 or 2, and then _lateInit sets no video URI.
	 */
	protected String sMediaUrl;
	protected String sLogUrl;
	
	protected WeakReference<VideoView> mVideoView;
	protected WeakReference<ProgressBar> mProgressBar;
	
	private final static int CLOSE_ID = 100+2;
	protected WeakReference mIconView;
	Handler handler;
	/**
	 * Furthest playback position seen by the poll, in milliseconds; it only grows, so a seek
	 * backwards does not lower the reported play time.
	 */
	int mLastPosition;
	/**
	 * Video length in seconds, set in onPrepared and compared with whole-second positions in the
	 * poll.
	 */
	int mDuration;
	
	public dispVideo(LGUDMPAdContainer bannerContainer, adInfo bannerInfo) {
		super(bannerContainer, bannerInfo);
	}

	/**
	 * Runs only after the user confirms the dialog in initVideoView. It stacks the views in the
	 * container in this order: a full-size VideoView, a centred spinner, the close button and the
	 * icon.
	 */
	final void _lateInit() {
		LGUDMPAdContainer bannerContainer = (LGUDMPAdContainer)mAdContainer.get();
		if (bannerContainer != null) {
			VideoView playerView = new VideoView(bannerContainer.getContext());
			mVideoView = new WeakReference<VideoView>(playerView);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	        bannerContainer.addView(playerView, layoutParams);
	        
	        playerView.setOnPreparedListener(this);
	        playerView.setOnCompletionListener(this);
	        
	        if (!TextUtils.isEmpty(sMediaUrl))
	        	playerView.setVideoURI( Uri.parse(sMediaUrl) );
	        
	        ProgressBar pb = new ProgressBar(bannerContainer.getContext(), null, android.R.attr.progressBarStyle);
	        mProgressBar = new WeakReference<ProgressBar>(pb);
	        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	        bannerContainer.addView(pb, layoutParams);
	        
			// The close image comes from the class path; if it is missing, no close button is
			// added and the ad ends only by completion or removal.
			InputStream is = getClass().getClassLoader().getResourceAsStream("res/drawable-hdpi/lpudmp_res_btn_close.png");
			if (is != null) {
				ImageView closeView = Utils.addCloseBtn(bannerContainer, is);
				if (closeView != null) {
					layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			        bannerContainer.addView(closeView, layoutParams);
			        adInfo bannerInfo = (adInfo)mAdInfo.get();
			        if (bannerInfo != null) {
			        	closeView.setVisibility( bannerInfo.isCloseButton() ? View.VISIBLE : View.GONE);
			        }
			        // ImageView.setAlpha(int) takes 0 to 255, so 100 dims the button; the touch
			        // listener raises it to 180 while pressed.
			        closeView.setAlpha(100);
					closeView.setId(100+2);
					closeView.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if( event.getAction() == MotionEvent.ACTION_DOWN) {
								((ImageView)v).setAlpha(180);
							} else if( event.getAction() == MotionEvent.ACTION_UP) {
								((ImageView)v).setAlpha(100);
							}
							// Returning false leaves the event unconsumed, so the click listener
							// still fires on release.
							return false;
						}
					});
					closeView.setOnClickListener(this);
				}
			}
			
			adInfo bannerInfo = (adInfo)mAdInfo.get();
        	if ( bannerInfo != null && bannerInfo.getContent().getIcon() != null && !TextUtils.isEmpty(bannerInfo.getContent().getIcon().banner) ) {
				// Re-arms the icon for this playback; the poll clears the flag once the icon's
				// display time has passed.
				bannerInfo.getContent().getIcon().canAction = true;
				ImageView view = new ImageView(bannerContainer.getContext());
				mIconView = new WeakReference(view);
				view.setVisibility(View.GONE);
				if (Utils.downloadImage(view, this, bannerInfo.getContent().getIcon().banner ) == true) {
					int w = (int) Utils.PixelFromDP(bannerContainer.getContext(), width);
					int h = (int) Utils.PixelFromDP(bannerContainer.getContext(),height);
			
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h );
					params.setMargins(0, 0, 0, 50);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					bannerContainer.addView(view, params);
					
					view.setId(100+2);
					view.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if( event.getAction() == MotionEvent.ACTION_DOWN) {
								((ImageView)v).setAlpha(180);
							} else if( event.getAction() == MotionEvent.ACTION_UP) {
								((ImageView)v).setAlpha(255);
							}
							return false;
						}
					});
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							adInfo bannerInfo = (adInfo)mAdInfo.get();
							if ( bannerInfo != null && !TextUtils.isEmpty(bannerInfo.getContent().getIcon().url) ) {
								adContent iconLanding = new adContent();
								iconLanding.put("url", bannerInfo.getContent().getIcon().url);
								new toWeb(iconLanding).execute(v);
							}
						}
					});
				} else {
					PhoneManager.Error(TAG, "ImageLoad Error");
					AdStateManage.getInstance(bannerContainer.getAdElem().getSlotID()).setError(2);
				}
				// The icon starts hidden whether or not the download succeeded; only the position
				// poll makes it visible.
				view.setVisibility(View.GONE);
        	}
		}
	}
	
	@Override
	protected boolean init(LGUDMPAdContainer bannerContainer,
			adInfo bannerInfo) {
		// Runs from the base constructor, before lateInit, so the URLs are ready when _lateInit
		// builds the player.
		mAdContainer = new WeakReference(bannerContainer);
		mAdInfo = new WeakReference(bannerInfo);
		
		// 0: Wi-Fi, 1: 3G, 2: 4G
		switch( PhoneManager.getNetworkType(bannerContainer.getContext()) ) {
		case 0:
			sMediaUrl = bannerInfo.getContent().get("urlWF");
			break;
		case 1:
			sMediaUrl = bannerInfo.getContent().get("url3G");
			break;
		case 2:
			sMediaUrl = bannerInfo.getContent().get("url4G");
			break;
		}
		
		sLogUrl = bannerInfo.getContent().get("logUrl2");
		
		// Always succeeds, so the base constructor never throws for this class.
		return true;
	}

	protected void initVideoView() {
		LGUDMPAdContainer bannerContainer = (LGUDMPAdContainer)mAdContainer.get();
		if (bannerContainer != null) {
			// Asks the user to accept possible data charges on a non-Wi-Fi connection before any
			// video view is created.
			new AlertDialog.Builder(bannerContainer.getContext())
				.setMessage("Wi-fi가 아닌 3G망 등으로 연결될 경우 과도한 데이터요금이 발생할 수 있습니다")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						_lateInit();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						{
							// Tells the notify handler with message 102 that the ad is finished;
							// mHandler comes from the base constructor.
							Handler h = (Handler)mHandler.get();
							if (h != null)
								h.sendEmptyMessage(102);
						}
						// Reports the play time reached so far, which is 0 when the user cancels
						// before playback.
						if (!TextUtils.isEmpty(sLogUrl)) {
							String playTime = "playTime=" + Utils.convertPlayTime(mLastPosition);
							sLogUrl += ("&" + playTime);
							action a = new toLog(new String(sLogUrl));
							sLogUrl = "";
							a.execute((View)mAdContainer.get());
						}
					}
				}).create().show();
		}
	}
    
	@Override
	public void lateInit(LGUDMPAdView view, LGUDMPAdContainer bannerContainer) {
		
		// Polls the player every 500 ms once onPrepared sends the first MSG_CURRENT_POSITION. The
		// poll stops when the VideoView is collected or when handler is removed and nulled.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MSG_CURRENT_POSITION) {
					// Drops any queued poll so only one delayed poll is pending at a time.
					handler.removeMessages(MSG_CURRENT_POSITION);
					VideoView playerView = mVideoView.get();
					if (playerView != null) {
						int pos = playerView.getCurrentPosition();
						mLastPosition = Math.max(mLastPosition, pos);
						sendEmptyMessageDelayed(MSG_CURRENT_POSITION, 500);
					}
					
					if (mIconView != null) {
						adInfo bannerInfo = (adInfo)mAdInfo.get();
						if (bannerInfo.getContent().getIcon() != null) {
							if (mLastPosition > 0 && mDuration > 0) {
								View v = (View)mIconView.get();
								// Positions are compared in whole seconds, e.g. 12 750 ms becomes
								// 12.
								int current = mLastPosition / 1000;
								int begin = bannerInfo.getContent().getIcon().begin;
								int dp = bannerInfo.getContent().getIcon().dpTime;
		
								// A non-negative begin counts seconds from the start; a negative
								// one counts back from the end. With mDuration 30 and begin -5,
								// the icon appears at 25 s.
								if (v.getVisibility() == View.GONE && bannerInfo.getContent().getIcon().canAction) {
									if (begin >= 0) {
										if ( current >= begin ) {
											v.setVisibility(View.VISIBLE);
											v.startAnimation(Utils.getAnimationBottom2Top());
										}
										
									} else {
										if ( current >= ( mDuration + begin  )) {
											v.setVisibility(View.VISIBLE);
											v.startAnimation(Utils.getAnimationBottom2Top());
										}
									}
								} else if ( bannerInfo.getContent().getIcon().canAction  && v.getVisibility() == View.VISIBLE) {
									if (begin >= 0) {
										// The icon stays visible for dp seconds. With begin 10 and
										// dp 4 it hides at 14 s; with mDuration 30, begin -5 and
										// dp 3 it hides at 28 s.
										if ( current >= begin + dp ) {
											// Clearing canAction keeps the icon from showing again
											// during this playback.
											bannerInfo.getContent().getIcon().canAction = false;
											v.setAnimation(null);
											v.setVisibility(View.GONE);
										}
										
									} else {
										if ( current >= begin + mDuration + dp) {
											bannerInfo.getContent().getIcon().canAction = false;
											v.setAnimation(null);
											v.setVisibility(View.GONE);
										}
									}
								}
							}
						}
							
					}
				}
			}
		};
		initVideoView();
	}

	@Override
	public void onPrepared(MediaPlayer m) {
		// The spinner covers the wait between setting the URI and the first frame.
		ProgressBar pb = mProgressBar.get();
		if (pb != null)
			pb.setVisibility(View.GONE);
			
		VideoView playerView = mVideoView.get();
		if (playerView != null) {
			mDuration = playerView.getDuration()/1000;
			playerView.start();
		}
		
		// Icon visibility is toggled by the position poll started below.
		if (handler != null) {
			adInfo bannerInfo = (adInfo)mAdInfo.get();
			if (bannerInfo != null && bannerInfo.getContent().getIcon() != null) {
				int begin = bannerInfo.getContent().getIcon().begin;
				if (begin >= 0)
					handler.sendEmptyMessageDelayed(MSG_ICON_SHOW, begin * 1000);
				else {
					int wait = mDuration - begin * 1000;
					handler.sendEmptyMessageDelayed(MSG_ICON_SHOW, wait);
				}
			}
			handler.sendEmptyMessage(MSG_CURRENT_POSITION);
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer m) {
		// Sends the final play time when the video ends, then notifies the container and stops the
		// poll.
		if (!TextUtils.isEmpty(sLogUrl)) {
			String playTime = "playTime=" + Utils.convertPlayTime(mLastPosition);
			sLogUrl += ("&" + playTime);
			action a = new toLog(new String(sLogUrl));
			sLogUrl = "";
			a.execute((View)mAdContainer.get());
		}
		{
			Handler h = (Handler)mHandler.get();
			if (h != null)
				h.sendEmptyMessage(102);
		}
		if (handler != null) handler.removeMessages(MSG_CURRENT_POSITION);
		handler = null;
	}

	@Override
	public void onClick(View v) {
		// The close button ends playback early, then notifies, logs and stops polling as on
		// completion.
		VideoView playerView = mVideoView.get();
		if (playerView != null)
			playerView.stopPlayback();
		
		{
			Handler h = (Handler)mHandler.get();
			if (h != null)
				h.sendEmptyMessage(102);
		}
		if (!TextUtils.isEmpty(sLogUrl)) {
			String playTime = "playTime=" + Utils.convertPlayTime(mLastPosition);
			sLogUrl += ("&" + playTime);
			action a = new toLog(new String(sLogUrl));
			sLogUrl = "";
			a.execute((View)mAdContainer.get());
		}
		if (handler != null) handler.removeMessages(MSG_CURRENT_POSITION);
		handler = null;
	}

	@Override
	public void removeBefore(LGUDMPAdView view) {
		// Stops the poll before logging, so no further position updates arrive once the view is
		// being removed.
		if (handler!=null) {
			handler.removeMessages(MSG_CURRENT_POSITION);
			handler = null;
		}
		if (!TextUtils.isEmpty(sLogUrl)) {
			String playTime = "playTime=" + Utils.convertPlayTime(mLastPosition);
			sLogUrl += ("&" + playTime);
			action a = new toLog(sLogUrl);
			sLogUrl = "";
			a.execute(view);
		}
	}
}
