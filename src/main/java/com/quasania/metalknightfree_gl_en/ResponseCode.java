/*
 * The two outcomes BillingService can report.
 */
package com.quasania.metalknightfree_gl_en;

/**
 * Result of a purchase request, as the billing side reports it to the ResponseHandler.
 */
public enum ResponseCode {
    RESULT_OK,
    RESULT_USER_CANCELED
}
