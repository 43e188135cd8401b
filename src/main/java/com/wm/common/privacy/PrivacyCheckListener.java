package com.wm.common.privacy;

/**
 * Told by {@link PrivacyManager#privacyPolicyCheck(PrivacyCheckListener, int)} once the privacy
 * policy is agreed.
 */
public interface PrivacyCheckListener {

    /**
     * @param fromType one of the PrivacyManager POLICY_STYLE_* values
     */
    void onPrivacyAgree(int fromType);

    /**
     * @return whether the analytics SDKs are to be started too
     */
    boolean isInitAnalysis();
}
