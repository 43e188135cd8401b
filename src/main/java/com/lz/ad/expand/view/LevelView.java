/*
 * Draws a bubble level. setAngle maps pitch and roll to a bubble point around the view's center,
 * pulls the point back onto an inner circle when it lies beyond it, and invalidates. onDraw draws
 * a rule ring, a limit ring and the bubble. Once a position exists, it also draws a top and a left
 * indicator track whose dots follow the bubble's x and y. Each element switches to horizontalColor
 * when the bubble is within one pixel of the center on the matching axis or axes. The center is
 * recomputed in onMeasure, and styled attributes supply colours and sizes in the constructors.
 */
package com.lz.ad.expand.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.lz.ad.expand.R;

/**
 * 水平、垂直仪效果
 */

public class LevelView extends View {

    // Pitch和Roll角度（用于设置气泡位置）
    // Pitch：绕X轴旋转的角度，范围通常为 -90° 到 90°
    // Roll：绕Y轴旋转的角度，范围通常为 -90° 到 90°
    private double pitchAngle = -90.0;
    /**
     * Both angle fields hold the last values given to setAngle and are only read back by the
     * getters. Drawing uses bubblePosition.
     */
    private double rollAngle = -90.0;

    // 气泡位置
    private PointF bubblePosition;
    /**
     * Reference point for the angle mapping, the clamping and the one-pixel alignment tests. It is
     * reset on every measure pass.
     */
    private final PointF center = new PointF();
    // 颜色属性
    private int bubbleRuleColor;
    private int bubbleColor;
    /**
     * alignXColor and alignYColor are never read from attributes. onDraw declares locals with the
     * same names and sets the align paints from those.
     */
    private int alignXColor;
    private int alignYColor;
    private int limitColor;
    private int horizontalColor;
    // 画笔和尺寸
    private Paint bubblePaint,ringPaint, limitPaint, ruleRingPaint, alignXPaint, alignYPaint, lightTrackPaint, trackPaint;
    /**
     * Scale for the angle mapping. The drawn limit ring uses limitRadius - indicatorSize as its
     * radius.
     */
    private float limitRadius = 0f;
    /**
     * Pixel thickness of the top and left indicator tracks and the diameter of their dots. It is
     * also subtracted from limitRadius for the ring and the clamp radius.
     */
    private int indicatorSize = 100;

    // 可配置尺寸
    private float bubbleRadius;

    private float limitCircleWidth;
    private float bubbleRuleWidth;
    private float bubbleRuleRadius;

    public LevelView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Each default is the field's current value, so any unset attribute stays 0 for colours
        // and sizes. The one-argument constructor passes null attrs and gets defaults throughout.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LevelView, defStyle, 0);
        // 初始化颜色属性
        bubbleRuleColor = a.getColor(R.styleable.LevelView_bubbleRuleColor, bubbleRuleColor);
        bubbleColor = a.getColor(R.styleable.LevelView_bubbleColor, bubbleColor);
        limitColor = a.getColor(R.styleable.LevelView_limitColor, limitColor);
        horizontalColor = a.getColor(R.styleable.LevelView_horizontalColor, horizontalColor);
        limitRadius = a.getDimension(R.styleable.LevelView_limitRadius, limitRadius);
        bubbleRadius = a.getDimension(R.styleable.LevelView_bubbleRadius, bubbleRadius);
        limitCircleWidth = a.getDimension(R.styleable.LevelView_limitCircleWidth, limitCircleWidth);
        bubbleRuleWidth = a.getDimension(R.styleable.LevelView_bubbleRuleWidth, bubbleRuleWidth);
        bubbleRuleRadius = a.getDimension(R.styleable.LevelView_bubbleRuleRadius, bubbleRuleRadius);

        // A TypedArray must be recycled after use, and every value has been read above.
        a.recycle();

        // 初始化画笔
        bubblePaint = new Paint();
        bubblePaint.setColor(bubbleColor);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setAntiAlias(true);


        limitPaint = new Paint();
        limitPaint.setStyle(Paint.Style.STROKE);
        limitPaint.setColor(limitColor);
        limitPaint.setStrokeWidth(limitCircleWidth);
        limitPaint.setAntiAlias(true);

        ruleRingPaint = new Paint();
        ruleRingPaint.setColor(bubbleRuleColor);
        ruleRingPaint.setStyle(Paint.Style.STROKE);
        ruleRingPaint.setStrokeWidth(bubbleRuleWidth);
        ruleRingPaint.setAntiAlias(true);

        alignXPaint = new Paint();
        // Starts with colour 0 because alignXColor is never assigned. onDraw sets the real colour
        // before each use.
        alignXPaint.setColor(alignXColor);
        alignXPaint.setStyle(Paint.Style.FILL);
        alignXPaint.setAntiAlias(true);

        alignYPaint = new Paint();
        alignYPaint.setColor(alignYColor);
        alignYPaint.setStyle(Paint.Style.FILL);
        alignYPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#D3DFEB"));
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);

        lightTrackPaint = new Paint();
        lightTrackPaint.setColor(Color.parseColor("#E4EDF9"));
        lightTrackPaint.setStyle(Paint.Style.FILL);
        lightTrackPaint.setAntiAlias(true);

        trackPaint.setStrokeWidth(2);

        ringPaint = new Paint();
        ringPaint.setColor(Color.parseColor("#C9D6EC"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(4);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns false while bubblePosition is null, so the ring and bubble keep their normal
        // colours before the first setAngle.
        boolean atCenter = isAtCenter(bubblePosition);
        // 根据位置更改颜色
        int limitCurrentColor = atCenter ? horizontalColor : limitColor;
        int bubbleCurrentColor = atCenter ? horizontalColor : bubbleColor;
        // Each indicator checks only its own axis. Bubble x within one pixel of center.x lights
        // the top dot even when y is off.
        int alignXColor = isAlignedX(bubblePosition) ? horizontalColor : bubbleColor;
        int alignYColor = isAlignedY(bubblePosition) ? horizontalColor : bubbleColor;
        bubblePaint.setColor(bubbleCurrentColor);
        limitPaint.setColor(limitCurrentColor);
        this.alignXPaint.setColor(alignXColor);
        this.alignYPaint.setColor(alignYColor);
        // 绘制中心外框圆
        canvas.drawCircle(center.x, center.y, bubbleRuleRadius, ruleRingPaint);
        // 绘制限制外框圆
        canvas.drawCircle(center.x, center.y, limitRadius - indicatorSize, limitPaint);
        // 绘制气泡
        drawBubble(canvas);
        // The top track spans x from indicatorSize + 20 to width - indicatorSize - 20 over y 0 to
        // indicatorSize, and its dot moves with bubble x. The left track mirrors it vertically,
        // and its dot follows bubble y. With width 1000 and indicatorSize 100, the top track runs
        // from 120 to 880.
        if (bubblePosition != null){
            canvas.drawRoundRect(indicatorSize + 20f, 0, getWidth() - indicatorSize - 20, indicatorSize,getWidth() / 2f,getWidth() / 2f,  trackPaint);
            canvas.drawCircle(getWidth() / 2f, indicatorSize / 2f ,indicatorSize / 2f, ringPaint);
            canvas.drawCircle(bubblePosition.x, indicatorSize / 2f, indicatorSize / 2f, alignXPaint);
            canvas.drawRoundRect(0, indicatorSize + 20f, indicatorSize, getWidth() - indicatorSize - 20, getWidth() / 2f , getWidth() / 2f,  trackPaint);
            canvas.drawCircle( indicatorSize / 2f,getWidth() / 2f, indicatorSize / 2f,ringPaint);
            canvas.drawCircle(indicatorSize / 2f, bubblePosition.y, indicatorSize / 2f, alignYPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshes the center on each measure pass, so the mapping and alignment tests use the
        // latest value.
        updateCenter(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateCenter(int widthSpec, int heightSpec) {
        // One value is used for both coordinates, so center.x always equals center.y.
        int size = Math.min(MeasureSpec.makeMeasureSpec(widthSpec,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(heightSpec,MeasureSpec.UNSPECIFIED)) / 2;
        center.set(size, size);
    }

    private boolean isAlignedX(PointF point) {
        if (point == null) return false;

        float deltaX = Math.abs(point.x - center.x);
        // The tolerance is one pixel: x 500.6 with center.x 500 counts as aligned, while 501 does
        // not.
        return deltaX < 1.0f;
    }

    private boolean isAlignedY(PointF point) {
        if (point == null) return false;

        float deltaY = Math.abs(point.y - center.y);
        return deltaY < 1.0f;
    }

    private boolean isAtCenter(PointF point) {
        if (point == null) return false;

        float deltaX = Math.abs(point.x - center.x);
        float deltaY = Math.abs(point.y - center.y);

        // Both axes must be within one pixel. This result drives the limit ring and bubble colour.
        return deltaX < 1.0f && deltaY < 1.0f;
    }

    // 绘制内部气泡
    private void drawBubble(Canvas canvas) {
        // Nothing is drawn until setAngle has set a position.
        if (bubblePosition != null) {
            canvas.drawCircle(bubblePosition.x, bubblePosition.y, bubbleRadius, bubblePaint);
        }
    }

    // 设置气泡位置
    public void setAngle(double pitch, double roll) {
        this.pitchAngle = pitch;
        this.rollAngle = roll;
        // Clamping to limitRadius - indicatorSize - bubbleRadius keeps the whole bubble, not just its center,
        // inside the drawn limit circle.
        float innerCircleRadius = limitRadius - indicatorSize - bubbleRadius;

        // Maps the angles at full limitRadius scale, so 90 degrees puts the point limitRadius
        // away, beyond the inner radius. The clamp below pulls such points back.
        bubblePosition = calculatePoint(pitch, roll, limitRadius);


        // 检查气泡是否在大圆内
        if (isOutsideCircle(bubblePosition, innerCircleRadius)) {
            // 限制气泡在大圆内
            bubblePosition = clampToCircle(bubblePosition, (double) innerCircleRadius);
        }
        // Needed because onDraw only reads bubblePosition when the view redraws.
        invalidate();
    }

    /**
     * 根据水平和垂直偏移量返回对应点
     *
     * @param pitch          水平轴偏移（-90度到90度），负值表示向左，正值表示向右
     * @param roll           垂直轴偏移（-90度到90度），负值表示向上，正值表示向下
     * @param circleRadius 限制圆的半径
     * @return 移动后的点
     */
    private PointF calculatePoint(double pitch, double roll, double circleRadius) {
        // 将旋转角度映射到圆内
        double scaleX = circleRadius / 90.0;  // 缩放因子
        double scaleY = circleRadius / 90.0;  // 缩放因子
        // 根据偏移量和缩放因子计算新的坐标
        double x = center.x - -(pitch * scaleX);  // 水平方向
        // The double negation makes x = center.x + pitch * scale. With limitRadius 360 the scale
        // is 4, so pitch 45 moves the bubble 180 pixels right and roll -30 moves it 120 pixels up.
        double y = center.y - -(roll * scaleY);  // 垂直方向

        // 返回新的点
        return new PointF((float) x, (float) y);
    }

    /**
     * Returns the last pitch given to setAngle, or -90 before any call.
     */
    public double getPitchAngle() {
        return pitchAngle;
    }

    /**
     * Returns the last roll given to setAngle, or -90 before any call.
     */
    public double getRollAngle() {
        return rollAngle;
    }

    // 判断点是否在圆外
    private boolean isOutsideCircle(PointF point, float radius) {
        float dx = point.x - center.x;
        // dy is taken the other way round from clampToCircle, which has no effect because only its
        // square is used. A point exactly on the circle is not outside.
        float dy = center.y - point.y;

        // 计算点到圆心距离的平方
        float distanceSquared = dx * dx + dy * dy;

        // 使用平方距离减少开销
        return distanceSquared - radius * radius > 0;
    }

    // 限制气泡在大圆内
    private PointF clampToCircle(PointF point, double innerRadius) {
        // 计算气泡到大圆圆心的角度
        float dx = point.x - center.x;
        float dy = point.y - center.y;
        // atan2 gives the direction from the center, and the point is moved along it onto the
        // circle. For center (500,500), point (800,900) and radius 200: dx 300, dy 400, cos 0.6
        // and sin 0.8 give (620,660).
        double angle = Math.atan2(dy, dx);

        // 设置气泡到大圆内的位置
        if (angle < 0) angle += 2 * Math.PI;
        // 计算大圆位置
        float newX = (float) (center.x + innerRadius * Math.cos(angle));
        float newY = (float) (center.y + innerRadius * Math.sin(angle));
        // Mutates and returns the same PointF, so setAngle's bubblePosition is updated in place.
        point.set(newX, newY);

        return point;
    }

}
