/*
 * Umeng analytics adapter that logs events by id with a parameter map.
 */
package com.wm.common.analysis;

import java.util.Map;

public interface UmengAnalysisAdapter extends BaseAnalysisAdapter {

    void onUmengEvent(String id, Map<String, Object> map);
}
