/*
 * Parses an ad-server JSON response for one slot into ad metadata and a single chosen content
 * entry, then turns that entry into a list of actions to run when the ad is used. parse must run
 * first: it fills version, result code, slot and interval, picks the content, builds the actions
 * and records an error code for the slot in AdStateManage. executeAction later posts actionRun to
 * a view, which hands each action the display view and executes it in list order. The notify
 * handler is held only weakly.
 */
package kr.co.lanleno.dmpcontrol.main;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Vector;

import kr.co.lanleno.dmpcontrol.AdStateManage;
import kr.co.lanleno.dmpcontrol.PhoneManager;
import kr.co.lanleno.dmpcontrol.action.action;
import kr.co.lanleno.dmpcontrol.action.toCalendar;
import kr.co.lanleno.dmpcontrol.action.toCall;
import kr.co.lanleno.dmpcontrol.action.toExpand;
import kr.co.lanleno.dmpcontrol.action.toLog;
import kr.co.lanleno.dmpcontrol.action.toMarket;
import kr.co.lanleno.dmpcontrol.action.toPlay;
import kr.co.lanleno.dmpcontrol.action.toWeb;
import kr.co.lanleno.dmpcontrol.display.dispView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class adInfo  {
	private static final String TAG = "adInfo";
	protected String slotId;	
	protected String version;
	protected int interval;
	protected adContent _content = null;
	protected int resultCode;
	/**
	 * Filled only by createAction and appended to on each parse, never cleared; stays null when no
	 * action applies, which executeAction treats as nothing to do.
	 */
	protected Vector mActions = null;
	/**
	 * Weak so this object does not keep the handler alive; null until setNotifyHandler is called.
	 */
	protected WeakReference mHandler;
	
	private boolean bCloseButton = false;
	/**
	 * Landing type codes compared case-insensitively in createAction(adContent); EXPAND is matched
	 * against dpType instead.
	 */
	static final String UL = "UL";
	static final String DN = "DN";
	static final String ZZ = "ZZ";
	static final String VP = "VP";
	static final String CN = "CN";
	static final String SA = "SA";
	static final String EXPAND = "E";
	
	public interface CONTENT_TYPE {
		int IMAGE = 1;
		int VIDEO = 2;
		
		String IMAGE_STR = "IMAGE";
		String VIDEO_STR = "VIDEO";			
	}
	
	public interface TAGS {	
		String ADS = "ads";
		String VERSION = "version";		
		String RESULT_CODE = "resultCode";
		
		/**
		 * ad tag
		 */
		String AD = "ad";
		String SLOT_ID = "slotID";
		String INTERVAL = "interval";
		String CONTENTS = "contents";
		String AD_TYPE = "type";
		String LANDING_TYPE = "landingType";
		String SCH_TITLE = "schTitle";
		String SCH_MESSAGE = "schDetail";
		String SCH_ALARM = "schAlarm";
		String LOG_URL_1 = "logUrl1";
		
		String BANNER = "banner";
		String THUMBNAIL = "thumbnail";
		
		String ICON = "icon";
		String BEGIN = "begin";
		String DP_TIME = "dpTime";
		String DP_TYPE = "dpType";
		String DATE_TIME = "dateTime";
		
		String URL = "url";
		String URL_WF = "urlWF";
		String URL_4G = "url4G";
		String URL_3G = "url3G";
		
		String ORG_HEIGHT = "origHeight";
		String ORG_WIDTH = "origWidth";
		
		String LOG_URL_2 = "logUrl2";
	}
	
	/**
	 * Runs from the view's message queue after executeAction posts it; each action gets the
	 * display view set before execute, in the order the actions were added.
	 */
	class actionRun implements Runnable {
		private View _view;
		private dispView _dispView;
		
		public actionRun(View view, dispView disp) {
			_view = view;
			_dispView = disp;
		}

		@Override
		public void run() {
			if ( mActions != null ){
				for ( action act : (Vector<action>)mActions ){
					act.setDispView(_dispView);
					act.execute(_view);
				}
			}
		}
	}
	
	public adInfo() {
		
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
	 * Ignores null so that an unmatched landing type adds nothing; the list is created on the
	 * first real action.
	 */
	private void addAction( action action ){
		if ( action == null ) return;
		if ( mActions == null ){
			mActions = new Vector();
		}
		mActions.add(action);		
	}
	
	/**
	 * A missing key is logged and gives 0; a present but non-numeric value throws
	 * NumberFormatException, which is not caught here or in parse.
	 */
	public static int getInt(JSONObject json, String name){
		int ret = 0;
		
		try {
			ret = Integer.valueOf( json.getString(name) );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Maps landingType to an action: for example "ul" gives toWeb, "ZZ" gives toPlay only when
	 * thumbnail is non-empty, and an unknown or empty type gives null.
	 */
	public static action createAction( adContent content ){
		String landingType = content.get(TAGS.LANDING_TYPE);
		action act = null;
		
		if ( UL.equalsIgnoreCase(landingType) ){
			act = new toWeb( content );
		}else if ( DN.equalsIgnoreCase(landingType) ){
			act = new toMarket( content );
		}else if ( CN.equalsIgnoreCase(landingType) ){
			act = new toCall( content );
		}else if ( VP.equalsIgnoreCase(landingType) ){
			act = new toPlay( content );
		}else if ( SA.equalsIgnoreCase(landingType) ){
			act = new toCalendar( content );
		}
		else if ( ZZ.equalsIgnoreCase(landingType) ){
			if ( !TextUtils.isEmpty( content.get( TAGS.THUMBNAIL ) ) ){
				act = new toPlay(content);
			}
		}
		return act;
	}
	
	/**
	 * A dpType of E selects toExpand in place of the landing-type action; the log action, added
	 * when logUrl1 is set, always comes after it.
	 */
	private void createAction(){
		if ( EXPAND.equalsIgnoreCase( _content.get(TAGS.DP_TYPE) ) ){
			adContent exContent = _content;
			addAction( new toExpand( exContent ) );
		}else{
			addAction( createAction( _content ) );
		}
		
		String log = _content.get(TAGS.LOG_URL_1);
		if ( !TextUtils.isEmpty( log ) ){
			addAction( new toLog( log ) );
		}
	}
	
	/**
	 * Posting defers the run to the view's thread; with no actions nothing is posted.
	 */
	public void executeAction(View view, dispView disp){
		if ( mActions != null && mActions.size() > 0 )
			view.post( new actionRun(view, disp) );
	}
	
	public boolean isCloseButton() {
		return bCloseButton;
	}

	public void setCloseButton(boolean bCloseButton) {
		this.bCloseButton = bCloseButton;
	}
	
	/**
	 * Anything other than IMAGE, including a missing type, counts as VIDEO.
	 */
	public int getAdType(){
		if ( CONTENT_TYPE.IMAGE_STR.equalsIgnoreCase(_content.get(TAGS.AD_TYPE))){
			return CONTENT_TYPE.IMAGE;
		}else
			return CONTENT_TYPE.VIDEO;		
	}
	
	public adContent getContent(){ return _content; }
	
	/**
	 * Throws NullPointerException if setNotifyHandler was never called; returns null once the
	 * handler has been garbage collected.
	 */
	public Handler getNotifyHandler(){
		return (Handler)mHandler.get();
	}
	
	public boolean parse(String slotId, String responseText){

		try {
			// Missing ads, ad or contents members throw JSONException, which records error 3 for
			// the slot and returns false.
			JSONObject json = new JSONObject(responseText);
			JSONObject ads = json.getJSONObject(TAGS.ADS);
			
			this.version = getString(ads, TAGS.VERSION);
			this.resultCode = getInt(ads, TAGS.RESULT_CODE);
			

			JSONObject ad = ads.getJSONObject(TAGS.AD);
			
			// the response's slot goes to the field and is used for the state updates below
			slotId = this.slotId = getString(ad, TAGS.SLOT_ID);
			this.interval = getInt(ad, TAGS.INTERVAL);
			
			PhoneManager.Debug(TAG,"Interval: "+interval);
			
			JSONArray contents = ad.getJSONArray(TAGS.CONTENTS);
			
			if ( contents != null ){
				// Only the first entry whose type is IMAGE or VIDEO is kept; for types [TEXT,
				// VIDEO, IMAGE] the VIDEO entry is selected.
				for ( int i = 0; i < contents.length(); i++ ){
					JSONObject item = contents.getJSONObject(i);
					adContent content = adContent.valueOf( item );
					
					String type = content.get("type");
					if ( CONTENT_TYPE.IMAGE_STR.equalsIgnoreCase(type) ){
						_content = content;
						break;
					}else if (CONTENT_TYPE.VIDEO_STR.equalsIgnoreCase(type) ){
						_content = content;
						break;
					}
				}
				
			}
		} catch (JSONException e) {
			AdStateManage.getInstance(slotId).setError( 3 );		
			return false;
		} 
		
		// Having no IMAGE or VIDEO entry throws instead of returning false and records no state; a
		// _content left from an earlier parse would pass this check.
		if ( _content == null ){
			throw sneakyThrow( new Exception("ad data error, content parse error" ) );
		}
		
		createAction();
			
		// Error 0 is recorded only after the content and its actions are in place.
		AdStateManage.getInstance(slotId).setError( 0 );
	
		return true;
	}
	
	public void setNotifyHandler(Handler h){
		mHandler = new WeakReference(h);
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
