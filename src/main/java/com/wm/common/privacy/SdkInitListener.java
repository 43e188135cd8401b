package com.wm.common.privacy;

public interface SdkInitListener {
    /**
     * <h1>初始化第三方服务</h1>
     * @param from
     * <p>
     *     {@link PrivacyManager#POLICY_STYLE_DISAGREE_EXIT_APP}
     *     {@link PrivacyManager#POLICY_STYLE_DISAGREE_ONLY_NOTICE}
     *     {@link PrivacyManager#POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG}
     * </p>
     */
    public void initThirdSdk(int from);
}
