// Stand-in for the Tapjoy SDK (TapjoyConnect era), which is not on Maven Central: the display-ad callback.
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier {
    void getDisplayAdResponse(View adView);

    void getDisplayAdResponseFailed(String error);
}
