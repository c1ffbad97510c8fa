/*
 * Turns touches on a button into repeated direction events. onTouchEvent maps the touch point to
 * one of four edge zones. A press inside a zone starts a LongTouchTask, which calls the
 * LongTouchListener with that direction at a fixed interval until the finger lifts. The clickdown
 * flag is shared between the UI thread and the task's background loop, and it is what ends the
 * loop. setOnLongTouchListener sets both the listener and the interval; the task reads both on
 * every tick.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;

public class DirectionBtn extends Button {

    /**
     * 左
     */
    public static final int DIR_LEFT = 1;
    /**
     * 上
     */
    public static final int DIR_TOP = 2;
    /**
     * 右
     */
    public static final int DIR_RIGHT = 3;
    /**
     * 下
     */
    public static final int DIR_BOTTOM = 4;

    private LongTouchListener mListener;

    private static final String TAG = DirectionBtn.class.getSimpleName();
    private int mWidth, mHeight;
    private boolean clickdown = false;
    /**
     * Repeat interval in milliseconds, read on each loop pass of LongTouchTask. It stays 0 until
     * setOnLongTouchListener sets it.
     */
    private int mtime;
    public DirectionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        setBackgroundResource(R.mipmap.icon_direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mWidth = getWidth();
        mHeight = getHeight();
        // getX and getY are relative to this view, so the zone tests compare them against its own
        // width and height.
        int rawX = (int) event.getX();
        int rawY = (int) event.getY();

        Logger.i(TAG, "onTouchEvent() rawX = " + rawX + ",rawY = " + rawY + ",mWidth = " + mWidth + ",mHeight = " + mHeight);

        int directionNum = -1;
        // Each zone is the outer quarter along one axis and the middle half along the other. On a
        // 200x200 button, (30,100) is left because 30 < 50 and 50 < 100 < 150. The corners, such
        // as (30,30), and the centre match no zone and keep -1.
        if (rawX < mWidth / 4 && rawY > mHeight / 4 && rawY < mHeight * 3 / 4) {
            directionNum = DIR_LEFT;
        } else if (rawX > mWidth * 3 / 4 && rawY > mHeight / 4 && rawY < mHeight * 3 / 4) {

            directionNum = DIR_RIGHT;
        } else if (rawY < mHeight / 4 && rawX > mWidth / 4 && rawX < mWidth * 3 / 4) {

            directionNum = DIR_TOP;
        } else if (rawY > mHeight * 3 / 4 && rawX > mWidth / 4 && rawX < mWidth * 3 / 4) {

            directionNum = DIR_BOTTOM;
        }

        // Touches outside the four edge zones are consumed here and never reach super, so they
        // produce no press or click. An up or cancel goes on from anywhere, to end a press.
        if (directionNum < 0 && event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return true;
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN){ //按下
            clickdown = true;
            // The task fires the listener every mtime ms until an ACTION_UP or ACTION_CANCEL clears
            // clickdown.
            new LongTouchTask(directionNum).execute();
            Log.i("huahua", "按下");
        }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){ //弹起
            clickdown = false;
            Log.i("huahua", "弹起");
        }

        return super.onTouchEvent(event);
    }

    class LongTouchTask extends AsyncTask<Void, Integer, Void> {

        private int directionNum;

        public LongTouchTask(int directionNum) {
            this.directionNum = directionNum;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread. publishProgress hands each tick to onProgressUpdate on
            // the UI thread, so the listener is called there, first one interval after the press.
            while (clickdown) {
               sleep(mtime);
                publishProgress(0);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Logger.i(TAG, "onProgressUpdate() directionNum = " + directionNum);
            if (mListener != null){
                mListener.onLongTouch(directionNum);
            }
        }
    }

    /**
     * Interruption is only printed, so the loop goes on and rechecks clickdown.
     */
    private void sleep(int millis){
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * interval is the repeat interval in milliseconds between onLongTouch calls.
     */
    public void setOnLongTouchListener(LongTouchListener listener,int interval) {
        mListener = listener;
        mtime = interval;

    }


    public interface LongTouchListener {
        void onLongTouch(int directionNum);
    }
}
