/*
 * Abstract base for ad display types. Its constructor keeps the ad info's notify handler weakly
 * and calls the subclass's init, throwing if init returns false. The container then calls lateInit
 * to build the views and removeBefore before removal.
 */
package kr.co.lanleno.dmpcontrol.display;

import android.os.Handler;

import java.lang.ref.WeakReference;

import kr.co.lanleno.dmpcontrol.LGUDMPAdContainer;
import kr.co.lanleno.dmpcontrol.LGUDMPAdView;
import kr.co.lanleno.dmpcontrol.main.adInfo;
import kr.co.lanleno.dmpcontrol.util.ImageSize;

/**
 * <PRE>
 * 전체영역의 클래스로 상속받아 구현하도록 하고
 * 개별적인 class들은 모두 해당 클래스의 서브클래스로 구현되도록 한다.
 * init(), lateInit(), removeBefore() 함수를 구현하면 된다.
 * </PRE>
 */
public abstract class dispView extends ImageSize {
	//==================================================================================
	// CONSTANTS
	//==================================================================================
	
	private static final String TAG = "dispView";
	public static int DP_EVENT = 100;
	
	/**
	 * Stays null when the ad info has no notify handler.
	 */
	protected WeakReference<Handler> mHandler;
	protected boolean _isRunAction = false;

	
	//==================================================================================
	// CONSTRUCTOR
	//==================================================================================	
	
	public dispView(LGUDMPAdContainer bannerContainer, adInfo bannerInfo) {
		super();
		if (bannerInfo.getNotifyHandler() != null) {
			mHandler = new WeakReference(bannerInfo.getNotifyHandler());
		}
		
		// init is called from this constructor, before the subclass's own field initializers run.
		if (init(bannerContainer, bannerInfo) == false) {
			// The exception escapes undeclared; the returned type only lets the call be written as
			// a throw.
			throw sneakyThrow(new Exception(TAG+" Init Error"));
		}
	}
	
	//==================================================================================
	// METHOD
	//==================================================================================
	
	public int handleMessage(int what) {
		// Default handling does nothing and returns 0.
		return 0;
	}
	
	protected abstract boolean init(LGUDMPAdContainer bannerContainer, adInfo bannerInfo) ;
	
	public abstract void lateInit(LGUDMPAdView view, LGUDMPAdContainer bannerContainer) ;
	
	public void isRunAction(boolean runAction) {
		_isRunAction = runAction;
	}
	
	public boolean isRunAction() {
		return _isRunAction;
	}
	
	public abstract void removeBefore(LGUDMPAdView view) ;
	
	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the checked exception is thrown as-is without a
		// throws clause.
		throw (T) thrown;
	}
	
};
