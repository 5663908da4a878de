package kr.co.lanleno.dmpcontrol.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quasania.metalknightfree_gl_en.R;

import kr.co.lanleno.dmpcontrol.LGUDMPAdView;
import kr.co.lanleno.dmpcontrol.OnAdListener;

/**
 * EXAMPLE caller of the ad library kr.co.lanleno.dmpcontrol (not part of the library or the game):
 * its layout res/layout/dmp_example.xml holds an LGUDMPAdView whose slotID and deliveryURL point at
 * the ad server stand-in stub.AdServerStub (127.0.0.1:18931), and it lists the OnAdListener
 * callbacks under the banner. Run by src/test/java/kr/co/lanleno/dmpcontrol/DmpExampleRun.java.
 */
public class DmpExampleActivity extends Activity implements OnAdListener {
	public final StringBuilder events = new StringBuilder();
	public LGUDMPAdView adView;
	private TextView log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmp_example);
		adView = (LGUDMPAdView) findViewById(R.id.dmp_ad);
		log = (TextView) findViewById(R.id.dmp_log);
		adView.setOnAdListener(this);
	}

	@Override
	protected void onDestroy() {
		adView.finalizeAd();
		super.onDestroy();
	}

	private void note(String event) {
		events.append(event).append('\n');
		log.setText(events);
	}

	public void onNewAd(boolean firstAd) {
		note("onNewAd(firstAd=" + firstAd + ")");
	}

	public void onReceiveAd(LGUDMPAdView view) {
		note("onReceiveAd");
	}

	public void onFailedToReceiveAd(LGUDMPAdView view) {
		note("onFailedToReceiveAd");
	}

	public void onCloseAd(LGUDMPAdView view) {
		note("onCloseAd");
	}

	public void onAdStatus(int status) {
		note("onAdStatus(" + status + ")");
	}
}
