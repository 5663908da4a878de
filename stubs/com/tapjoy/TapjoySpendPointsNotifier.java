// Stand-in for the Tapjoy SDK (TapjoyConnect era), which is not on Maven Central: the spend callback.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
    void getSpendPointsResponse(String currencyName, int pointTotal);

    void getSpendPointsResponseFailed(String error);
}
