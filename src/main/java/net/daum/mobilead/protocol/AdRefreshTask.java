/*
 * Runs a background thread that repeatedly asks the server for an ad and posts either the ad or
 * the failure to a Handler, which passes ads to the updater and failures to the view. The state
 * goes from READY to LIVE on the first resume, which starts the thread; it then moves between LIVE
 * and PAUSE through pause and resume. destroy sets it to DEAD, stops the loop and drops the view
 * and updater references.
 */
package net.daum.mobilead.protocol;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import net.daum.mobilead.AdConfig;
import net.daum.mobilead.MobileAdView;

public class AdRefreshTask {

	private long adRefreshTime = 0;
	
	private AdUpdater updater = null;
	MobileAdView adView = null;
	RefreshState refreshState = RefreshState.READY;
	Handler handler = null;
	private Thread executor;
	private static final int MSG_MOBILEAD = 1;
	private static final int MSG_ERROR = 0;

	
	final AdUpdater getUpdater() { 
		return updater; 
	}

	/**
	 * 광고를 요청하고 결과를 handler로 전달한다.
	 * 
	 */
	final void refreshAd(Handler handler, MobileAdView adView) {
		// A new protocol handler is built for each request, so no parsing state carries over
		// between refreshes.
		AdProtocolHandler protocolHandler = new AdProtocolHandler();
		try{
			String baseUrl = AdCommon.get("protocol") + AdCommon.get("host") + AdCommon.get("path");
			//url Parameter
			//키값을 가진 String , 내용을 가진 값의 HashMap
			final HashMap adParams = AdConfig.makeAdParams(adView);
			long nowMillis = System.currentTimeMillis();
			// The first request sends ft=y. Later ones send rt, the whole seconds since the
			// previous request started: a previous request at 10,000 ms and now at 25,500 ms gives
			// 15,500 / 1000 = 15.
			if(adRefreshTime == 0) { // first time
				adParams.put("ft", "y");
			} else {
				int rt = (int) (nowMillis - adRefreshTime) / 1000;
				adParams.put("rt", rt);
			}
			// The timestamp is stored before the request, so a request that fails still counts as
			// the previous one for the next rt.
			adRefreshTime = nowMillis;
			
			MobileAd mobileAd = protocolHandler.requestAd(baseUrl, adParams, adView.getUserAgent());

			nowMillis = System.currentTimeMillis();
			handler.sendMessage(handler.obtainMessage(MSG_MOBILEAD, mobileAd));
		} catch (MobileAdSDKException e){// 네트워크 에러로 예외 처리
			// A no-ad result is not logged as an error, but it is still sent to the view as a
			// failure.
			if(MobileAdSDKError.AD_DOWNLOAD_ERROR_NOAD != e.getSdkError())
				Log.e("AdRefreshTask","SDKexception", e);
			handler.sendMessage(handler.obtainMessage(MSG_ERROR, e));
		} catch (Throwable e) { // 예상치 못한 에러
			Log.e("AdRefreshTask","exception", e);
			handler.sendMessage(handler.obtainMessage(MSG_ERROR, e));
		}
		
	}
	
	/**
	 * Only flips the state back to LIVE; the running loop sees it after its current sleep.
	 */
	private void resumeRefresh() {
		if (RefreshState.PAUSE != refreshState) {
			throw new IllegalStateException("Ad Refresh state is not PAUSE.");
		}
		refreshState = RefreshState.LIVE;
	}

	/**
	 * The READY check ensures the thread is started at most once, since a Thread cannot be started
	 * twice.
	 */
	private void startRefresh(){
		if (RefreshState.READY != refreshState) {
			throw new IllegalStateException("Ad Refresh state is not READY.");
		}
		refreshState = RefreshState.LIVE;
		executor.start();
	}
	
	public AdRefreshTask(MobileAdView adView, AdUpdater updater) {
		this.adView = adView;
		this.updater = updater;
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				AdUpdater currentUpdater = getUpdater();
				MobileAdView currentAdView = AdRefreshTask.this.adView;
				// These checks are needed because destroy clears the updater and view while
				// messages may still be queued.
				if (msg.what==MSG_MOBILEAD && currentUpdater!=null){
					currentUpdater.updateAd((MobileAd)msg.obj);
				} else if (msg.what==MSG_ERROR && currentAdView!=null) {
					Throwable t = (Throwable)msg.obj;
					if(t instanceof MobileAdSDKException) {
						currentAdView.failedDownloadAd(((MobileAdSDKException)t).getSdkError(), t.getMessage());
					} else if(t instanceof Throwable) {
						currentAdView.failedDownloadAd(MobileAdSDKError.AD_DOWNLOAD_ERROR_SDKEXCEPTION, t.toString());
					}
				}
			}
		};
		
		executor = new Thread(new Runnable() {
			@Override
			public void run() {
				while(true) {
					try {
						MobileAdView adView = AdRefreshTask.this.adView;
						if (adView == null) return;
						
						AdCommon.debug("AdRefreshTask", "isShown? "+adView.isShown());
						AdCommon.debug("AdRefreshTask", "hasAd? "+adView.hasAd());
						// While paused, or while the view is hidden and already has an ad, the
						// loop skips the request but keeps sleeping and polling.
						if ( refreshState == RefreshState.LIVE && (adView.isShown()||!adView.hasAd()) ) {								
							refreshAd(handler, adView);
						} else if(refreshState == RefreshState.DEAD) {
							return;
						}
						// The interval is read on each pass in seconds, so a change takes effect
						// on the next sleep.
						Thread.sleep(adView.getRequestInterval() * 1000);
					} catch (InterruptedException e) {
					}
					// The caught InterruptedException has already cleared the interrupt flag, so
					// after destroy it is the DEAD check below that ends the loop.
					if (Thread.interrupted()) return;
					if(refreshState == RefreshState.DEAD) return;
				}
			}
		}, "MobileAdUpdater");

		
	}
	
	public void destroy() {
		refreshState = RefreshState.DEAD;
		if(executor != null && executor.isAlive())
			executor.interrupt();
		updater = null;
		adView = null;
	}
	
	public void pause() {
		if (RefreshState.LIVE == refreshState){
			refreshState = RefreshState.PAUSE;
		}
	}
	
	/**
	 * Calling this while LIVE does nothing, and calling it after destroy throws.
	 */
	public void resume() {
		if (RefreshState.READY == refreshState) {
			startRefresh();
		} else if (RefreshState.PAUSE == refreshState){
			resumeRefresh();
		} else if (RefreshState.DEAD == refreshState) {
			throw new IllegalStateException("Ad Refresh state is already dead.");
		}
	}




}
