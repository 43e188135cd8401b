/*
 * Huawei analytics adapter that logs named events with a Bundle.
 */
package com.wm.common.analysis;

import android.os.Bundle;

public interface HuaweiAnalysisAdapter extends BaseAnalysisAdapter {

    void onHuaweiEvent(String event, Bundle extra);
}
