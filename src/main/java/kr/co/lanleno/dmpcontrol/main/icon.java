/*
 * Holds the icon part of an ad content entry: display start, display time, banner and url, built
 * from JSON by valueOf or rebuilt from a Parcel through IconCreator.
 */
package kr.co.lanleno.dmpcontrol.main;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class icon implements Parcelable{
	public int begin;
	public int dpTime;
	public String banner;
	public String url;
	public boolean canAction;
	
    public static final Parcelable.Creator CREATOR = new IconCreator();
    /**
     * Sets canAction true for instances built by valueOf; the Parcel constructor leaves it false
     * because the flag is not written to the parcel.
     */
    private icon() {
    	canAction = true;
    }

    /**
     * Reads in the order writeToParcel writes: begin, dpTime, banner, url.
     */
    icon(Parcel in) {
        begin = in.readInt();
        dpTime = in.readInt();
        banner = in.readString();
        url = in.readString();
    }
	
	/**
	 * A missing key gives 0; a non-numeric value throws NumberFormatException from
	 * Integer.valueOf.
	 */
	private static int getInt(JSONObject json, String name){
		int ret = 0;
		
		try {
			ret = Integer.valueOf( json.getString(name) );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	private static String getString(JSONObject json, String name){
		String ret = "";
		
		try {
			ret = json.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Missing string members become empty strings and missing numeric members become 0.
	 */
	public static icon valueOf( JSONObject json ) {
		icon ret = new icon();
		
		ret.banner = getString(json, adInfo.TAGS.BANNER);
		ret.begin = getInt(json, adInfo.TAGS.BEGIN);
		ret.dpTime = getInt(json, adInfo.TAGS.DP_TIME);
		ret.url = getString(json, adInfo.TAGS.URL);
		
		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(begin);
		dest.writeInt(dpTime);
		dest.writeString(banner);
		dest.writeString(url);
	}	
}
