/*
 * Places an ad WebView into the parent layout once its page finishes loading, and then tells the
 * handler that the ad changed. An error report sets a flag that blocks this swap. Only
 * setAdChangedHandler clears the flag, so the handler must be set again before each new load.
 */
package net.daum.mobilead.protocol;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class AdWebViewClient extends WebViewClient{
	
	private RelativeLayout parentLayout;
	private AdChangedHandler handler;
	private WebView oldWebView;
	private boolean stateError;
	
	public AdWebViewClient(RelativeLayout parentLayout) {
		this.parentLayout = parentLayout;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		if(!stateError){
			parentLayout.removeAllViews();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			parentLayout.addView(view, params);
			((RelativeLayout.LayoutParams)parentLayout.getLayoutParams()).addRule(RelativeLayout.BELOW);
			// The previous view is destroyed only when it differs from this one, so reloading the
			// same WebView does not destroy the view on screen.
			if(oldWebView != null && oldWebView != view){
				oldWebView.destroy();
			}
			oldWebView = view;
			if(handler != null){
				handler.onAdChanged();
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The flag stays set until setAdChangedHandler is called, so later finished pages are
		// ignored.
		stateError = true;//초기화를 해야함.
		if(handler != null)
			handler.onError(errorCode, description);
	}
	
	public void setAdChangedHandler(AdChangedHandler handler) {
		this.handler = handler;
		this.stateError = false;
	}

}
