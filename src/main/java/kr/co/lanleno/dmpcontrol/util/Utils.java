/*
 * Helpers for showing an ad: alpha and timing constants, a close button view, dp-to-pixel
 * conversion, vertical slide animations, an image loader and launchers for LGUDMPActivity.
 * downloadImage asks CacheManager for a URL's file path and fetches the URL over HTTP into that
 * file only when the file is missing. It then reads the image's dimensions into an ImageSize and
 * decodes the file into the given ImageView, all on the calling thread.
 */
package kr.co.lanleno.dmpcontrol.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kr.co.lanleno.dmpcontrol.PhoneManager;
import kr.co.lanleno.dmpcontrol.main.adContent;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class Utils {
	/**
	 * Alpha values on the 0 to 255 scale, where 255 is fully opaque.
	 */
	public static final int ICON_ALPHA_PRESS = 180;
	public static final int ICON_ALPHA_NORMAL = 255;
	public static final int CLOSE_ALPHA_PRESS = 180;
	public static final int CLOSE_ALPHA_NORMAL = 100;
	public static final long ANI_DURATION_SHORT = 500;
	public static final long ANI_DURATION_LONG = 700;
	public static final String VERSION = "2.2.0";
	public static final int MESSAGE_AD_STATE = 100;
	public static final int MSG_SCHEDULE_TIMER = 101;
	public static final int MSG_CLOSE_ID = 102;
	
	public static int IO_BUFFER_SIZE = 4 * 1024;
	public static String CLOSE_IMAGE = "res/drawable-hdpi/lpudmp_res_btn_close.png";
	private static final String TAG = "Utils";
	private static final int SOCKET_TIMEOUT = 10000;
	private static final int CONNECTION_TIMEOUT = 10000;
	
	/**
	 * Private and never reassigned in this class, so the getters always return 320 and 36.
	 */
	private static float IMAGE_WIDTH = 320, IMAGE_HEIGHT = 36;
	
	public static float getImageWidth() {
		return IMAGE_WIDTH;
	}
	
	public static float getImageHeight() {
		return IMAGE_HEIGHT;
	}
	
	/**
	 * Returns null for a null stream. The stream is not closed here, and the 10-pixel padding
	 * makes the view 20 pixels wider and taller than the image.
	 */
	public static ImageView addCloseBtn(View view, InputStream is) {
    	ImageView ret = null;
    	
    	if (is == null) {
    		ret = null;
    	} else {
    		Bitmap closeImg = BitmapFactory.decodeStream(is);
			ret = new ImageView(view.getContext());
    		ret.setImageBitmap(closeImg);
			ret.setPadding(10, 10, 10, 10);
    	}

    	return ret;
	}
	
	/**
	 * Scales by display density, e.g. 36 dp at density 2.0 gives 72 pixels.
	 */
	public static float PixelFromDP(Context context, float dp) {
		float ret = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
		return ret;
	}
	
	public static Animation getAnimationTop2Bottom() {
		// Y runs from -1.0 of the view's own height to 0, so the view drops in from just above its
		// place; fillAfter keeps it at the end position.
		TranslateAnimation animation = new TranslateAnimation(
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        		Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(ANI_DURATION_SHORT);
        animation.setFillAfter(true);
        
        return animation;
	}
	
	public static Animation getAnimationBottom2Top() {
		// Starts at +1.0 of its height, so the view rises into place from just below.
		TranslateAnimation animation = new TranslateAnimation(
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        		Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(ANI_DURATION_SHORT);        
        animation.setFillAfter(true);
        
        return animation;
	}
	
	public static boolean downloadImage(ImageView icon, ImageSize size, String urlstr) {
		boolean ret = false;
		
		// The application context keeps the shared cache from holding the view's activity.
		CacheManager cache = CacheManager.getInstance(icon.getContext().getApplicationContext());
		String path = cache.getUri(urlstr);

    	// An existing cache file is reused with no age or size check, so a URL is fetched again
    	// only after its file is removed.
    	if (!cache.isExist(urlstr)) {
	    	final HttpGet httpGet;
			try {
				// A malformed URL makes this constructor throw; false is returned before any
				// client is built.
				httpGet = new HttpGet(urlstr);
			} catch (Exception e) {
				PhoneManager.Error(TAG, "image download Error: " + urlstr, e);
				return ret;
			}
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
			final HttpClient httpClient = new DefaultHttpClient(params);

	    	try {
	    		HttpResponse httpResp = httpClient.execute(httpGet);
	    		int statusCode = httpResp.getStatusLine().getStatusCode();
	    		// Any status other than 200 returns false before a file is opened; the finally
	    		// below still shuts the client down.
	    		if (statusCode != HttpStatus.SC_OK) {
	    			PhoneManager.Debug(TAG, String.format("download error [%d]: %s", statusCode, urlstr));
	    			return ret;
	    		}
	    		
	    		final HttpEntity respEntity = httpResp.getEntity();	        			
				if (respEntity != null) {
					final InputStream inputStream = respEntity.getContent();
					// The file is created only after a 200 response with a body, so other statuses
					// leave no file behind.
					final OutputStream os = new FileOutputStream(path);                     

					try {
			            final byte[] copyBuffer = new byte[IO_BUFFER_SIZE];     
			            for (int readSize = 0; (readSize = inputStream.read(copyBuffer)) != -1;) {        
			                os.write(copyBuffer, 0, readSize);     
			            }     
			            os.flush();     
					} finally {
			            os.close();     
			            inputStream.close();   	            					
					}
		            respEntity.consumeContent();
				}	    		
		    } catch (Exception e) {
		    	PhoneManager.Error(TAG, "image download Error", e);
		    	return ret;
	        } finally {
	        	// A new client is built per call, so its connection manager is shut down every
	        	// time, on success and on failure.
	        	httpClient.getConnectionManager().shutdown();
	        }
    	} else {
    		PhoneManager.Debug(TAG, "image path (isExist) : " + path);
    	}

    	PhoneManager.Debug(TAG, "image path: " + path);
    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// This pass reads only the header, filling outWidth and outHeight without allocating
    	// pixels, so size is set even if the full decode below fails.
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(path, options);
    	size.width = options.outWidth;
    	size.height = options.outHeight;
    	
    	Bitmap bm = null;
    	try {
    		bm = BitmapFactory.decodeFile(path);
    	} catch (Exception e) {
    		PhoneManager.Debug(TAG, e.toString());
    	}
    	
    	if (bm == null) {
    		PhoneManager.Debug(TAG, "image NULL");
		} else {
			icon.setImageBitmap(bm);
			PhoneManager.Debug(TAG, String.format("image width:%d height:%d", bm.getWidth(), bm.getHeight()));
			ret = true;
		}
    	
		return ret;
	}
	
	public static String convertPlayTime(int millis) {
		// Integer division truncates, e.g. 1999 ms gives "1".
		return "" + millis / 1000;
	}
	
	public static void executeActivity(Activity parent, int requestCode, int landingType, String slotId, boolean houseAd, String url) {
    	Intent intent = new Intent();
    	// The activity is named by class in the caller's own package; the result comes back to
    	// parent's onActivityResult with requestCode.
    	intent.setClassName(parent.getPackageName(), "kr.co.lanleno.dmpcontrol.LGUDMPActivity");
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 			
    	intent.putExtra("landing_type", landingType);
    	intent.putExtra("slotid", slotId);
    	intent.putExtra("housead", houseAd);
    	intent.putExtra("url", url);
			
		parent.startActivityForResult(intent, requestCode);
	}
	
	public static void executeActivity(Context context, adContent content, int landingType) {
    	Intent intent = new Intent();
    	intent.setClassName(context.getPackageName(), "kr.co.lanleno.dmpcontrol.LGUDMPActivity");
    	// setFlags replaces all flags, so it must come before addFlags. NEW_TASK lets a
    	// non-activity context start the activity.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 			
    	intent.putExtra("item", content);
    	intent.putExtra("landing_type", landingType);

    	context.startActivity(intent);

	}
}
