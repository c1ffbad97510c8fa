/*
 * Draws a rounded blue track with a white rounded thumb that slides along it. The thumb's left
 * edge sits at (width minus thumb width) times currentCount/maxCount. Both counts are stored
 * multiplied by ten, and currentCount is clamped to maxCount. The width comes from onMeasure, so
 * setMaxCount and setmProgessW size the thumb from the measured width only when they are called
 * after measuring.
 */
package com.xiao.histar.ui.widget.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RvProgressView extends View {


    private static final String TAG = RvProgressView.class.getSimpleName();

    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private float maxCount;
    private float currentCount;
    private float mProgessW;

    public RvProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RvProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RvProgressView(Context context) {
        super(context);
    }

    /**
     * 设置进度条最大值
     *
     * @param maxCount
     */
    public void setMaxCount(int maxCount) {

        // Scaling the maximum by ten matches the scaling in setCurrentCount, so their ratio is
        // unchanged. The thumb then defaults to a fifth of the width, so 500px gives a 100px
        // thumb.
        this.maxCount = maxCount * 10;

        mProgessW = mWidth / 5;
    }

    public void setmProgessW(int type, int typeListIndex) {
        if (type == 4) {
            mProgessW = mWidth / 2;
        } else {
            // Type 4 always gives half the width. Otherwise, for example, width 500, typeListIndex
            // 4 and setMaxCount(4) (maxCount 40) give 500*2*10/40 = 250.
            mProgessW = (mWidth * (typeListIndex - 2) * 10 / maxCount);
        }
    }

    public double getMaxCount() {
        return maxCount;
    }


    /**
     * 设置当前进度
     *
     * @param currentCount
     */
    public void setCurrentCount(float currentCount) {
        // With setMaxCount(5), an input of 7 stores 50 instead of 70, which keeps the thumb inside
        // the track.
        this.currentCount = currentCount * 10 > this.maxCount ? this.maxCount
                : currentCount * 10;
        invalidate();
    }

    @SuppressLint({"DrawAllocation", "NewApi"})
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        int roundRadius = mHeight / 2;// 矩形的半径
        mPaint.setColor(Color.parseColor("#0000ff"));
        RectF bgRect = new RectF(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(bgRect, roundRadius, roundRadius, mPaint);

        /**
         * 绘制进度条
         */

        mPaint.setColor(Color.WHITE);
        // With width 500, a 100px thumb and current 25 of max 50, the thumb spans 200 to 300. At
        // current equal to max, its right edge meets the end of the track.
        RectF proRect = new RectF((mWidth - mProgessW) * (currentCount / maxCount), 0,
                (mWidth - mProgessW) * (currentCount / maxCount) + mProgessW, mHeight);
        canvas.drawRoundRect(proRect, roundRadius, roundRadius, mPaint);

    }

    private int dipToPx(int dip) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 20dip at density 1.5 gives (int) 30.5 = 30.
        return (int) (dip * density + (dip >= 0 ? 1 : -1) * 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified width is recorded as 0. Wrap-content or unspecified heights fall back to
        // 20dp, and an exact height is used as given.
        if (modeWidth == MeasureSpec.EXACTLY
                || modeWidth == MeasureSpec.AT_MOST) {
            mWidth = sizeWidth;
        } else {
            mWidth = 0;
        }
        if (modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(20);
        } else {
            mHeight = sizeHeight;
        }
        setMeasuredDimension(mWidth, mHeight);

    }


}
