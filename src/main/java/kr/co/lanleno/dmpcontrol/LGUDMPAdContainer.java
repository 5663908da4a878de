/*
 * Hosts one ad element and picks a dispView renderer for it from the element's data. Image ads
 * (type 1) get a slider when dpType is "S" in any case, and an image otherwise; other types get a
 * video renderer unless a thumbnail is set. While the window is visible, a Handler calls the
 * renderer's handleMessage again after each delay it returns, until it returns zero or less;
 * hiding the window cancels this. A touch released while pressed reports a click to the element.
 */
package kr.co.lanleno.dmpcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import kr.co.lanleno.dmpcontrol.display.dispImage;
import kr.co.lanleno.dmpcontrol.display.dispSlider;
import kr.co.lanleno.dmpcontrol.display.dispVideo;
import kr.co.lanleno.dmpcontrol.display.dispView;

public class LGUDMPAdContainer extends RelativeLayout {
	private static final String TAG = "LGUDMPAdContainer";

	static public int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
	static public int DEFAULT_BACKGROUND_COLOR = 0x00000000;

	private int backgroundColor = DEFAULT_BACKGROUND_COLOR;
	private int textColor = DEFAULT_TEXT_COLOR;
	private LGUDMPAdElem adElem;
	private Handler mHandler;
	dispView _view;

	public LGUDMPAdElem getAdElem() {
		return adElem;
	}

	public LGUDMPAdContainer(LGUDMPAdElem elem, Context context) {
		super(context);
		initialize(elem, context, null, 0);
	}

	/**
	 * When attrs is null, as the constructor above passes it, both colours stay at their defaults.
	 * With a null elem no renderer exists, and the handler and size getters do nothing.
	 */
	private void initialize(LGUDMPAdElem elem, Context context,
			AttributeSet attrs, int defaultStyle) {
		this.adElem = elem;
		int tc = LGUDMPAdContainer.DEFAULT_TEXT_COLOR;
		int bg = LGUDMPAdContainer.DEFAULT_BACKGROUND_COLOR;

		if (elem != null) {
			setFocusable(false);
			setClickable(true);

			// ad type 1: image ad
			if (elem.getAdType() == 1) {
				if (!TextUtils.isEmpty(elem.getContent().get("dpType"))) {
					if (elem.getContent().get("dpType").equalsIgnoreCase("S")) {
						_view = new dispSlider(this, elem);
					} else {
						_view = new dispImage(this, elem);
					}
				} else {
					_view = new dispImage(this, elem);
				}
			} else {
				if (TextUtils.isEmpty(elem.getContent().get("thumbnail"))) {
					_view = new dispVideo(this, elem);
				} else {
					_view = new dispImage(this, elem);
				}
			}

		}

		if (attrs != null) {
			String namespace = "http://schemas.android.com/apk/res/"
					+ context.getPackageName();

			tc = attrs.getAttributeUnsignedIntValue(namespace, "textColor",
					DEFAULT_TEXT_COLOR);

			bg = attrs.getAttributeUnsignedIntValue(namespace,
					"backgroundColor",
					DEFAULT_BACKGROUND_COLOR);

		}
		this.setTextColor(tc);
		this.setBackgroundColor(bg);

	}

	/**
	 * Called on each change to VISIBLE. The mHandler null check keeps a repeated VISIBLE from
	 * restarting a running schedule. The first call passes 0 rather than DP_EVENT, and a delay of
	 * zero or less means nothing is scheduled.
	 */
	protected void _onAttachedToWindow() {
		PhoneManager.Debug(TAG, "onAttachedToWindow");
		if (mHandler == null) {
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (_view != null && msg.what == dispView.DP_EVENT) {
						removeMessages(dispView.DP_EVENT);
						int delay = _view
								.handleMessage(dispView.DP_EVENT);

						if (delay > 0) {
							sendEmptyMessageDelayed(dispView.DP_EVENT, delay);
						}
					}
					super.handleMessage(msg);
				}
			};

			// start handler
			if (_view != null) {
				int delay = _view.handleMessage(0);
				if (delay > 0) {
					mHandler.removeMessages(dispView.DP_EVENT);
					mHandler.sendEmptyMessageDelayed(dispView.DP_EVENT, delay);
				}
			}

		}
		super.onAttachedToWindow();
	}

	/**
	 * Nulling mHandler lets the next VISIBLE rebuild the handler and start again from
	 * handleMessage(0).
	 */
	protected void _onDetachedFromWindow() {
		PhoneManager.Debug(TAG, "onDetachedFromWindow");
		if (mHandler != null) {
			mHandler.removeMessages(dispView.DP_EVENT);
			mHandler = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		PhoneManager.Debug(TAG, "onWindowVisibilityChanged: " + visibility);

		switch (visibility) {
		case View.VISIBLE:
			_onAttachedToWindow();
			break;
		case View.INVISIBLE:
		case View.GONE:
			_onDetachedFromWindow();
			break;
		}
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The press state is checked before super.dispatchTouchEvent handles the release.
		if (event.getAction() == MotionEvent.ACTION_UP && isPressed()) {
			if (adElem != null) {
				adElem.clicked(this, _view);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public int getTextColor() {
		return textColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setTextColor(int tc) {
		textColor = tc;
		postInvalidate();
	}

	/**
	 * Only stores the value and does not call super, so the view's drawn background is never
	 * changed by this.
	 */
	@Override
	public void setBackgroundColor(int bg) {
		backgroundColor = bg;
	}

	public void removeBefore(LGUDMPAdView hostView) {
		if (_view != null) {
			_view.removeBefore(hostView);
		}

	}

	public dispView getDispView() {
		return _view;
	}

	/**
	 * Returns 0 when no renderer was created, that is, when the element was null.
	 */
	public int getImageWidth() {
		return _view != null ? _view.width : 0;
	}

	public int getImageHeight() {
		return _view != null ? _view.height : 0;
	}
}
