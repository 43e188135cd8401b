/*
 * A LinearLayout whose background is a solid rounded rectangle. It keeps the last colour and
 * corner radius so each setter can rebuild the GradientDrawable while keeping the other value. The
 * constructors apply the exp_dialog_bg_color resource with a 10dp radius.
 */
package com.lz.ad.expand.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lz.ad.expand.R;
import com.blankj.utilcode.util.SizeUtils;

public class BackgroundLayout extends LinearLayout {

    /**
     * Held in pixels after dp conversion, so setBaseColor reuses the converted value.
     */
    private float cornerRadius;
    private int backgroundColor;

    public BackgroundLayout(Context context) {
        super(context);
        applyDefaultBackground();
    }

    private void applyDefaultBackground() {
        int color = getContext().getResources().getColor(R.color.exp_dialog_bg_color);
        setColorAndRadius(color, 10);
    }

    // 初始化背景
    public void initBackground(int baseColor, float cornerRadius) {
        // Takes the radius in pixels with no dp conversion, unlike the setters. It builds a new
        // drawable on each call and does not update the stored fields.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(baseColor);
        drawable.setCornerRadius(cornerRadius);

        // 设置给LinearLayout
        setBackground(drawable);
    }

    public void setCornerRadius(float dp) {
        // Converts from dp, so 10dp becomes 30px at density 3.
        this.cornerRadius = SizeUtils.dp2px(dp);
        initBackground(backgroundColor, cornerRadius);
    }

    public void setBaseColor(int baseColor) {
        this.backgroundColor = baseColor;
        initBackground(backgroundColor, cornerRadius);
    }

    public void setColorAndRadius(int baseColor, float radius) {
        this.backgroundColor = baseColor;
        this.cornerRadius = SizeUtils.dp2px(radius);
        initBackground(backgroundColor, cornerRadius);
    }

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultBackground();
    }

    public BackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultBackground();
    }

}
