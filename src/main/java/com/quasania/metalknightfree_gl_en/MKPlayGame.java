/*
 * Runs the game screen: a RelativeLayout stacks the game surface, a news banner and a hidden ad
 * strip, and Tapjoy callbacks, billing and dialogs are wired around them. Shared state lives in
 * static fields (the render view, dialogs, the selected item, phone and carrier codes), so other
 * classes can reach it. onCreate builds everything, onStart and onStop register and unregister the
 * purchase observer, onResume shows a loading dialog, resumes play, runs a cheat check and polls
 * Tapjoy points, and onPause suspends play. A touch release while currentItemId is non-empty opens
 * a purchase confirmation.
 */
package com.quasania.metalknightfree_gl_en;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

public class MKPlayGame extends Activity implements TapjoyDisplayAdNotifier,
    TapjoyNotifier, TapjoySpendPointsNotifier {
	public static  NewsBannerView newsBanner;
	public static RelativeLayout adLayout;
	/**
	 * An empty value means no item is selected; any other value makes the next ACTION_UP in
	 * onTouchEvent build a purchase dialog.
	 */
	public static String currentItemId = "";
	public static int purchaseKind;
	public static String pendingPurchaseId = "";
	/**
	 * Null until onCreate runs; onPause and onResume check it before use.
	 */
	static MissionSurfaceView renderView = null;
	static AlertDialog quitDialog = null;
	AudioManager audioManager;
	static Context appContext;
	static Dialog purchaseDialog = null;
	
	/**
	 * Both are filled in onCreate; carrierCode ends up as "0", "1" or "2".
	 */
	public static String phoneNumber = "";
	public static String carrierCode = "";
	
	
	static WebView webView = null;
	/**
	 * onResume sends this handler an empty message when CheatDetector reports a cheat.
	 */
	public static Handler shutdownHandler = new PlayGameHandler();
	// Told of every frame the game loop draws; nothing needs to hear of it yet.
	static FrameListener frameListener = () -> { };
	/**
	 * Registered with PurchaseManager in onCreate and again in every onStart, and unregistered in
	 * onStop.
	 */
	private PurchaseResultHandler purchaseObserver;
	
/**
 * Relies on the static appContext set in onCreate. It shows a long toast, then starts
 * ExitDelayRunnable on a new thread so the caller is not blocked.
 */
public static void terminateOnCheat()
{
		Toast.makeText(appContext, "Illegal program has been detected. To terminate the application. Repetitive when trying to get even criminal penalties, so please do not attempt.", Toast.LENGTH_LONG).show();
		Thread thread = new Thread(new ExitDelayRunnable());		
		thread.start();
		
}


  /**
   * These ids select which builder onCreateDialog uses.
   */
  final int basicItemsDialogId = 100;
  final int paidItemsDialogId = 101;

  View adView;
  
  Handler uiHandler = new Handler();
  /**
   * Set to true at the start of onResume and false at the end, so it is true only while the resume
   * steps are running.
   */
  boolean paused = true;
  Handler loadingDismissHandler = new DismissHandler(this);
  public Handler messageHandler = new ShowDialogHandler(this);
  final Runnable adLayoutRunnable = new AdLayoutRunnable(this);
  /**
   * TapjoyDisplayAdNotifier implementation.
   */
  @Override
  public void getDisplayAdResponse(View adView)
  {
    // The view is kept in a field so it is still reachable after this callback returns.
    this.adView = adView;

    int adViewWidth = adView.getLayoutParams().width;
    int adViewHeight = adView.getLayoutParams().height;
    Log.i("TAPJOY", "adView dimensions: " + adViewWidth + "x" + adViewHeight);

    int containerWidth = MKPlayGame.adLayout.getMeasuredWidth();
    int newAdWidth = adViewWidth;

    // The ad only ever shrinks to fit, never grows. For example, a 320x50 ad in a 240-wide
    // container becomes 240 wide and 50*240/320 = 37 high, because integer division truncates.
    if (containerWidth <= adViewWidth) newAdWidth = containerWidth;
    // Multiplying before dividing keeps the height in proportion; dividing first would truncate
    // the ratio to 0 or 1.
    int newAdHeight = adViewHeight * newAdWidth / adViewWidth;

    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
      newAdWidth, newAdHeight
    );

    // Scale the view to fit the container width
    this.adView.setLayoutParams(lp);

    Log.i("TAPJOY", "adLinearLayout dimensions: " +
                    MKPlayGame.adLayout.getMeasuredWidth() + "x" +
                    MKPlayGame.adLayout.getMeasuredHeight());

    // uiHandler was created along with the activity, so the posted layout work runs on the thread
    // that owns the views.
    uiHandler.post(adLayoutRunnable);
  }

  @Override
  public void getDisplayAdResponseFailed(String error)
  {
    Log.i("TAPJOY", "getDisplayAd error: " + error);
  }


  /**
   * TapjoySpendPointsNotifier implementation.
   */
  @Override
  public void getSpendPointsResponse(String currencyName, int pointTotal)
  {
    Log.i("TAPJOY", "currencyName: " + currencyName);
    Log.i("TAPJOY", "pointTotal: " + pointTotal);
  }

  @Override
  public void getSpendPointsResponseFailed(String error)
  {
    Log.i("TAPJOY", "spendTapPoints error: " + error);
  }


  /**
   * TapjoyNotifier implementation.
   */
  @Override
  public void getUpdatePoints(String currencyName, int pointTotal)
  {
	  // Positive balances are added to the score and then spent through spendTapPoints, which
	  // brings the balance back down. Without the spend, the same points would be added again at
	  // the next getTapPoints call in onResume.
	  if(pointTotal > 0){
    Log.i("TAPJOY", "currencyName: " + currencyName);
    Log.i("TAPJOY", "pointTotal: " + pointTotal);
    renderView.addScore(pointTotal, true);
TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);    
	  }	  
	  else
	  {
		    // A zero or negative total is only logged and leaves the score unchanged.
		    Log.i("TAPJOY", "currencyName: " + currencyName);
		    Log.i("TAPJOY", "pointTotal: " + pointTotal);
	  }
  }

  @Override
  public void getUpdatePointsFailed(String error)
  {
    Log.i("TAPJOY", "getTapPoints error: " + error);
  }
  
  private int screenWidth;
  private int screenHeight;
  RelativeLayout rootLayout;
  BillingService billingService;

  private Handler mainHandler;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    
    super.onCreate(savedInstanceState);
    appContext = getApplicationContext();
    TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID" ,
    		"YOUR_TAPJOY_SECRET_KEY");
	// full screen
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// turn the screen on
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

	// set to always on and don't turn off when idle.
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
	// Set orientation to portrait.
	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
	// These pixel sizes are passed to both NewsBannerView and MissionSurfaceView and are used to
	// place the ad strip.
	screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

    Log.i("dkd", "width:" + screenWidth + "h" + screenHeight);
    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

    quitDialog = new AlertDialog.Builder(this)
               .setIcon(R.drawable.icon)
               .setTitle("CrazyMissile")
               .setCancelable(false)
               .setMessage("Are you sure you want to quit Crazy Missile?")
               .setPositiveButton("YES", new ExitClickListener(this))
               .setNegativeButton("NO", new ResumeClickListener(this))
               .create();
    
    TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    // getLine1Number may return null, which is why only the branch that edits the number checks
    // for null.
    phoneNumber = mTelephonyMgr.getLine1Number();
    carrierCode = mTelephonyMgr.getNetworkOperatorName();
    // Exact operator-name matches map to "0" or "1"; any other name gives "2".
    if(carrierCode.equals("SKTelecom")){
    	carrierCode = "0";
    }else if(carrierCode.equals("olleh")){
    	if (phoneNumber != null) {
    		// replace changes every "+82", so "+821012345678" becomes "01012345678".
    		phoneNumber = phoneNumber.replace("+82", "0");
    	}
    	carrierCode = "1";
    }else{
    	carrierCode = "2";
    }

    newsBanner = new NewsBannerView(this, this, screenWidth, screenHeight);
    

    renderView = new MissionSurfaceView(this, screenWidth, screenHeight);
    Log.i("", "sms30:"+ screenWidth+":"+ screenHeight);

    mainHandler = new Handler();

    purchaseObserver = new PurchaseResultHandler(this, mainHandler);
    
    billingService = new BillingService();
    billingService.setContext(this);

    // The observer is registered before the billing support check starts.
    PurchaseManager.register(purchaseObserver);
    billingService.checkBillingSupported();  
   
    
rootLayout = new RelativeLayout(this);
rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
RelativeLayout.LayoutParams adStripParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 100);
// The strip is 100 px tall, and its bottom margin takes up the rest of the height; an 800 px
// screen gives a margin of 700.
adStripParams.bottomMargin = screenHeight - 100;
adLayout = new RelativeLayout(this);
adLayout.setLayoutParams(adStripParams);
// The strip starts hidden, so no empty strip is visible before an ad has loaded.
adLayout.setVisibility(View.INVISIBLE);


    // Add order is draw order, so newsBanner draws above renderView.
    rootLayout.addView(renderView);
    rootLayout.addView(newsBanner);
    rootLayout.addView(adLayout);


// The ad request is posted through adLayout, so it runs only after this layout has been measured,
// since getDisplayAdResponse reads the measured width.
setContentView(rootLayout);
    // Asked once adLayout is laid out, as the ad is scaled to its measured width.
    adLayout.post(() -> TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(this));

    // Focus is given to the game surface so it is the focused view for key input.
    renderView.setFocusable(true);
    renderView.requestFocus();
    renderView.setFocusableInTouchMode(true);
    System.gc();
  }

  @Override 
  public Dialog onCreateDialog(int dialogId){
    switch(dialogId)
    {
    case basicItemsDialogId:
        AlertDialog.Builder basicItemsBuilder = new AlertDialog.Builder(this);
        basicItemsBuilder.setTitle("Basic items");
        basicItemsBuilder.setMessage("Basic items");

        basicItemsBuilder.setPositiveButton("YES", new GameDialogDismissListener(this));


        return basicItemsBuilder.create();

    case paidItemsDialogId:

        AlertDialog.Builder paidItemsBuilder = new AlertDialog.Builder(this);
        paidItemsBuilder.setTitle("Paid items");
        paidItemsBuilder.setMessage("Paid items");

        paidItemsBuilder.setPositiveButton("YES", new GameDialogCloseListener(this));


        return paidItemsBuilder.create();
    }
    // Any id other than the two item dialogs returns null.
    return null;
  }
  
  int retryCount = 0;
  String pendingMessage = null;
  
  @Override public void onDestroy() {
	  
	  super.onDestroy();
	  // The billing service is unbound when the activity is destroyed, releasing the binding made
	  // in onCreate.
	  billingService.unbind();
  }
  
  Boolean cheatFlag = false;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
  // Keys are handled only once the game state is above 1. Otherwise the method returns false and
  // the platform's default handling applies, such as Back finishing the activity.
  if(renderView.state > 1)
  {
    switch(keyCode)
    {
    case KeyEvent.KEYCODE_BACK:
     if (renderView != null) {
	     // Play is paused before the quit dialog appears. The dialog cannot be cancelled, so only
	     // YES or NO closes it.
	     onPause();
       renderView.pauseGame();
       quitDialog.show();
     }
     return true;
    case KeyEvent.KEYCODE_VOLUME_UP:
       // The volume keys change the music stream and show the system volume UI; returning true
       // consumes the key.
       audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
       
    return true;
    case KeyEvent.KEYCODE_VOLUME_DOWN:
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    return true;

    }
  }
    return false;
  }
 
 
  @Override
  protected void onPause() {
    super.onPause();

    if (renderView != null) {
    	renderView.pauseGame();
    	// Clearing the banner's ready flag and marking the surface as suspended goes together with
    	// pauseGame.
    	newsBanner.ready = false;
    	renderView.suspended = true;
    }
    
    Log.d("MKPlayGame - onPause", "MKPlayGame - onPause");    
    
  }
  
  @Override
  protected void onResume() {
	  super.onResume();
	    paused = true;

	    // Show a progress dialog.
	    LoadingDialog.showProgress(this);
	    // The daemon flag means this wait thread does not keep the process alive on its own.
	    Thread thread = new Thread(new WaitLoopRunnable(this));
	    thread.setDaemon(true);
	    thread.start();

	    if (renderView != null) {
	      renderView.resumeGame();
	    }

	   // The warning dialog is shown, and then the shutdown handler is sent a message with zero
	   // delay; onResume itself carries on to the points poll.
	   if(CheatDetector.isCheatDetected(getApplicationContext()))
	   {
		   new AlertDialog.Builder(this)
		   .setMessage(Html.fromHtml("<font color=red>Cheating program was activated. Thre game shut down</font>"))
		   .show();
		   shutdownHandler.sendEmptyMessageDelayed(0, 0);
	   }
	   // The reply arrives in getUpdatePoints or getUpdatePointsFailed.
	   TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	   paused = false;
  }

   @Override
   protected void onStart() {
     super.onStart();
     PurchaseManager.register(purchaseObserver);
   }

   @Override
   protected void onStop() {
     super.onStop();
     // Unregistering here means no purchase observer is registered while the activity is stopped.
     PurchaseManager.unregister();
   }

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
      switch (event.getAction()) {
      
      case MotionEvent.ACTION_UP:
    	  // Only a finger lift with a selected item opens the dialog; other actions fall through
    	  // to super.
    	  if(currentItemId != "")
    	  {
    		  String message = null;
    		  AlertDialog.Builder purchaseBuilder = new AlertDialog.Builder(this)
    		                .setIcon(R.drawable.icon)
    		                .setTitle("CrazyMissile")
    		                .setCancelable(false);
    		  // An id not listed here leaves message null, so the dialog shows only its title and
    		  // buttons.
    		  if(currentItemId == "cm_f_01_en"){
    			  message = "Would you like to buy 3000P ?";
    		  }else if(currentItemId == "cm_f_02_en"){
    			  message = "Would you like to buy 5500P ?";
    		  }else if(currentItemId == "cm_f_03_en"){
    			  message = "Would you like to buy 12000P ?";
    		  }else if(currentItemId == "cm_f_04_en"){
    			  message = "Would you like to buy 25000P ?";
    		  }else if(currentItemId == "cm_f_05_en"){
    			  message = "Would you like to unlock Area B ?\n1000P is consumed";
    		  }else if(currentItemId == "cm_f_06_en"){
    			  message = "Would you like to unlock Area C ?\n1000P is consumed";
    		  }else if(currentItemId == "cm_f_07_en"){
    			  message = "Would you like to unlock Area D ?\n1000P is consumed";
    		  }
              // The dialog is kept in the static purchaseDialog field.
              purchaseDialog = 
            	  purchaseBuilder       		                
    		                .setMessage(message)
    		                .setPositiveButton("YES", new PurchaseClickListener(this))
    		                .setNegativeButton("NO", new GameDialogDismissListener(this))
    		                .create();
    		  purchaseDialog.show();
  		}
    	  break;
         }
      // The event is always passed to super, even after a dialog is shown.
      return super.onTouchEvent(event);
      
   }
  
  
  
}
