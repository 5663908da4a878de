/*
 * Builds two query strings from a phone number and carrier id, identical except del=0 for the
 * request and del=1 for the cancel. It then starts an HttpFetchThread to send the request. The
 * shared fields carry state to that thread and to PointResponseHandler.
 */
package com.quasania.metalknightfree_gl_en;

import android.os.Handler;

public final class PointSubmitter {
	Handler handler = new PointResponseHandler(this);
	HttpFetchThread worker;
	StringBuffer pointParams = new StringBuffer();
	StringBuffer cancelParams = new StringBuffer();
	Boolean ready = true;
	String response = "";
	String requestUrl = "";
	String cancelUrl = "";
	
	public void submit(String phoneNumber, String carrierId) {
		// Each submit builds its queries afresh.
		pointParams.setLength(0);
		cancelParams.setLength(0);
		pointParams.append("del=0&");
		pointParams.append("gameid=70297&");
		pointParams.append("phonenum=").append(phoneNumber).append("&");
		pointParams.append("com=").append(carrierId);
		cancelParams.append("del=1&");
		cancelParams.append("gameid=70297&");
		cancelParams.append("phonenum=").append(phoneNumber).append("&");
		cancelParams.append("com=").append(carrierId);
		this.worker = new HttpFetchThread(this, "http://pointevent.example/GamePointEvent/game_point_event.php", this.pointParams, this.cancelParams);
		// If an earlier request is still pending, the new thread finds ready false and exits
		// without sending, though it has already replaced both URLs.
		this.worker.start();
	}
}
