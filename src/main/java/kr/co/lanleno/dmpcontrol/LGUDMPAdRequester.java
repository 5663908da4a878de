/*
 * Fetches one ad for a slot over HTTP GET and turns the reply into an LGUDMPAdElem. requestAd
 * builds the query with makeParams and appendParam, sends it with a fresh client bound by the
 * connect and read timeouts, picks the body charset with getContentCharSet, and reads the body
 * with generateString. Non-200 statuses and transport failures are passed as error codes to
 * AdStateManage for the slot and yield null. A 200 body goes to LGUDMPAdElem.createAdElem, whose
 * failure also yields null.
 */
package kr.co.lanleno.dmpcontrol;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * <XPRE>
 * Description	: Ad Requester
 * </XPRE>
 *
 */

public class LGUDMPAdRequester {

	private static final String DEFAULT_DELIVERY_URL = "http://adserver.example/cd/cdNavi/retrieveAdPortal.dmd";
	
	/**
	 * Timeouts are in milliseconds and apply to connection setup and to socket reads on every
	 * request.
	 */
	private static int CON_TIMEOUT = 10000;
	private static int READ_TIMEOUT = 10000;
	
	private static final String CHARSET = "UTF-8";	

	private static final String TAG = LGUDMPAdRequester.class.getSimpleName();
	
	/**
	 * appendParam
	 *
	 * @param sb
	 * @param key
	 * @param value
	 * @return void
	 */
	private static void appendParam(StringBuilder sb, String key, String value) {
		 
		// Each pair is prefixed with "&", so key "var07" with value "TRUE" appends "&var07=TRUE",
		// and the finished query begins with "&". A null or empty value still emits the key with
		// nothing after "=". Encoding errors are only printed.
		try {
			if (TextUtils.isEmpty(value)){
				sb.append("&").append(URLEncoder.encode(key, CHARSET)).append("=");
			}else {
				sb.append("&").append(URLEncoder.encode(key, CHARSET)).append("=").append(URLEncoder.encode(value, CHARSET));
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * generateString
	 *
	 * @param stream
	 * @param charSet
	 * @return String
	 */
	private static String generateString(InputStream stream, String charSet) {
		
        InputStreamReader reader = null;
        try {
           // Falls back to the platform default charset when the named one is unsupported.
           reader = new InputStreamReader(stream, charSet);
        }
        catch (UnsupportedEncodingException e) {           
           reader = new InputStreamReader(stream);
        }
        BufferedReader buffer = new BufferedReader(reader);
        String line = null;
        StringBuilder sb = new StringBuilder();

        try {
           // readLine strips line terminators, so lines "a" and "b" become "ab". A read error
           // empties the result, which requestAd then treats as an empty body.
           while ((line = buffer.readLine()) != null) {
        	sb.append(line);
           }

        } catch (IOException e) {
           e.printStackTrace();
           sb.setLength(0);
        }

        // The stream is closed whether or not reading succeeded.
        try {
           stream.close();
        } catch (IOException e) {
           e.printStackTrace();
        }
        
        return sb.toString();
     }
	
	//content Charset reading
	private static String getContentCharSet(final HttpEntity entity) {     
	    if (entity == null) {            
	    	throw new IllegalArgumentException("HTTP entity may not be null");        
	    }
	    
	    String charset = null;    
	    
	    // Takes the charset parameter of the first Content-Type element, so "text/html;
	    // charset=EUC-KR" gives "EUC-KR". With no Content-Type header, or no such parameter, it
	    // returns null and requestAd falls back to UTF-8.
	    if ( entity.getContentType() != null ) {            
	    	HeaderElement values[] = entity.getContentType().getElements();            
	    	if (values.length > 0) {                
	    		NameValuePair param = values[0].getParameterByName("charset");                
	    		
	    		if (param != null) {                    
	    			charset = param.getValue();                
	    		}            		
	    	}        
	    }    
	    return charset;
	}
	
	private static String makeParams(Context mContext, String slotID, boolean housead) {
		 
		 StringBuilder sb            = new StringBuilder();
		 String        carrier       = PhoneManager.getBrand(mContext);
		 String        model         = PhoneManager.getModel();
		 String        encryptValue  = "";
		 
		 PhoneManager.Debug(TAG, String.format("ver:%s, slotId:%s, carrier:%s, model:%s, houseAD:%s", 
				 													"2.0", slotID, carrier, model, housead));   
		  
		 appendParam(sb, "var01", "2.0");
		 appendParam(sb, "var02", slotID);    
		 appendParam(sb, "var04", encryptValue );
		 appendParam(sb, "var05", TextUtils.isEmpty(model)  ? "" : model);
		 appendParam(sb, "var07", housead ? "TRUE" : "FALSE");
		 appendParam(sb, "var08", "Android");
		 
		 // Returns the query without the leading "?", which requestAd adds; a house-ad request
		 // ends with "&var07=TRUE&var08=Android".
		 return sb.toString();
	}
	
	/**
	 * requestAd
	 *
	 * @return LGUDMPAdElem
	 */
    public static LGUDMPAdElem requestAd(Context context, String deliveryURL, String slotID, boolean houseAd) {
    	
    	LGUDMPAdElem result = null;
    	
    	BasicHttpParams param = new BasicHttpParams();
    	HttpConnectionParams.setConnectionTimeout(param, CON_TIMEOUT);
    	HttpConnectionParams.setSoTimeout(param, READ_TIMEOUT);
    	
    	DefaultHttpClient httpClient = new DefaultHttpClient(param);

    	HttpResponse response = null;
    	String responseBody = "";

    	// A null or empty delivery URL falls back to the default endpoint. That effective URL is
    	// also the one stored in the created element.
    	if(TextUtils.isEmpty(deliveryURL)){
    		deliveryURL = DEFAULT_DELIVERY_URL;
    	}
    	
   		String url = String.format("%s?%s", deliveryURL, makeParams(context, slotID, houseAd));
   		
   		PhoneManager.Debug(TAG, "deliveryURL: " + url);
   		
		HttpGet post = new HttpGet(url);
		
    	try  {
    		
		    response = httpClient.execute(post);
		    
		    int httpStatus = response.getStatusLine().getStatusCode();
		    
		    String charSet = getContentCharSet(response.getEntity());
	    	if (TextUtils.isEmpty(charSet)) {
	    		charSet = CHARSET;
	    	}
	    	
		    if (httpStatus == 200) {
		    	InputStream instream = response.getEntity().getContent();                
		    	// Content length is -1 when unknown. Only an explicit 0 is logged, and the body is
		    	// read either way.
		    	int length = (int) response.getEntity().getContentLength();                
		    	responseBody = generateString(instream, charSet);                
		    	if (length == 0) {
		    		PhoneManager.Error(TAG, "The HTTP response is empty.");                
		    	}
		    } else {
			    // Each listed non-200 status maps to its own error code for the slot, and any
			    // other status maps to 8. responseBody stays empty, so null is returned without a
			    // second error.
			    switch (httpStatus) {            
			    	case 300:
			    		AdStateManage.getInstance(slotID).setError(1);
			    		break;
			    	case 310:
			    		AdStateManage.getInstance(slotID).setError(4);
			    		break;
			    	case 320:
			    		AdStateManage.getInstance(slotID).setError(10);
			    		break;
			    	case 330:
			    		AdStateManage.getInstance(slotID).setError(11);
			    		break;
			    	default:
			    		AdStateManage.getInstance(slotID).setError(8);
			    		break;
			    }
			    
			    PhoneManager.Debug(TAG, String.format("HttpResponse: %d", httpStatus));
		    }
	    } catch (ClientProtocolException e) {
	    	PhoneManager.Error(TAG, "Http protocol error occured.", e);
	    	AdStateManage.getInstance(slotID).setError(5);
	    	// Every failure path shuts down this request's client before returning null, since
	    	// each call creates its own client.
	    	httpClient.getConnectionManager().shutdown();
	        return result;	   
	    } catch (IllegalStateException e) {
	    	PhoneManager.Error(TAG, "Could not get a HTTP response from the server.", e);
	    	AdStateManage.getInstance(slotID).setError(5);
	    	httpClient.getConnectionManager().shutdown();
	        return result;	    
	    } catch (IOException e) {
	    	PhoneManager.Error(TAG, "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
	    	AdStateManage.getInstance(slotID).setError(5);
	    	httpClient.getConnectionManager().shutdown();
	        return result;
	    }
    	
		// Shut down before parsing, because the body has already been read fully into a string.
		httpClient.getConnectionManager().shutdown();
		
	    // A non-empty body that createAdElem rejects yields null with only a log. An empty body on
	    // 200 sets error 8, while non-200 statuses already set their code above.
	    if (!TextUtils.isEmpty(responseBody)) {
	    	try {
	    		result = LGUDMPAdElem.createAdElem(slotID, deliveryURL, houseAd, responseBody);
			} catch (Exception e) {
				PhoneManager.Error(TAG, "createAdElem Error", e);
				result = null;
			}
	    }else if (response.getStatusLine().getStatusCode() == 200){    
	    	AdStateManage.getInstance(slotID).setError(8);
	    }
	    
		return result;
    }
}
