/*
 * Builds cache file paths for downloaded URLs and deletes those files again. Every path is the app
 * cache directory plus "lgudmp_" and the URL-encoded URL. clear removes only files with that
 * prefix. One shared instance holds its context weakly, and getInstance makes a new instance once
 * that context is collected.
 */
package kr.co.lanleno.dmpcontrol.util;

import android.content.Context;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import kr.co.lanleno.dmpcontrol.PhoneManager;

public class CacheManager {
	private static final String TAG = "CacheManager";
	private static CacheManager mCache = null;
	/**
	 * Held weakly so the shared static instance does not keep a context alive.
	 */
	private WeakReference mContext;
	
	private CacheManager(Context context) {
		mContext = new WeakReference(context);
	}
	
	/**
	 * Recurses into subdirectories but deletes only prefixed files, never directories; a null file
	 * means the context's cache directory.
	 */
	public static void clear(Context context, File file) {
		PhoneManager.Debug(TAG, "*** clear ad image cache.");
		if (file == null && context != null) {
			file = context.getCacheDir();
		}
		if (file != null) {
			File[] files = file.listFiles();		
			try {
				for (int i=0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						clear(context, files[i]);
					} else {
						if (files[i].getName().startsWith("lgudmp_")) {
							files[i].delete();
						}
					}
				}
			} catch (Exception e) {
				PhoneManager.Error(TAG, e.toString());
			}
		}
	}
	
	public static CacheManager getInstance(Context context) {
		// A cache whose context has been collected is made again for the caller's context.
		if (mCache != null && mCache.mContext.get() == null) {
			mCache = null;
		}
		if (mCache == null) {
			mCache = new CacheManager(context);
		}
		return mCache;
	}
	
	public String getUri(String urlstr) {
		String ret = null;
		
		if (urlstr == null) {
			ret = "";
		} else {
			String fname = URLEncoder.encode(urlstr);			
			Context context = (Context) mContext.get();
			if (context != null) {
				ret = context.getCacheDir() + "/lgudmp_" + fname;	
			}
		}
		
		return ret;
	}
	
	public boolean isExist(String urlstr) {
		File file = new File(getUri(urlstr));
		return file.exists();
	}
}
