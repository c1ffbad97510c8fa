/*
 * Inflates a layout holding one image and lets the user drag its content with a finger. When the
 * finger lifts or the gesture is cancelled, the content springs back to the scroll position it had
 * at touch-down. Finger movement is tracked in raw screen coordinates and applied as scroll
 * offsets, so the layout stays in place while its children shift.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiao.histar.R;

public class ProScroll extends RelativeLayout {

    private ImageView mImageView;

    private int mLastX;
    private int mLastY;
    private int mDownViewX;
    private int mDownViewY;

    public ProScroll(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProScroll(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_scroll, this, true);
        mImageView = findViewById(R.id.iv_bar);
    }

    /**
     * The argument goes straight to setImageResource, so it must be a drawable resource id.
     */
    public void setImageType(int type){
        mImageView.setImageResource(type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //用户手指按下
                // The scroll position saved here is what the up and cancel branches snap back to.
                mDownViewX = getScrollX();
                mDownViewY = getScrollY();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: //用户手指放开
                //回弹到按下时的位置
                scrollTo(mDownViewX, mDownViewY);
                break;
            case MotionEvent.ACTION_MOVE: //用户手指移动
                // Offsets are measured from the previous event, not the down point: raw x going
                // from 100 to 130 gives offsetX 30 and scrollBy(-30), so the content follows the
                // finger to the right.
                int offsetX = x - mLastX;
                int offsetY = y - mLastY;
                mLastX = x;
                mLastY = y;
                scrollBy(-offsetX, -offsetY);
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

}
