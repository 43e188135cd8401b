/*
 * Draws a horizontal pill-shaped progress bar: a white outline inset 2dp and a white filled pill
 * whose right edge tracks progress/max. onSizeChanged sizes the outline, and setProgress
 * recomputes the fill rectangle from the current width and redraws. onDraw rounds both rectangles
 * with half their height as radius. The view measures itself as 100dp by 20dp.
 */
package com.lz.ad.expand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lz.ad.expand.interf.IProgressView;
import com.blankj.utilcode.util.SizeUtils;

public class BarView extends View implements IProgressView {
    // 当前进度
    private int progress = 0;
    /**
     * setMax only stores the divisor. The fill is recomputed on the next setProgress.
     */
    private int max = 100;

    // 外围
    private Paint outlinePaint;
    private RectF outlineBounds;
    // 进度条
    private Paint fillPaint;
    /**
     * Inner fill rectangle; its left and top are inset by the 5dp padding field.
     */
    private RectF progressBounds;
    // 边距
    private float padding;

    public BarView(Context context) {
        super(context);
        initPaints();
    }

    // 初始化画笔
    private void initPaints() {
        // 外层
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(SizeUtils.dp2px(2));
        outlinePaint.setColor(Color.WHITE);
        // 内层
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        // 边距
        padding = SizeUtils.dp2px(5);
        // Built from the view's current size, which is zero before layout. setProgress later
        // recomputes it with the same formula.
        progressBounds = new RectF(padding, padding,
                (getWidth() - padding) * progress / max,
                getHeight() - padding);
        // 外层画布
        outlineBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制外框
        canvas.drawRoundRect(outlineBounds, outlineBounds.height() / 2,
                outlineBounds.height() / 2, outlinePaint);
        // 绘制进度
        canvas.drawRoundRect(progressBounds, progressBounds.height() / 2,
                progressBounds.height() / 2, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算宽度和高度，这里我们给了一个默认值
        int desiredWidth = SizeUtils.dp2px(100); // 默认宽度
        int desiredHeight = SizeUtils.dp2px(20); // 默认高度

        // 设置测量后的宽度和高度
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This local 2dp value shadows the 5dp padding field, so the outline sits 2dp in while the
        // fill stays 5dp in.
        float padding = SizeUtils.dp2px(2);
        outlineBounds.set(padding, padding, w - padding, h - padding);
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        // The right edge is (width - padding) * progress / max in float. With width 300px, padding
        // 15px and progress 50 of 100 it is 142.5, and progress equal to max reaches width -
        // padding.
        progressBounds.set(padding, padding,
                (getWidth() - padding) * this.progress / max,
                getHeight() - padding);
        invalidate(); // 请求视图重绘
    }

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

}
