/*
 * Base activity that turns a CommonViewModel's back, toast and loading events into UI actions. It
 * also offers helpers for toasts, a reusable message dialog, a loading dialog, debug logging and
 * system-UI flags. A subclass wires the events by passing its view model to commonObserveEvents.
 * The alert and loading dialogs are created lazily on first use, reused afterwards, and dismissed
 * and dropped in onDestroy so neither outlives the window.
 */
package com.lz.ad.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lz.ad.expand.dialog.LoadingDialog;
import com.lz.ad.expand.util.data.BooleanUtil;
import com.lz.ad.log.ZLog;

public class CommonActivity extends AppCompatActivity {
    /**
     * Built on the first showDialog call and reused after that; cleared in onDestroy.
     */
    private AlertDialog alertDialog;
    /**
     * Protected so that subclasses can install their own variant and drive its progress;
     * showLoading creates it lazily.
     */
    protected LoadingDialog loadingDialog;

    /**
     * The observers use this activity as lifecycle owner, so they are only delivered while it is
     * started and are removed on destroy. A null view model wires nothing.
     */
    protected void commonObserveEvents(CommonViewModel viewModel) {
        if (viewModel == null){
            return;
        }
        viewModel.backEvent.observe(this, event -> {
            Boolean isBack = event.getContentIfNotHandled();
            if (BooleanUtil.isTrue(isBack)){
                // Goes through the back dispatcher rather than calling finish, so any registered
                // back callbacks run first.
                this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        viewModel.toastEvent.observe(this, event -> {
            String toastMsg = event.getContentIfNotHandled();
            if (toastMsg == null){
                return;
            }
            showToast(toastMsg);
        });
        viewModel.loadingEvent.observe(this, event -> {
            Boolean isLoading = event.getContentIfNotHandled();
            // Any event whose content BooleanUtil.isTrue does not accept hides the dialog; hiding
            // does nothing when no dialog is showing.
            if (BooleanUtil.isTrue(isLoading)){
                // This path passes no label text, only the dialog itself.
                showLoading(null);
            } else {
                dismissLoading();
            }
        });
    }

    public void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 全屏沉浸
     */
    public void fullScreenImmersive(View view) {
        // Hides both the status bar and the navigation bar and lays content out behind them. With
        // the sticky immersive flag, a swipe reveals the bars only briefly before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        view.setSystemUiVisibility(uiOptions);
    }

    /**
     * Logs at debug level and also shows the same text as a short toast; a null object is shown as
     * the literal "null".
     */
    public void log(Object obj) {
        oLog(obj);
        if (obj == null) {
            showToast("null");
            return;
        }
        showToast(obj.toString());
    }

    public void oLog(Object obj) {
        if (obj == null) {
            ZLog.d("null");
            return;
        }
        ZLog.d(obj.toString());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses before dropping the reference, so no dialog window stays attached to the
        // finishing activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        dismissLoading();
        alertDialog = null;
        loadingDialog = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * 设置全屏
     */
    public void setFullscreen(boolean isFullScreen, boolean impeNavigationBar) {
        //noinspection deprecation
        int uiVisibility = isFullScreen ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        // 隐藏导航栏
        if (!impeNavigationBar) {
            //noinspection deprecation
            uiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // The FULLSCREEN flag, which hides the status bar, is set only when isFullScreen is true.
        // The navigation bar hides unless impeNavigationBar is true.
        getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
    }

    public void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示自定义弹窗
     */
    public void showDialog(String msg) {
        // The dialog is built once and then reused, each call with its own msg.
        if (alertDialog == null) {
            // Passing a message at creation makes the dialog build its message area, which the
            // setMessage call below then updates.
            alertDialog = new AlertDialog.Builder(this).setMessage(msg)
                    .setPositiveButton(com.lz.ad.expand.R.string.exp_confirm, (dialog, which) -> dialog.dismiss())
                    .setNegativeButton(com.lz.ad.expand.R.string.exp_cancel, (dialog, which) -> dialog.dismiss()).create();
        }
        // Needed on every call, because the builder's message only applied when the dialog was
        // first created.
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    /**
     * 显示进度条
     *
     * @param loadingMsg 提示文案
     */
    public void showLoading(String loadingMsg) {
        // One loading dialog per activity: a repeated call only updates the label and never opens
        // a second window.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLabel(loadingMsg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Overloads that take a string resource id instead of text.
     */
    public void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(int id) {
        Toast.makeText(this, id, Toast.LENGTH_LONG).show();
    }
}
