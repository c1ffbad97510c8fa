/*
 * Draws a loop or if-else block for a block-based program and turns it, and the blocks nested in
 * it, into assembly-like text. Nested blocks are held as BtnControlBean entries in mList, chained
 * by prev and next ids, and sortViewList rebuilds the top and bottom rows from those links after
 * adds and deletes. onMeasure sizes the group from the rows, then initArgs derives the line and
 * button coordinates that onLayout, the row helpers and dispatchDraw read, so those values come
 * from the latest measure pass. A ConditionDialog returns the chosen condition through OnCallBack,
 * and getmStrBuff regenerates the text on each call, recursing into nested groups.
 */
package com.xiao.histar.ui.widget.ViewGroup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.BtnControlBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.ConditionDialog;
import com.xiao.histar.ui.widget.ImageView.BaseImageView;
import com.xiao.histar.ui.widget.ImageView.DecideImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply initData, which runs inside this constructor before intView reads isLoop, so a
 * subclass must set isLoop there; its own field initialisers have not run yet at that point.
 */
public abstract class ConditionViewGroup extends ViewGroup {
    private static final String TAG = ConditionViewGroup.class.getSimpleName();
    private int mId;
    /**
     * Scaled length used both as the horizontal inset and as the half-height of the arrowheads
     * drawn in dispatchDraw.
     */
    private int START;//起始位置左点
    /**
     * Gap added after every nested block in a row, both when placing blocks and when summing a
     * row's width.
     */
    private int SPACE;//间距

    /**
     * Percentage applied to every size in initDimension; 100 keeps the resource sizes unchanged.
     */
    protected int mScale;

    /**
     * maxCanvasX is the x of the right vertical connector, the measured width less the paint size.
     * minCanvasY and maxCanvasY are the y values of the top and bottom row lines. initArgs sets
     * all three, so they stay 0 until the first measure.
     */
    protected int maxCanvasX;//相对的右侧坐标
    protected int maxCanvasY;//相对的底部坐标
    protected int minCanvasY;//相对的顶部坐标

    private Context mContext;
    /**
     * Both are set as a side effect of getTopListH and getBottomListH, and are null when their row
     * is empty.
     */
    private View mTopMaxHView;//上部分最高的元素
    private View mBottomMaxHView;//下部分最高的元素
    private boolean mIsClickTop = false;//是否点击了顶部
    private boolean mIsClickBottom = false;//是否点击了底部
    /**
     * Passed on to the button by del, and reapplied after each delete.
     */
    private boolean isDelStatus;//是否处于删除状态

    protected Paint mPaint;
    protected int mPaintSize;//画笔

    private int mBaseViewWidth;//基本view的宽度
    private int mBaseViewHeight;//基本view的长度
    /**
     * mBtnX and mBtnY are the button's width and height, and mBtnTY and mBtnBY its top and bottom
     * y. All four are set in initArgs.
     */
    protected int mBtnX;//辅助的坐标
    protected int mBtnY;
    protected int mBtnTY;
    protected int mBtnBY;
    /**
     * Width counted for a row that holds no blocks, so an empty row still gets a stub of line.
     */
    private int mNoChildSpace;//当子View为空时空间的宽度
    private int mIconWidth;//左右图标的宽度
    private int mStrokeWidth;//画笔的宽度

    private int mType = 1;//传递给回调的参数,1代表一直循环,2代表条件,其他代表事件
    private String mVar = null;//传递给回调的参数
    private String mEqual;//传递给回调的参数
    private String mValue;//传递给回调的参数
    private int mArrNum = 0;//当次的空位数量
    protected String mBtnText;//显示的文字

    /**
     * Only filled, trimmed from the front, cleared and handed out through the accessors.
     */
    private List<View> mArrViewList;//任务外层的空位队列
    private ConditionDialog mConditionDialog;

    private String mStrBuff;//存放着字符串的变量
    /**
     * Gates the button click. While it is true, clicking does not open the dialog.
     */
    private boolean isDel;//是否处于可删除状态

    /**
     * Receives tag 0 on every touch-down. It may stay null.
     */
    private ConditionViewGroup.OnClickListener mOnClickListener;

    private DecideImageView mBtnIV;
    private ImageView mYesIv;
    private ImageView mNoIv;
    /**
     * Passed to DecideImageView.setIfData. It is set to 7 for loops and 8 for if-else, and
     * getIfEventStr sets it per event.
     */
    protected int mImageViewId;//即将显示的图片
    private int mTextSize;
    /**
     * Not assigned in this class. intView and initAll read it right after initData.
     */
    protected boolean isLoop;

    /**
     * Holds the beans of both rows in insertion order. The row lists are derived from its prev and
     * next links, so any change must go through this list.
     */
    protected List<BtnControlBean> mList;//自身的View队列
    /**
     * Replaced by new lists on every sortViewList. A bean appears here only if next links reach it
     * from a row head.
     */
    protected List<BtnControlBean> mTopViewList;

    protected List<BtnControlBean> mBottomViewList;

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    /**
     * percentage goes into mScale before initAll because initDimension scales every size by it.
     */
    public ConditionViewGroup(Context context, int percentage) {
        super(context);
        mScale = percentage;
        initAll(context);
    }

    public void setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * onTouchEvent calls this with 0 on each touch-down.
     */
    public interface OnClickListener {
        void OnReturnListener(int tag);
    }

    /**
     * Adds the fixed children in order: the button as child 0, then, for an if-else, the yes and
     * no icons as children 1 and 2. onLayout treats child 0 as the button and reaches the icons
     * through their fields, so the button must stay first. The sizes passed to addView become
     * layout params that onMeasure turns into exact specs.
     */
    public void intView() {
        Logger.i(TAG, "intView() isLoop = " + isLoop);
        if (isLoop) {
            mImageViewId = 7;
        } else {
            mImageViewId = 8;
        }
        mBtnIV = new DecideImageView(getContext());
        mBtnIV.setIfData(mImageViewId);
        mBtnIV.setClickable(true);
        mBtnIV.setCanClick(true);
        addView(mBtnIV, mBaseViewWidth, mBaseViewHeight);
        mBtnIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(TAG, "onClick() isDel = " + isDel);
                // In delete mode the click is ignored. Otherwise the dialog is created on first
                // use and shown.
                if (!isDel) {
                    newDialog();
                    mConditionDialog.show();
                }
            }
        });

        if (!isLoop) {
            mYesIv = new ImageView(getContext());
            mYesIv.setImageResource(R.mipmap.icon_yes);
            addView(mYesIv, mIconWidth, mIconWidth);
            mNoIv = new ImageView(getContext());
            mNoIv.setImageResource(R.mipmap.icon_no);
            addView(mNoIv, mIconWidth, mIconWidth);
        }
    }

    public void scaleText(float percentage) {
        mBtnIV.scaleText(percentage);
    }

    /**
     * Creates the dialog once and keeps it. The callback and loop flag are set only at creation,
     * so a later change to isLoop does not reach an existing dialog.
     */
    private void newDialog() {
        if (null == mConditionDialog) {
            mConditionDialog = new ConditionDialog(getContext());
            mConditionDialog.setmOnCallBack(new OnCallBack());
            mConditionDialog.setmIsLoop(isLoop);
        }
    }

    public String getmVar() {
        return mVar;
    }

    public int getBTop() {
        return mBtnTY;
    }

    public int getBBottom() {
        return mBtnBY;
    }

    public int getBW() {
        return mBtnX;
    }

    /**
     * Called from initAll after the bean lists exist and before intView reads isLoop.
     */
    abstract void initData();

    /**
     * The order matters: sizes first, then the lists initData may touch, then initData, then
     * intView, which depends on isLoop. An if-else then starts as type 2 with no variable chosen,
     * while a loop keeps type 1, the forever loop.
     */
    private void initAll(Context context) {
        mContext = context;
        initDimension(context);
        mList = new ArrayList<>();
        mTopViewList = new ArrayList<>();
        mBottomViewList = new ArrayList<>();
        mArrViewList = new ArrayList<>();
        initData();
        mEqual = "=";
        mValue = "0";
        intView();
        Logger.i(TAG, "init()");
        if (!isLoop) {
            mType = 2;
            mVar = ConditionDialog.NO_VAR;
            mEqual = "=";
            mValue = "0";
        }
    }

    private void initDimension(Context context) {
        Resources resource = context.getResources();
        // The cast applies to the float dimension before scaling, so the rest is integer math. A
        // 60 px dimension at scale 75 gives 60 * 75 / 100 = 45, and 35 px at scale 50 gives 1750 /
        // 100 = 17 after truncation.
        START = (int) resource.getDimension(R.dimen.x12) * mScale / 100;
        SPACE = (int) resource.getDimension(R.dimen.x35) * mScale / 100;

        mBaseViewWidth = (int) resource.getDimension(R.dimen.x60) * mScale / 100;
        mBaseViewHeight = (int) resource.getDimension(R.dimen.x60) * mScale / 100;
        mNoChildSpace = (int) resource.getDimension(R.dimen.x10) * mScale / 100;
        mIconWidth = (int) resource.getDimension(R.dimen.x20) * mScale / 100;

        mTextSize = (int) resource.getDimension(R.dimen.x7) * mScale / 100;
        mPaintSize = (int) resource.getDimension(R.dimen.x4) * mScale / 100;
        mStrokeWidth = (int) resource.getDimension(R.dimen.x8) * mScale / 100;

        // One paint draws every connector line and arrowhead, so its stroke width sets the
        // thickness of all of them.
        mPaint = new Paint();
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.black_70));
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.i(TAG, "onLayout()");
        // The passed bounds are ignored and all positions are in the group's own coordinates from
        // x 0. Only child 0, the button, is placed by this loop, between mBtnTY and mBtnBY. l then
        // moves to the button width, so both rows start just right of the button.
        int count = getChildCount();
        l = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (i == 0) {
                view.layout(l, mBtnTY, l + view.getMeasuredWidth(), mBtnBY);
                l = mBtnX;
            }
        }
        Logger.i(TAG, "onLayout() isLoop = " + isLoop);
        if (!isLoop) {
            // The yes and no icons are centred at half the button width, on the top and bottom
            // lines.
            mYesIv.layout(mBtnX / 2 - mYesIv.getMeasuredWidth() / 2, minCanvasY - mYesIv.getMeasuredHeight() / 2, mBtnX / 2 + mYesIv.getMeasuredWidth() / 2, minCanvasY + mYesIv.getMeasuredHeight() / 2);

            mNoIv.layout(mBtnX / 2 - mNoIv.getMeasuredWidth() / 2, maxCanvasY - mNoIv.getMeasuredHeight() / 2, mBtnX / 2 + mNoIv.getMeasuredWidth() / 2, maxCanvasY + mNoIv.getMeasuredHeight() / 2);
        }
        onLayoutTopChild(l);
        onLayoutBottomChild(l);
    }

    /**
     * 布局中的所有子View
     *
     * @param l 当前的l值
     */
    private void onLayoutTopChild(int l) {
        if (mTopViewList.size() > 0) {
            for (int i = 0; i < mTopViewList.size(); i++) {
                BtnControlBean bean = mTopViewList.get(i);
                View vi = bean.getmView();
                // Only the computed box is stored on the bean. The bean's view is not laid out
                // here.
                bean.setInViewLeft(l);
                int top;
                if (vi instanceof BaseImageView) {
                    // A plain block is centred on the line: a block 40 high on a line at y 30 gets
                    // top 10.
                    top = minCanvasY - vi.getMeasuredHeight() / 2;
                } else {
                    // A nested group's button top equals its getTopListH(), which is its tallest
                    // top block or its button height when that row is empty. Subtracting that plus
                    // half a button therefore puts its button centre on this line when both
                    // buttons are the same height. The call also refreshes that group's
                    // mTopMaxHView.
                    top = minCanvasY - ((ConditionViewGroup) vi).getTopListH() - mBtnY / 2;
                }
                bean.setInViewTop(top);
                bean.setInViewRight(l + vi.getMeasuredWidth());
                bean.setInViewBottom(top + vi.getMeasuredHeight());
                // Example: starting at 60 with widths 60 and 80 and SPACE 35, the lefts are 60 and
                // 155.
                l += vi.getMeasuredWidth() + SPACE;
                Logger.i(TAG, "onLayoutTopChild() top = " + top + ",l = " + l);
            }
        }
    }

    /**
     * Mirrors onLayoutTopChild on maxCanvasY. A nested group is still offset by its top-row
     * height, which puts its button centre on the bottom line.
     */
    private void onLayoutBottomChild(int l) {
        if (mBottomViewList.size() > 0) {
            for (int i = 0; i < mBottomViewList.size(); i++) {
                BtnControlBean bean = mBottomViewList.get(i);
                View vi = bean.getmView();
                bean.setInViewLeft(l);
                int top;
                if (vi instanceof BaseImageView) {
                    top = maxCanvasY - vi.getMeasuredHeight() / 2;
                } else {
                    top = maxCanvasY - ((ConditionViewGroup) vi).getTopListH() - mBtnY / 2;
                }
                bean.setInViewTop(top);
                bean.setInViewRight(l + vi.getMeasuredWidth());
                bean.setInViewBottom(top + vi.getMeasuredHeight());
                l += vi.getMeasuredWidth() + SPACE;
                Logger.i(TAG, "onLayoutBottomChild() top = " + top + ",l = " + l);
            }
        }
    }

    public int getMaxCanvasY() {
        return maxCanvasY;
    }

    public int getMinCanvasY() {
        return minCanvasY;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Logger.i(TAG, "dispatchDraw()");
        // Children are drawn first, so the connectors are painted over them.
        super.dispatchDraw(canvas);
        // bBottom is the button's centre x, and bW is its width when that width is even. With a 60
        // px button and START 12, bBottom is 30, bW is 60 and bWE is 48. leftTopSmY lies one
        // button width left of the right connector.
        int bTop = mBtnX;//BView的直线长度（上端左边）
        int bBottom = mBtnX / 2;//BView的直线长度（上端右边）
        int bW = bBottom * 2;//BView的直线长度（整体宽度）
        int bWE = bW - START;//BView上的分叉线的点
        int leftTopSmY = maxCanvasX - bTop;
        //1.画条件语句的左开口过渡线
        Path trianglePath = new Path();
        // The arrowhead's tip sits at the button's right edge on the top line, and its base, START
        // above and below the line, sits at bWE.
        trianglePath.moveTo(bWE, minCanvasY - START); // 此点为多边形的起点
        trianglePath.lineTo(bWE, minCanvasY + START);
        trianglePath.lineTo(bBottom * 2, minCanvasY);
        trianglePath.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(trianglePath, mPaint);//画左开口的辅助线(即第一条过渡线)
        //画右侧的竖线
        canvas.drawLine(maxCanvasX, minCanvasY - mPaintSize, maxCanvasX, maxCanvasY + mPaintSize, mPaint);
        // A loop draws a path from the button up to the top line, and a bottom line running from
        // the right connector back down into the button. For an if-else, the segments stop half an
        // icon short of the button centre, which leaves the yes and no icons uncovered.
        if (isLoop) {
            //2.画条件语句-顶部分的伸缩线
            canvas.drawLine(bBottom, minCanvasY, bWE, minCanvasY, mPaint);
            //3.画条件语句-底部分的主线
            canvas.drawLine(bBottom, mBtnTY, bBottom, minCanvasY - mPaintSize, mPaint);
            //4.画条件语句-底部伸缩线
            canvas.drawLine(maxCanvasX, maxCanvasY, bBottom - mPaintSize, maxCanvasY, mPaint);
            //5.画条件语句-底部右线（主线）
            canvas.drawLine(bBottom, maxCanvasY, bBottom, mBtnBY, mPaint);
        } else {
            //2.画并画出if-else语句的上部分主线
            canvas.drawLine(bBottom + mIconWidth / 2, minCanvasY, bWE, minCanvasY, mPaint);
            //3.画if-else语句的上部分的主线
            canvas.drawLine(bBottom, mBtnTY, bBottom, minCanvasY + mIconWidth / 2, mPaint);
            //4.画if-else语句的下部分的主线
            canvas.drawLine(bBottom + mIconWidth / 2, maxCanvasY, bWE, maxCanvasY, mPaint);
            //5.画if-else语句左开口过渡线（下部分）
            Path tBranchPath = new Path();
            // Second arrowhead, the same shape as the first, on the bottom line.
            tBranchPath.moveTo(bWE, maxCanvasY - START); // 此点为多边形的起点
            tBranchPath.lineTo(bWE, maxCanvasY + START);
            tBranchPath.lineTo(bBottom * 2, maxCanvasY);
            tBranchPath.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(tBranchPath, mPaint);//画左开口的辅助线(即第一条过渡线)
            //6.画if-else语句伸缩线
            canvas.drawLine(leftTopSmY, maxCanvasY, maxCanvasX, maxCanvasY, mPaint);

            //6.画ifelse中另一侧需要延长的直线部分

            int topListW = getTopListW();
            int bottomListW = getBottomListW();

            // The measured width covers the wider row, so the narrower row's line is extended left
            // from leftTopSmY by the difference. Example: widths 210 and 10 with a 60 px button
            // and paint 4 give width 330, maxCanvasX 326 and leftTopSmY 266, and the bottom line
            // reaches back to x 66.
            if (topListW > bottomListW) {
                canvas.drawLine(leftTopSmY, maxCanvasY, leftTopSmY - (topListW - bottomListW), maxCanvasY, mPaint);
            } else {
                // With equal widths, this draws a zero-length segment.
                canvas.drawLine(leftTopSmY, minCanvasY, leftTopSmY - (bottomListW - topListW), minCanvasY, mPaint);
            }
            //6.画条件语句-底部分的主线
            canvas.drawLine(bBottom, maxCanvasY - mIconWidth / 2, bBottom, mBtnBY, mPaint);
        }
        //7.画条件语句的最后一段伸缩线
        canvas.drawLine(leftTopSmY, minCanvasY, maxCanvasX, minCanvasY, mPaint);//右边加长的直线
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The event is only logged and passed on.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                Logger.i(TAG, "dispatchKeyEvent() KeyEvent.ACTION_DOWN");
                break;
            case KeyEvent.ACTION_UP:
                Logger.i(TAG, "dispatchKeyEvent() KeyEvent.ACTION_UP");
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 当重复点击。会造成重复的ViewBean多次添加
     *
     * @param btnControlBean 含有外部view的辅助变量的对象
     */
    public void addNewViewBean(BtnControlBean btnControlBean) {
        Logger.i(TAG, "addNewViewBean() btnControlBean = " + btnControlBean.getmId()
                + ",mIsClickTop = " + mIsClickTop + ",mIsClickBottom = " + mIsClickBottom);
        // Appends to the tail of whichever row is selected, pointing the old tail's next id at the
        // new bean. A first bean gets prev id 0, which marks a row head, so bean ids must never be
        // 0. With neither row selected, the bean keeps the prev id and isTop it came with.
        // A repeated id is neither linked nor added again: relinking would make it its own tail.
        boolean isRepeat = false;
        // The scan covers beans of both rows, so an id already present in either row blocks the
        // add.
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (btnControlBean.getmId() == mList.get(i).getmId()) {
                    isRepeat = true;
                }
            }
        }
        if (isRepeat) {
            return;
        }
        if (mIsClickTop) {
            if (mTopViewList.size() != 0) {
                BtnControlBean lastBean = mTopViewList.get(mTopViewList.size() - 1);
                lastBean.setmNextId(btnControlBean.getmId());
                btnControlBean.setmPrevId(lastBean.getmId());
            } else {
                btnControlBean.setmPrevId(0);
            }
            btnControlBean.setTop(true);
        }
        if (mIsClickBottom) {
            if (mBottomViewList.size() != 0) {
                BtnControlBean lastBean = mBottomViewList.get(mBottomViewList.size() - 1);
                lastBean.setmNextId(btnControlBean.getmId());
                btnControlBean.setmPrevId(lastBean.getmId());
            } else {
                btnControlBean.setmPrevId(0);
            }
            btnControlBean.setTop(false);
        }
        // The bean is added even when neither row is selected. sortViewList then shows it only if
        // its existing links reach it from a row head.
        mList.add(btnControlBean);
        sortViewList();
    }

    /**
     * 在两个View之间添加一个新的View对象
     */
    public void addViewBean(BtnControlBean btnControlBean) {
        // No links are changed here. The bean appears in a row only if its prev id is 0 or another
        // bean's next id points to it, so the caller must set those ids first.
        mList.add(btnControlBean);
        for (int i = 0; i < mList.size(); i++) {
            BtnControlBean bean = mList.get(i);
            Logger.i(TAG, "addViewBean() prev = " + bean.getmPrevId() + ",id = " + bean.getmId()
                    + ",next = " + bean.getmNextId() + ",inViewId = "
                    + bean.getmInViewId() + ",view = " + bean.getmView());
        }
        sortViewList();
    }

    /**
     * 删除一个View对象
     */
    public void deleteBean(BtnControlBean btnControlBean) {
        Logger.i(TAG, "deleteBean() mList.size() = " + mList.size());
        // Finds the bean by id, keeping the last match, then splices it out. Its prev bean's next
        // id becomes its next id, and its next bean's prev id becomes its prev id. Deleting 7 from
        // 5 → 7 → 9 leaves 5 → 9. Deleting a head passes prev id 0 on, so the next bean becomes
        // the new head.
        int index = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getmId() == btnControlBean.getmId()) {
                index = i;
            }
        }
        BtnControlBean bean = mList.get(index);
        Logger.i(TAG, "deleteBean() prev = " + bean.getmPrevId() + ",id = " + bean.getmId()
                + ",next = " + bean.getmNextId() + ",inViewId = "
                + bean.getmInViewId() + ",view = " + bean.getmView());
        if (bean.getmPrevId() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getmId() == bean.getmPrevId()) {
                    mList.get(i).setmNextId(bean.getmNextId());
                }
            }
        }
        if (bean.getmNextId() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getmId() == bean.getmNextId()) {
                    mList.get(i).setmPrevId(bean.getmPrevId());
                }
            }
        }
        mList.remove(index);
        Logger.i(TAG, "deleteBean() mList.size = " + mList.size());
        sortViewList();
        // Reapplies the stored delete state. It reaches the button once both rows are empty.
        del(isDelStatus);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//都将触发该方法
        Logger.i(TAG, "onTouchEvent()");
        // Only the down is reported, with tag 0. Returning false from ACTION_DOWN means this group
        // gets no later events of that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != mOnClickListener) {
                mOnClickListener.OnReturnListener(0);
            }
            postInvalidate();
        }
        return false;//让交互交付mBtnView
    }

    /**
     * Setting true clears the bottom selection through UpdateIsClick. Setting false leaves the
     * bottom selection as it is. The selected row is the one addNewViewBean appends to.
     */
    public void setmIsClickTop(boolean mIsClickTop) {
        this.mIsClickTop = mIsClickTop;
        UpdateIsClick();
        postInvalidate();
    }

    /**
     * 保证上下两部分只有一个处于点击状态
     */
    private void UpdateIsClick() {
        // Because top is checked first, having both flags set leaves only top set.
        if (mIsClickTop) {
            mIsClickBottom = false;
        }
        if (mIsClickBottom) {
            mIsClickTop = false;
        }
    }

    public void setmIsClickBottom(boolean mIsClickBottom) {
        this.mIsClickBottom = mIsClickBottom;
        // The row selected last wins.
        if (mIsClickBottom) {
            this.mIsClickTop = false;
        }
        UpdateIsClick();

        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //先测量自身的子view
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // 父容器 给 子view 规则
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            // Each child is measured at exactly the pixel size in its layout params, which intView
            // supplied through addView.
            int widthSpec = MeasureSpec.makeMeasureSpec(layoutParams.width,
                    MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height,
                    MeasureSpec.EXACTLY);
            // 测量 子view
            childView.measure(widthSpec, heightSpec);
        }

        // The height stacks the tallest top block, the button and the tallest bottom block. An
        // empty row counts as one button height, so an empty group is 180 high for a 60 px button.
        int height = getTopListH() + getBottomListH() + mBtnIV.getMeasuredHeight();
        // The width is two button widths plus the wider row: 120 + 10 = 130 for 60 px buttons and
        // empty rows with mNoChildSpace 10.
        int selfWidth = mBtnIV.getMeasuredWidth() * 2;
        int subWidth;
        int topListW = getTopListW();
        int bottomListW = getBottomListW();
        if (topListW > bottomListW) {
            subWidth = topListW;
        } else {
            subWidth = bottomListW;
        }
        int width = selfWidth + subWidth;
        Logger.i(TAG, "onMeasure() width = " + width + ",height = " + height);
        setMeasuredDimension(width, height);
        // initArgs reads the measured size, so it must run after setMeasuredDimension.
        initArgs();
    }

    /**
     * The getTopListH and getBottomListH calls refresh mTopMaxHView and mBottomMaxHView before
     * they are read. The top line runs through the tallest top block's centre, or through a nested
     * group's button centre (its top-row height plus half a button), and the button starts right
     * under that block. The bottom line is measured up from the group's bottom in the same way.
     * With empty rows and a 60 px button, the lines sit at 30 and 150 and the button spans 60 to
     * 120.
     */
    private void initArgs() {
        int topHeight = getTopListH();
        int bottomHeight = getBottomListH();
        if (mTopMaxHView == null) {
            Logger.i(TAG, "initArgs() mTopMaxHView");
            minCanvasY = (int) (mBtnIV.getMeasuredHeight() / 2D);
            mBtnTY = mBtnIV.getMeasuredHeight();
        } else if (mTopMaxHView instanceof BaseImageView) {
            minCanvasY = (int) (mTopMaxHView.getMeasuredHeight() / 2D);
            mBtnTY = mTopMaxHView.getMeasuredHeight();
        } else {
            minCanvasY = (int) (((ConditionViewGroup) mTopMaxHView).getTopListH() + mBtnIV.getMeasuredHeight() / 2D);
            mBtnTY = mTopMaxHView.getMeasuredHeight();
        }
        if (mBottomMaxHView == null) {
            maxCanvasY = getMeasuredHeight() - mBtnIV.getMeasuredHeight() / 2;
        } else if (mBottomMaxHView instanceof BaseImageView) {
            maxCanvasY = getMeasuredHeight() - mBottomMaxHView.getMeasuredHeight() / 2;
        } else {
            maxCanvasY = getMeasuredHeight() - ((ConditionViewGroup) mBottomMaxHView).getBottomListH() - mBtnIV.getMeasuredHeight() / 2;
        }
        mBtnBY = mBtnTY + mBtnIV.getMeasuredHeight();
        mBtnX = mBtnIV.getMeasuredWidth();
        mBtnY = mBtnIV.getMeasuredHeight();
        maxCanvasX = getMeasuredWidth() - mPaintSize;
    }

    /**
     * Builds new lists instead of clearing the old ones, so a list returned earlier by
     * getmViewList or getmBottomViewList keeps its old contents.
     */
    private void sortViewList() {
        mTopViewList = new ArrayList<>();
        mBottomViewList = new ArrayList<>();
        sortViewList(0, true);
        sortViewList(0, false);
    }

    /**
     * With nextId 0, this matches every row head (prev id 0) in mList; otherwise it matches the
     * bean with that id. A match joins the list only if its isTop agrees, then the recursion
     * follows its next id, so each row comes out in link order. Example: top beans 3 (prev 0, next
     * 5) and 5 (prev 3, next 0) give [3, 5]. The links must not form a cycle, or the recursion
     * never ends.
     */
    private void sortViewList(int nextId, boolean isTop) {
        for (int i = 0; i < mList.size(); i++) {
            BtnControlBean bean = mList.get(i);
            if ((nextId == 0 && bean.getmPrevId() == 0) || bean.getmId() == nextId) {
                Logger.i(TAG, "sortViewList() prev = " + bean.getmPrevId() + ",id = " + bean.getmId()
                        + ",next = " + bean.getmNextId() + ",inViewId=" + bean.getmInViewId()
                        + ",isTop = " + bean.isTop());
                if (bean.isTop() && isTop) {
                    mTopViewList.add(bean);
                }
                if (!bean.isTop() && !isTop) {
                    mBottomViewList.add(bean);
                }
                if (bean.getmNextId() != 0) {
                    this.sortViewList(bean.getmNextId(), isTop);
                }
            }
        }
    }

    /**
     * Returns the top row list, which the next sort replaces rather than updates.
     */
    public List<BtnControlBean> getmViewList() {
        return mTopViewList;
    }

    public List<BtnControlBean> getmBottomViewList() {
        return mBottomViewList;
    }

    /**
     * 设置内部的Bean
     *
     * @param btnControlBean 自身对应的Bean
     * @param isTop          是否是上方
     */
    public void setFirstBean(BtnControlBean btnControlBean, boolean isTop) {
        // Inserts btnControlBean before the head of the chosen row, the bean with prev id 0 (the
        // last such bean if there are several). An empty row has no head, so nothing is added. The
        // new bean's own prev id is left as it came, so it becomes the head only if that id is
        // already 0.
        BtnControlBean firstBean = null;
        List<BtnControlBean> list;
        if (isTop) {
            list = mTopViewList;
        } else {
            list = mBottomViewList;
        }
        for (int i = 0; i < list.size(); i++) {
            BtnControlBean bean = list.get(i);
            if (bean.getmPrevId() == 0) {
                firstBean = bean;
            }
        }
        if (null == firstBean) {
            return;
        }
        btnControlBean.setmNextId(firstBean.getmId());
        firstBean.setmPrevId(btnControlBean.getmId());
        btnControlBean.setTop(isTop);
        mList.add(btnControlBean);
        sortViewList();
    }

    /**
     * Chooses the generator from type: 1 is a forever loop, 2 is a comparison, and any other value
     * is an event. Each generator rewrites mStrBuff, and through getmStrBuff it regenerates every
     * nested block, each of which posts its own icon update.
     */
    private void callBack(int type, String control, String constant, String variable) {
        Logger.i(TAG, "callBack() type = " + type + ",control = " + control
                + ",constant = " + constant + ",variable = " + variable);
        if (type == 1) {//整个循环句，第一个循环(循环一直进行)
            make_loop_forever();
            mImageViewId = 7;
        } else if (type == 2) {
            if (isLoop) {//循环句 条件语句(满足条件才进入循环，若超出条件则退出)
                mImageViewId = 7;
                make_loop_pass(control, constant, variable);
            } else {//判断语句条件语句
                mImageViewId = 8;
                make_if_pass(control, constant, variable);
            }
        } else {//事件语句
            if (isLoop) {
                make_loop_event(control, constant);
            } else {
                make_if_event(control, constant);
            }
        }
        Logger.i(TAG, "OnCallBack()");
        // The icon update is posted to the main looper, so the button is changed on the main
        // thread whichever thread calls this. The Runnable reads mImageViewId when it runs, so the
        // last value set wins.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mBtnIV.setIfData(mImageViewId);
            }
        });
    }

    /**
     * 通过 控制块Id,去下方寻找其他的关联的View块
     */
    public String getmStrBuff() {
        // Regenerates the text from the stored selection on every call instead of caching it, so
        // the result reflects the current rows and nested blocks.
        callBack(mType, mVar, mEqual, mValue);
        return mStrBuff;
    }

    public int getmType() {
        return mType;
    }

    public String getmEqual() {
        return mEqual;
    }

    public String getmValue() {
        return mValue;
    }

    /**
     * 设置界面时调用该方法设置
     */
    public void setSelects(int type, String control, String constant, String variable) {
        // Stores the selection, creates the dialog if needed so that it shows the same choice,
        // then regenerates the text and the icon.
        Logger.i(TAG, "setSelects() type = " + type + ",control = " + control
                + ",constant = " + constant + ",variable = " + variable);
        mType = type;
        mVar = control;
        mEqual = constant;
        mValue = variable;
        newDialog();
        mConditionDialog.setSelects(type, control, constant, variable);
        callBack(mType, mVar, mEqual, mValue);
    }

    /**
     * Emits a header line, the check label, a jump into the body, the body label, each top-row
     * block's code, a jump back to the check and the exit label. The labels embed mId, so for mId
     * 4 they are :Bric4_Loop_check, :Bric4_Loop_body and :Bric4_Loop_exit, and two blocks with the
     * same mId emit the same labels. The bottom row is not used.
     */
    protected void make_loop_forever() {
        mStrBuff = "# Bric id: " + mId + ", name: Loop\n" +
                ":Bric" + mId + "_Loop_check\n" +
                "bra :Bric" + mId + "_Loop_body\n" +
                ":Bric" + mId + "_Loop_body\n\n";

        if (mTopViewList != null) {
            for (int i = 0; i < mTopViewList.size(); i++) {
                BtnControlBean bean = mTopViewList.get(i);
                View vi = bean.getmView();
                if (vi instanceof BaseImageView) {
                    BaseImageView baseImageView = (BaseImageView) vi;
                    mStrBuff += baseImageView.getStringBuff();
                }
                if (vi instanceof ConditionViewGroup) {

                    ConditionViewGroup viewGroup = (ConditionViewGroup) vi;
                    mStrBuff += viewGroup.getmStrBuff();
                }
            }
        }
        mStrBuff += "bra :Bric" + mId + "_Loop_check\n" +
                ":Bric" + mId + "_Loop_exit\n";
    }

    /**
     * Looks up the name in the shared VariableDialog.mVariableBeanList, where the last match wins.
     * An unknown name stays 0, which the callers map to the w suffix, and any other type maps to
     * b.
     */
    private int getValueType(String value) {
        int varType = 0;//默认是整型
        for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
            if (value.equals(VariableDialog.mVariableBeanList.get(i).getName())) {
                varType = VariableDialog.mVariableBeanList.get(i).getType();
            }
        }
        Logger.i(TAG, "getValueType() value =" + value + ",varType = " + varType);
        return varType;
    }

    private void make_loop_pass(String control, String constant, String variable) {
        String sizeType;
        int varType = getValueType(control);
        if (varType == 0) {//int整型
            sizeType = "w";
        } else {
            sizeType = "b";
        }
        String branch = getEqualStr(constant);
        mStrBuff = "# Bric id: " + mId + ", name: Loop\n" +
                ":Bric" + mId + "_Loop_check\n" +
                "mov" + sizeType + " $" + variable + " %_cpu:acc\n" +
                "cmp" + sizeType + " @" + control + "\n" +
                branch + " :Bric" + mId + "_Loop_exit\n" +
                ":Bric" + mId + "_Loop_body\n\n";

        if (mTopViewList != null) {
            for (int i = 0; i < mTopViewList.size(); i++) {
                BtnControlBean bean = mTopViewList.get(i);
                View vi = bean.getmView();
                if (vi instanceof BaseImageView) {
                    BaseImageView baseImageView = (BaseImageView) vi;
                    mStrBuff += baseImageView.getStringBuff();
                }
                if (vi instanceof ConditionViewGroup) {

                    ConditionViewGroup viewGroup = (ConditionViewGroup) vi;
                    mStrBuff += viewGroup.getmStrBuff();
                }
            }
        }
        mStrBuff += "bra :Bric" + mId + "_Loop_check\n" +
                ":Bric" + mId + "_Loop_exit\n";
    }

    /**
     * Maps an event code in control, plus an option in constant, to a check. The check reads a
     * status byte, masks one bit, branches to the If_False label when the bit is clear, and
     * otherwise clears that bit. The and mask is 1 shifted by the bitclr index, e.g. and $16 with
     * bitclr $4. The line-tracker options 0 and 1 instead compare the masked bit with 0 or 1 and
     * leave it set. Codes 0 to 6 also pick the icon id. An unknown code, or an unlisted option for
     * code 3, gives an empty check.
     */
    private String getIfEventStr(String control, String constant) {
        String eventStr = "";
        if (control.equals("0")) {
            eventStr = "movb %_timers:status %_cpu:acc\n" +
                    "and $1\n" +
                    "brz :Bric" + mId + "_If_False\n" +
                    "bitclr $0 %_timers:status\n";
            mImageViewId = 0;
        } else if (control.equals("1")) {
            mImageViewId = 1;
            // Option 9 accepts any match. Any other option requires the match byte to equal
            // constant, which is inserted into the text as given.
            if (constant.equals("9")) {
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $2\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "bitclr $1 %IR_RECEIVER1:status\n";
            } else {
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $2\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "movb %IR_RECEIVER1:match %_cpu:acc\n" +
                        "cmpb $" + constant + "\n" +
                        "brne :Bric" + mId + "_If_False\n" +
                        "bitclr $1 %IR_RECEIVER1:status\n";
            }
        } else if (control.equals("2")) {
            mImageViewId = 2;
            eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                    "and $1\n" +
                    "brz :Bric" + mId + "_If_False\n" +
                    "bitclr $0 %IR_RECEIVER1:status\n";
        } else if (control.equals("3")) {
            mImageViewId = 4;
            if (constant.equals("0")) {//0向前
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $16\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "bitclr $4 %IR_RECEIVER1:status\n";
            } else if (constant.equals("1")) {//1-向后
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $32\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "bitclr $5 %IR_RECEIVER1:status\n";
            } else if (constant.equals("2")) {//2-向左
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $8\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "bitclr $3 %IR_RECEIVER1:status\n";
            } else if (constant.equals("3")) {//3-向右
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $64\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "bitclr $6 %IR_RECEIVER1:status\n";
            }
        } else if (control.equals("4")) {
            mImageViewId = 5;
            eventStr = "movb %Right_Motor:status %_cpu:acc\n" +
                    "and $1\n" +
                    "brz :Bric" + mId + "_If_False\n" +
                    "bitclr $0 %Right_Motor:status\n";
        } else if (control.equals("5")) {
            mImageViewId = 6;
            if (constant.equals("0")) {//0--A
                eventStr = "movb %_devices:status %_cpu:acc\n" +
                        "and $1\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "bitclr $0 %_devices:status\n";
            } else if (constant.equals("1")) {//1--B
                eventStr = "movb %_devices:status %_cpu:acc\n" +
                        "and $4\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "bitclr $2 %_devices:status\n";
            } else if (constant.equals("2")) {//2--C
                eventStr = "movb %_devices:status %_cpu:acc\n" +
                        "and $2\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "bitclr $1 %_devices:status\n";
            } else {//3--D
                // Reached by any option other than 0, 1 and 2, not only 3.
                eventStr = "movb %_devices:status %_cpu:acc\n" +
                        "and $8\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "bitclr $3 %_devices:status\n";
            }
        } else if (control.equals("6")) {
            mImageViewId = 9;
            if (constant.equals("0")) {//黑色
                eventStr = "movb %LINE_TRACKER1:status %_cpu:acc\n" +
                        "and $1\n" +
                        "cmpb $0\n" +
                        "brne :Bric" + mId + "_If_False\n";
            } else if (constant.equals("1")) {//白色
                eventStr = "movb %LINE_TRACKER1:status %_cpu:acc\n" +
                        "and $1\n" +
                        "cmpb $1\n" +
                        "brne :Bric" + mId + "_If_False\n";
            } else {
                eventStr = "movb %LINE_TRACKER1:status %_cpu:acc\n" +
                        "and $2\n" +
                        "brz :Bric" + mId + "_If_False\n" +
                        "bitclr $1 %LINE_TRACKER1:status\n";
            }
        } else if (control.equals("7")) {
            eventStr = "movb %SOUNDER1:status %_cpu:acc\n" +
                    "and $1\n" +
                    "brz :Bric" + mId + "_If_False\n" +
                    "bitclr $0 %SOUNDER1:status\n";
        }
        return eventStr;
    }

    /**
     * Runs the same checks as getIfEventStr, but a missing event jumps to the loop body label
     * instead of the false label, and no icon id is set. In make_loop_event, a jump to the exit
     * label follows the check. The body therefore repeats until the event is seen; the check then
     * clears the bit and leaves the loop.
     */
    private String getLoopEventStr(String control, String constant) {
        String eventStr = "";
        if (control.equals("0")) {
            eventStr = "movb %_timers:status %_cpu:acc\n" +
                    "and $1\n" +
                    "brz :Bric" + mId + "_Loop_body\n" +
                    "bitclr $0 %_timers:status\n";
        } else if (control.equals("1")) {
            if (constant.equals("9")) {
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $2\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "bitclr $1 %IR_RECEIVER1:status\n";
            } else {
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $2\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "movb %IR_RECEIVER1:match %_cpu:acc\n" +
                        "cmpb $" + constant + "\n" +
                        "brne :Bric" + mId + "_Loop_body\n" +
                        "bitclr $1 %IR_RECEIVER1:status\n";
            }
        } else if (control.equals("2")) {
            eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                    "and $1\n" +
                    "brz :Bric" + mId + "_Loop_body\n" +
                    "bitclr $0 %IR_RECEIVER1:status\n";
        } else if (control.equals("3")) {
            if (constant.equals("0")) {//0向前
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $16\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "bitclr $4 %IR_RECEIVER1:status\n";
            } else if (constant.equals("1")) {//1-向后
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $32\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "bitclr $5 %IR_RECEIVER1:status\n";
            } else if (constant.equals("2")) {//2-向左
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $8\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "bitclr $3 %IR_RECEIVER1:status\n";
            } else if (constant.equals("3")) {//3-向右
                eventStr = "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "and $64\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "bitclr $6 %IR_RECEIVER1:status\n";
            }
        } else if (control.equals("4")) {
            eventStr = "movb %Right_Motor:status %_cpu:acc\n" +
                    "and $1\n" +
                    "brz :Bric" + mId + "_Loop_body\n" +
                    "bitclr $0 %Right_Motor:status\n";
        } else if (control.equals("5")) {
            if (constant.equals("0")) {//0--A
                eventStr = "movb %_devices:status %_cpu:acc\n" +
                        "and $1\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "bitclr $0 %_devices:status\n";
            } else if (constant.equals("1")) {//1--B
                eventStr = "movb %_devices:status %_cpu:acc\n" +
                        "and $4\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "bitclr $2 %_devices:status\n";
            } else if (constant.equals("2")) {//2--C
                eventStr = "movb %_devices:status %_cpu:acc\n" +
                        "and $2\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "bitclr $1 %_devices:status\n";
            } else {//3--D
                eventStr = "movb %_devices:status %_cpu:acc\n" +
                        "and $8\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "bitclr $3 %_devices:status\n";
            }
        } else if (control.equals("6")) {
            if (constant.equals("0")) {//黑色
                eventStr = "movb %LINE_TRACKER1:status %_cpu:acc\n" +
                        "and $1\n" +
                        "cmpb $0\n" +
                        "brne :Bric" + mId + "_Loop_body\n";
            } else if (constant.equals("1")) {//白色
                eventStr = "movb %LINE_TRACKER1:status %_cpu:acc\n" +
                        "and $1\n" +
                        "cmpb $1\n" +
                        "brne :Bric" + mId + "_Loop_body\n";
            } else {
                eventStr = "movb %LINE_TRACKER1:status %_cpu:acc\n" +
                        "and $2\n" +
                        "brz :Bric" + mId + "_Loop_body\n" +
                        "bitclr $1 %LINE_TRACKER1:status\n";
            }
        } else if (control.equals("7")) {
            eventStr = "movb %SOUNDER1:status %_cpu:acc\n" +
                    "and $1\n" +
                    "brz :Bric" + mId + "_Loop_body\n" +
                    "bitclr $0 %SOUNDER1:status\n";
        }
        return eventStr;
    }

    private void make_loop_event(String control, String constant) {
        String eventStr = getLoopEventStr(control, constant);
        String check = eventStr + "bra :Bric" + mId + "_Loop_exit\n";
        mStrBuff = "# Bric id: " + mId + ", name: Loop\n" +
                ":Bric" + mId + "_Loop_check\n" +
                check +
                ":Bric" + mId + "_Loop_body\n\n";

        if (mTopViewList != null) {
            for (int i = 0; i < mTopViewList.size(); i++) {
                BtnControlBean bean = mTopViewList.get(i);
                View vi = bean.getmView();
                if (vi instanceof BaseImageView) {
                    BaseImageView baseImageView = (BaseImageView) vi;
                    mStrBuff += baseImageView.getStringBuff();
                }
                if (vi instanceof ConditionViewGroup) {
                    ConditionViewGroup viewGroup = (ConditionViewGroup) vi;
                    mStrBuff += viewGroup.getmStrBuff();
                }
                mStrBuff += "\n";
            }
        }
        mStrBuff += "bra :Bric" + mId + "_Loop_check\n" +
                ":Bric" + mId + "_Loop_exit\n";
    }

    /**
     * Maps the dialog's comparison text to a branch mnemonic, e.g. <= gives brle. Any other text
     * gives an empty string.
     */
    private String getEqualStr(String constant) {
        String branch;
        if (constant.equals("=")) {
            branch = "bre";
        } else if (constant.equals("!=")) {
            branch = "brne";
        } else if (constant.equals("<")) {
            branch = "brl";
        } else if (constant.equals("<=")) {
            branch = "brle";
        } else if (constant.equals(">")) {
            branch = "brgr";
        } else if (constant.equals(">=")) {
            branch = "brge";
        } else {
            branch = "";
        }
        return branch;
    }

    /**
     * With no variable chosen (ConditionDialog.NO_VAR), the check is an unconditional jump to the
     * false label, so only the bottom row's code runs. Otherwise the compare branches to the true
     * label when taken and falls through to a jump to the false label. getIfStr then appends both
     * rows.
     */
    private void make_if_pass(String control, String constant, String variable) {
        String sizeType;
        String branch = getEqualStr(constant);
        if (control.equals(ConditionDialog.NO_VAR)) {
            mStrBuff = "# Bric id: " + mId + ", name: If\n" +
                    "bra :Bric" + mId + "_If_False\n" +
                    ":Bric" + mId + "_If_True\n";
        } else {
            int varType = getValueType(control);
            if (varType == 0) {//int整型
                sizeType = "w";
            } else {
                sizeType = "b";
            }
            mStrBuff = "# Bric id: " + mId + ", name: If\n" +
                    "mov" + sizeType + " $" + variable + " %_cpu:acc\n" +
                    "cmp" + sizeType + " @" + control + "\n" +
                    branch + " :Bric" + mId + "_If_True\n" +
                    "bra :Bric" + mId + "_If_False\n" +
                    ":Bric" + mId + "_If_True\n\n";
        }
        getIfStr();
    }

    /**
     * The event check jumps to the false label when the event is absent. Otherwise the jump to the
     * true label lands on the label right after it.
     */
    private void make_if_event(String control, String constant) {
        String eventStr = getIfEventStr(control, constant);
        mStrBuff = "# Bric id: " + mId + ", name: If\n" +
                eventStr +
                "bra :Bric" + mId + "_If_True\n" +
                ":Bric" + mId + "_If_True\n\n";
        getIfStr();
    }

    /**
     * Appends the top row's code, a jump to the end label, the false label, the bottom row's code
     * and the end label, with a newline after each block. For mId 2 the labels are :Bric2_If_True,
     * :Bric2_If_False and :Bric2_If_Endif.
     */
    private void getIfStr() {
        if (mTopViewList != null) {
            Logger.i(TAG, "getIfStr() mTopViewList.size() = " + mTopViewList.size());
            for (int i = 0; i < mTopViewList.size(); i++) {
                BtnControlBean bean = mTopViewList.get(i);
                View vi = bean.getmView();
                if (vi instanceof BaseImageView) {
                    BaseImageView baseImageView = (BaseImageView) vi;
                    mStrBuff += baseImageView.getStringBuff();
                }
                if (vi instanceof ConditionViewGroup) {
                    ConditionViewGroup viewGroup = (ConditionViewGroup) vi;
                    mStrBuff += viewGroup.getmStrBuff();
                }
                mStrBuff += "\n";
            }
        }
        mStrBuff += "bra :Bric" + mId + "_If_Endif\n" +
                ":Bric" + mId + "_If_False\n\n";
        if (mBottomViewList != null) {
            Logger.i(TAG, "getIfStr() mBottomViewList.size() = " + mBottomViewList.size());
            for (int i = 0; i < mBottomViewList.size(); i++) {
                BtnControlBean bean = mBottomViewList.get(i);
                View vi = bean.getmView();
                if (vi instanceof BaseImageView) {//不是空位
                    BaseImageView baseImageView = (BaseImageView) vi;
                    mStrBuff += baseImageView.getStringBuff();
                }
                if (vi instanceof ConditionViewGroup) {
                    ConditionViewGroup viewGroup = (ConditionViewGroup) vi;
                    mStrBuff += viewGroup.getmStrBuff();
                }
                mStrBuff += "\n";
            }
        }
        mStrBuff += ":Bric" + mId + "_If_Endif\n";
    }

    public void setArrView(View arrView) {
        mArrViewList.add(arrView);
    }

    /**
     * Removes the oldest entry. On an empty list, ArrayList.remove(0) throws
     * IndexOutOfBoundsException.
     */
    public void removeArrView() {
        mArrViewList.remove(0);
    }

    public void removeAllArrView() {
        mArrViewList.clear();
    }

    /**
     * 设置删除状态，没有子View时同步给按钮
     */
    public void del(boolean b) {
        isDelStatus = b;//以便增删的时候判断单个的显示模式style
        // If either row still holds a block, the button's current style is left unchanged.
        if (mTopViewList.size() <= 0 && mBottomViewList.size() <= 0) {
            mBtnIV.del(b);
        }
    }

    public List<View> getmArrViewList() {
        return mArrViewList;
    }

    public int getmArrNum() {
        return mArrNum;
    }

    public void setmArrNum(int mArrNum) {
        this.mArrNum = mArrNum;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    /**
     * Returns the tallest top-row height and records that block in mTopMaxHView. The field moves
     * only on a strict increase, so on a tie the first tallest block stays recorded. Heights 40,
     * 60, 60 return 60 with the second block recorded. An empty row returns the button height and
     * clears the field.
     */
    private int getTopListH() {
        int h;
        if (mTopViewList.size() > 0) {
            h = 0;
            for (int i = 0; i < mTopViewList.size(); i++) {
                BtnControlBean bean = mTopViewList.get(i);
                View vi = bean.getmView();
                int childH = vi.getMeasuredHeight();
                if (h < childH) {
                    mTopMaxHView = vi;
                }
                if (h <= childH) {
                    h = childH;
                }
            }
        } else {
            h = mBtnIV.getMeasuredHeight();
            mTopMaxHView = null;
        }
        return h;
    }

    /**
     * Applies the same rule to the bottom row and mBottomMaxHView.
     */
    private int getBottomListH() {
        int h;
        if (mBottomViewList.size() > 0) {
            h = 0;
            for (int i = 0; i < mBottomViewList.size(); i++) {
                BtnControlBean bean = mBottomViewList.get(i);
                View vi = bean.getmView();
                int childH = vi.getMeasuredHeight();
                if (h < childH) {
                    mBottomMaxHView = vi;
                }
                if (h <= childH) {
                    h = childH;
                }
            }
        } else {
            mBottomMaxHView = null;
            h = mBtnIV.getMeasuredHeight();
        }
        return h;
    }

    /**
     * Each child's width plus SPACE, trailing gap included. Widths 60 and 80 with SPACE 35 give
     * 210. An empty row counts as mNoChildSpace.
     */
    private int getTopListW() {
        int width;
        if (mTopViewList.size() > 0) {
            width = 0;
            for (int i = 0; i < mTopViewList.size(); i++) {
                width += mTopViewList.get(i).getmView().getMeasuredWidth() + SPACE;
            }
        } else {
            width = mNoChildSpace;
        }
        return width;
    }

    /**
     * Bottom-row counterpart of getTopListW, with the same trailing gap and empty-row width.
     */
    private int getBottomListW() {
        int width;
        if (mBottomViewList.size() > 0) {
            width = 0;
            for (int i = 0; i < mBottomViewList.size(); i++) {
                width += mBottomViewList.get(i).getmView().getMeasuredWidth() + SPACE;
            }
        } else {
            width = mNoChildSpace;
        }
        return width;
    }

    /**
     * Each dialog confirmation overwrites the stored selection, which later getmStrBuff calls
     * reuse, then regenerates the text and the icon.
     */
    class OnCallBack implements ConditionDialog.OnCallBack {

        @Override
        public void OnCallBackListener(int type, String control, String constant, String variable) {
            mType = type;
            mVar = control;
            mEqual = constant;
            mValue = variable;
            callBack(mType, mVar, mEqual, mValue);
        }
    }
}
