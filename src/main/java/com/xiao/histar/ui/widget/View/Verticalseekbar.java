/*
 * Stands a stock SeekBar upright by swapping width and height when measuring and sizing, and by
 * rotating the canvas when drawing. It maps the touch's Y to progress itself instead of using the
 * super class's horizontal touch handling.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the super class works on a canvas turned by -90 degrees, so
 * progress 0 is at the bottom and the max at the top.
 */
public class Verticalseekbar extends SeekBar {

    public Verticalseekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // the super class sees the height as its length
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back, so the super class lays out
        // a horizontal bar as long as this view is tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the rotation the drawing lies above the view; shifting by the height brings it
        // back, with the bar's start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // the super class places the thumb by getWidth(); place it again along the height
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // the track runs from paddingLeft above the bottom edge to paddingRight below the top
                int length = getHeight() - getPaddingLeft() - getPaddingRight();
                if (length > 0) {
                    // Distance above the bottom inside the track. For example, with height 200 and
                    // both paddings 10, length is 180, and a touch at y 100 gives pos 90, which is
                    // half of max.
                    float pos = getHeight() - event.getY() - getPaddingLeft();
                    setProgress(Math.round(getMax() * pos / length));
                }
                break;
            default:
                break;
        }
        // While enabled, every event is consumed, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
