/*
 * Expands an ad into a popup banner anchored at the bottom of the screen. doAction posts an
 * ExpandRunnable to a Handler. Its run method builds the popup's view tree, downloads the banner
 * image into it, shows it with a bottom-to-top animation and hides the anchor view. Clicks come
 * back to the same object. A click on the image dismisses the popup, sends an optional log hit and
 * runs the landing action built from the same content, while the close button only dismisses.
 * Either click makes the anchor view visible again.
 */
package kr.co.lanleno.dmpcontrol.action;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import kr.co.lanleno.dmpcontrol.PhoneManager;
import kr.co.lanleno.dmpcontrol.main.adContent;
import kr.co.lanleno.dmpcontrol.main.adInfo;
import kr.co.lanleno.dmpcontrol.util.CustomPopupWindow;
import kr.co.lanleno.dmpcontrol.util.ImageSize;
import kr.co.lanleno.dmpcontrol.util.Utils;

public class toExpand extends action {
	/**
	 * View ids that let onClick tell the banner image from the close button, since both views
	 * share the same ExpandRunnable as their click listener.
	 */
	private static final int IMAGE_ID = 101;
	private static final int CLOSE_ID = 102;
	public static final String TAG = "toExpand";
	
	/**
	 * Passed to Utils.downloadImage with the banner url; run then reads its width and height to
	 * size the expanded image.
	 */
	ImageSize imageSize = new ImageSize();
	
	public toExpand(adContent content) {
		super(content);
	}

	@Override
	public void doAction(final View view) {
		// Shows the expanded banner in a popup and handles clicks on the banner and its close button.
		class ExpandRunnable implements OnClickListener, Runnable {
			/**
			 * Created in run; clicks can only come from views built in run, so onClick always
			 * finds it set.
			 */
			private CustomPopupWindow popup;
			/**
			 * The anchor view from doAction: the popup is attached to it, it is hidden while the
			 * popup shows, and it is handed to the log and landing actions.
			 */
			private View view;
			final toExpand expand;
			
			public ExpandRunnable(toExpand expand, View view) {
				this.expand = expand;
				this.view = view;
			}

			@Override
			public void onClick(View view) {
		        switch(view.getId()) {
		            case toExpand.IMAGE_ID:
		                popup.dismiss();

		                // A landingType of "CN" or "SA" (any case) skips the second log hit, since
		                // those actions send it on confirm; otherwise logUrl2 is sent before the landing action runs.
		                if(!"CN".equalsIgnoreCase(expand.getContent().get("landingType")) && !"SA".equalsIgnoreCase(expand.getContent().get("landingType"))) {
		                    String logUrl2 = expand.getContent().get("logUrl2");
		                    if(!TextUtils.isEmpty(logUrl2)) {
		                        new toLog(logUrl2).execute(this.view);
		                    }
		                }

		                // The landing action is built fresh from this ad's content and given the
		                // same display view; if createAction returns null, nothing runs, though
		                // the popup is already dismissed.
		                action action = adInfo.createAction(expand.getContent());
		                if (action != null) {
		                    action.setDispView(expand.getDispView());
		                    action.execute(this.view);
		                }
		                break;
		            case toExpand.CLOSE_ID:
		                popup.dismiss();
		                break;
				}
		        // Restores the anchor hidden in run; this is reached for both ids, so closing and
		        // landing both bring it back.
		        this.view.setVisibility(View.VISIBLE);
			}

			@Override
			public void run() {
				popup = new CustomPopupWindow(this.view);

				// View tree: base fills the popup, frame sits bottom-centre in it, and container
				// holds a ScrollView with the image plus the close button overlaid at its
				// bottom-right.
				RelativeLayout base = new RelativeLayout(this.view.getContext());
		        base.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		        FrameLayout frame = new FrameLayout(this.view.getContext());
		        LayoutParams frameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		        frameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        frameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        base.addView(frame, frameParams);
		        FrameLayout container = new FrameLayout(this.view.getContext());
		        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		        lp.gravity = Gravity.CENTER;
		        frame.addView(container, lp);
		        ScrollView sView = new ScrollView(view.getContext());
		        sView.setFadingEdgeLength(0);
		        sView.setFocusable(false);
		        LayoutParams scrollParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		        scrollParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		        container.addView(sView, scrollParams);
		        RelativeLayout imageHolder = new RelativeLayout(view.getContext());
		        sView.addView(imageHolder, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				ImageView iView = new ImageView(view.getContext());
				iView.setId(toExpand.IMAGE_ID);
				iView.setBackgroundColor(Color.TRANSPARENT);
				iView.setOnClickListener(this);
				// On false, nothing is shown and the anchor stays visible; only an error is
				// logged.
				if(Utils.downloadImage(iView, this.expand.imageSize, expand.getContent().get("banner"))) {
					iView.setScaleType(ScaleType.FIT_XY);
					
					// Scales the image to the reference width while keeping its aspect: a 640x960
					// image with a reference width of 320 gives ratio 2 and height 480, and both
					// sides are then converted from dp to pixels.
					float ratio = this.expand.imageSize.width/Utils.getImageWidth();
					int height = (int)(this.expand.imageSize.height / ratio);
					
					imageHolder.addView(iView, new RelativeLayout.LayoutParams(
							(int)Utils.PixelFromDP(view.getContext(), (int)Utils.getImageWidth()), 
							(int)Utils.PixelFromDP(view.getContext(), height)));

					ImageView closeButton = Utils.addCloseBtn(container, 
					        expand.getClass().getClassLoader().getResourceAsStream(Utils.CLOSE_IMAGE));
					if(closeButton != null) {
						FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						closeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT; 
						container.addView(closeButton, closeParams);
						// Dimmed at rest; the touch listener raises alpha to 180 while pressed and
						// sets it back to 100 on release, and returns false so the click still
						// reaches onClick.
						closeButton.setAlpha(100);
						closeButton.setId(toExpand.CLOSE_ID);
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

		            // Replaces the MATCH_PARENT params set when base was created with WRAP_CONTENT
		            // before base becomes the popup content.
		            base.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		            popup.setContentView(base);
					popup.show();
					// The anchor is hidden only after the popup has shown; onClick makes it
					// visible again.
					this.view.setVisibility(View.GONE);
		            base.startAnimation(Utils.getAnimationBottom2Top());
				} else {
					PhoneManager.Error(TAG, "ImageLoad Error");
				}
			}
		}
		
		// The popup is built only when the content has a landing url, even though the popup itself
		// shows the banner image; with no url, doAction does nothing.
		String landingUrl = getContent().get("url");
		if(!TextUtils.isEmpty(landingUrl)) {
            // Handler() binds to the calling thread's Looper, so doAction must run on a thread
            // that has one; the popup is then built on that thread's next loop pass.
            Handler handler = new Handler();
            handler.post(new ExpandRunnable(this, view));
		}
	}
}
