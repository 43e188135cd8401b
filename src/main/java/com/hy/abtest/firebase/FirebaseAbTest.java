/*
 * Adapts Firebase Remote Config to IAbTest. init starts an asynchronous fetch-and-activate whose
 * listener sets a completion flag. Until init has run and that fetch has succeeded, getAbConfig
 * withholds remote values and returns the default.
 */
package com.hy.abtest.firebase;

import static com.hy.abtest.constants.AbTestConstants.TAG;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.hy.abtest.interf.IAbTest;

import java.util.List;

public class FirebaseAbTest implements IAbTest {
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set only by the listener. A failed fetch clears it, so getAbConfig returns defaults even if
     * earlier values were activated.
     */
    private boolean isAbTestCompleted = false;

    @Override
    public void init(Activity activity, List<String> testList) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        /*
          设置最小间隔时间
         */
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // 设置标记
                            isAbTestCompleted = true;
                            // True when newly fetched values were activated, false when the active
                            // config was already current.
                            boolean updated = task.getResult();
                            Log.d(TAG, "[AB测试][Firebase]获取远程配置成功..." + updated);
                        } else {
                            isAbTestCompleted = false;
                            Log.w(TAG, "[AB测试][Firebase]获取远程配置失败!!");
                        }
                    }
                });
    }

    @Override
    public String getAbConfig(String key, String def) {
        if (mFirebaseRemoteConfig == null) {
            Log.w(TAG, "[AB测试][Firebase]获取AB测试异常，没有初始化，未找到Config实例!!");
            return def;
        }
        if (!isAbTestCompleted) {
            Log.w(TAG, "[AB测试][Firebase]获取AB测试异常，正在拉取远程配置，还未完成!!");
            return def;
        }
        String string = mFirebaseRemoteConfig.getString(key);
        // A key with no value yields an empty string, which also maps to def.
        return TextUtils.isEmpty(string) ? def : string;
    }
}
