/*
 * Holds one A/B test implementation in a process-wide singleton and forwards calls to it. An
 * initializer registers the implementation through addInstance. The app then calls init with an
 * Activity, and getAbConfig reads values, falling back to the caller's default when nothing is
 * registered.
 */
package com.hy.abtest;

import android.app.Activity;
import android.util.Log;

import com.hy.abtest.bean.AbTestConfig;
import com.hy.abtest.constants.AbTestConstants;
import com.hy.abtest.interf.IAbTest;

import java.util.List;

public class AbTestManage {
    
    private AbTestConfig config;
    private String type;
    private IAbTest abTest;
    
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AbTestManage instance;
    
    private AbTestManage() {
        if(instance != null){
            throw new RuntimeException("Use getInstance() method to create an instance.");
        }
    }
    
    
    public static AbTestManage getInstance() {
        if (instance == null) {
            synchronized (AbTestManage.class) {
                if (instance == null) {
                    instance = new AbTestManage();
                }
            }
        }
        return instance;
    }
    
    /**
     * A later call replaces the earlier type and implementation.
     */
    public void addInstance(String type,IAbTest abTest){
        this.type = type;
        this.abTest = abTest;
        Log.d(AbTestConstants.TAG,"[AB测试]添加实例..."+type);
    }
    
    public void init(Activity activity, List<String> testList){
        if(type == null){
            return;
        }
        abTest.init(activity,testList);
    }
    
    public String getAbConfig(String key,String def){
        if(abTest == null){
            Log.e(AbTestConstants.TAG,"[AB测试]获取AB测试失败，没有初始化!!!");
            return def;
        }
        return abTest.getAbConfig(key,def);
    }
    
}
