package net.daum.mobilead;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.FileOutputStream;
import net.daum.mobilead.protocol.AdCommon;
import net.daum.mobilead.stub.AdExampleActivity;
import net.daum.mobilead.stub.AdServerStub;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the example: mvn -B -ntp test -Dtest=DaumExampleRun. Starts the ad server stand-in, the example activity
 * under Robolectric, waits for a text ad, prints what the view shows and saves it to target/daum-example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DaumExampleRun {

    @Test
    public void run() throws Exception {
        AdServerStub stub = new AdServerStub();
        AdCommon.set("host", stub.host());
        ActivityController<AdExampleActivity> controller = Robolectric.buildActivity(AdExampleActivity.class).setup();
        MobileAdView view = controller.get().adView;
        for (int i = 0; i < 500 && !view.hasAd(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("ad server requests: " + stub.requests);
        System.out.println("MobileAdView " + view.getWidth() + "x" + view.getHeight() + " shows:");
        print(view, "  ");
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/daum-example.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/daum-example.png");
        controller.pause().stop().destroy();
        ((ViewGroup) view.getParent()).removeView(view);
        stub.stop();
    }

    private static void print(View v, String indent) {
        String what = v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight();
        if (v instanceof TextView)
            what += String.format(" \"%s\" colour #%06x", ((TextView) v).getText(), ((TextView) v).getCurrentTextColor() & 0xffffff);
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null)
            what += " image " + ((ImageView) v).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) v).getDrawable().getIntrinsicHeight();
        if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable)
            what += String.format(" background #%06x", ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor() & 0xffffff);
        System.out.println(indent + what);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
