// Stand-in for Google's Play licensing library (LVL), which is not on Maven Central. It ALWAYS refuses: checkAccess
// answers dontAllow, like the real checker on a thread other than the caller's. There is no store to ask here.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        // 0x0231 is the LVL's Policy.NOT_LICENSED reason.
        new Thread(() -> callback.dontAllow(0x0231)).start();
    }

    public synchronized void onDestroy() {
    }
}
