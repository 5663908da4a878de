/*
 * Builds an image ad inside the ad container and controls how long it stays up and how it closes.
 * init prefers the thumbnail url over the banner, downloads it into an ImageView and lays it out
 * by dpType. A thumbnail fills the container, E puts the image in a fixed-height scroll view, and
 * F or any other type sizes it from the screen, with F also reading a display time. A close button
 * is laid over the image. Both its click and the DP_EVENT path in handleMessage send CLOSE_ID to
 * the shared handler.
 */
package kr.co.lanleno.dmpcontrol.display;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.InputStream;

import kr.co.lanleno.dmpcontrol.AdStateManage;
import kr.co.lanleno.dmpcontrol.LGUDMPAdContainer;
import kr.co.lanleno.dmpcontrol.LGUDMPAdView;
import kr.co.lanleno.dmpcontrol.PhoneManager;
import kr.co.lanleno.dmpcontrol.main.adInfo;
import kr.co.lanleno.dmpcontrol.util.Utils;

public class dispImage extends dispView implements OnClickListener{ 
	private static final String TAG = "dispImage";
	/**
	 * Seconds the ad is shown; init resets it to 0 and only dpType F sets it, so handleMessage(0)
	 * returns 0 for every other type.
	 */
	private int dpTime;
	/**
	 * Message sent to the handler to close the ad, from both the close button and the DP_EVENT
	 * path; it is also the close button's view id.
	 */
	private static final int CLOSE_ID = 102;

	final String CN = "CN";
	
	public dispImage(LGUDMPAdContainer container, adInfo info) {
		super(container, info);
	}

	@Override
	protected boolean init(LGUDMPAdContainer container, adInfo info) {
		boolean success = false;
		String url = info.getContent().get("banner");
		String dptype = info.getContent().get("dpType");
		dpTime = 0;
		String thumbnail = info.getContent().get("thumbnail");
		// A non-empty thumbnail replaces the banner url and selects the full-container layout
		// below, whatever dpType says.
		if(!TextUtils.isEmpty(thumbnail)){
			url = thumbnail;
		}
		
		// With neither url set, no view is added and init still returns true.
		if(!TextUtils.isEmpty(url)) {
			ImageView iView = new ImageView(container.getContext());
			iView.setFocusable(false);
			if(!TextUtils.isEmpty(thumbnail)) {
				if(Utils.downloadImage(iView, this, url)) {
	            	iView.setScaleType(ScaleType.FIT_XY);
	
	            	// -1 is MATCH_PARENT for both sides, so the thumbnail stretches over the whole
	            	// container.
	            	LayoutParams param = new LayoutParams(-1,-1);
	            	param.addRule(RelativeLayout.CENTER_IN_PARENT);
	            	container.addView(iView,param);
				} else {
					// Each load failure logs, sets error 2 on the slot's state and returns false
					// before any close button is added.
					PhoneManager.Error(TAG, "ImageLoad Error");
					AdStateManage.getInstance(container.getAdElem().getSlotID()).setError(2);
					return success;
				}
				
			} else if(dptype.equalsIgnoreCase("E")){
				if(Utils.downloadImage(iView, this, url)) {
	            	iView.setScaleType(ScaleType.FIT_XY);
	            	
					// Same aspect scaling as the expanded popup, using the width and height given
					// to downloadImage through this: a 640x960 image with reference width 320
					// gives ratio 2 and height 480 dp.
					float ratio = width / Utils.getImageWidth();
					int imgHeight =(int)(this.height / ratio);
	
					LayoutParams params = new LayoutParams((int)Utils.PixelFromDP(container.getContext(), (int)Utils.getImageWidth()),
														   (int)Utils.PixelFromDP(container.getContext(), imgHeight ));
	            	params.addRule(RelativeLayout.CENTER_IN_PARENT);
	            	
	            	// This is the inner ScrollView class, not Android's own. Its viewport is the
	            	// reference image height, so taller content is clipped; keys are swallowed and
	            	// touches are passed on.
	            	ScrollView scrollView = new ScrollView(container.getContext());
	            	scrollView.setFocusable(false);
	            	RelativeLayout r = new RelativeLayout(container.getContext());
	            	r.setFocusable(false);
	            	scrollView.addView(r, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	            	
	            	r.addView(iView, params);
	            	RelativeLayout.LayoutParams scrollParams = new LayoutParams( (int)Utils.PixelFromDP(container.getContext(), (int)Utils.getImageWidth()),
	            			   											    (int)Utils.PixelFromDP(container.getContext(), (int)Utils.getImageHeight()));	            	
	            	scrollParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	            	
	            	container.addView(scrollView, scrollParams);
				} else {
					PhoneManager.Error(TAG, "ImageLoad Error");
					AdStateManage.getInstance(container.getAdElem().getSlotID()).setError(2);
					return success;
				}
            }else if(dptype.equalsIgnoreCase("F")) {
                //フルスクリーン表示
                //項目dpTimeの時間バナービューを表示
                dpTime = info.getContent().getInt("dpTime");
                if(Utils.downloadImage(iView, this, url)) {
                    iView.setScaleType(ScaleType.FIT_XY);

                    WindowManager wm = (WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    int displayWidth = display.getWidth();
                    int displayHeight = display.getHeight();

                    int imgw;
                    int imgh;
                    // Portrait uses the full width with height scaled by displayWidth/width, while
                    // landscape uses the display height as the width. For a 640x100 image on a
                    // 720x1280 screen, imgh is 100*720/640 = 112 by integer division; on 1280x720,
                    // imgw is 720 and imgh is again 112.
                    if(displayHeight > displayWidth) {
                	    imgw = LayoutParams.MATCH_PARENT;
                        imgh = (height*displayWidth)/width;                	    
                    } else {
                	    imgw = displayHeight;
                	    imgh = (height*imgw)/width;                	    
                    }

                    LayoutParams params = new LayoutParams(imgw, imgh);
                    PhoneManager.Debug(TAG, "displayWidth:"+displayWidth+" displayHeight:"+displayHeight);
                    PhoneManager.Debug(TAG, "imgw:"+width+" imgh:"+height);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);

                    container.addView(iView, params);
                } else {
                    PhoneManager.Error(TAG, "ImageLoad Error");
                    AdStateManage.getInstance(container.getAdElem().getSlotID()).setError(2);
                    return success;
                }
            }else {
				//その他表示

				if(Utils.downloadImage(iView, this, url)) {
	            	iView.setScaleType(ScaleType.FIT_XY);

	            	WindowManager wm = (WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE);
	            	Display display = wm.getDefaultDisplay();
	            	int displayWidth = display.getWidth();
	            	int displayHeight = display.getHeight();
	            	
	            	int imgw;
	            	int imgh;
	            	// Same sizing as the F branch, but without a display time.
	            	if(displayHeight > displayWidth) {
	            		imgw = LayoutParams.MATCH_PARENT;
	            		imgh = (height*displayWidth)/width;	            		
	            	} else {
	            		imgw = displayHeight;
	            		imgh = (height*imgw)/width;	            		
	            	}
	            	
	            	LayoutParams params = new LayoutParams(imgw, imgh);
	            	PhoneManager.Debug(TAG, "displayWidth:"+displayWidth+" displayHeight:"+displayHeight);
	            	PhoneManager.Debug(TAG, "imgw:"+imgw+" imgh:"+imgh);	            	
	            	params.addRule(RelativeLayout.CENTER_IN_PARENT);
	            	
	            	container.addView(iView, params);
				} else {
					PhoneManager.Error(TAG, "ImageLoad Error");
					AdStateManage.getInstance(container.getAdElem().getSlotID()).setError(2);
					return success;
				}
			}
			
			// The close button image is read as a classpath resource, so it has to be packaged at
			// this path.
			InputStream is = 
					getClass().getClassLoader().getResourceAsStream("res/drawable-hdpi/lpudmp_res_btn_close.png");
			ImageView closeButton = Utils.addCloseBtn(container, is);
			if(closeButton != null) {
				LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				container.addView(closeButton, closeParams);
				// The button is added even when hidden; info.isCloseButton decides whether it
				// shows.
				closeButton.setVisibility(info.isCloseButton()?View.VISIBLE:View.GONE);
				
				// Alpha 100 at rest and 180 while pressed; returning false lets the click reach
				// onClick.
				closeButton.setAlpha(100);
				closeButton.setId(CLOSE_ID);
				closeButton.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN) {
							ImageView iView = (ImageView)view;
							iView.setAlpha(180);
						} else if(event.getAction() == MotionEvent.ACTION_UP) {
							ImageView iView = (ImageView)view;
							iView.setAlpha(100);
						}						
						return false;
					}
				});
				closeButton.setOnClickListener(this);				
			}
		}
		success = true;
		
		return success;
	}

	@Override
	public void removeBefore(LGUDMPAdView adView) {

	}

	@Override
	public int handleMessage(int what) {
		super.handleMessage(what);

		if(what == 0) {
			// The display time in milliseconds, e.g. dpTime 5 gives 5000.
			return dpTime*1000;
		} else if(what == DP_EVENT){
			Handler handler = mHandler.get();
			if(handler != null) {
				// While a click action is still running, 1000 is returned in place of closing.
				if(isRunAction()) {
					// Action(Click) 실행하는 동안은 대기하고 있는다.
					return 1000;
				} else {
					// Closing goes through the handler with CLOSE_ID, the same path the close
					// button uses.
					handler.sendEmptyMessage(CLOSE_ID);
				}				
			}
		}
			
		// 0 for every other message, and after the close has been sent.
		return 0;
	}

	@Override
	public void lateInit(LGUDMPAdView adView, LGUDMPAdContainer container) {
	}

	@Override
	public void onClick(View view) {
		// If the handler is no longer available, the click does nothing.
		Handler handler = mHandler.get();
		if(handler != null) {
			handler.sendEmptyMessage(CLOSE_ID);
		}
	}

	// Scroll view that ignores key and touch input.
	public class ScrollView extends android.widget.ScrollView {
		
		public ScrollView(Context context) {
			super(context);
	        // No fading edge and no scrollbar, so the clipped area gives no hint that it could
	        // scroll.
	        setFadingEdgeLength(0);

	        setVerticalScrollBarEnabled(false);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Every key event is consumed here and never reaches the image.
			return true;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			// Touches are neither intercepted nor handled, so they pass to the image and its
			// parent instead of scrolling.
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}
	}

}
