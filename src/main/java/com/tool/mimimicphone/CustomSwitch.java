/*
 * Implements a two-state slide switch as a View, where touch input moves a thumb position (mDstX)
 * and background threads step that position and the status, then request redraws with
 * postInvalidate. A tap (press and release with no effective move) flips the status and starts a
 * stepped AnimationTransRunnable between the two thumb bounds. A drag starts a zero-duration
 * runnable for each effective move, which only marks the status as scrolling; on release, the
 * status is resolved from which half of the width the thumb is in. mSwitchStatus, mDstX,
 * mAnimGeneration and mTargetStatus are shared with those threads and written under the view's
 * monitor; constructing a runnable bumps the generation, so any older one stops writing. On
 * ACTION_UP a registered listener receives the resolved SWITCH_ON or SWITCH_OFF value.
 */
package com.tool.mimimicphone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CustomSwitch extends View {
    public static final String TAG = "SlideSwitch";
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    /**
     * Status held while a runnable is moving the thumb; getStatus reports it as not on, and a tap
     * during it flips mTargetStatus instead.
     */
    public static final int SWITCH_SCROLING = 2;
    private Rect rect;
    /**
     * Holds one of the three constants; it is written both on the UI thread and by animation
     * threads.
     */
    private int mSwitchStatus = SWITCH_OFF;
    /**
     * Set only when a move actually shifts the clamped thumb position; ACTION_UP uses it to choose
     * between the tap and drag paths, and the drag path resets it.
     */
    private boolean mHasScrolled = false;
    /**
     * Start point for the next move runnable: the raw x of the press, then the clamped x of each
     * applied move.
     */
    private int mSrcX = 0;
    /**
     * Current thumb x in pixels; moves and the final animation step keep it within [mThumbMoveMin,
     * mThumbMoveMax], and it decides the status on release and at animation end.
     */
    private int mDstX = 0;
    private Rect mThumbDst = null;
    private Rect mThumbSrc = null;
    private Rect mTrackSrc = null;

    private int mBmpWidth = 0;
    private int mBmpHeight = 0;
    private int mThumbWidth = 0;
    /**
     * Bounds for the thumb centre, so that the thumb stays inside the track; both are set once in
     * init.
     */
    private int mThumbMoveMin = 0;
    private int mThumbMoveMax = 0;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSwitchChangedListener mOnSwitchChangedListener = null;
    // Incremented for each new thumb movement; a runnable from an older one stops writing.
    private int mAnimGeneration = 0;
    // On/off state the latest tap animation is moving towards.
    private int mTargetStatus = SWITCH_OFF;

    public CustomSwitch(Context context) {
        this(context, null);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Sizes are fixed device pixels scaled from 80 and 60 dp-like units; the height equals the
        // thumb width, so the thumb is square.
        mBmpWidth = (int) (80 * density);
        mThumbWidth = mBmpHeight = (int) (60 * density);

        mThumbDst = new Rect(0, 0, mThumbWidth, mThumbWidth);
        mTrackSrc = new Rect(0, 0, mBmpWidth, mBmpHeight);

        // Uses the rounded-up half of the thumb width; at density 1.5 the width is 120, the thumb
        // is 90, the minimum is 90-45=45 and the maximum is 120-45=75.
        mThumbMoveMin = mThumbWidth - mThumbWidth / 2;
        mThumbMoveMax = mBmpWidth - mThumbMoveMin;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Whatever size the caller asks for is replaced by the fixed pixel size; params must not
        // be null, since it is written to directly.
        params.width = mBmpWidth;
        params.height = mBmpHeight;
        super.setLayoutParams(params);
    }

    public void setStatus(boolean on) {
        int newStatus = (on ? SWITCH_ON : SWITCH_OFF);
        // Only a real change triggers a redraw; it does not notify the listener, move mDstX or
        // cancel a running animation.
        if (mSwitchStatus != newStatus) {
            mSwitchStatus = newStatus;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent x=" + event.getX());
        int currentX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the start x is recorded here; mHasScrolled is left as is until ACTION_UP
                // resets it after a drag.
                mSrcX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                mDstX = currentX;
                // Clamps into the thumb range, e.g. with bounds 45 and 75, x=10 becomes 45 and
                // x=200 becomes 75.
                mDstX = Math.max(mDstX, mThumbMoveMin);
                mDstX = Math.min(mDstX, mThumbMoveMax);
                // An event that leaves the clamped position where it was does not count as a drag,
                // so it can still end as a tap.
                if (mSrcX == mDstX) {
                    break;
                }
                mHasScrolled = true;
                // A duration of 0 makes run only mark the status as scrolling; its constructor
                // bumps the generation, which halts any tap animation that is still running.
                AnimationTransRunnable thumbTrans = new AnimationTransRunnable(mSrcX, mDstX, 0);
                new Thread(thumbTrans).start();
                mSrcX = mDstX;
                break;
            case MotionEvent.ACTION_UP:
                int tapStatus = -1;
                // Locking the view keeps these reads and writes from interleaving with a
                // runnable's generation check and writes.
                synchronized (this) {
                    if (!mHasScrolled) { // 没有滑过，就是点击切换
                        // Flips 0 to 1 and 1 to 0; while a tap animation runs (SWITCH_SCROLING), the
                        // state it is heading to is flipped instead.
                        int prevStatus = (mSwitchStatus == SWITCH_SCROLING) ? mTargetStatus : mSwitchStatus;
                        // Math.abs(x - 1) maps 0 to 1 and 1 to 0.
                        mSwitchStatus = Math.abs(prevStatus - 1);
                        // The tap's new state, read before the animation thread marks the switch as scrolling.
                        tapStatus = mSwitchStatus;
                        mTargetStatus = tapStatus;
                        // Turning on animates from the minimum to the maximum bound; turning off
                        // swaps them.
                        int src = mThumbMoveMin;
                        int dst = mThumbMoveMax;
                        if (mSwitchStatus == SWITCH_OFF) {
                            src = dst;
                            dst = mThumbMoveMin;
                        }
                        // Any nonzero duration selects the stepped path in run.
                        AnimationTransRunnable thumbTransAll = new AnimationTransRunnable(src, dst, 1);
                        new Thread(thumbTransAll).start();
                    } else {
                        // 已经滑过 按照当前位置重画
                        // Pending move runnables stop writing; the status follows the thumb position.
                        mAnimGeneration++;
                        // Half the width is also the midpoint of the thumb range, because min +
                        // max equals mBmpWidth; with width 120, mDstX 75 gives ON and 45 gives
                        // OFF.
                        mSwitchStatus = (mDstX > mBmpWidth / 2) ? SWITCH_ON : SWITCH_OFF;
                        mTargetStatus = mSwitchStatus;
                        invalidate();
                        mHasScrolled = false;
                    }
                }
                // After a drag, the status passed is the one resolved from the thumb position.
                if (null != mOnSwitchChangedListener) {
                    mOnSwitchChangedListener.onSwitchChanged(this, tapStatus >= 0 ? tapStatus : mSwitchStatus);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void drawBitmap(Canvas canvas, Rect src, Rect dst, Bitmap bitmap) {
        // A null dst draws at the origin at the bitmap's own size; src is passed on unchanged.
        if (dst == null) {
            dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        canvas.drawBitmap(bitmap, src, dst, new Paint());
    }

    /**
     * Each instance runs on its own new Thread and only writes shared state while its generation
     * is the latest.
     */
    private class AnimationTransRunnable implements Runnable {
        private int srcX;

        private int dstX;

        private int duration;

        private int generation;

        /**
         * Endpoints are truncated to int; the generation is taken under the lock, so the most
         * recently built runnable is the only one allowed to write.
         */
        public AnimationTransRunnable(float XFrom, float XTo, final int duration) {
            super();
            this.srcX = (int) XFrom;
            this.dstX = (int) XTo;
            this.duration = duration;
            synchronized (CustomSwitch.this) {
                this.generation = ++mAnimGeneration;
            }
        }

        @Override
        public void run() {
            // Moves 5 pixels per step, in the direction of the target.
            int vector = (dstX > srcX ? 5 : -5);
            if (duration == 0) {
                synchronized (CustomSwitch.this) {
                    if (generation != mAnimGeneration) {
                        return;
                    }
                    mSwitchStatus = SWITCH_SCROLING;
                }
                postInvalidate();
            } else {
                Log.d(TAG, "start Animation: [ " + srcX + " , " + dstX + " ]");
                int tempX = srcX + vector;
                // Stops once within 5 pixels of the target; from 45 to 75 it writes 50, 55, 60, 65
                // and 70, then snaps to 75 below. If the source equals the target, the loop is
                // skipped.
                while (Math.abs(tempX - dstX) > 5) {
                    synchronized (CustomSwitch.this) {
                        if (generation != mAnimGeneration) {
                            return;
                        }
                        mDstX = tempX;
                        mSwitchStatus = SWITCH_SCROLING;
                    }
                    postInvalidate();
                    tempX = tempX + vector;
                    try {
                        // The sleep happens outside the lock, so the touch thread can take the
                        // lock between steps; steps come about 10 ms apart.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; stepping carries on.
                        e.printStackTrace();
                    }
                }
                // animation end
                synchronized (CustomSwitch.this) {
                    if (generation != mAnimGeneration) {
                        return;
                    }
                    mDstX = dstX;
                    // Resolves the status from the final position, with the same half-width rule
                    // as a drag release.
                    mSwitchStatus = (mDstX > mBmpWidth / 2) ? SWITCH_ON : SWITCH_OFF;
                }
                postInvalidate();
            }
        }
    }

    public boolean getStatus() {
        // Returns false while the status is SWITCH_SCROLING.
        return (mSwitchStatus == SWITCH_ON);
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        mOnSwitchChangedListener = listener;
    }

    public interface OnSwitchChangedListener {
        /**
         * cuttentStatus is always SWITCH_ON or SWITCH_OFF, as resolved on ACTION_UP.
         */
        void onSwitchChanged(CustomSwitch slideSwitch, int cuttentStatus);
    }
}
