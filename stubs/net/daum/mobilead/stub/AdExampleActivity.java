/*
 * Example caller of the net.daum.mobilead library (not part of the app): an activity with a MobileAdView
 * across its top, 50 dp high. The ad server is whatever AdCommon's settings name (the runner
 * DaumExampleRun points them at AdServerStub).
 */
package net.daum.mobilead.stub;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import net.daum.mobilead.MobileAdView;

public class AdExampleActivity extends Activity {

	public MobileAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		adView = new MobileAdView(this);
		root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (50 * getResources().getDisplayMetrics().density)));
		setContentView(root);
	}
}
