/*
 * Implements a joystick. A child image is dragged inside the layout, clamped to a circle around
 * the layout's centre, and while the gesture lasts a background task reports its direction as an
 * angle through CallBack. dispatchTouchEvent drives it all. Down picks the child under the finger
 * and records its resting position, move repositions the child and updates mAngle and clickdown,
 * and up or cancel snaps the child back and clears clickdown. LongTouchTask reads clickdown, mtime
 * and mAngle, so these fields are shared between the UI thread and the task's thread.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;

public class DirectionLayout extends RelativeLayout {

    private static final String TAG = DirectionLayout.class.getSimpleName();
    private int mLastX, mLastY;
    private View mTryView;
    private int mCenterX, mCenterY;
    /**
     * The child's left and top at ACTION_DOWN. Move offsets are added to these, and up restores
     * them.
     */
    private int mTryViewLeft, mTryViewTop;
    private float position_X, position_Y;   //按下的地方
    private boolean clickdown = false;
    private int mtime;
    private CallBack mCallBack;
    private float mAngle;

    public interface CallBack{
        void callBackAngle(float angle);
    }

    public DirectionLayout(Context context) {
        super(context);
        init(context);
    }

    public DirectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DirectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.mipmap.icon_dir);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.mipmap.icon_direction);
        addView(imageView);
    }

    /**
     * interval is the time in milliseconds between callBackAngle calls.
     */
    public void setmCallBack(CallBack mCallBack,int interval) {
        this.mCallBack = mCallBack;
        mtime = interval;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The centre is recomputed on every event from the measured size, so it follows size
        // changes.
        mCenterX = getMeasuredWidth() / 2;
        mCenterY = getMeasuredHeight() / 2;
        Logger.i(TAG, "init() mCenterX = " + mCenterX + ",mCenterY = " + mCenterY);


        int rawX = (int) event.getX();
        int rawY = (int) event.getY();

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // When this is null, mTryView keeps whatever it held before, and move and up act
                // on that view.
                View view = findTopChildUnder(rawX, rawY);
                Logger.i(TAG, "dispatchTouchEvent() view = " + view);
                if (view != null){
                    mTryView = view;

                    mTryViewLeft = mTryView.getLeft();
                    mTryViewTop = mTryView.getTop();
                    Logger.i(TAG, "dispatchTouchEvent() mTryViewLeft = " + mTryViewLeft + ",mTryViewTop = " + mTryViewTop);
                }


                break;
            case MotionEvent.ACTION_MOVE:
                position_X = (int) event.getX();
                position_Y = (int) event.getY();
                Logger.i(TAG, "dispatchTouchEvent() ACTION_MOVE");



                int dx = rawX - mLastX;
                int dy = rawY - mLastY;

                if (mTryView != null) {
                    double d = Math.sqrt(Math.pow((position_X - mCenterX), 2) + Math.pow((position_Y - mCenterY), 2));
                    Logger.i(TAG, "dispatchTouchEvent() ACTION_MOVE mCenterX = " + mCenterX + ",d = " + d);
                    // The radius uses only the width: half the layout width minus half the child
                    // width. A 200-wide layout with an 80-wide child gives 60.
                    int maxDistance = mCenterX - mTryView.getMeasuredWidth()/2;

                    if (d > maxDistance) {
                        // Scales the offset back onto the circle. With centre (100,100),
                        // maxDistance 60 and a touch at (220,100), d is 120, so x becomes
                        // 120*60/120+100 = 160.
                        double xx = (position_X - mCenterX) * maxDistance / d + mCenterX;
                        position_X = (int) xx;


                        double yy = (position_Y - mCenterY) * maxDistance / d + mCenterY;
                        position_Y = (int) yy;

                    }

                    int diffX = (int) position_X - mCenterX;
                    int diffY = (int) position_Y - mCenterY;

                    // The child is shifted from its resting position by the touch's offset from
                    // the centre, not by how far the finger moved since the last event.
                    int x1 = mTryViewLeft + diffX;
                    int y1 = mTryViewTop + diffY;

                    Logger.i(TAG, "dispatchTouchEvent() ACTION_MOVE position_X = " + position_X + ",position_Y = " + position_Y);

                    mTryView.layout(x1, y1, x1 + mTryView.getMeasuredWidth(), y1 + mTryView.getMeasuredHeight());

                    //计算角度
                    mAngle = getAngle();

                    // clickdown stays true until ACTION_UP or ACTION_CANCEL. Each tick reports the
                    // latest mAngle, not the angle at the time the task started.
                    clickdown = true;
                    // Every move event with a child in hand starts another task, and each one
                    // loops until clickdown turns false.
                    new LongTouchTask().execute();

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTryView != null) {
                    mTryView.layout(mTryViewLeft, mTryViewTop, mTryViewLeft + mTryView.getMeasuredWidth(), mTryViewTop + mTryView.getMeasuredHeight());
                    clickdown = false;
                }
                break;
        }

        mLastX = rawX;
        mLastY = rawY;

        // Returns true without calling super, so the layout consumes the whole gesture and its
        // children never receive the touches.
        return true;
    }

    class LongTouchTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // onProgressUpdate runs on the UI thread, so callBackAngle is delivered there once per
            // interval.
            while (clickdown) {
                sleep(mtime);
                publishProgress(0);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (mCallBack != null){
                mCallBack.callBackAngle(mAngle);
            }
        }
    }

    private void sleep(int millis){
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Degrees clockwise from up, with screen y growing downward. For example, up-right is 45,
     * right is 90, down-right is 135, down-left is 225 and left is 270; the centre gives -1.
     * 57.2957795 is degrees per radian.
     */
    private float getAngle(){
        float angle = 0;
        // Points on the exact axes get fixed values, so the atan branches only see a non-zero x
        // offset. Traced with centre (100,100): (150,50) gives atan(-1) as -45, plus 90, so 45.
        // (50,50) gives 45 minus 90 plus 360, mod 360, so 315.
        if (position_X > mCenterX){
            if (position_Y < mCenterY){
                angle = (float) (Math.atan((position_Y-mCenterY)/(position_X-mCenterX))*57.2957795+90);
            }else if (position_Y > mCenterY){
                angle = (float) (Math.atan((position_Y-mCenterY)/(position_X-mCenterX))*57.2957795)+90;
            }else {
                angle = 90;
            }
        }else if (position_X < mCenterX){
            if (position_Y < mCenterY){
                angle = ((float) (Math.atan((position_Y-mCenterY)/(position_X-mCenterX))*57.2957795-90)+360)%360;
            }else if (position_Y > mCenterY){
                angle = ((float) (Math.atan((position_Y-mCenterY)/(position_X-mCenterX))*57.2957795)+(-90)+360)%360;
            }else {
                angle = 270;
            }
        }else {
            if (position_Y == mCenterY){
                angle = -1;
            }else if (position_Y < mCenterY){
                angle = 0;
            }else {
                angle = 180;
            }
        }

        return angle;
    }




    /**
     * 寻找指定位置的子View
     *
     * @param x 触摸点x坐标
     * @param y 触摸点y坐标
     * @return TargetView
     */
    private View findTopChildUnder(final int x, final int y) {
        final int childCount = getChildCount();

        Logger.i(TAG, "findTopChildUnder() childCount = " + childCount);
        int target = -1;
        View touchTarget = null;
        // Scans from the last-added child down. Among the children containing the point, it keeps
        // the one whose left edge is nearest x. On a tie, the one found first (the higher index)
        // stays, because the test is strict. It returns null when no child contains the point.
        for (int i = childCount - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                if (target == -1 || (x - child.getLeft()) < target) {
                    target = x - child.getLeft();

                    touchTarget = child;

                }
            }
        }

        return touchTarget;
    }


}
