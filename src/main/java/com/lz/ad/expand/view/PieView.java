/*
 * Draws a pie progress indicator: a white filled wedge from the top, sweeping clockwise by
 * progress/max of a turn, inside a white 2dp outline circle. onSizeChanged fits the wedge bounds,
 * and setProgress stores progress and redraws. onDraw draws the wedge, then the outline. The view
 * measures itself as a 40dp square.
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

//饼图样式的 view
public class PieView extends View implements IProgressView {

    // 当前进度
    private int progress = 0;
    /**
     * setMax does not redraw; the new divisor shows on the next draw.
     */
    private int max = 100;
    // 外层
    private Paint strokePaint;
    // 内层
    private Paint fillPaint;
    // 画笔 和 画布
    private RectF bounds;

    public PieView(Context context) {
        super(context);
        initPaints();
    }

    // 初始化画笔
    private void initPaints() {
        // 进度画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL_AND_STROKE with a 0.1dp stroke widens the wedge very slightly past its bounds.
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(SizeUtils.dp2px(0.1F)); // 设置圆环宽度
        fillPaint.setColor(Color.WHITE); // 设置圆环颜色

        // 外圈画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(SizeUtils.dp2px(2)); // 设置圆环宽度
        strokePaint.setColor(Color.WHITE); // 设置圆环颜色

        bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For progress 3 of 12 the sweep is 90 degrees, filling the quarter from the top to the
        // right. useCenter true closes the arc into a wedge.
        super.onDraw(canvas);

        // 计算圆弧的角度
        float progressAngle = (float) progress * 360 / max;
        // 绘制已完成的圆弧
        canvas.drawArc(bounds, 270, progressAngle, true, fillPaint);
        // 绘制外圈
        int padding = SizeUtils.dp2px(4);
        // The outline radius is width/2 - 4dp, which matches the 4dp inset of the wedge bounds. An
        // 80px view with 8px padding gives bounds 8 to 72 and radius 32 for both.
        canvas.drawCircle(getWidth() / 2f,getHeight() / 2f,getWidth() / 2f - padding,strokePaint);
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
        bounds.set(padding, padding, w - padding, h - padding);
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

}
