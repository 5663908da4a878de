/*
 * Wraps one ad response as an element that can only be built through createAdElem. createAdElem
 * stores the delivery URL and house flag, then has the inherited parse fill the ad from the slot
 * ID and response text. Construction fails unless parse returns true and getContent is non-null.
 * That failure escapes as an undeclared checked exception, so callers such as requestAd must catch
 * Exception. Clicks are passed on to the inherited executeAction.
 */
package kr.co.lanleno.dmpcontrol;

import android.view.View;

import kr.co.lanleno.dmpcontrol.display.dispView;
import kr.co.lanleno.dmpcontrol.main.adInfo;

/**
 * <XPRE>
 * Description	: Ad Data Element
 * </XPRE>
 * 
 */
public class LGUDMPAdElem extends adInfo {
	// Log
	private static final String TAG = LGUDMPAdElem.class.getSimpleName();
	// ADInfo Key Data
	private String mDeliveryURL;
	private boolean bHouseAd;
	private LGUDMPAdElem(String deliveryURL, boolean house) {

		mDeliveryURL = deliveryURL;
		bHouseAd = house;
	}
	public static LGUDMPAdElem createAdElem(String slotID, String deliveryURL, boolean house, String response) {
		
		LGUDMPAdElem result = null;
		
		try {
			result = new LGUDMPAdElem(deliveryURL, house);
			if (!result.parse(slotID, response)) {
				throw new Exception("createAdElem - adInfo.parse Error, null : " + response);
			}
			if (null == result.getContent()) {
				throw new Exception("createAdElem - getContent() : " + response);
			}
		} catch (Exception ex) {
			throw sneakyThrow(ex);
		}
		
		return result;
	}
	public void clicked(View parent, dispView clickedDisp) {
		
	    PhoneManager.Debug(TAG, "AdElem clicked.");
	    
	    executeAction(parent, clickedDisp);
	}
	public String getDeliveryURL() {

		return mDeliveryURL;
	}
	public boolean getHouseAd() {

		return bHouseAd;
	}
	public int getInterval() {
		
		return interval;
	}
	public String getSlotID() {

		return slotId;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
