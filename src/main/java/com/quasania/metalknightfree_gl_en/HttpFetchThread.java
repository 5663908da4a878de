/*
 * A background thread that sends one point request for a PointSubmitter. Its constructor writes
 * both full query URLs into the submitter. run sends the request URL only while the submitter's
 * ready flag is set, and clears the flag first. A 200 reply is read whole and stored in the
 * submitter's response. Any failure, including a non-200 code, sets ready again and reports
 * "false" to the render view.
 */
package com.quasania.metalknightfree_gl_en;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpFetchThread extends Thread {
	String url;
	String result;
	final PointSubmitter owner;
	
	public HttpFetchThread(PointSubmitter owner, String url, StringBuffer pointParams, StringBuffer cancelParams) {
		this.owner = owner;
		this.url = url;
		this.owner.requestUrl = this.url + "?" + pointParams.toString(); 
		this.owner.cancelUrl = this.url + "?" + cancelParams.toString();
		this.result = "";
	}
	
	@Override
	public void run() {
		if(this.owner.ready == true) {
			this.owner.ready = false;
			
			StringBuilder response = new StringBuilder();
		    HttpURLConnection connection;
		    
			try {
				connection = (HttpURLConnection)(new URL(this.owner.requestUrl).openConnection());
				
				if(connection != null) {
					try {
						connection.setConnectTimeout(10000);
						connection.setUseCaches(false);
					
						if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							BufferedReader responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
							String responseLine = null;
						
							// Each line is rejoined with a newline, so the stored text ends in a
							// newline whenever any line was read.
							while((responseLine = responseReader.readLine()) != null)
								response.append(responseLine + '\n');
						
							responseReader.close();
						
							this.owner.response = response.toString();
							// Message 0 makes PointResponseHandler parse the reply; ready stays
							// false until that handler sets it again.
							this.owner.handler.sendEmptyMessage(0);
						} else {
							// A server error is answered like a failed connection.
							throw new java.io.IOException("HTTP " + connection.getResponseCode());
						}
					} finally {
						connection.disconnect();
					}
				}
			}
			catch (Exception e) {
				this.owner.ready = true;
				// 접속 실패 or 서버 오류
				MKPlayGame.renderView.handlePointResult("false");
				// The result panel shows for "false" too.
				MKPlayGame.renderView.pointPending = true;
			}
		}
	}
}
