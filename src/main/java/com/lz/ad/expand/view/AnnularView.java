/*
 * Draws a ring progress indicator: a white arc for the completed share and a resource-coloured arc
 * for the rest, both starting at the top and running clockwise. setProgress and setMax supply
 * progress and max, and onSizeChanged fits the arc bounds to the view. onDraw turns progress/max
 * into a sweep angle. The view measures itself as a 40dp square.
 */
package com.lz.ad.expand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lz.ad.expand.R;
import com.lz.ad.expand.interf.IProgressView;
import com.blankj.utilcode.util.SizeUtils;

//环形的view
public class AnnularView extends View implements IProgressView {

    // 当前进度
    private int progress = 0;
    /**
     * Divisor for the sweep. setMax changes it without redrawing, so a new value shows on the next
     * invalidate.
     */
    private int max = 100;

    // 进度条背景
    private Paint backgroundPaint;
    private Paint progressPaint;

    // 画笔 和 画布
    private RectF bounds;

    public AnnularView(Context context) {
        super(context);
        initPaints(context);
    }

    // 初始化画笔
    private void initPaints(Context context) {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(SizeUtils.dp2px(3)); // 设置圆环宽度
        progressPaint.setColor(Color.WHITE); // 设置圆环颜色

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(SizeUtils.dp2px(3)); // 设置圆环宽度
        backgroundPaint.setColor(context.getResources().getColor(R.color.exp_dialog_annular_color)); // 设置圆环颜色

        bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The sweep is progress*360/max in float. For 25 of 100 that is 90 degrees: the white arc
        // runs from 270 (top) to 360, and the background arc covers the remaining 270 degrees from
        // there.
        super.onDraw(canvas);

        // 计算圆弧的角度
        float progressAngle = (float) progress * 360 / max;

        // 绘制已完成的圆弧
        canvas.drawArc(bounds, 270, progressAngle, false, progressPaint);

        // 绘制未完成的圆弧
        canvas.drawArc(bounds, 270 + progressAngle, 360 - progressAngle, false, backgroundPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽高默认40dp
        int size = SizeUtils.dp2px(40);
        // Ignores the parent's measure specs, so requested layout sizes have no effect.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int padding = SizeUtils.dp2px(4);
        // Insets by 4dp so the 3dp stroke, which straddles the path, stays inside the view.
        bounds.set(padding, padding, w - padding, h - padding);
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        // Redraws at once. Progress is not clamped to the range 0 to max.
        invalidate();
    }

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    public AnnularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public AnnularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

}
