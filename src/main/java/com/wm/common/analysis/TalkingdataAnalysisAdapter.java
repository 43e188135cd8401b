/*
 * TalkingData analytics adapter: events by id with optional label and params, plus global
 * key-values that can be set and removed.
 */
package com.wm.common.analysis;

import java.util.Map;

public interface TalkingdataAnalysisAdapter extends BaseAnalysisAdapter {

    void onTalkingdataAnalysisEvent(String id);

    void onTalkingdataAnalysisEvent(String id, String label);

    void onTalkingdataAnalysisEvent(String id, String label, Map<String, Object> params);

    void setTalkingdataAnalysisGlobalKV(String k, Object v);

    void removeTalkingdataAnalysisGlobalKV(String k);
}
