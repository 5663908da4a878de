package net.daum.mobilead.protocol;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 트래킹을 위해 사용하는 클래스
 * 
 * 
 *
 */
public final class AdTHttpContext {

	/**
	 * 어플리케이션에서 Request를 보낼 수 있도록 만든 클래스  
	 * 
	 */
	public AdTHttpContext() {
		
	}
	
	/**
	 * request 날리는 역할을 한다
	 * @param url 요청할 url 겸 param 
	 * @param userAgent userAgent 값
	 */
	public final void postTrace(String url, String userAgent) {
		
		// Fire-and-forget. The caller blocks until the request ends (up to 100 s per timeout), the
		// response is ignored, and every exception is swallowed.
		try{
			HttpGet httpget = new HttpGet(url);
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 100000);
			HttpConnectionParams.setSoTimeout(params, 100000);
			
			HttpClient httpclient = new DefaultHttpClient(params);
			if(userAgent != null && userAgent.length() > 0) {
				httpget.setHeader("User-Agent", userAgent);
			}
			try {
				// Execute the GET call
				httpclient.execute(httpget);
			} finally {
				// closes the connection, so the unread response holds nothing open
				httpclient.getConnectionManager().shutdown();
			}
		}catch (Exception e) {
		}
	}
}
