/*
 * AndroidX Startup entry that creates the Firebase implementation and registers it with the
 * manager under the firebase type. The remote fetch is left to a later init call with an Activity.
 */
package com.hy.abtest.firebase;

import android.content.Context;

import androidx.startup.Initializer;

import com.hy.abtest.AbTestManage;
import com.hy.abtest.constants.AbTestType;
import com.hy.abtest.interf.IAbTest;

import java.util.Collections;
import java.util.List;

public class AbTestInitializer implements Initializer<IAbTest> {

    @Override
    public IAbTest create(Context context) {
        //此处只创建实例，远程配置在init()中拉取
        IAbTest instance = new FirebaseAbTest();
        AbTestManage.getInstance().addInstance(AbTestType.FIREBASE,instance);
        return instance;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
