/*
 * Netpower analytics adapter: JSON events with optional related data, a map of common data, and
 * source events with string data.
 */
package com.wm.common.analysis;

import org.json.JSONObject;

import java.util.Map;

public interface NetpowerAnalysisAdapter extends BaseAnalysisAdapter {

    void onNetpowerAnalysisEvent(String event, JSONObject custom_data);

    void onNetpowerAnalysisEvent(String event, JSONObject custom_data, JSONObject relativedata);

    Map<String, String> getNetpowerAnalysisCommonData();

    void onNetpowerSendSourceEvent(String tracking, Map<String, String> custom_data);
}
