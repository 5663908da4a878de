/*
 * Shows the agreement screen in a fixed portrait, full-screen window that stays awake and has no
 * title bar. It opens the private "contract" preferences and keeps an editor for them. Both
 * agreement buttons report to one shared listener that is built with this activity.
 */
package com.quasania.metalknightfree_gl_en;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

public class Contract extends Activity {
	 Context appContext;
	 /**
	  * Created in onCreate from the "contract" preferences; edits made through it are saved only
	  * once something calls commit or apply on it.
	  */
	 SharedPreferences.Editor prefsEditor;
	 
	 
	 @Override
	 public void onBackPressed() {
		 super.onBackPressed();
	 }
	 
	 @Override
	 protected void onCreate(final Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);
		 // set a fixed portrait orientation
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
		 Window window = getWindow();
			
		 // The game never sleeps
		 window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		 // Full-screen
		 window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// no title bar
		 requestWindowFeature(Window.FEATURE_NO_TITLE);

			// progress bar
		 requestWindowFeature(Window.FEATURE_PROGRESS);
		 appContext = getApplicationContext();
		 SharedPreferences prefs;
		 prefs = getSharedPreferences("contract", MODE_PRIVATE);
		 // The editor is held in a field rather than a local, so it lives as long as the activity
		 // and outlives onCreate.
		 prefsEditor = prefs.edit();
		
		

	    // Initialize the buttons.
		setContentView(R.layout.agreement_e);
		// Both buttons come from the agreement_e layout, so they can only be looked up after
		// setContentView has run.
		ImageButton agree = (ImageButton) findViewById(R.id.agreementImageButton01);
	    ImageButton disagree = (ImageButton) findViewById(R.id.agreementImageButton02);
	    // clickListener is set by a field initializer, which runs when the activity is
	    // constructed, so it is already non-null when onCreate runs.
	    disagree.setOnClickListener(clickListener);
	    agree.setOnClickListener(clickListener);
	    
	    
	  }
	  // Create a listener.
	  private View.OnClickListener clickListener = new AgreementClickListener(this);
}
