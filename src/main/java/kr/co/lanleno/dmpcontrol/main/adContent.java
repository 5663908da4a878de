/*
 * Holds one ad content entry as a string-to-string option map plus an optional icon. The entry is
 * filled from a JSON object by valueOf or set, and read back through typed getters that treat a
 * missing key as empty. The map and icon are written to a Parcel and restored by the Parcel
 * constructor through AdContentCreator, in the same order.
 */
package kr.co.lanleno.dmpcontrol.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class adContent implements Parcelable {
	private HashMap mOptions = new HashMap();
	private icon mIcon;

    public static final Parcelable.Creator CREATOR = new AdContentCreator();
    /**
     * Must read the map and then the icon, the order writeToParcel writes them; the field
     * initializer has already created mOptions before readMap fills it.
     */
    adContent(Parcel in) {
        in.readMap(mOptions, null);
        mIcon = (icon) in.readParcelable(icon.class.getClassLoader());
    }

    public adContent() {
    }
    
    private static int getInt(JSONObject json, String name){
		int ret = 0;
		
		try {
			ret = Integer.valueOf( json.getString(name) );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * A lookup that throws JSONException is logged and yields an empty string instead of
	 * propagating.
	 */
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
	 * Merges into the existing options: keys already present are overwritten, other keys stay, and
	 * the icon is replaced only when the JSON has an icon member.
	 */
	private void set(JSONObject json){
		Iterator it = json.keys();
		
		while ( it.hasNext() ){
			String key = (String)it.next();
			String value = getString(json, key);
			mOptions.put(key, value);
		}
		
		if ( json.has("icon") ){
			try {
				mIcon = icon.valueOf( json.getJSONObject("icon") );
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}					
	}
	
	/**
	 * Copies the same way as set, but into a fresh instance; an icon member that is not a JSON
	 * object is logged and leaves the icon null.
	 */
	public static adContent valueOf(JSONObject json){
		adContent ret = new adContent();
		
		Iterator it = json.keys();
		
		while ( it.hasNext() ){
			String key = (String)it.next();
			String value = getString(json, key);
			ret.mOptions.put(key, value);
		}
		
		if ( json.has("icon") ){
			try {
				ret.mIcon = icon.valueOf( json.getJSONObject("icon") );
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	public icon getIcon(){ return mIcon; }
	
	/**
	 * An absent key becomes "0", so the result is 0; a non-numeric value throws
	 * NumberFormatException from Integer.valueOf.
	 */
	public int getInt(String key){
		String s = get(key);
		if ( s.length() == 0 ){
			s = "0";
		}
		return Integer.valueOf( s );
	}
	
	public long getLong(String key){
		String s = get(key);
		if ( s.length() == 0 ){
			s = "0";
		}
		return Long.valueOf( s );
	}
	
	/**
	 * Only a value equal to "true", ignoring case, gives true; an absent key or any other text
	 * gives false.
	 */
	public Boolean getBoolean(String key){
		String s = get(key);
		if ( s.length() == 0 ){
			s = "false";
		}
		return Boolean.valueOf( s );
	}
	
	/**
	 * Never returns null: an absent key yields the empty string, which the typed getters then map
	 * to their defaults.
	 */
	public String get(String key){
		if ( mOptions == null )
			return "";
		
		String out = (String)mOptions.get(key);
		if ( out == null )
			out = "";
		
		return out;
	}
	
	public void set(String jsonString) throws JSONException{
		JSONObject json = new JSONObject(jsonString);
		
		set( json );
	}
	
	public void clear(){
		mOptions.clear();
	}
	
	public void setIcon(icon icon){ mIcon = icon; }
	
	public void put(String key, String value){
		mOptions.put(key, value);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the order the Parcel constructor reads; a null icon is written as a null
		// marker and comes back as null.
		dest.writeMap(mOptions);
		dest.writeParcelable(mIcon, 0);
	}
	
	@Override
	public String toString() {
		// Produces text such as {a=1,b=2,}, with a comma after every pair and keys in the map's
		// unspecified iteration order.
		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
		
		Object[] keyArray = mOptions.keySet().toArray();
		for ( int i = 0; i < keyArray.length; i++ ){
			String key = (String)keyArray[i];
			String value = (String)mOptions.get(key);
			
			sb.append( key + "=" + value + "," );
		}
		
		sb.append("}");

		return sb.toString();
	}
}
