/*
 * Firebase analytics adapter: events with a Bundle of parameters, and virtual currency spending
 * with its value.
 */
package com.wm.common.analysis;

import android.os.Bundle;

public interface FirebaseAnalysisAdapter extends BaseAnalysisAdapter {

    void logFirebaseEvent(String name, Bundle params);

    void logFirebaseEventForSpendVirtualCurrency(String itemName, String virtualCurrencyName, double value);
}
