/*
 * Wraps a PopupWindow tied to an anchor view.
 */
package kr.co.lanleno.dmpcontrol.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup sized to its content and shown at the bottom centre of the anchor's window. It is
 * neither focusable nor dismissed by outside touches, so only its own buttons close it.
 */
public class CustomPopupWindow {
	private final View anchor;
	private final PopupWindow window;

	public CustomPopupWindow(View anchor) {
		this.anchor = anchor;
		window = new PopupWindow(anchor.getContext());
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With a null background the window does not close on outside touches or BACK.
		window.setBackgroundDrawable(null);
	}

	public void setContentView(View content) {
		window.setContentView(content);
	}

	public void show() {
		// Uses the root view's window, so the anchor must already be attached to a window when
		// this is called.
		window.showAtLocation(anchor.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void dismiss() {
		window.dismiss();
	}
}
