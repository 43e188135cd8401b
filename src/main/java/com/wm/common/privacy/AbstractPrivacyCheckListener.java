/*
 * On agreement, prepares shared config and ad limits according to the disagree style. It then runs
 * the subclass's third-party SDK setup and, if requested, analytics.
 */
package com.wm.common.privacy;

import com.wm.common.CommonConfig;
import com.wm.common.ad.AdLimitManager;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.util.LogUtil;

/**
 * 简易提供{@link PrivacyCheckListener}接口方法实现的类
 */
public abstract class AbstractPrivacyCheckListener implements PrivacyCheckListener {

    @Override
    public void onPrivacyAgree(int fromType) {
        // Style 0 initializes only ad limits. Style 1 reinitializes CommonConfig before them.
        // Style 2 or any other value skips both.
        if (fromType == PrivacyManager.POLICY_STYLE_DISAGREE_ONLY_NOTICE) {
            AdLimitManager.getInstance().init();
        } else if (fromType == PrivacyManager.POLICY_STYLE_DISAGREE_EXIT_APP) {
            CommonConfig.getInstance().init();
            AdLimitManager.getInstance().init();
        }
        initThirdsSdk();
        //是否需要初始化数据统计
        if (isInitAnalysis()) {
            LogUtil.e("AbstractPrivacyCheckListener", "initAnalysisSdk()");
            BriefAnalysisManager.getInstance().init();
        }
    }

    /**
     * 初始化第三方sdk
     */
    public abstract void initThirdsSdk();
}
