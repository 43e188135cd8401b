package com.wm.common.analysis;

/**
 * An analytics platform that AnalysisManager loads by class name and starts.
 */
public interface BaseAnalysisAdapter {

    void init();
}
