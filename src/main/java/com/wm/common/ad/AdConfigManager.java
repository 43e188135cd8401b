/*
 * Picks which ad platform's configuration serves a requested ad type. Each lookup reads the bean
 * list from CommonConfig and keeps the beans whose type matches and whose platform-type key passes
 * AdLimitManager. getRandomPlatform then draws one of them by weight, using the first-showing or
 * second-showing weights as chosen by chanceIndex. getConfig can first move all weight onto the
 * netpower platform when the city rule applies for the current flavor. The deprecated per-type
 * getters repeat the same filter and draw without that override.
 */
package com.wm.common.ad;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.bean.AdBean;
import com.wm.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告配置调度
 */

public final class AdConfigManager {

    private final static String TAG = "AdConfigManager";

    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private AdConfigManager() {

    }

    //获取平台信息
    static Map<String, String> getPlatforms() {
        // Maps each platform to its app id. When several beans share a platform, for example one
        // per ad type, put keeps the app id of the last bean.
        Map<String, String> platForms = new HashMap<>();
        for (AdBean bean : CommonConfig.getInstance().getAdBeans()) {
            platForms.put(bean.getPlatform(), bean.getAppId());
        }
        return platForms;
    }

    /**
     * 获取广告配置
     *
     * @param type        开屏/插屏/原生/Banner/激励视频
     * @param chanceIndex 1:第一次展示 2：第二次展示
     */
    public static AdBean getConfig(String type, int chanceIndex) {
        // The override runs only when CommonConfig enables the city rule and isOnlyShowNPAd
        // matches. Each netpower bean then gets first and second weight 100 and every other bean
        // gets 0, so the draw can pick only a netpower bean of this type. If no netpower bean
        // passes the limit check, the result is null.
        List<AdBean> list = CommonConfig.getInstance().getAdBeans();

        if(CommonConfig.getInstance().isShowNPAdSpecificCity() && isOnlyShowNPAd()){
            for (int i = 0;i<list.size();i++){
                if("netpower".equals(list.get(i).getPlatform())) {
                    list.get(i).setFirst(100);
                    list.get(i).setSecond(100);
                } else{
                    list.get(i).setFirst(0);
                    list.get(i).setSecond(0);
                }
            }
        }

        // An empty configuration returns null, the same result as a failed draw.
        if (list == null || list.size() == 0) {
            return null;
        }
        List<AdBean> temp = new ArrayList<>();
        for (AdBean bean : list) {
            if (TextUtils.equals(type, bean.getType())) {
                // The limit key is the platform and the type joined by a hyphen, and it is passed
                // together with the bean.
                String platformType = bean.getPlatform() + "-" + bean.getType();
                if (AdLimitManager.getInstance().isCanRequest(platformType, bean))
                    temp.add(bean);
            }
        }
        // Null when no bean passes the filter or when all weights for both showings are zero; log
        // records either outcome.
        AdBean adBean = getRandomPlatform(temp, chanceIndex);

        log(type, adBean);
        return adBean;
    }


    /**
     * 获取开屏广告配置
     *
     * @param type        开屏
     * @param chanceIndex 1:第一次展示 2：第二次展示
     */
    @Deprecated
    public static AdBean getSplashConfig(String type, int chanceIndex) {
        // Same filter and weighted draw as getConfig, without the city override or the empty-list
        // check.
        List<AdBean> list = CommonConfig.getInstance().getAdBeans();

        List<AdBean> temp = new ArrayList<>();
        for (AdBean bean : list) {
            if (TextUtils.equals(type, bean.getType())) {
                String platformType = bean.getPlatform() + "-" + bean.getType();
                if (AdLimitManager.getInstance().isCanRequest(platformType, bean))
                    temp.add(bean);
            }
        }
        AdBean adBean = getRandomPlatform(temp, chanceIndex);

        log(type, adBean);
        return adBean;
    }

    /**
     * 获取banner广告配置
     *
     * @param type        Banner
     * @param chanceIndex 1:第一次展示 2：第二次展示
     */
    @Deprecated
    public static AdBean getBannerConfig(String type, int chanceIndex) {
        // Same filter and draw as getSplashConfig, used for banner types.
        List<AdBean> list = CommonConfig.getInstance().getAdBeans();

        List<AdBean> temp = new ArrayList<>();
        for (AdBean bean : list) {
            if (TextUtils.equals(type, bean.getType())) {
                String platformType = bean.getPlatform() + "-" + bean.getType();
                if (AdLimitManager.getInstance().isCanRequest(platformType, bean))
                    temp.add(bean);
            }
        }
        AdBean adBean = getRandomPlatform(temp, chanceIndex);

        log(type, adBean);
        return adBean;
    }


    /**
     * 获取插屏广告配置
     * @param type        插屏
     * @param chanceIndex 1:第一次展示 2：第二次展示
     */
    @Deprecated
    public static AdBean getInterstitialConfig(String type, int chanceIndex) {
        // Same filter and draw as getSplashConfig, used for interstitial types.
        List<AdBean> list = CommonConfig.getInstance().getAdBeans();

        List<AdBean> temp = new ArrayList<>();
        for (AdBean bean : list) {
            if (TextUtils.equals(type, bean.getType())) {
                String platformType = bean.getPlatform() + "-" + bean.getType();
                if (AdLimitManager.getInstance().isCanRequest(platformType, bean))
                    temp.add(bean);
            }
        }
        AdBean adBean = getRandomPlatform(temp, chanceIndex);

        log(type, adBean);
        return adBean;
    }

    /**
     * 是否有可请求的广告配置
     *
     * @param type        开屏/插屏/原生/Banner/激励视频
     */
    public static boolean hasConfig(String type) {
        // Uses the filter from getConfig but ignores weights, so it returns true even when every
        // matching bean has zero weights and getConfig would return null.
        List<AdBean> list = CommonConfig.getInstance().getAdBeans();


        List<AdBean> temp = new ArrayList<>();
        for (AdBean bean : list) {
            if (TextUtils.equals(type, bean.getType())) {
                String platformType = bean.getPlatform() + "-" + bean.getType();
                if (AdLimitManager.getInstance().isCanRequest(platformType, bean))
                    temp.add(bean);
            }
        }
        return temp.size() > 0;
    }

    /**
     * 是否有权重不为0的reward配置
     */
    @Deprecated
    public static boolean hasRewardConfig() {
        // Takes beans whose type contains "reward" and groups them by exact type string. It
        // returns true as soon as one group's summed first or summed second weight is positive.
        // Unlike hasConfig, it never asks AdLimitManager.
        List<AdBean> listAll = CommonConfig.getInstance().getAdBeans();
        if (listAll == null)
            return false;
        List<AdBean> adList = new ArrayList<>();
        Set<String> rewardSet = new HashSet<>();
        for (AdBean adBean : listAll) {
            if (adBean.getType() != null && adBean.getType().contains("reward")) {
                adList.add(adBean);
                rewardSet.add(adBean.getType());
            }
        }
        //把每个reward的分类
        Map<String, List<AdBean>> rewardGroupMap = new HashMap<>();
        for (String s : rewardSet) {
            rewardGroupMap.put(s, new ArrayList<>());
        }
        for (AdBean adBean : adList) {
            if (rewardGroupMap.containsKey(adBean.getType()))
                rewardGroupMap.get(adBean.getType()).add(adBean);
        }
        //遍历逐个分类的权重是否为空
        Iterator iterator = rewardSet.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            int firstAll = 0, secondAll = 0;
            List<AdBean> typeList = rewardGroupMap.get(key);
            for (AdBean adBean : typeList) {
                firstAll += adBean.getFirst();
                secondAll += adBean.getSecond();
            }
            if (firstAll > 0 || secondAll > 0)
                return true;
        }
        return false;

    }

    /**
     * 获取rewardBean
     *
     * @param type        激励视频
     * @param chanceIndex 1:第一次展示 2：第二次展示
     */
    @Deprecated
    public static AdBean getRewardConfig(String type, int chanceIndex) {
        List<AdBean> list = CommonConfig.getInstance().getAdBeans();

        List<AdBean> temp = new ArrayList<>();
        for (AdBean bean : list) {
            if (TextUtils.equals(type, bean.getType())) {
                String platformType = bean.getPlatform() + "-" + bean.getType();
                if (AdLimitManager.getInstance().isCanRequest(platformType, bean))
                    temp.add(bean);
            }
        }
        AdBean adBean = getRandomPlatform(temp, chanceIndex);

        log(type, adBean);
        return adBean;
    }

    /**
     * 获取原生广告配置
     *
     * @param type        Native
     * @param chanceIndex 1:第一次展示 2：第二次展示
     */
    @Deprecated
    public static AdBean getNativeConfig(String type, int chanceIndex) {
        List<AdBean> list = CommonConfig.getInstance().getAdBeans();

        List<AdBean> temp = new ArrayList<>();
        for (AdBean bean : list) {
            if (TextUtils.equals(type, bean.getType())) {
                String platformType = bean.getPlatform() + "-" + bean.getType();
                if (AdLimitManager.getInstance().isCanRequest(platformType, bean))
                    temp.add(bean);
            }
        }
        AdBean adBean = getRandomPlatform(temp, chanceIndex);

        log(type, adBean);
        return adBean;
    }

    private static void log(String type, AdBean adBean) {
        // Both a miss and a hit are logged at error level, the hit with platform, app id and ad
        // id.
        if (adBean == null) {
            LogUtil.e(TAG, "无此tag的" + type + "广告配置");
            return;
        }
        LogUtil.e(TAG, "type:" + adBean.getType() + ";platform:" + adBean.getPlatform() + ";appId:" + adBean.getAppId() + ";adId:" + adBean.getAdId());
    }

    /**
     * 按权重随机选取广告配置
     */
    private static AdBean getRandomPlatform(List<AdBean> list, int chanceIndex) {
        // An empty candidate list returns null before any weights are read.
        if (list.size() <= 0) {
            return null;
        }

        //获取权重数组
        int[] chances = getChances(list, chanceIndex);

        //计算总值
        int total = 0;
        for (int num : chances) {
            total += num;
        }

        // When every weight for the requested showing is zero, the other showing's weights are
        // used. For example, chanceIndex 2 with second weights [0,0] and first weights [10,30]
        // draws from [10,30]. For a chanceIndex other than 1 or 2, getChances yields all zeros and
        // altMix is 1, so the first weights are used.
        if (total == 0) {
            //某一层全部为0,改取对立的值
            int altMix = chanceIndex == 1 ? 2 : 1;
            chances = getChances(list, altMix);
            for (int num : chances) {
                total += num;
            }
            if (total == 0) {
                LogUtil.e(TAG, "概率总值为0");
                return null;
            }
        }

        //平权化
        if (total != 100) {
            double value = (float) 100 / total;
            total = 0;
            for (int i = 0; i < chances.length; i++) {
                chances[i] = (int) (value * chances[i]);
                total += chances[i];
            }
        }

        //根据比例值随机
        int currentIndex = 0;
        int sum = 0;
        // Bucket i covers the range from the running sum up to sum plus its weight. A weight of 0
        // adds nothing, so that bean is never chosen. The draw is taken below the final sum of the
        // scaled weights, so it falls within one of the buckets.
        double random = Math.random() * total;
        for (int i = 0; i < chances.length; i++) {
            if (random > sum) {
                sum += chances[i];
                if (random < sum) {
                    currentIndex = i;
                    break;
                }
            }
        }

        // currentIndex stays 0 if the loop finds no bucket, for example when the draw is exactly
        // 0.
        return list.get(currentIndex);
    }

    /**
     * 获取权重数组
     */
    private static int[] getChances(List<AdBean> list, int chanceIndex) {
        // The array starts zeroed, so every entry stays 0 for a chanceIndex other than 1 or 2.
        int[] adNum = new int[list.size()];

        for (int i = 0; i < list.size(); i++) {
            AdBean bean = list.get(i);
            if (chanceIndex == 1) {
                adNum[i] = bean.getFirst();
            } else if (chanceIndex == 2) {
                adNum[i] = bean.getSecond();
            }
        }

        return adNum;
    }

    //是否需要只显示网盟广告
    private static boolean isOnlyShowNPAd(){

        // Returns true only when the flavor is one of the five listed and the city equals one of
        // the names listed for that flavor; any other flavor returns false. A switch on a String
        // throws NullPointerException if getFlavor returns null.
        String city = CommonConfig.getInstance().getCity();

        switch (CommonConfig.getInstance().getFlavor()) {
            case "huawei":
                if("深圳".equals(city) || "东莞".equals(city)||
                        "北京".equals(city) || "南京".equals(city))
                    return true;
                else
                    return false;
            case "tencent":
                if("深圳".equals(city))
                    return true;
                else
                    return false;
            case "oppo":
                if("深圳".equals(city) || "东莞".equals(city) || "成都".equals(city))
                    return true;
                else
                    return false;
            case "xiaomi":
                if("北京".equals(city) || "南京".equals(city))
                    return true;
                else
                    return false;
            case "vivo":
                if("深圳".equals(city) || "东莞".equals(city) || "南京".equals(city))
                    return true;
                else
                    return false;
            default:
                return false;
        }
    }

}
