/*
 * Static single-slot registry that links billing results to the UI's ResponseHandler.
 */
package com.quasania.metalknightfree_gl_en;

/**
 * Holds the one registered purchase observer and passes billing results to it. Registering again replaces it.
 */
public final class PurchaseManager {
    private static ResponseHandler observer;

    public static synchronized void register(ResponseHandler responseHandler) {
        observer = responseHandler;
    }

    public static synchronized void unregister() {
        observer = null;
    }

    /**
     * synchronized, so a result never meets a half-finished register or unregister; with no
     * observer the result is dropped.
     */
    static synchronized void purchaseResponse(ResponseCode responseCode) {
        if (observer != null) {
            observer.postResult(responseCode);
        }
    }
}
