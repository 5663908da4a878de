// Stand-in for Google's Play licensing library (LVL): the strict policy, nothing more than its type here.
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
}
