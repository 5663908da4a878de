/*
 * Click action that hands the content to Utils with the video landing type.
 */
package kr.co.lanleno.dmpcontrol.action;

import android.view.View;

import kr.co.lanleno.dmpcontrol.LGUDMPActivity;
import kr.co.lanleno.dmpcontrol.main.adContent;
import kr.co.lanleno.dmpcontrol.util.Utils;

/*
 * Plays the content's video full screen (video landing of LGUDMPActivity)
 */
public class toPlay extends action {
	public toPlay(adContent content) {
		super(content);
	}

	@Override
	public void doAction(View view) {
		// Utils decides how the landing activity is started.
		Utils.executeActivity(view.getContext(), getContent(), LGUDMPActivity.LANDING_TYPES.VIDEO);
	}
}
