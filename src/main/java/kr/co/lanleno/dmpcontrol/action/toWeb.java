/*
 * Click action that hands the content to Utils with the web landing type.
 */
package kr.co.lanleno.dmpcontrol.action;

import android.view.View;

import kr.co.lanleno.dmpcontrol.LGUDMPActivity;
import kr.co.lanleno.dmpcontrol.main.adContent;
import kr.co.lanleno.dmpcontrol.util.Utils;

/*
 * Opens the content's "url" in a browser (web landing of LGUDMPActivity)
 */
public class toWeb extends action {
	public toWeb(adContent content) {
		super(content);
	}

	@Override
	public void doAction(View view) {
		// Utils decides how the landing activity is started.
		Utils.executeActivity(view.getContext(), getContent(), LGUDMPActivity.LANDING_TYPES.WEB);
	}
}
