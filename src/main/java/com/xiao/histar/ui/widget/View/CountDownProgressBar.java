/*
 * Draws a countdown as a filled circle, a ring that fills clockwise from the top, and the whole
 * seconds left. Time is measured with SystemClock.uptimeMillis as mElapsed plus the running
 * segment since mStartTime, so time spent paused through setStop is not counted. mTick, posted on
 * mHandler, redraws every INTERVAL ms and calls the listener once when the time is used up.
 * setDuration resets everything and starts again.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round countdown of the splash screen: a ring that fills up over the duration, with the seconds
 * left in the middle. The time runs on the main looper, so onFinish comes on the main thread.
 */
public class CountDownProgressBar extends View {

    private static final int INTERVAL = 50;//刷新间隔(ms)

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private OnFinishListener mOnFinishListener;
    private int mDuration;//总时间
    private long mElapsed;//已走过的时间，不含当前这一段
    private long mStartTime;//当前这一段开始的时刻
    private boolean isCounting;//有一个未结束的倒计时
    private boolean isStop;//暂停中

    public interface OnFinishListener {
        void onFinish();
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts a countdown of millis, replacing one still running. While paused it starts on
     * setStop(false).
     */
    public void setDuration(int millis, OnFinishListener listener) {
        // Removing the pending tick first keeps a single tick chain, so a restart does not leave
        // the old chain running.
        mHandler.removeCallbacks(mTick);
        mDuration = millis;
        mOnFinishListener = listener;
        mElapsed = 0;
        isCounting = true;
        if (!isStop) {
            mStartTime = SystemClock.uptimeMillis();
            mHandler.post(mTick);
        }
        invalidate();
    }

    /**
     * true pauses and keeps the time gone by, false goes on from there. Does nothing to a countdown
     * that has not started or has finished.
     */
    public void setStop(boolean stop) {
        if (stop == isStop) {
            return;
        }
        isStop = stop;
        if (!isCounting) {
            return;
        }
        if (stop) {
            mHandler.removeCallbacks(mTick);
            // Folds the running segment into mElapsed, so getElapsed keeps returning the paused
            // value.
            mElapsed += SystemClock.uptimeMillis() - mStartTime;
        } else {
            // A new segment starts now, and the paused span before it is never counted.
            mStartTime = SystemClock.uptimeMillis();
            mHandler.post(mTick);
        }
    }

    private long getElapsed() {
        if (isCounting && !isStop) {
            // For example, with mElapsed at 1200 and a segment started 300 ms ago, this returns
            // 1500.
            return mElapsed + SystemClock.uptimeMillis() - mStartTime;
        }
        return mElapsed;
    }

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mDuration - getElapsed();
            invalidate();
            if (left > 0) {
                // The last delay is cut to what is left, e.g. 30 ms when 30 remain, so onFinish is
                // not up to 50 ms late.
                mHandler.postDelayed(this, Math.min(INTERVAL, left));
                return;
            }
            // Clamping mElapsed makes the ring full and the number 0 despite any overshoot. With
            // isCounting false, setStop no longer touches the handler.
            mElapsed = mDuration;
            isCounting = false;
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinish();
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives a 40dp circle
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 40dp unless the parent's spec is exact or allows less.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        // Insets by half the stroke so the whole ring stays inside the square, then centres the
        // square in a view that is not square.
        mRect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        mRect.offset((getWidth() - size) / 2f, (getHeight() - size) / 2f);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#80000000"));
        canvas.drawOval(mRect, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mRect, mPaint);
        // Elapsed time is clamped to the duration, and a zero duration draws no arc instead of
        // dividing by zero. For example, 1500 of 3000 ms gives 180 degrees.
        float sweep = mDuration > 0 ? 360f * Math.min(getElapsed(), mDuration) / mDuration : 0;
        mPaint.setColor(Color.parseColor("#2F7CF6"));
        canvas.drawArc(mRect, -90, sweep, false, mPaint);

        // seconds left, rounded up
        long left = Math.max(0, mDuration - getElapsed());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(size / 2.5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Adding 999 rounds up: 1001 ms shows 2, 1000 shows 1, and 0 shows 0. Subtracting the mean
        // of ascent and descent centres the text vertically.
        canvas.drawText(String.valueOf((left + 999) / 1000), mRect.centerX(),
                mRect.centerY() - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
