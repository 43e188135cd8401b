/*
 * Opens VipActivity_c for any broadcast that has a non-null action, without checking which action
 * it is.
 */
package com.tool.mimimicphone.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tool.mimimicphone.vip.VipActivity_c;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("notify_id", -1);
        String action = intent.getAction();


        // A broadcast with a null action does nothing.
        if (action != null) {
            switch (action) {
                default:
                    // 跳转到 VipActivity
                    Intent launch = new Intent(context, VipActivity_c.class);
                    // NEW_TASK is needed because a receiver's context is not an Activity, and
                    // startActivity from such a context needs this flag.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                    break;
            }
        }
    }
}
