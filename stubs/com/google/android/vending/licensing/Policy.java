// Stand-in for Google's Play licensing library (LVL): the policy type LicenseChecker takes.
package com.google.android.vending.licensing;

public interface Policy {
}
