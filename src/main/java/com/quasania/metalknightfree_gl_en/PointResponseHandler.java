/*
 * Runs once HttpFetchThread has stored a reply. It keeps only the text before the first "#", sets
 * the submitter's ready flag again, and sends the cancel URL on a separate thread. It then hands
 * the kept code to the render view.
 */
package com.quasania.metalknightfree_gl_en;

import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.net.URL;

final class PointResponseHandler extends Handler {
	PointResponseHandler(PointSubmitter submitter) {
		this.owner = submitter;
	}
	
	final PointSubmitter owner;
	
	@Override
	public void handleMessage(Message message) {
		String fieldSeparator = new String("%31");
		
		// Example: a reply of "1#ok\n" becomes "1%31ok" and then splits to "1"; a reply with no
		// "#" is kept whole.
		this.owner.response = this.owner.response.replaceAll("#", fieldSeparator).trim();
		
		String[] resultCode = this.owner.response.split(fieldSeparator);

		this.owner.response = resultCode[0];

		this.owner.ready = true;
	    	
		// 전송 취소, on its own thread: the network may not be used on the main thread.
		new Thread(() -> {
		try {
			HttpURLConnection connection = (HttpURLConnection)(new URL(this.owner.cancelUrl).openConnection());
			
			if(connection != null) {
				connection.setConnectTimeout(10000);
				connection.setUseCaches(false);
				// Asking for the response code is what sends the cancel request; its body is never
				// read.
				connection.getResponseCode();
				connection.disconnect();
			}
		}
		catch (Exception e) {
			this.owner.ready = true;
		}
		}).start();
	    
		MKPlayGame.renderView.handlePointResult(this.owner.response);
		// The result panel shows for "0" and "false" too.
		MKPlayGame.renderView.pointPending = true;
	}
}
