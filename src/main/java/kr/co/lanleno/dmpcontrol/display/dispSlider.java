/*
 * Differs from dispImage only in the entry animation it starts.
 */
package kr.co.lanleno.dmpcontrol.display;

import kr.co.lanleno.dmpcontrol.LGUDMPAdContainer;
import kr.co.lanleno.dmpcontrol.LGUDMPAdView;
import kr.co.lanleno.dmpcontrol.main.adInfo;
import kr.co.lanleno.dmpcontrol.util.Utils;

/**
 * Image banner (dpType "S") laid out as dispImage does, that slides down into place when shown.
 */
public class dispSlider extends dispImage {
	public dispSlider(LGUDMPAdContainer container, adInfo info) {
		super(container, info);
	}

	@Override
	public void lateInit(LGUDMPAdView adView, LGUDMPAdContainer container) {
		// Starts the animation on the container, not on adView.
		container.startAnimation(Utils.getAnimationTop2Bottom());
	}
}
