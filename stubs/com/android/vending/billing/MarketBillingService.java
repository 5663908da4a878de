// Stand-in for the Android Market in-app billing service, which no device or host offers now. It answers every
// purchase unpaid unless a test's own call of setPaid(true) makes it answer paid.
package com.android.vending.billing;

public final class MarketBillingService {
    private static boolean paid;

    private MarketBillingService() {
    }

    /** A test's own call. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Returns whether the product was paid for. */
    public static boolean requestPurchase(String productId, String developerPayload) {
        return paid;
    }
}
