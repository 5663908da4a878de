/*
 * Offers to add an ad's scheduled event to the user's calendar. doAction parses the content's
 * dateTime, marks the dispView as running an action and shows a confirmation dialog. Confirming
 * sends the optional click log through toLog, then opens a calendar event editor via
 * addToCalendar. Every way out (confirm, the cancel button, a back-cancel or an unparseable date)
 * clears the running flag again.
 */
package kr.co.lanleno.dmpcontrol.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kr.co.lanleno.dmpcontrol.PhoneManager;
import kr.co.lanleno.dmpcontrol.main.adContent;

/*
 * Calendar add action
 */
public class toCalendar extends action {

	private static final String TAG = toCalendar.class.getSimpleName();
	
	public toCalendar(adContent item) {
		super(item);
	}
	/*
	 * Add event on calendar
	 */
	final void addToCalendar(Context activity, 
								String schTitle, 
								String schDetail, 
								long startMillis, 
								long endMillis,
								int                schAlarm) {        		
		// Any failure to start the editor, such as no app handling the intent, is only printed.
		// The alarm flag is always set, with alarmTime taken from schAlarm.
		try {
			Intent event = new Intent(Intent.ACTION_EDIT);
	        event.setType("vnd.android.cursor.item/event");
	        event.putExtra("title", schTitle);
	        event.putExtra("description", schDetail);
	        event.putExtra("beginTime", startMillis);
	        event.putExtra("endTime", endMillis);
	        event.putExtra("hasAlarm", 1);
	        event.putExtra("alarmTime", schAlarm);
	        activity.startActivity(event);         		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void doAction(View button) {
		String dateTime = getContent().get("dateTime");
		// Expects a 12-digit value in year, month, day, hour, minute order. A parse failure leaves
		// date null and skips the dialog.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm"); 
		
		PhoneManager.Debug(TAG, dateTime);
		Date date = null;
		try {
			date = (Date) formatter.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Set before the dialog so the view knows an action is in progress until one of the
		// handlers below clears it.
		if (getDispView() != null)
			getDispView().isRunAction(true);
    	
    	if (date != null) {
	    	Calendar cal = Calendar.getInstance();
	        cal.setTime(date);
	        
	        StringBuilder dateMsg = new StringBuilder();
	        // Calendar months are zero-based, so a field value of 4 is shown as 5. Values are not
	        // zero-padded, so minute 5 appears as 5 followed by the minute unit.
	        dateMsg.append((cal.get(Calendar.MONTH) + 1)).append("월 ");
	        dateMsg.append(cal.get(Calendar.DAY_OF_MONTH)).append("일 ");
	        dateMsg.append(cal.get(Calendar.HOUR_OF_DAY)).append("시 ");
	        dateMsg.append(cal.get(Calendar.MINUTE)).append("분");
	        
	        final String showDate = dateMsg.toString();
	        
        	AlertDialog.Builder d = new AlertDialog.Builder(button.getContext());
	        d.setTitle("일정등록");
	        String dialogMessage = String.format("%s\n%s\n\n일정 등록하시겠습니까?", getContent().get("schTitle"), showDate);
	        d.setMessage(dialogMessage);
	        
	        final Context cxt = button.getContext();
	        final Calendar eventCalendar = Calendar.getInstance();
	        eventCalendar.setTime(date);
	        
	        final View view = button;
	        
	        d.setPositiveButton("확인",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	
                	// start Click log
		        	String clickUrl = getContent().get("logUrl2");
		            // The click log is sent only when logUrl2 is non-empty, and it is sent before
		            // the calendar editor opens.
		            if (!TextUtils.isEmpty(clickUrl)) {
		            	action clickLog = new toLog(clickUrl);
		            	clickLog.execute(view);
		            }
		            
		            // Start and end are the same instant, so the event has zero length.
		            addToCalendar(cxt, getContent().get("schTitle"), getContent().get("schDetail"), eventCalendar.getTimeInMillis(), eventCalendar.getTimeInMillis(), getContent().getInt("schAlarm"));
		            if (getDispView() != null)
		            	getDispView().isRunAction(false);
                }
	        });
	        d.setNegativeButton("취소",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	if (getDispView() != null)
                		getDispView().isRunAction(false);
                    
                }
	        });	        
	        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                	if (getDispView() != null)
                		getDispView().isRunAction(false);
                }
	        });
	        d.setCancelable(true);
	        d.create().show();
    	} else if (getDispView() != null) {
    		getDispView().isRunAction(false);
    	}
	}
}
