/*
 * Baidu analytics adapter: page start and end calls by page name, and events by id and label,
 * optionally with an int acc and a map of string attributes.
 */
package com.wm.common.analysis;

import android.content.Context;

import java.util.Map;

public interface BaiduAnalysisAdapter extends BaseAnalysisAdapter {

    void onBaiduAnalysisPageStart(Context context, String pageName);

    void onBaiduAnalysisPageEnd(Context context, String pageName);

    void onBaiduAnalysisEvent(Context context, String id, String label);

    void onBaiduAnalysisEvent(Context context, String id, String label, int acc);

    void onBaiduAnalysisEvent(Context context, String id, String label, int acc, Map<String, String> attributes);
}
