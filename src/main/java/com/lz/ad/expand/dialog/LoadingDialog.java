/*
 * Shows a centered loading panel whose look comes from a Setting object: its background color,
 * corner radius, optional size, loading view, title, details text and dim level. Each public
 * setter writes to Setting first and updates the views only if onCreate has already inflated them.
 * Values set before the dialog is first shown are therefore stored and then applied by initViews.
 * A loading view that implements IProgressView can receive progress through setProgress, which may
 * dismiss the dialog at the maximum. A view that implements IAnimationView gets its animation
 * speed at creation instead.
 */
package com.lz.ad.expand.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.ad.expand.R;
import com.lz.ad.expand.interf.IAnimationView;
import com.lz.ad.expand.interf.IProgressView;
import com.blankj.utilcode.util.SizeUtils;
import com.lz.ad.expand.view.BackgroundLayout;
import com.lz.ad.expand.view.LoadingSpinnerView;

/**
 * 自定义 ProgressHUD
 */
public class LoadingDialog extends Dialog {
    /**
     * This is the dialog's single source of configuration. Every setter writes here first, and
     * initViews reads it when the content view is built, so values set before the dialog is shown
     * still take effect.
     */
    private final Setting setting;
    /**
     * These view references stay null until onCreate has inflated the layout. Until then the
     * public setters only store their value.
     */
    private BackgroundLayout backgroundLayout;
    private FrameLayout container;
    private TextView label;
    private TextView detailsLabel;

    public LoadingDialog(Context context) {
        // A null Setting makes the other constructor fall back to Setting.getDefault, which gives
        // the resource background color and a new LoadingSpinnerView.
        this(context, null);
    }

    private void initViews() {
        backgroundLayout = findViewById(R.id.background);
        backgroundLayout.setColorAndRadius(setting.getWindowColor(), setting.getCornerRadius());
        // A width of 0, the Setting default, keeps the size given by the layout. Any other value
        // makes applySize override both width and height.
        if (setting.getWidth() != 0) {
            applySize();
        }
        container = findViewById(R.id.container);
        //加载动画
        View loadingView = setting.getLoadingView();
        addLoadingView(loadingView);
        // Only one of the two hooks is applied, so a view that implements both interfaces gets the
        // animation speed but not the maximum progress.
        if (loadingView instanceof IAnimationView) {
            ((IAnimationView) loadingView).setAnimationSpeed(setting.getAnimateSpeed());
        } else if (loadingView instanceof IProgressView) {
            ((IProgressView) loadingView).setMax(setting.getMaxProgress());
        }
        label = findViewById(R.id.label);
        //标题文字
        setLabel(setting.getLabel(), setting.getLabelColor());
        detailsLabel = findViewById(R.id.details_label);
        //内容文字
        setDetailsLabel(setting.getDetailsLabel(), setting.getDetailColor());
    }

    private void applySize() {
        ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
        // Width and height are stored in dp and converted here; for example, 120 dp on a screen
        // with density 2 becomes 240 px.
        params.width = SizeUtils.dp2px(setting.getWidth());
        params.height = SizeUtils.dp2px(setting.getHeight());
        backgroundLayout.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exp_dialog_progress);
        Window window = getWindow();
        if (window != null) {
            //设置background 来调整dialog宽高
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //背景变暗
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = setting.getDimAmount(); //环境黑暗度[0,1]
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        // Touches outside the panel do not close the dialog. The back key keeps the Dialog
        // default, since setCancelable is not changed here.
        setCanceledOnTouchOutside(false);
        // Views can only be looked up after setContentView, so initViews has to come last.
        initViews();
    }

    /**
     * This keeps the current detail color and passes null on to hide the details line. Before
     * onCreate the text is only stored, and initViews shows it later.
     */
    public void setDetailsLabel(String message) {
        setting.setDetailsLabel(message);
        if (detailsLabel != null) {
            if (message != null) {
                detailsLabel.setText(message);
                detailsLabel.setVisibility(View.VISIBLE);
            } else {
                detailsLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置标题文字
     */
    public void setLabel(String label) {
        setting.setLabel(label);
        if (this.label != null) {
            if (label != null) {
                this.label.setText(label);
                this.label.setVisibility(View.VISIBLE);
            } else {
                this.label.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // Progress only reaches loading views that implement IProgressView; any other loading view
        // ignores the call.
        View loadingView = setting.getLoadingView();
        if (loadingView instanceof IProgressView) {
            ((IProgressView) loadingView).setProgress(progress);
            // With the defaults (autoDismiss true, maxProgress 100), setProgress(100) or any
            // larger value closes the dialog, while setProgress(99) keeps it open.
            if (setting.isAutoDismiss() && progress >= setting.getMaxProgress()) {
                dismiss();
            }
        }
    }

    /**
     * 设置大小
     */
    public void setSize(int width, int height) {
        // Values are in dp. Before onCreate, a width of 0 means initViews keeps the layout's size.
        setting.setWidth(width);
        setting.setHeight(height);
        // After onCreate the new size is applied at once; before that it is only stored for
        // initViews.
        if (backgroundLayout != null) {
            applySize();
        }
    }

    /**
     * 设置加载显示的 view
     *
     * @param loadingView 加载显示的 view
     */
    public void setView(View loadingView) {
        // A null view is ignored, so the stored loading view is never cleared. While the dialog is
        // showing, the container's old child is removed before the new one is added; otherwise the
        // view is only stored in Setting.
        if (loadingView != null) {
            setting.setLoadingView(loadingView);
            if (isShowing()) {
                container.removeAllViews();
                addLoadingView(loadingView);
            }
        }
    }

    public LoadingDialog(Context context, Setting setting) {
        super(context);
        if (setting == null) {
            this.setting = Setting.getDefault(context);
        } else {
            this.setting = setting;
        }
    }

    public void setDetailsLabel(String message, int detailColor) {
        setting.setDetailsLabel(message);
        setting.setDetailColor(detailColor);
        // Text and color are both stored so initViews can reapply them. The color reaches the view
        // only when the text is non-null.
        if (detailsLabel != null) {
            if (message != null) {
                detailsLabel.setText(message);
                detailsLabel.setTextColor(detailColor);
                detailsLabel.setVisibility(View.VISIBLE);
            } else {
                detailsLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置标题文字 和 颜色
     */
    public void setLabel(String label, int labelColor) {
        setting.setLabel(label);
        setting.setLabelColor(labelColor);
        if (this.label != null) {
            if (label != null) {
                this.label.setText(label);
                this.label.setTextColor(labelColor);
                this.label.setVisibility(View.VISIBLE);
            } else {
                this.label.setVisibility(View.GONE);
            }
        }
    }

    private void addLoadingView(View loadingView) {
        // A null loading view leaves the container empty instead of failing.
        if (loadingView == null) return;
        // Wrap-content lets the loading view keep its own measured size inside the container.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(loadingView, lp);
    }

    /**
     * 配置信息 class
     */
    public static class Setting {
        /**
         * setProgress and setView read the loading view from here, so the instance stored here is
         * the one they act on.
         */
        private View loadingView;
        /**
         * cornerRadius and windowColor are passed to BackgroundLayout.setColorAndRadius.
         * windowColor stays 0 unless it is set, which getDefault does from a color resource.
         */
        private float cornerRadius = 10;
        private float dimAmount = 0.4f;
        private int windowColor;
        private String label;
        private int labelColor = Color.WHITE;
        private String detailsLabel;
        private int detailColor = Color.WHITE;
        private boolean autoDismiss = true;
        /**
         * The dialog size is in dp, and a width of 0 means the layout's own size is used.
         */
        private int width;
        private int height;
        private float animateSpeed = 1.0f;
        /**
         * This is the upper bound passed to IProgressView.setMax, and setProgress compares against
         * it for auto-dismiss.
         */
        private int maxProgress = 100;

        /**
         * This is the configuration used when the dialog is built without a Setting: the resource
         * background color plus a new LoadingSpinnerView for this context.
         */
        public static Setting getDefault(Context context) {
            Setting setting = new Setting();
            setting.setWindowColor(context.getColor(R.color.exp_dialog_bg_color));
            setting.setLoadingView(new LoadingSpinnerView(context));
            return setting;
        }

        /**
         * This works like getDefault(Context) but takes the caller's loading view; a null view
         * leaves the dialog with no loading view.
         */
        public static Setting getDefault(Context context, View view) {
            Setting setting = new Setting();
            setting.setWindowColor(context.getColor(R.color.exp_dialog_bg_color));
            setting.setLoadingView(view);
            return setting;
        }

        public float getAnimateSpeed() {
            return animateSpeed;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        public int getDetailColor() {
            return detailColor;
        }

        public String getDetailsLabel() {
            return detailsLabel;
        }

        public float getDimAmount() {
            return dimAmount;
        }

        public int getHeight() {
            return height;
        }

        public String getLabel() {
            return label;
        }

        public int getLabelColor() {
            return labelColor;
        }

        public View getLoadingView() {
            return loadingView;
        }

        public int getMaxProgress() {
            return maxProgress;
        }

        public int getWidth() {
            return width;
        }

        public int getWindowColor() {
            return windowColor;
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        public void setAnimateSpeed(float animateSpeed) {
            this.animateSpeed = animateSpeed;
        }

        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        public void setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public void setDetailColor(int detailColor) {
            this.detailColor = detailColor;
        }

        public void setDetailsLabel(String detailsLabel) {
            this.detailsLabel = detailsLabel;
        }

        public void setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLabelColor(int labelColor) {
            this.labelColor = labelColor;
        }

        public void setLoadingView(View loadingView) {
            this.loadingView = loadingView;
        }

        public void setMaxProgress(int maxProgress) {
            this.maxProgress = maxProgress;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setWindowColor(int windowColor) {
            this.windowColor = windowColor;
        }
    }
}
