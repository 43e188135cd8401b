package com.wm.common.survey;

/**
 * A survey the app shows through {@link SurveyManager#showSurvey(Survey, Object)}.
 */
public interface Survey {

    void showSurvey(Object obj);
}
