/*
 * Text view that paints its text with a linear colour gradient by putting a LinearGradient shader
 * on its paint. The gradient runs left to right across the full view width, blue to magenta by
 * default. It is rebuilt whenever the size or layout changes or the colours are replaced. Until
 * the view has a non-zero width and height no shader is set, so the text draws in its normal
 * colour.
 */
package com.tool.mimimicphone.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {

    private LinearGradient gradient;
    private int[] colors;
    /**
     * Null positions spread the colours evenly along the gradient line.
     */
    private float[] positions;
    /**
     * CLAMP repeats the end colours beyond the gradient's start and end points.
     */
    private Shader.TileMode tileMode;

    public GradientTextView(Context context) {
        super(context);
        init();
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 默认渐变颜色
        colors = new int[]{Color.BLUE, Color.MAGENTA};
        positions = null;
        tileMode = Shader.TileMode.CLAMP;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only when the bounds changed, so an ordinary relayout keeps the current shader.
        if (changed) {
            updateGradient();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient();
    }

    private void updateGradient() {
        if (getWidth() > 0 && getHeight() > 0) {
            // 创建水平渐变（从左到右）
            gradient = new LinearGradient(
                    0, 0, getWidth(), 0,
                    colors, positions, tileMode
            );
            getPaint().setShader(gradient);
            // invalidate redraws the text with the new shader.
            invalidate();
        }
    }

    public void setGradientColors(int[] colors) {
        // The array is stored as passed, not copied; LinearGradient needs at least two colours.
        this.colors = colors;
        updateGradient();
    }

    /**
     * Coordinates are in view pixels. The next size change, or a layout change, replaces this with
     * the default horizontal gradient.
     */
    public void setGradientOrientation(int x0, int y0, int x1, int y1) {
        if (getWidth() > 0 && getHeight() > 0) {
            gradient = new LinearGradient(x0, y0, x1, y1, colors, positions, tileMode);
            getPaint().setShader(gradient);
            invalidate();
        }
    }
}
