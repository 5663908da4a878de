// Stand-in for the Tapjoy SDK (TapjoyConnect era), which is not on Maven Central and has no server here. It answers a
// display-ad request with a plain 320x50 view and a balance request with the balance, which is zero unless a test
// calls setTapPoints.
package com.tapjoy;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public final class TapjoyConnect {
    private static TapjoyConnect instance;
    private static int tapPoints;
    private final Context context;

    private TapjoyConnect(Context context) {
        this.context = context;
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        instance = new TapjoyConnect(context);
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    /** A test's own call: the balance the next getTapPoints reports. */
    public static void setTapPoints(int points) {
        tapPoints = points;
    }

    public void getDisplayAd(TapjoyDisplayAdNotifier notifier) {
        View ad = new View(context);
        ad.setBackgroundColor(Color.GRAY);
        ad.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
        notifier.getDisplayAdResponse(ad);
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePoints("points", tapPoints);
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        if (amount > tapPoints) {
            notifier.getSpendPointsResponseFailed("Balance too low");
            return;
        }
        tapPoints -= amount;
        notifier.getSpendPointsResponse("points", tapPoints);
    }
}
