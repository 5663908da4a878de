package kr.co.lanleno.dmpcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.co.lanleno.dmpcontrol.example.DmpExampleActivity;
import kr.co.lanleno.dmpcontrol.stub.AdServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the example caller (mvn -B -ntp test -Dtest=DmpExampleRun): starts the ad server stand-in,
 * starts DmpExampleActivity, lets the first ad arrive, lets the interval pass for the second, taps
 * the close button, and prints what the banner shows; screenshots go to target/dmp-example-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DmpExampleRun {
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void run() throws Exception {
		AdServerStub server = AdServerStub.start(AdServerStub.PORT);
		try {
			ActivityController<DmpExampleActivity> c = Robolectric.buildActivity(DmpExampleActivity.class).setup();
			DmpExampleActivity a = c.get();
			await(() -> a.adView.adContainer != null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fade-in
			show(a, "first ad", "target/dmp-example-1.png");
			LGUDMPAdContainer first = a.adView.adContainer;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			await(() -> a.adView.adContainer != first);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			show(a, "after the ad's interval (30 s)", "target/dmp-example-2.png");
			a.adView.adContainer.findViewById(102).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("close button tapped: banner visibility=" + a.adView.getVisibility() + " (8 = GONE)");
			c.pause().stop().destroy();
			System.out.println("listener calls:\n" + a.events);
			System.out.println("stand-in server saw:\n  " + String.join("\n  ", server.requests));
		} finally {
			server.stop();
		}
	}

	private static void show(DmpExampleActivity a, String when, String png) throws Exception {
		LGUDMPAdContainer ad = a.adView.adContainer;
		View root = a.getWindow().getDecorView();
		int[] at = new int[2];
		ad.getLocationOnScreen(at);
		System.out.println(when + ": banner " + ad.getAdElem().getContent().get("banner") + " ("
				+ ad.getImageWidth() + "x" + ad.getImageHeight() + " px image) shown at " + at[0] + "," + at[1]
				+ " size " + ad.getWidth() + "x" + ad.getHeight() + " on a " + root.getWidth() + "x"
				+ root.getHeight() + " screen; on a click: landingType " + ad.getAdElem().getContent().get("landingType")
				+ " -> " + ad.getAdElem().getContent().get("url"));
		a.adView.clearAnimation(); // ended; drawn by hand at drawing time 0 it would start over
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
