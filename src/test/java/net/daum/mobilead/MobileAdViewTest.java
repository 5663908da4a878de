package net.daum.mobilead;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import net.daum.mobilead.protocol.AdCommon;
import net.daum.mobilead.protocol.MobileAdSDKError;
import net.daum.mobilead.stub.AdServerStub;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileAdViewTest {
    private AdServerStub stub;
    private MobileAdView view;
    private final List<MobileAdSDKError> errors = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        stub = new AdServerStub();
        AdCommon.set("host", stub.host());
    }

    @After
    public void tearDown() {
        ((ViewGroup) view.getParent()).removeView(view); // detaching destroys the refresh task
        stub.stop();
    }

    private void show(String ad) {
        stub.ad = ad;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MobileAdView(activity) {
            @Override
            public void failedDownloadAd(MobileAdSDKError error, String message) {
                errors.add(error);
            }
        };
        view.requestInterval = 1;
        activity.setContentView(view);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int width(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void textBannerAndHtmlAdsArriveInTurnAndShow() throws Exception {
        show("text");
        waitFor(view::hasAd);
        LinearLayout row = (LinearLayout) view.getChildAt(0);
        assertEquals(0xff203080, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(16, width(row.getChildAt(0)));
        assertEquals(40, width(row.getChildAt(1)));
        TextView text = (TextView) row.getChildAt(2);
        assertEquals("Hello from the ad stand-in", text.getText().toString());
        assertEquals(0xffffffff, text.getCurrentTextColor());
        assertTrue(stub.requests.get(0).startsWith("/ad?"));
        assertTrue(stub.requests.get(0).contains("ft=y"));

        stub.ad = "banner";
        waitFor(() -> view.getChildAt(0) instanceof ImageView);
        assertEquals(320, width(view.getChildAt(0)));
        assertTrue(stub.requests.stream().anyMatch(r -> r.contains("rt=")));

        stub.ad = "html";
        waitFor(() -> view.webView != null);
        assertTrue(shadowOf(view.webView).getLastLoadDataWithBaseURL().data.contains("HTML ad from the stand-in"));
        shadowOf(view.webView).getWebViewClient().onPageFinished(view.webView, null); // the engine's part
        assertSame(view.webView, ((ViewGroup) view.getChildAt(0)).getChildAt(0));
    }

    @Test
    public void htmlPageFinishedTwiceKeepsItsWebView() throws Exception {
        show("html");
        waitFor(() -> view.webView != null);
        WebViewClient client = shadowOf(view.webView).getWebViewClient();
        client.onPageFinished(view.webView, null);
        client.onPageFinished(view.webView, null); // a redirect or a second load of the same view
        assertFalse(shadowOf(view.webView).wasDestroyCalled());
        assertSame(view.webView, ((ViewGroup) view.getChildAt(0)).getChildAt(0));
    }

    @Test
    public void tapPostsTraceAndOpensClickUrl() throws Exception {
        show("banner");
        waitFor(view::hasAd);
        view.performClick();
        waitFor(() -> stub.count("/track") == 1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://" + stub.host() + "/click", opened.getDataString());
    }

    @Test
    public void failuresAreReportedAndPauseStopsRequests() throws Exception {
        show("none");
        waitFor(() -> errors.contains(MobileAdSDKError.AD_DOWNLOAD_ERROR_NOAD));
        stub.ad = "fail";
        waitFor(() -> errors.contains(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED));
        assertFalse(view.hasAd());

        view.setVisibility(View.GONE); // a hidden view without an ad would still ask, unless paused
        Thread.sleep(300);
        int asked = stub.count("/ad");
        Thread.sleep(2300);
        assertEquals(asked, stub.count("/ad"));
        view.setVisibility(View.VISIBLE);
        waitFor(() -> stub.count("/ad") > asked);
    }
}
