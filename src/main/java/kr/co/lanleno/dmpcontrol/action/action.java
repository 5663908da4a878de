/*
 * Base for ad button actions: execute delegates to the subclass's doAction, which reads the ad's
 * adContent and may flag the related dispView. The view is held weakly, so getDispView returns
 * null once it is collected, and setDispView must be called before getDispView.
 */
package kr.co.lanleno.dmpcontrol.action;

import android.view.View;

import java.lang.ref.WeakReference;

import kr.co.lanleno.dmpcontrol.display.dispView;
import kr.co.lanleno.dmpcontrol.main.adContent;

/*
 * Ad item action process
 */
public abstract class action {

	private adContent mContent;
	private WeakReference _dispView;
	
	protected action(adContent item) {
		mContent = item;
	}
	protected abstract void doAction(View button);

	/*
	 * Do Button action
	 */
	public void execute(View button) {
		doAction(button);
	}
	
	public adContent getContent() {
		return mContent;
	}
	
	public dispView getDispView() {
		return (dispView) _dispView.get();
	}

	public void setDispView(dispView dispView) {
		this._dispView = new WeakReference<dispView>(dispView);
	}
}
