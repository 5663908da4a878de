/*
 * Sends a fire-and-forget HTTP GET to a log url on a new background thread. doAction checks the
 * url; the thread then builds a DefaultHttpClient with the static timeouts and a UTF-8 charset,
 * executes the request and shuts its connection manager down. Only a non-200 response has its body
 * read through generateString and written to the debug log. Failures are printed or dropped and
 * never reach the caller.
 */
package kr.co.lanleno.dmpcontrol.action;

import android.text.TextUtils;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import kr.co.lanleno.dmpcontrol.PhoneManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class toLog extends action {
    private static final String CHARSET = "UTF-8";
    protected static final String TAG = "toLog";
    /**
     * Connect and socket-read timeouts in milliseconds; in HttpClient a value of 0 means waiting
     * without a limit. They are static and non-final, so a change applies to every later log
     * request.
     */
    static int CON_TIMEOUT = 0;
    static int READ_TIMEOUT = 0;

    String mLogUrl;

    public toLog(String mLogUrl) {
        // A log hit carries no ad content, so the base action gets null.
        super(null);
        this.mLogUrl = mLogUrl;
    }

    /**
     * Reads the whole stream into one string and closes it. Line breaks are dropped, so lines "a"
     * and "b" become "ab". An unsupported charset falls back to the platform default, and a read
     * error returns whatever was read before it.
     */
    static String generateString(InputStream stream, String charset) {
        Reader reader = null;

        try {
            reader = new InputStreamReader(stream, charset);
        } catch (UnsupportedEncodingException e) {
            reader = new InputStreamReader(stream);
        }
        BufferedReader breader = new BufferedReader(reader);
        StringBuilder result = new StringBuilder();
        String bodyLine;
        try {
            while ((bodyLine = breader.readLine()) != null) {
                result.append(bodyLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    @Override
    public void doAction(View view) {
        // A null or empty url sends nothing and starts no thread.
        if (!TextUtils.isEmpty(mLogUrl)) {
            PhoneManager.Debug(TAG, String.format("Log url: %s", mLogUrl));

            // The request runs off the calling thread because Android refuses network access on
            // the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    URL url = null;
                    try {
                        url = new URL(mLogUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    // A malformed url only prints its stack trace, and the thread ends without a
                    // request.
                    if (url != null) {
                        HttpParams params = new BasicHttpParams();
                        HttpConnectionParams.setConnectionTimeout(params, CON_TIMEOUT);
                        HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
                        HttpProtocolParams.setContentCharset(params, CHARSET);
                        HttpClient client = new DefaultHttpClient(params);
                        HttpGet httpGet = null;
                        try {
                            // toURI can reject a string that URL accepted; the thread then returns
                            // without sending.
                            httpGet = new HttpGet(url.toURI());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            HttpResponse response = client.execute(httpGet);
                            HttpEntity entity = null;
                            int httpStatus = response.getStatusLine().getStatusCode();
                            // The body of a 200 response is not read; any other status has its
                            // body logged for debugging.
                            if (httpStatus != 200) {
                                entity = response.getEntity();
                                InputStream is = entity.getContent();
                                String result = generateString(is, CHARSET);
                                PhoneManager.Debug(TAG, String.format("Log response[%d]: %s", httpStatus, result));
                            }
                        } catch (ClientProtocolException e) {
                        } catch (IllegalStateException e) {
                        } catch (IOException e) {
                        } catch (IllegalArgumentException e) {
                        }
                        // Reached after a response or after any of the silently dropped errors
                        // above, releasing the client's connections.
                        client.getConnectionManager().shutdown();
                    }
                }
            });
            thread.start();
        }
    }
}
