/*
 * Runs a purchase request and reports the result synchronously. requestPurchase passes the result
 * to PurchaseManager, and PurchaseManager hands it on to the registered ResponseHandler.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.Context;

import com.android.vending.billing.MarketBillingService;

/**
 * In-app billing client: sends a purchase request to the store and reports the outcome through PurchaseManager.
 * RESULT_OK is reported only for a paid purchase.
 */
public class BillingService {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * True only after setContext was given a non-null context and unbind() has not run since.
     */
    public boolean checkBillingSupported() {
        return context != null;
    }

    /**
     * Returns false only when no context is set, and then nothing is reported; otherwise it
     * returns true whether or not the purchase was paid.
     */
    public boolean requestPurchase(String productId, String developerPayload) {
        if (context == null) {
            return false;
        }
        boolean paid = MarketBillingService.requestPurchase(productId, developerPayload);
        PurchaseManager.purchaseResponse(paid ? ResponseCode.RESULT_OK : ResponseCode.RESULT_USER_CANCELED);
        return true;
    }

    public void unbind() {
        context = null;
    }
}
