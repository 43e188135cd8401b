/*
 * Base fragment that maps CommonViewModel back, toast and loading events to UI actions and offers
 * toast, dialog, image-dialog and logging helpers. Its observers are bound to the view lifecycle
 * owner, so commonObserveEvents must be called while the fragment has a view, because
 * getViewLifecycleOwner throws otherwise. Most context-dependent actions go through withActivity,
 * which logs an error and skips the action when no activity is attached. The dialogs are created
 * lazily and dismissed in onDestroy.
 */
package com.lz.ad.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lz.ad.expand.dialog.LoadingDialog;
import com.lz.ad.expand.util.data.BooleanUtil;
import com.lz.ad.log.ZLog;

import java.util.function.Consumer;

public class CommonFragment extends Fragment {
    private AlertDialog alertDialog;
    private LoadingDialog loadingDialog;

    protected void commonObserveEvents(CommonViewModel viewModel) {
        if (viewModel == null){
            return;
        }
        // Binding to the view lifecycle means the observers are removed when the view is
        // destroyed, even though the fragment itself may live on.
        viewModel.backEvent.observe(getViewLifecycleOwner(), event -> {
            Boolean isBack = event.getContentIfNotHandled();
            if (BooleanUtil.isTrue(isBack)){
                // Back goes to the hosting activity's dispatcher; requireActivity throws if the
                // fragment is not attached.
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });
        viewModel.toastEvent.observe(getViewLifecycleOwner(), event -> {
            String toastMsg = event.getContentIfNotHandled();
            if (toastMsg == null){
                return;
            }
            showToast(toastMsg);
        });
        // Bound to the view lifecycle like the others, so it is removed when the view is
        // destroyed.
        viewModel.loadingEvent.observe(getViewLifecycleOwner(), event -> {
            Boolean isLoading = event.getContentIfNotHandled();
            if (BooleanUtil.isTrue(isLoading)){
                showLoading(null);
            } else {
                dismissLoading();
            }
        });
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }




    public void log(Object obj) {
        // Debug-logs and then shows the text as a short toast; a null object becomes "null" in
        // both.
        oLog(obj);
        if (obj == null) {
            showToast("null");
            return;
        }
        showToast(obj.toString());
    }

    /**
     * Logs at error level with the exception. A null object is logged as "null" but shows no
     * toast.
     */
    public void loge(Object obj, Exception e) {
        if (obj == null) {
            ZLog.e(e, "null");
            return;
        }
        ZLog.e(e, obj.toString());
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
    public void onDestroy() {
        super.onDestroy();
        // Dismisses and then drops the references, so no dialog window outlives the fragment.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        dismissLoading();
        alertDialog = null;
        loadingDialog = null;
    }

    public void showDialog(String msg) {
        // Built with the host activity as its context; nothing happens beyond the error log when
        // the fragment is detached.
        withActivity(activity -> {
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(activity).setMessage(msg)
                        .setPositiveButton(com.lz.ad.expand.R.string.exp_confirm, (dialog, which) -> dialog.dismiss())
                        .setNegativeButton(com.lz.ad.expand.R.string.exp_cancel, (dialog, which) -> dialog.dismiss()).create();
            }
            alertDialog.show();
        });
    }

    public void showImgDialog(Bitmap bitmap) {
        // Inflates a layout that holds a single ImageView. requireContext throws when the fragment
        // is detached, before withActivity's null check in showViewDialog could skip the call.
        View layout = View.inflate(requireContext(), R.layout.dialog_image_view, null);
        ImageView imgView = layout.findViewById(R.id.imageview);
        imgView.setImageBitmap(bitmap);
        showViewDialog(layout);
    }

    public void showImgDialog(Drawable drawable) {
        View layout = View.inflate(requireContext(), R.layout.dialog_image_view, null);
        ImageView imgView = layout.findViewById(R.id.imageview);
        imgView.setImageDrawable(drawable);
        showViewDialog(layout);
    }

    public void showToast(CharSequence text) {
        // Goes through withActivity, so a detached fragment logs an error instead of showing the
        // toast.
        withActivity(activity -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }

    public void showToastLong(CharSequence text) {
        // Uses the application context, so the long toast is not tied to the activity window.
        withActivity(activity -> Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show());
    }

    public void showViewDialog(View view) {
        // Builds a new dialog on every call and keeps it in no field.
        withActivity(activity -> new AlertDialog.Builder(activity).setView(view)
                .setPositiveButton(com.lz.ad.expand.R.string.exp_confirm, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(com.lz.ad.expand.R.string.exp_cancel, (dialog, which) -> dialog.dismiss()).create().show());
    }

    /**
     * getActivity is null before attach and after detach; in that case the action is dropped and
     * only the fragment's class name is logged.
     */
    protected void withActivity(Consumer<ComponentActivity> action) {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            ZLog.e("获取Activity失败!! %s", this.getClass().getSimpleName());
            return;
        }
        action.accept(activity);
    }

    public void showLoading(String loadingMsg) {
        if (loadingDialog == null) {
            // Uses requireContext, so calling this while detached throws rather than being skipped
            // as the withActivity helpers are.
            loadingDialog = new LoadingDialog(requireContext());
        }
        loadingDialog.setLabel(loadingMsg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
