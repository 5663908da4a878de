// Stand-in for the Tapjoy SDK (TapjoyConnect era), which is not on Maven Central: the point-balance callback.
package com.tapjoy;

public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
