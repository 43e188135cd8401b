/*
 * Singleton entry point for the app-update flow. update reports completion straight away through
 * Callback.onDismiss. toUpdate opens this app's market details page; for the honor flavor it uses
 * the honor-prefixed scheme and shows a toast if no app can handle the URI.
 */
package com.wm.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.bean.VersionBean;
import com.wm.common.util.ToastUtil;

/**
 * Update Manager
 */
public final class UpdateManager {
    private static final String TAG = "UpdateManager";

    private UpdateManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when UpdateManagerHolder is first loaded, on the first
     * getInstance call.
     */
    public static UpdateManager getInstance() {
        return UpdateManagerHolder.INSTANCE;
    }

    private static final class UpdateManagerHolder {
        private static final UpdateManager INSTANCE = new UpdateManager();
    }

    /**
     * update entry, only notifies the callback that the flow is finished
     * @param activity main activity
     * @param callback update callback
     */
    public void update(Activity activity, Callback callback) {
        // callback must be non-null; onDismiss runs synchronously on the calling thread before
        // update returns.
        callback.onDismiss();
    }

    /**
     * show update dialog
     *
     * @param callback callback
     * @return AlertDialog
     */
    private AlertDialog showUpdateDialog(Activity activity, VersionBean versionBean, boolean isForce, Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        return builder.show();
    }
    /**
     * jump to market to update
     */
    private void toUpdate(Activity activity) {
        String base = "";
        if ("honor".equalsIgnoreCase(CommonConfig.getInstance().getFlavor())) {
            base = "honor";
        }
        Uri uri = Uri.parse(base + "market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app accepts the market URI.
            ToastUtil.show(activity.getString(R.string.wm_no_market_installed));
        }
    }

    /**
     * Lets the caller continue its own flow once the update step has finished.
     */
    public interface Callback {
        void onDismiss();
    }
}
