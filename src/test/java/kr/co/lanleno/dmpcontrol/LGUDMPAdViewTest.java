package kr.co.lanleno.dmpcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.lanleno.dmpcontrol.example.DmpExampleActivity;
import kr.co.lanleno.dmpcontrol.stub.AdServerStub;
import kr.co.lanleno.dmpcontrol.util.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LGUDMPAdViewTest {
	AdServerStub server;
	final List<String> events = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = AdServerStub.start(AdServerStub.PORT);
		Field cache = CacheManager.class.getDeclaredField("mCache"); // holds the first test's context
		cache.setAccessible(true);
		cache.set(null, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	LGUDMPAdView showAd(String slot) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LGUDMPAdView view = new LGUDMPAdView(host);
		view.setSlotID(slot);
		view.setDeliveryURL(server.deliveryURL());
		view.setOnAdListener(new OnAdListener() {
			public void onNewAd(boolean firstAd) { events.add("new " + firstAd); }
			public void onReceiveAd(LGUDMPAdView v) { events.add("received"); }
			public void onFailedToReceiveAd(LGUDMPAdView v) { events.add("failed"); }
			public void onCloseAd(LGUDMPAdView v) { events.add("closed"); }
			public void onAdStatus(int status) { events.add("status " + status); }
		});
		host.setContentView(view);
		await(() -> view.adContainer != null || events.contains("failed"));
		return view;
	}

	void click(View ad) throws Exception {
		ad.setPressed(true);
		ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	void awaitRequest(String path) throws Exception {
		await(() -> server.requests.stream().anyMatch(r -> r.startsWith(path)));
		assertTrue(path + " in " + server.requests, server.requests.stream().anyMatch(r -> r.startsWith(path)));
	}

	@Test
	public void layoutBannerIsShownRotatedAfterItsIntervalClosedAndFinalized() throws Exception {
		ActivityController<DmpExampleActivity> c = Robolectric.buildActivity(DmpExampleActivity.class).setup();
		DmpExampleActivity a = c.get();
		await(() -> a.events.indexOf("onAdStatus(0)") >= 0);
		LGUDMPAdContainer first = a.adView.adContainer;
		assertEquals(50, ((ImageView) first.getChildAt(0)).getDrawable().getIntrinsicHeight());
		assertTrue(a.events.toString(), a.events.indexOf("onNewAd(firstAd=true)\nonReceiveAd\n") >= 0);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		await(() -> a.adView.adContainer != first);
		assertNotSame(first, a.adView.adContainer);
		assertEquals(-1, a.adView.indexOfChild(first));
		assertTrue(a.events.toString().contains("onNewAd(firstAd=false)\nonReceiveAd\n"));

		a.adView.adContainer.findViewById(102).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.adView.getVisibility());
		assertTrue(a.events.indexOf("onCloseAd") >= 0);

		c.pause().stop().destroy();
		assertEquals(0, a.getCacheDir().list((d, n) -> n.startsWith("lgudmp_")).length);
	}

	@Test
	public void refusedRequestsReachOnAdStatusAndOnFailedToReceiveAd() throws Exception {
		String[][] cases = { { "status310", "4" }, { "badjson", "3" }, { "noimage", "2" } };
		for (String[] c : cases) {
			events.clear();
			showAd(c[0]);
			await(() -> events.contains("status " + c[1]));
			assertTrue(c[0] + " " + events, events.containsAll(List.of("status 6", "status " + c[1], "failed")));
		}
	}

	@Test
	public void aFailedConnectionIsAskedAgainAtTheNextInterval() throws Exception {
		server.stop();
		LGUDMPAdView view = showAd("web");
		assertTrue(events.toString(), events.contains("status 5"));
		server = AdServerStub.start(AdServerStub.PORT);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		await(() -> view.adContainer != null);
		assertNotNull(view.adContainer);
	}

	@Test
	public void webClickOpensTheUrlAndSendsTheClickLog() throws Exception {
		click(showAd("web").adContainer);
		Intent landing = nextStarted();
		assertEquals(LGUDMPActivity.class.getName(), landing.getComponent().getClassName());
		LGUDMPActivity web = Robolectric.buildActivity(LGUDMPActivity.class, landing).setup().get();
		assertEquals(server.deliveryURL().replace("cd/cdNavi/retrieveAdPortal.dmd", "landing/1"),
				shadowOf(web).getNextStartedActivity().getDataString());
		assertTrue(web.isFinishing());
		awaitRequest("/log/click?ad=1");
	}

	@Test
	public void callAndCalendarClicksAskFirstThenDialAndInsertTheEvent() throws Exception {
		click(showAd("call").adContainer);
		assertEquals(null, nextStarted());
		confirm();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0212345678", dial.getDataString());
		awaitRequest("/log/confirm?ad=1");
		awaitRequest("/log/click?ad=1");

		click(showAd("calendar").adContainer);
		confirm();
		Intent event = nextStarted();
		assertEquals("vnd.android.cursor.item/event", event.getType());
		assertEquals("Sale day", event.getStringExtra("title"));
		assertEquals(new java.text.SimpleDateFormat("yyyyMMddHHmm").parse("203001151230").getTime(),
				event.getLongExtra("beginTime", 0));
		awaitRequest("/log/confirm?ad=2");
	}

	@Test
	public void expandClickShowsThePopupWhoseImageLeadsToTheLanding() throws Exception {
		LGUDMPAdContainer ad = showAd("expand").adContainer;
		click(ad);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(View.GONE, ad.getVisibility());
		awaitRequest("/log/click?ad=1");

		popup.getContentView().findViewById(101).performClick();
		assertFalse(popup.isShowing());
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(LGUDMPActivity.class.getName(), nextStarted().getComponent().getClassName());
		awaitRequest("/log/confirm?ad=1");
	}

	@Test
	public void clickWithoutLandingOnlySendsTheClickLog() throws Exception {
		click(showAd("zz").adContainer);
		awaitRequest("/log/click?ad=1");
		assertEquals(null, nextStarted());
	}

	@Test
	public void interstitialShowsAFullScreenImageAndClosesWithResultOk() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LGUDMPAdView.fullscreenImage(host, 7, "full", false, server.deliveryURL());
		LGUDMPActivity full = Robolectric.buildActivity(LGUDMPActivity.class, nextStarted()).setup().get();
		await(() -> full._adView.adContainer != null);
		LGUDMPAdContainer ad = full._adView.adContainer;
		assertEquals(-1, ad.getLayoutParams().height);
		assertEquals(480, ((ImageView) ad.getChildAt(0)).getDrawable().getIntrinsicHeight());

		ad.findViewById(102).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
		assertTrue(full.isFinishing());
	}

	@Test
	public void twoRequestsMadeCloseTogetherShowOneBanner() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LGUDMPAdView view = new LGUDMPAdView(host);
		view.setIgnoreInterval(true);
		view.setSlotID("web");
		view.setDeliveryURL(server.deliveryURL());
		host.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		view.requestAd();
		view.requestAd();
		// the main looper runs only once every request made has fetched its banner, as when both answers arrive before the UI thread gets to them
		for (int i = 0; i < 150 && server.requests.stream().filter(r -> r.startsWith("/img/")).count() < 2; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(500);
		await(() -> view.adContainer != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.getChildCount());
	}

	@Test
	public void calendarDialogClosedWithBackLetsTheBannerClose() throws Exception {
		LGUDMPAdContainer ad = showAd("calendar").adContainer;
		click(ad);
		assertTrue(ad.getDispView().isRunAction());
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ad.getDispView().isRunAction());
	}

	@Test
	public void cacheWhoseContextWasCollectedServesTheNextCaller() throws Exception {
		CacheManager.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()));
		Field cache = CacheManager.class.getDeclaredField("mCache");
		cache.setAccessible(true);
		Field context = CacheManager.class.getDeclaredField("mContext");
		context.setAccessible(true);
		WeakReference<?> first = (WeakReference<?>) context.get(cache.get(null));
		for (int i = 0; i < 100 && first.get() != null; i++) {
			System.gc();
			Thread.sleep(10);
		}
		CacheManager now = CacheManager.getInstance(RuntimeEnvironment.getApplication());
		assertNotNull(now.getUri("http://127.0.0.1/img/320x50-1.png"));
		assertFalse(now.isExist("http://127.0.0.1/img/320x50-1.png"));
	}
}
