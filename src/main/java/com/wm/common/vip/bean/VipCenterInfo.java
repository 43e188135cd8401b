/*
 * Holds the data for the VIP center: purchasable products, feature descriptions, a developer
 * contact email, and the terms and privacy links. All of these are filled through setters and read
 * back unchanged through getters. The flavor name is not stored here; it is read from the
 * CommonConfig singleton on every call.
 */
package com.wm.common.vip.bean;

import com.wm.common.CommonConfig;
import com.velrania.pay.base.product.IAPProduct;

import java.util.List;

public class VipCenterInfo {

    private List<IAPProduct> skuList;

    private List<String> featureList;

    private String devEmail;

    private String termsOfServiceUrl;

    private String privacyPolicyUrl;

    /**
     * No field backs this value, so it reflects whatever CommonConfig reports at the moment of the
     * call.
     */
    public String getFlavorName(){
        return CommonConfig.getInstance().getFlavor();
    }

    public String getDevEmail() {
        return devEmail;
    }

    public List<String> getFeatureList() {
        return featureList;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by every later
     * reader.
     */
    public List<IAPProduct> getSkuList() {
        return skuList;
    }

    public String getTermsOfServiceUrl() {
        return termsOfServiceUrl;
    }

    public void setDevEmail(String devEmail) {
        this.devEmail = devEmail;
    }

    public void setFeatureList(List<String> featureList) {
        this.featureList = featureList;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setSkuList(List<IAPProduct> skuList) {
        this.skuList = skuList;
    }

    public void setTermsOfServiceUrl(String termsOfServiceUrl) {
        this.termsOfServiceUrl = termsOfServiceUrl;
    }
}
