/*
 * Records paid feature unlocks in SPUtil, keyed by feature name. Each name's PayFunInfo decides
 * whether the stored long means remaining uses, an expiry time, or Long.MAX_VALUE for a permanent
 * unlock. Configurations must be added with addFeatureConfig before unlockFeature and
 * isFeatureUnlocked are used, because a name without one is treated as time-based.
 */
package com.wm.common.vip;

import android.util.Log;

import com.wm.common.util.SPUtil;
import com.wm.common.vip.bean.PayFunInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 功能解锁管理类
 */
public class FeatureUnlockManager {
  private static FeatureUnlockManager instance;

  // 默认解锁时间为24小时
  private static final long UNLOCK_DURATION = TimeUnit.HOURS.toMillis(24);

  //存放功能配置,通过name查找
  private Map<String, PayFunInfo> featureMap;

  public FeatureUnlockManager() {
    featureMap = new HashMap<>();
  }

  /**
   * Created lazily on first call; the public constructor can still make other instances with their
   * own empty map.
   */
  public static FeatureUnlockManager getInstance() {
    if (instance == null) {
      instance = new FeatureUnlockManager();
    }
    return instance;
  }

  public void addFeatureConfig(String funName, PayFunInfo payFunInfo){
    // A second call with the same name replaces the earlier configuration.
    featureMap.put(funName, payFunInfo);
  }

  /**
   * 购买后解锁指定功能
   *
   * @param featureName 功能名称
   */
  public void unlockFeature(String featureName) {
    //无配置时默认解锁1天
    PayFunInfo payFunInfo = featureMap.get(featureName);

    if (payFunInfo == null) {
      unlockFeature(featureName,UNLOCK_DURATION);
      return;
    }

    // A config whose type matches none of the three constants stores nothing.
    if (PayFunInfo.TYPE_NUMBER.equals(payFunInfo.getFunType())){
      unlockFeatureNumber(featureName, payFunInfo.getOnceNumber());
    }
    else if (PayFunInfo.TYPE_TIME.equals(payFunInfo.getFunType())){
      unlockFeature(featureName, payFunInfo.getOnceDuration());
    }else if (PayFunInfo.TYPE_FOREVER.equals(payFunInfo.getFunType())){
      unlockForever(featureName);
    }
  }

  /**
   * 购买后解锁指定功能
   *
   * @param featureName    功能名称
   * @param durationMillis 解锁时长（毫秒）
   */
  public void unlockFeature(String featureName, long durationMillis) {
    // The deadline replaces any earlier one rather than extending it: at now = 1,000,000 and 24
    // hours (86,400,000 ms) it becomes 87,400,000.
    long unlockTime = System.currentTimeMillis() + durationMillis;
    SPUtil.putLong(featureName, unlockTime);
    Log.d("LZzz!LIB", "功能 [" + featureName + "] 解锁到 " + unlockTime);
  }

  public void unlockFeatureNumber(String featureName, long number) {
    // Sets the count outright, discarding any uses still left.
    SPUtil.putLong(featureName, number);
    Log.d("LZzz!LIB", "功能 [" + featureName + "] 解锁 "+number+"次");
  }

  public void unlockForever(String featureName) {
    // With this value the currentTimeMillis comparison in isFeatureUnlocked always succeeds.
    SPUtil.putLong(featureName, Long.MAX_VALUE);
    Log.d("LZzz!LIB", "功能 [" + featureName + "] 解锁到永久...");
  }

  public void consumptionNumber(String featureName) {
    consumptionNumber(featureName,1);
  }

  public void consumptionNumber(String featureName,int useNumber) {
    long number = SPUtil.getLong(featureName, 0);
    // There is no lower bound: a name never stored reads as 0 and one use leaves -1.
    SPUtil.putLong(featureName, number-useNumber);
    Log.d("LZzz!LIB", "功能 [" + featureName + "] 消耗 "+useNumber+"次");
  }

  /**
   * 判断某个功能是否仍然解锁（次数类型看剩余次数，其余看解锁截止时间）
   *
   * @param featureName 功能名称
   * @return true 表示该功能仍然解锁，false表示已经过期
   */
  public boolean isFeatureUnlocked(String featureName) {
    PayFunInfo payFunInfo = featureMap.get(featureName);
    if (payFunInfo != null && PayFunInfo.TYPE_NUMBER.equals(payFunInfo.getFunType())){
      long number = SPUtil.getLong(featureName, 0);
      return number > 0;

    }else {
      // A name never unlocked reads as 0, so it counts as locked.
      long unlockTime = SPUtil.getLong(featureName, 0);
      return System.currentTimeMillis() < unlockTime;
    }

  }

}
