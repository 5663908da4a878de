/*
 * Click action that opens the content's url in a viewer, normally the store app.
 */
package kr.co.lanleno.dmpcontrol.action;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kr.co.lanleno.dmpcontrol.main.adContent;

/*
 * Opens the app store at the content's "url" (market://details?id=...)
 */
public class toMarket extends action {
	public toMarket(adContent content) {
		super(content);
	}

	@Override
	public void doAction(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getContent().get("url")));
		// NEW_TASK is needed because the view's context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.getContext().startActivity(intent);
	}
}
