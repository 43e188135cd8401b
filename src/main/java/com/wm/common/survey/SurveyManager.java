/*
 * Lazily created singleton that passes a caller-supplied Survey its argument through showSurvey,
 * doing nothing when the survey is null.
 */
package com.wm.common.survey;

import com.wm.common.util.SPUtil;

public class SurveyManager {
    private static volatile SurveyManager surveyManager;

    /**
     * Double-checked locking: the volatile field lets readers skip the lock once the instance
     * exists, and the second null check inside the lock stops two threads from both creating one.
     */
    public static SurveyManager getInstance() {
        if (surveyManager == null) {
            synchronized (SurveyManager.class) {
                if (surveyManager == null) {
                    surveyManager = new SurveyManager();
                }
            }
        }
        return surveyManager;
    }

    public void init() {
        SPUtil.getBoolean("isPrivacyPolicyAgree", false);
    }


    /**
     * A null survey is ignored; obj is passed through unchanged to Survey.showSurvey.
     */
    public void showSurvey(Survey survey, Object obj) {
        if (survey == null) {
            return;
        }
        survey.showSurvey(obj);
    }
}
