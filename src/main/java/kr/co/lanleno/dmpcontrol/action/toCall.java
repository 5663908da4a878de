/*
 * Asks the user to confirm dialing the number held in the ad content's url entry, and on
 * confirmation opens the dialer with it. The dispView is flagged as running an action while the
 * dialog is up, and the flag is cleared on yes, no or cancel.
 */
package kr.co.lanleno.dmpcontrol.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import kr.co.lanleno.dmpcontrol.main.adContent;

public class toCall extends action {

	
	public toCall(adContent item) {
		super(item);
	}
	
	@Override
	public void doAction(View button) {
		String callNumber = getContent().get("url");

    	final Context cxt = button.getContext();
    	if (getDispView() != null)
			getDispView().isRunAction(true);
        
    	
        AlertDialog.Builder d = new AlertDialog.Builder(button.getContext());
        d.setTitle("전화걸기");
        // The number is shown as stored, with no formatting or check.
        String dialogMessage = String.format("%s\n해당 번호로 전화를 거시겠습니까?", callNumber);
        d.setMessage(dialogMessage);
        
        final String tel = callNumber;
        
        final View view = button;
        
        d.setPositiveButton("예",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	// start Click log
            	String clickUrl = getContent().get("logUrl2");
                // An optional click log goes through toLog first, only when logUrl2 is non-empty.
                if (!TextUtils.isEmpty(clickUrl)) {
                	action clickLog = new toLog(clickUrl);
                	clickLog.execute(view);
                }
                // end Click log
                
            	Intent phoneCall	= new Intent(Intent.ACTION_DIAL);
            	// ACTION_DIAL only prefills the dialer with "tel:" plus the number; the user still
            	// places the call.
            	phoneCall.setData(Uri.parse("tel:" + tel));
            	cxt.startActivity(phoneCall);
                
                // The flag is cleared right after the dialer starts, not when the call ends.
                if (getDispView() != null)
                	getDispView().isRunAction(false);
            }
        });
        d.setNegativeButton("아니오",  new DialogInterface.OnClickListener() {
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
	}
}
