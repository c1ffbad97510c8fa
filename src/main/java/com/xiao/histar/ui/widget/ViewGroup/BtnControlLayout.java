/*
 * A scrollable Android canvas on which a visual program is built from blocks. Each block's view is
 * paired with a BtnControlBean that holds its id, its previous and next ids, and the id of the
 * loop or decide group it sits in; every bean lives in mBtnList. sortList follows next ids from
 * the Start bean (id 1) to build mBtnControlList, the top-level order. onMeasure and onLayout turn
 * that order into rows: the main line ending at End, one line per started StartEvent ending at its
 * EndEvent, and a last unused StartEvent slot. Touches pan the canvas, open palettes whose blocks
 * can be dragged in, drag a placed block after a 500 ms hold, or delete blocks in delete mode. On
 * release the drop rectangle picks a block to follow or a group row to join, the links are
 * rewritten, and sortList then clearCanvas rebuild the child views and arrows; getCode walks the
 * top-level order to emit program text.
 */
package com.xiao.histar.ui.widget.ViewGroup;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.BtnControlBean;
import com.xiao.histar.Bean.EventBean;
import com.xiao.histar.Bean.VariableBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.ImageView.BaseImageView;
import com.xiao.histar.ui.widget.ImageView.BeepImageView;
import com.xiao.histar.ui.widget.ImageView.BytesImageView;
import com.xiao.histar.ui.widget.ImageView.CopyImageView;
import com.xiao.histar.ui.widget.ImageView.CountdownImageView;
import com.xiao.histar.ui.widget.ImageView.DataImageView;
import com.xiao.histar.ui.widget.ImageView.DecideImageView;
import com.xiao.histar.ui.widget.ImageView.DetectImageView;
import com.xiao.histar.ui.widget.ImageView.DualImageView;
import com.xiao.histar.ui.widget.ImageView.EmailImageView;
import com.xiao.histar.ui.widget.ImageView.EndEventImageView;
import com.xiao.histar.ui.widget.ImageView.EndImageView;
import com.xiao.histar.ui.widget.ImageView.LedImageView;
import com.xiao.histar.ui.widget.ImageView.LightImageView;
import com.xiao.histar.ui.widget.ImageView.LineImageView;
import com.xiao.histar.ui.widget.ImageView.LoopImageView;
import com.xiao.histar.ui.widget.ImageView.MemoryImageView;
import com.xiao.histar.ui.widget.ImageView.MusicImageView;
import com.xiao.histar.ui.widget.ImageView.ReadImageView;
import com.xiao.histar.ui.widget.ImageView.SendImageView;
import com.xiao.histar.ui.widget.ImageView.SingleImageView;
import com.xiao.histar.ui.widget.ImageView.StartEventImageView;
import com.xiao.histar.ui.widget.ImageView.StartImageView;
import com.xiao.histar.ui.widget.ImageView.WaitImageView;
import com.xiao.histar.ui.widget.ImageView.WordImageView;
import com.xiao.histar.ui.widget.View.BgView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Children are laid out in content coordinates and the view itself is moved with scrollBy, so
 * every hit test adds mTotalOffsetX and mTotalOffsetY to the touch position before comparing it
 * with child bounds.
 */
public class BtnControlLayout extends RelativeLayout {
    private static final String TAG = "BtnControlLayout";
    /**
     * Block picked on press as the drag candidate; it only moves once isLongPress is set, and it
     * is cleared after the drop is handled on UP.
     */
    private View mTryCaptureView;
    /**
     * Horizontal scroll already applied with scrollBy, in pixels; onTouchEvent keeps it at 0 or
     * above, and the scroll bars are placed from it.
     */
    private int mTotalOffsetX = 0;
    private int mTotalOffsetY = 0;
    /**
     * Only aborted on press and polled in computeScroll; nothing shown starts it.
     */
    private Scroller mScroller;
    /**
     * Last touch position in view coordinates; each MOVE takes its delta from it to pan, drag or
     * scroll the palette.
     */
    private int mLastX;
    private int mLastY;
    private VelocityTracker mVelocityTracker;
    /**
     * Visible viewport size, used as the scroll limit and as the scale for both layout bars; the
     * setters can change it.
     */
    private int mDefaultW = 1600;
    private int mDefaultH = 1024;
    /**
     * Content size from onMeasure: the larger of the measure spec and what the rows need.
     */
    private int mMaxW;
    private int mMaxH;
    /**
     * Arrow views for the top-level chain, one after each block that has a successor on its line;
     * addArrList rebuilds it.
     */
    private List<View> mArrList;
    /**
     * Palette views with the BgView at index 0, or, while a palette block is being dragged in,
     * only that block; onLayout places these at the scroll offset rather than on a row.
     */
    private List<View> mViewList;
    /**
     * Horizontal gap between blocks that holds an arrow; drop tests also use it as slack past a
     * block's right edge.
     */
    public int ARRWIDTH;
    /**
     * Largest vertical distance between the dropped view's top and a block's row top for
     * getPrevBean to accept that block.
     */
    private int HSPACE;
    /**
     * Margin around rows; addEndEventBtn also uses it as the vertical tolerance for a StartEvent
     * drop.
     */
    private int SPACE;
    private int mBarSize;
    /**
     * Width of the palette column; a press to the right of it closes an open palette.
     */
    private int MPOPW;
    /**
     * Cumulative bottom of each line, filled by onMeasure; blocks on line n are shifted down by
     * hList[n - 1].
     */
    private int[] hList;
    /**
     * Per line, the largest of SPACE and the BTop of every group on it; all block rows of that
     * line align at SPACE plus this value.
     */
    private int[] arrTopList;
    private int mBtnmaxTop;
    /**
     * Row top of the line being laid out; arrows of that line are placed at this height.
     */
    private int mAllBtnTop;
    /**
     * Top-level beans in chain order from Start; sortList rebuilds it, and init runs sortList
     * before any measure or layout reads it.
     */
    private List<BtnControlBean> mBtnControlList;
    /**
     * Every bean on the canvas, including those inside groups; the links between them are held
     * here, not in the child views.
     */
    private List<BtnControlBean> mBtnList;
    /**
     * Palette block being dragged in, or null; set on press inside the palette and cleared on
     * every UP.
     */
    private View mNewView;
    /**
     * Where the dragged palette block sat when pressed; onLayout lays mViewList from here while
     * mNewView is set.
     */
    private int mNewL;
    private int mNewT;
    /**
     * Thumb and track of the palette scroll bar, created by addBar and removed by dismissViewList.
     */
    private View mBarTop;
    private View mBarBg;
    private int mBaseViewWidth;
    private int mBaseViewHeight;
    /**
     * Last id handed out; it is incremented before each new bean, so 0, which means no link, is
     * never given out.
     */
    private int mLastId;
    /**
     * Beans whose group id matches no bean, gathered and dropped by clearCanvas.
     */
    private List<BtnControlBean> mDeleteChildList;
    /**
     * Delete mode: presses remove blocks instead of picking drag candidates.
     */
    private boolean isDelete;
    /**
     * Runs countTime after the hold delay.
     */
    Handler mHandler = new Handler();
    /**
     * True while a palette is open; it changes hit testing and makes onInterceptTouchEvent claim
     * all events.
     */
    private boolean mIsShowVList = false;
    /**
     * Index of the next arrow in mArrList during onLayout.
     */
    private int mCurArrNum = 0;
    private Context mContext;
    private ConditionViewGroup mLoop;

    private CallBack mCallBack;
    private View mHLayoutBar;
    private View mVLayoutBar;
    /**
     * Length ratio of each layout bar to the viewport, viewport over content.
     */
    private double mHScale;
    private double mVScale;
    /**
     * Ratio of the palette scroll bar thumb to its track, capped at 1; it also scales thumb
     * movement when the palette scrolls.
     */
    private double mScale;
    /**
     * Static, so it is shared by every instance and replaced each time initEvent runs; each entry
     * records whether a started StartEvent already uses it.
     */
    public static List<EventBean> mEventList;

    /**
     * Number of started event lines; addEndEventBtn stops adding lines at MAXEVENTCOUNT.
     */
    private int mEventCount = 0;
    /**
     * Set from the event list size, 21 after initEvent; hList and arrTopList are sized from it.
     */
    private static int MAXEVENTCOUNT = 0;
    /**
     * Passed to every block's scaleText; initDimension sets it to the scale percentage.
     */
    private float mTextSize;
    /**
     * Scale percentage applied to every dimension in initDimension.
     */
    private int mThisScale = 100;





    // 默认的构造方法
    public BtnControlLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BtnControlLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    // 总体初始化,生成Start、End和StartEvent按钮
    public void init() {
        // Sizes come first because every view added below uses them, and initEvent must precede
        // the arrays because their size depends on MAXEVENTCOUNT.
        initDimension();
        initEvent();
        // One slot per line: the main line, up to MAXEVENTCOUNT event lines, the unused StartEvent's.
        hList = new int[MAXEVENTCOUNT + 2];
        arrTopList = new int[MAXEVENTCOUNT + 2];
        mArrList = new ArrayList<>();
        setBackgroundResource(R.mipmap.bg_program);
        mViewList = new ArrayList<>();
        mBtnList = new ArrayList<>();

        // Start always has id 1, since sortList begins its walk there; its next id -1 points at
        // End.
        StartImageView sv = new StartImageView(getContext());
        BtnControlBean startBean = new BtnControlBean(sv);
        startBean.setmId(1);
        startBean.setmNextId(-1);
        sv.setmId(1);
        sv.scaleText(mTextSize);
        mBtnList.add(startBean);
        addView(sv, mBaseViewWidth, mBaseViewHeight);

        // End has id -1 and next id 2, so the main line leads on to the unused StartEvent.
        EndImageView ev = new EndImageView(getContext());
        BtnControlBean endBean = new BtnControlBean(ev);
        endBean.setmId(-1);
        endBean.setmPrevId(1);
        endBean.setmNextId(2);
        ev.setmId(-1);
        ev.scaleText(mTextSize);
        mBtnList.add(endBean);
        addView(ev, mBaseViewWidth, mBaseViewHeight);

        // The unused StartEvent's next id 0 ends the chain; it is the slot a palette StartEvent is
        // dropped onto.
        StartEventImageView v = new StartEventImageView(getContext());
        BtnControlBean eventBean = new BtnControlBean(v);
        v.setmId(2);
        eventBean.setmId(2);
        eventBean.setmPrevId(-1);
        eventBean.setmNextId(0);
        mBtnList.add(eventBean);
        v.scaleText(mTextSize);
        addView(v, mBaseViewWidth, mBaseViewHeight);
        // Ids 1, -1 and 2 are taken, so the first added bean gets 3.
        mLastId = 2;
        mEventCount = 0;

        // sortList has to run before clearCanvas because addArrList sizes the arrows from
        // mBtnControlList.
        sortList();
        clearCanvas();
        mScroller = new Scroller(getContext());
    }

    // 初始化尺寸
    private void initDimension() {
        // The cast applies to the resource value, then the product is divided with integer
        // division; for example a 60 px dimension at scale 75 gives 60 * 75 / 100 = 45.
        mBarSize = (int) mContext.getResources().getDimension(R.dimen.x8) * mThisScale / 100;
        SPACE = (int) mContext.getResources().getDimension(R.dimen.x20) * mThisScale / 100;
        mBtnmaxTop = SPACE;
        MPOPW = (int) mContext.getResources().getDimension(R.dimen.x150) * mThisScale / 100;
        ARRWIDTH = (int) mContext.getResources().getDimension(R.dimen.x35) * mThisScale / 100;
        HSPACE = (int) mContext.getResources().getDimension(R.dimen.x60) * mThisScale / 100;
        mBaseViewWidth = (int) mContext.getResources().getDimension(R.dimen.x60) * mThisScale / 100;
        mBaseViewHeight = (int) mContext.getResources().getDimension(R.dimen.x60) * mThisScale / 100;
        // The text scale is the same percentage as the layout scale.
        mTextSize = mThisScale;
    }


    // 初始化事件，添加事件
    private void initEvent() {
        // The list order decides which event getNotUsedEvent hands out first; every entry starts
        // unused.
        mEventList = new ArrayList<>();
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_countdown), mContext.getResources().getString(R.string.condition_timer_finished), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_TV), mContext.getResources().getString(R.string.condition_any_match), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_histar), mContext.getResources().getString(R.string.condition_ir), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_obstacle), mContext.getResources().getString(R.string.condition_obstacle_f), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_obstacle), mContext.getResources().getString(R.string.condition_obstacle_l), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_obstacle), mContext.getResources().getString(R.string.condition_obstacle_r), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_obstacle), mContext.getResources().getString(R.string.condition_obstacle_any), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_drive), mContext.getResources().getString(R.string.condition_strain), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_keypad), mContext.getResources().getString(R.string.condition_top_button), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_keypad), mContext.getResources().getString(R.string.condition_bottom_button), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_keypad), mContext.getResources().getString(R.string.condition_left_button), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_keypad), mContext.getResources().getString(R.string.condition_right_button), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_line), mContext.getResources().getString(R.string.condition_reflective), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_line), mContext.getResources().getString(R.string.condition_non_reflective), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.condition_line), mContext.getResources().getString(R.string.condition_change), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.receiving_email), mContext.getResources().getString(R.string.red_email), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.receiving_email), mContext.getResources().getString(R.string.blue_email), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.receiving_email), mContext.getResources().getString(R.string.green_email), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.receiving_email), mContext.getResources().getString(R.string.violet_email), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.receiving_email), mContext.getResources().getString(R.string.gray_email), false));
        mEventList.add(new EventBean(mContext.getResources().getString(R.string.receiving_email), mContext.getResources().getString(R.string.pink_email), false));
        MAXEVENTCOUNT = mEventList.size();
    }

    // 获取Bean实体
    private BtnControlBean getBtnBean(View v) {
        // Views that are neither a block nor a group keep id 0, which getBtnById turns into null.
        int id = 0;
        if (v instanceof BaseImageView)
            id = ((BaseImageView) v).getmId();
        if (v instanceof ConditionViewGroup)
            id = ((ConditionViewGroup) v).getmId();
        return getBtnById(id);
    }

    // 根据Bean的id获取实体
    private BtnControlBean getBtnById(int id) {
        // Id 0 means no link and always gives null; otherwise a linear scan where the last match
        // wins, so ids must be unique in mBtnList.
        BtnControlBean bean = null;
        if (id == 0)
            return bean;
        for (int i = 0; i < mBtnList.size(); i++)
            if (id == mBtnList.get(i).getmId()) {
                bean = mBtnList.get(i);
            }
        return bean;
    }

    private boolean isReleased = true;
    private int mReleasedTop;
    private int mReleasedBottom;
    private int mReleasedLeft;
    private int mReleasedRight;
    /**
     * Posted 500 ms after a press on the canvas; once it has run, the next MOVE that is still over
     * the candidate starts a drag.
     */
    Runnable countTime = new Runnable() {
        @Override
        public void run() {
            isSort = true;
        }
    };
    /**
     * True while a block is being dragged; set at once for palette blocks, after the hold for
     * placed ones.
     */
    boolean isLongPress = false;
    private boolean isSort;


    // 新的View增加
    private void addNewView() {
        // Called on UP for a palette block other than StartEvent: it joins after a nearby block,
        // else into a group row the drop straddles, else the dragged copy is removed.
        Logger.i(TAG, "addNewView()");
        BtnControlBean prevBean = getPrevBean();
        boolean flag = false;
        if (prevBean != null) {//直接接在btn后
            if (prevBean.getmView() instanceof StartEventImageView) {
                // A block may not follow the unused slot; clearCanvas rebuilds the children from
                // mBtnList, which never held the dragged palette copy, so the copy vanishes.
                if (isNewEventBtn(prevBean.getmView())) {//接在未启用的StartEvent后则不添加
                    clearCanvas();
                    return;
                }
            }
            flag = true;
            sortNewView(prevBean);
        } else {//插入group中
            BtnControlBean inViewBean = getInViewBean();
            if (inViewBean != null) {
                // The group's top and bottom row lines in canvas coordinates: its internal
                // MinCanvasY and MaxCanvasY plus its own top.
                int groupTopT = ((ConditionViewGroup) inViewBean.getmView()).getMinCanvasY() + inViewBean.getmView().getTop();
                int groupBottomT = ((ConditionViewGroup) inViewBean.getmView()).getMaxCanvasY() + inViewBean.getmView().getTop();
                Logger.i(TAG, "addNewView() mReleasedTop = " + mReleasedTop + ",mReleasedBottom = " + mReleasedBottom + ",top = " + groupTopT + ",bottom = " + groupBottomT);
                // The dropped rectangle must straddle the row line, its top above and its bottom
                // below.
                if (mReleasedTop < groupTopT && mReleasedBottom > groupTopT) {
                    insertNewViewToGroup(inViewBean, true);
                    flag = true;
                }
                if (mReleasedTop < groupBottomT && mReleasedBottom > groupBottomT)
                    if (inViewBean.getmView() instanceof DecideViewGroup) {//只有DecideViewGroup有Bottom区域
                        insertNewViewToGroup(inViewBean, false);
                        flag = true;
                    }
            }
        }
        // With no target found, the dragged copy is simply taken off the canvas.
        if (!flag)
            removeView(mNewView);
    }


    // 移动按钮,当拖动控制按钮而未进行删除操作时
    private void moveBtn(View view) {
        // 通过View获取Bean实体
        BtnControlBean bean = getBtnBean(view);
        // Same targeting as addNewView, but the existing bean is relinked instead of a new one
        // being created.
        BtnControlBean prevBean = getPrevBean();
        if (prevBean != null)
            sortTryCaptureView(bean, prevBean);
        else {//插入group中
            Logger.i(TAG, "moveBtn() mReleasedLeft = " + mReleasedLeft + ",mReleasedTop = " + mReleasedTop);
            //先判断是不是碰到Group的Top两行和Bottom两行
            BtnControlBean inViewBean = getInViewBean();
            if (inViewBean != null) {
                int groupTopT = ((ConditionViewGroup) inViewBean.getmView()).getMinCanvasY() + inViewBean.getmView().getTop();
                int groupBottomT = ((ConditionViewGroup) inViewBean.getmView()).getMaxCanvasY() + inViewBean.getmView().getTop();
                if (mReleasedTop < groupTopT && mReleasedBottom > groupTopT) {
                    insertTryCaptureView(bean, inViewBean, true);
                }
                if (mReleasedTop < groupBottomT && mReleasedBottom > groupBottomT)
                    if (inViewBean.getmView() instanceof DecideViewGroup)//只有DecideViewGroup有Bottom区域
                        insertTryCaptureView(bean, inViewBean, false);
            }
            // Forces a new layout so a block dropped on no target goes back to its row, since
            // onLayout places it from the chain, not from the drag.
            requestLayout();

        }
    }


    // 判断是否是Group中的第一个View
    private boolean isFirstViewInGroup(BtnControlBean groupBean, boolean isTop) {
        // True when the drop's left edge lies left of at least one child on that side; an empty
        // side gives false, so its first block goes through addNewViewBean.
        List<BtnControlBean> childList;
        if (isTop)
            childList = ((ConditionViewGroup) groupBean.getmView()).getmViewList();
        else
            childList = ((ConditionViewGroup) groupBean.getmView()).getmBottomViewList();
        boolean flag = false;
        for (int i = 0; i < childList.size(); i++) {
            int childL = childList.get(i).getLeft();
            Logger.i(TAG, "isFirstViewInGroup() left = " + childL + ",mReleasedLeft = " + mReleasedLeft);
            if (mReleasedLeft < childL)
                flag = true;
        }
        Logger.i(TAG, "isFirstViewInGroup() flag = " + flag);
        return flag;
    }


    // 得到上一个Bean的实体
    private BtnControlBean getPrevBean() {
        // Scans mBtnList in order, so children inside groups, whose bounds sortTopChild keeps
        // current, can also be chosen; the first match wins.
        BtnControlBean candidate;
        int top;
        for (int i = 0; i < mBtnList.size(); i++) {
            candidate = mBtnList.get(i);
            Logger.i(TAG, "getPrevBean() btn.getmId() = " + candidate.getmId());
            // End is skipped because nothing may follow it on the main line.
            if (candidate.getmId() != -1) {
                // The dropped view must cover the arrow slot after the candidate; for example with
                // right 200 and ARRWIDTH 35, a view spanning 180 to 240 qualifies since 180 < 200
                // and 240 > 235.
                if (mReleasedLeft < candidate.getRight() && mReleasedRight > candidate.getRight() + ARRWIDTH) {
                    top = 0;
                    if (candidate.getmView() instanceof BaseImageView)
                        top = candidate.getTop();
                    if (candidate.getmView() instanceof ConditionViewGroup)
                        top = ((ConditionViewGroup) candidate.getmView()).getBTop() + candidate.getmView().getTop();
                    Logger.i(TAG, "getPrevBean() mReleasedTop = " + mReleasedTop + ",mReleasedBottom = " + mReleasedBottom + ",top = " + top);
                    // Both tests are strict, so a drop whose top equals the candidate's row top
                    // matches neither.
                    if (mReleasedTop - top < HSPACE && mReleasedTop - top > 0)//上边
                        return candidate;
                    else if (top - mReleasedTop < HSPACE && top - mReleasedTop > 0)//下边
                        return candidate;
                }
            }
        }
        return null;
    }

    // 当StartEvent松开时，添加End按钮和新的StartEvent按钮
    private void addEndEventBtn() {
        // The loop clears btnBean at the end of each pass, so only a break leaves a match; the
        // match must be an unused StartEvent.
        BtnControlBean btnBean = null;
        //找到松开位置附近的未启用StartEvent按钮，新的End和新的StartEvent插在它的后面
        for (int i = 0; i < mBtnControlList.size(); i++) {
            btnBean = mBtnControlList.get(i);
            if (btnBean.getmView() instanceof StartEventImageView)
                if (isNewEventBtn(btnBean.getmView())) {
                    Logger.i(TAG, "addEndEventBtn() mReleasedTop = " + mReleasedTop + ",btn.getTop() = " + btnBean.getTop());
                    Logger.i(TAG, "addEndEventBtn() mReleasedLeft = " + mReleasedLeft + ",btn.getLeft() = " + btnBean.getLeft());
                    // Horizontally the dropped view's right edge must lie from the slot's left
                    // edge up to the slot's right edge plus the dragged view's width.
                    if (mReleasedRight < btnBean.getRight() + mTryCaptureView.getMeasuredWidth() && mReleasedRight >= btnBean.getLeft())
                        if (mReleasedTop - btnBean.getTop() < SPACE && mReleasedTop - btnBean.getTop() > 0 || btnBean.getTop() - mReleasedTop < SPACE && btnBean.getTop() - mReleasedTop > 0) {
                            break;
                        }
                }
            btnBean = null;
        }

        // No new line is made once every event is taken, but the canvas is still rebuilt below.
        if (btnBean != null && mEventCount < MAXEVENTCOUNT) {

            Logger.i(TAG, "addEndEventBtn() btnBean = " + btnBean.getmId() + ",btnBean.getmNextId() = " + btnBean.getmNextId());
            // Two ids are consumed: the new EndEvent gets the first and the new unused StartEvent
            // the second; from a fresh init these are 3 and 4.
            mLastId++;
            int endId = mLastId;
            ((StartEventImageView) btnBean.getmView()).setStart(true);

            ((StartEventImageView) btnBean.getmView()).setmDataChangeNotify(new EventDataNotify());
            // Null once all events are used; the StartEvent then keeps whatever text it already
            // had.
            String strEvent = getNotUsedEvent();
            if (strEvent != null) {
                ((StartEventImageView) btnBean.getmView()).setmEventStr(strEvent);
            }
            EndEventImageView endView = new EndEventImageView(getContext());
            BtnControlBean endbean = new BtnControlBean(endView);
            endView.setmId(endId);
            endbean.setmId(endId);
            // The EndEvent takes over the slot's old next id, which is 0 for the last slot, and
            // the slot now leads to it.
            endbean.setmPrevId(btnBean.getmId());
            endbean.setmNextId(btnBean.getmNextId());
            Logger.i(TAG, "addEndEventBtn() endId = " + endId);
            btnBean.setmNextId(endId);
            endView.scaleText(mTextSize);
            addView(endView, mBaseViewWidth, mBaseViewHeight);
            mBtnList.add(endbean);
            mEventCount++;
            mLastId++;

            StartEventImageView sv = new StartEventImageView(getContext());
            BtnControlBean eventBean = new BtnControlBean(sv);
            sv.setmId(mLastId);
            eventBean.setmId(mLastId);
            eventBean.setmPrevId(endId);
            // The new slot inherits the chain end and the EndEvent points at it, giving slot,
            // EndEvent, new slot, for example 2, 3, 4, then 0.
            eventBean.setmNextId(endbean.getmNextId());
            endbean.setmNextId(mLastId);
            sv.scaleText(mTextSize);
            addView(sv, mBaseViewWidth, mBaseViewHeight);
            mBtnList.add(eventBean);
        }
        // Runs whether or not a line was added, which also drops the dragged palette copy.
        sortList();
        clearCanvas();
    }

    // 获取未使用的Event并标记为已使用
    private String getNotUsedEvent() {
        // Returns the first unused event text and marks it used, or null when all 21 are taken.
        String event = null;
        for (int i = 0; i < mEventList.size(); i++) {
            EventBean bean = mEventList.get(i);
            if (!bean.isUsed()) {
                event = bean.getEvent();
                bean.setUsed(true);
                break;
            }
        }
        return event;
    }

    // 查询更新存在事件的按钮
    private void updateAllEventBtn() {
        //先清空mEventList状态
        for (int i = 0; i < mEventList.size(); i++)
            mEventList.get(i).setUsed(false);

        //查询更新存在事件的按钮
        for (int i = 0; i < mBtnList.size(); i++) {
            View v = mBtnList.get(i).getmView();
            if (v instanceof StartEventImageView)
                if (!isNewEventBtn(v)) {
                    String eventStr = ((StartEventImageView) v).getmEventStr();
                    Logger.i(TAG, "btnevent() updateAllEventBtn() eventStr = " + eventStr);
                    for (int j = 0; j < mEventList.size(); j++) {
                        EventBean bean = mEventList.get(j);
                        // Only the first entry with matching text is marked, even if two entries
                        // share the text.
                        if (eventStr.equals(bean.getEvent())) {
                            bean.setUsed(true);
                            break;
                        }
                    }
                }
        }

        for (int j = 0; j < mEventList.size(); j++) {
            EventBean bean = mEventList.get(j);
            Logger.i(TAG, "btnevent() updateAllEventBtn() eventBean = " + bean.getEvent() + ",used = " + bean.isUsed());
        }

        //更新到mBtnList数组中
        for (int i = 0; i < mBtnList.size(); i++) {
            View v = mBtnList.get(i).getmView();
            if (v instanceof StartEventImageView)
                if (isNewEventBtn(v))
                    (((StartEventImageView) v)).setmEventList(mEventList);
        }
    }

    // 更新Event状态
    private void updateEventSatatus(String event) {
        // Frees the first entry whose text equals the given one; null is ignored.
        if (event == null)
            return;
        for (int i = 0; i < mEventList.size(); i++) {
            EventBean bean = mEventList.get(i);
            if (event.equals(bean.getEvent())) {
                bean.setUsed(false);
                break;
            }
        }
    }

    // 获取松开位置所在的Group实体
    private BtnControlBean getInViewBean() {
        // Returns the group whose row line the dropped rectangle straddles and whose span contains
        // the drop's left edge.
        BtnControlBean inViewBean = null;
        int top;
        int btnTopT;
        int btnBottomT;
        int inViewTag = 0;
        for (int i = 0; i < mBtnList.size(); i++) {
            BtnControlBean btn = mBtnList.get(i);
            // Start and plain blocks are skipped, so only groups are candidates.
            if (btn.getmId() == 1 || btn.getmView() instanceof BaseImageView)
                continue;
            Logger.i(TAG, "getInViewBean() mReleasedTop = " + mReleasedTop + ",mReleasedBottom = " + mReleasedBottom);
            Logger.i(TAG, "getInViewBean() left = " + btn.getLeft() + ",right = " + btn.getRight());
            if (mReleasedLeft > btn.getLeft() && mReleasedLeft < btn.getRight()) {
                if (btn.getmView() instanceof ConditionViewGroup) {
                    btnTopT = ((ConditionViewGroup) btn.getmView()).getMinCanvasY() + btn.getmView().getTop();
                    btnBottomT = ((ConditionViewGroup) btn.getmView()).getMaxCanvasY() + btn.getmView().getTop();
                    Logger.i(TAG, "getInViewBean() btnTop = " + btnTopT + ",btnBottom = " + btnBottomT + ",bottom = " + btn.getmView().getBottom());
                    // Either the top row line or the bottom row line may be straddled here;
                    // addNewView and moveBtn decide which side is used.
                    if (mReleasedTop < btnTopT && mReleasedBottom > btnTopT || mReleasedTop < btnBottomT && mReleasedBottom > btnBottomT) {
                        Logger.i(TAG, "getInViewBean() in ConditionViewGroup");
                        // This is a horizontal offset from the group's left edge; among nested
                        // groups the one with the smallest offset, the innermost, wins.
                        top = mReleasedLeft - btn.getLeft();
                        // A tag of 0 means nothing found yet, so the first match is taken as is.
                        if (inViewTag == 0) {
                            inViewTag = top;
                            inViewBean = btn;
                        } else if (inViewTag > top && top > 0) {
                            inViewTag = top;
                            inViewBean = btn;
                        }
                        Logger.i(TAG, "getInViewBean()  inViewBean = " + inViewBean.getmId());
                    }
                }
            }
        }
        return inViewBean;
    }


    // 添加新按钮后进行重新排序
    private void sortNewView(BtnControlBean prevBean) {
        Logger.i(TAG, "sortNewView()");
        // The id is raised first so addNewViewGroup gives the view, or the group view that
        // replaces it, the same id as its bean.
        mLastId++;
        addNewViewGroup();
        BtnControlBean controlBean = new BtnControlBean(mNewView);
        controlBean.setmId(mLastId);
        // Emptying mViewList stops onLayout from placing the dragged palette copy.
        mViewList.clear();
        int prevInviewID = prevBean.getmInViewId();
        int prevID = prevBean.getmId();
        boolean top = prevBean.isTop();
        // The new bean is spliced between prevBean and its old successor; from a fresh init,
        // dropping after Start gives 1, 3, -1 with End's previous id now 3.
        int nextId = prevBean.getmNextId();
        BtnControlBean nextBean = getBtnById(nextId);
        if (nextBean != null)
            nextBean.setmPrevId(mLastId);
        prevBean.setmNextId(mLastId);
        controlBean.setmPrevId(prevID);
        controlBean.setTop(top);
        controlBean.setmInViewId(prevInviewID);
        controlBean.setmNextId(nextId);
        BtnControlBean inViewBean;
        // If prevBean sits inside a group, the new bean joins the same group and side.
        inViewBean = getBtnById(prevInviewID);
        if (inViewBean != null && inViewBean.getmView() != null)
            if (inViewBean.getmView() instanceof ConditionViewGroup) {
                // The side flag is raised only for the addViewBean call and both flags are cleared
                // afterwards, so later calls start with neither set.
                if (top)
                    ((ConditionViewGroup) inViewBean.getmView()).setmIsClickTop(true);
                else
                    ((ConditionViewGroup) inViewBean.getmView()).setmIsClickBottom(true);
                ((ConditionViewGroup) inViewBean.getmView()).addViewBean(controlBean);
                ((ConditionViewGroup) inViewBean.getmView()).setmIsClickTop(false);
                ((ConditionViewGroup) inViewBean.getmView()).setmIsClickBottom(false);
            }
        mBtnList.add(controlBean);
        sortList();
        clearCanvas();
    }


    // 拖动移动按钮后,重新排序
    private void sortTryCaptureView(BtnControlBean tryViewBean, BtnControlBean prevBean) {
        // The old links are read before any change so the bean can be cut out of its old place.
        int tryViewId = tryViewBean.getmId();
        int tryViewPrev = tryViewBean.getmPrevId();
        int tryViewNext = tryViewBean.getmNextId();
        int tryViewinView = tryViewBean.getmInViewId();

        int prevInviewID = prevBean.getmInViewId();
        int prevID = prevBean.getmId();
        boolean top = prevBean.isTop();
        int nextId = prevBean.getmNextId();
        Logger.i(TAG, "sortTryCaptureView() tryId = " + tryViewId + ",id = " + prevID);
        // Dropping a block after itself, or after the block it already follows, changes nothing
        // but still rebuilds.
        if (nextId == tryViewId || tryViewId == prevID) {
            sortList();
            clearCanvas();
            return;
        }
        {
            // The target's successor now points back at the moved bean, and the moved bean's old
            // neighbours are joined to each other.
            BtnControlBean nextBean = getBtnById(nextId);
            if (nextBean != null)
                nextBean.setmPrevId(tryViewId);
            BtnControlBean prevBean2 = getBtnById(tryViewPrev);
            if (prevBean2 != null)
                prevBean2.setmNextId(tryViewNext);
            nextBean = getBtnById(tryViewNext);
            if (nextBean != null)
                nextBean.setmPrevId(tryViewPrev);
            // The moved bean also leaves the group it was in.
            BtnControlBean inViewBean = getBtnById(tryViewinView);
            if (inViewBean != null)
                if (inViewBean.getmView() instanceof ConditionViewGroup)
                    ((ConditionViewGroup) inViewBean.getmView()).deleteBean(tryViewBean);
        }
        if (tryViewNext == prevID)
            prevBean.setmPrevId(tryViewPrev);
        // The moved bean takes the target's next id, side and group; for chain 1, 3, 4, -1, moving
        // 3 after 4 gives 1, 4, 3, -1.
        tryViewBean.setmPrevId(prevID);
        tryViewBean.setmNextId(nextId);
        tryViewBean.setTop(top);
        tryViewBean.setmInViewId(prevInviewID);


        prevBean.setmNextId(tryViewId);
        Logger.i(TAG, "sortTryCaptureView() controlBean = " + prevBean.getmPrevId() + "," + prevBean.getmId() + "," + prevBean.getmNextId());
        Logger.i(TAG, "sortTryCaptureView() tryViewBean = " + tryViewBean.getmPrevId() + "," + tryViewBean.getmId() + "," + tryViewBean.getmNextId());

        // If the target is inside a group, the moved bean is added to that group with the same
        // side flags as in sortNewView.
        BtnControlBean inPrevViewBean = getBtnById(prevInviewID);
        if (inPrevViewBean != null)
            if (inPrevViewBean.getmView() != null)
                if (inPrevViewBean.getmView() instanceof ConditionViewGroup) {
                    if (top)
                        ((ConditionViewGroup) inPrevViewBean.getmView()).setmIsClickTop(true);
                    else
                        ((ConditionViewGroup) inPrevViewBean.getmView()).setmIsClickBottom(true);
                    ((ConditionViewGroup) inPrevViewBean.getmView()).addViewBean(tryViewBean);
                    ((ConditionViewGroup) inPrevViewBean.getmView()).setmIsClickTop(false);
                    ((ConditionViewGroup) inPrevViewBean.getmView()).setmIsClickBottom(false);
                }

        sortList();
        clearCanvas();

    }


    //插入Group(TryCaptureView)
    private void insertTryCaptureView(BtnControlBean movedBean, BtnControlBean postBean, boolean top) {
        // Moves an existing bean into a group side: it is taken out of its old group and chain,
        // its own links are zeroed, and ordering inside the group is left to the group.
        Logger.i(TAG, "insertTryCaptureView()");
        if (movedBean == null || postBean == null)
            return;
        int postViewId = postBean.getmId();
        int tryViewinView = movedBean.getmInViewId();
        int tryViewNext = movedBean.getmNextId();
        int tryViewPrev = movedBean.getmPrevId();

        if (tryViewinView != 0) {
            BtnControlBean groupBean = getBtnById(tryViewinView);
            ((ConditionViewGroup) groupBean.getmView()).deleteBean(movedBean);
        }
        // The old neighbours are joined so the chain stays unbroken without the moved bean.
        BtnControlBean neighbourBean = getBtnById(tryViewPrev);
        if (neighbourBean != null)
            neighbourBean.setmNextId(tryViewNext);
        neighbourBean = getBtnById(tryViewNext);
        if (neighbourBean != null)
            neighbourBean.setmPrevId(tryViewPrev);

        movedBean.setmPrevId(0);
        movedBean.setmNextId(0);
        movedBean.setmInViewId(postViewId);
        if (top)
            ((ConditionViewGroup) postBean.getmView()).setmIsClickTop(true);
        else
            ((ConditionViewGroup) postBean.getmView()).setmIsClickBottom(true);
        // setFirstBean is used when the drop lies left of some child on that side; otherwise the
        // bean is appended through addNewViewBean.
        if (isFirstViewInGroup(postBean, top))
            ((ConditionViewGroup) postBean.getmView()).setFirstBean(movedBean, top);
        else
            ((ConditionViewGroup) postBean.getmView()).addNewViewBean(movedBean);

        ((ConditionViewGroup) postBean.getmView()).setmIsClickTop(false);
        ((ConditionViewGroup) postBean.getmView()).setmIsClickBottom(false);
        // Called on the moveBtn path, so the canvas is rebuilt before moveBtn's requestLayout.
        sortList();
        clearCanvas();
    }

    //插入Group(mNewView)
    private void insertNewViewToGroup(BtnControlBean groupBean, boolean top) {
        Logger.i(TAG, "insertNewViewToGroup()");
        // A new bean with no chain links that belongs to the group; it is placed with the same
        // first-or-append rule as insertTryCaptureView.
        mLastId++;
        addNewViewGroup();
        BtnControlBean controlBean = new BtnControlBean(mNewView);
        controlBean.setmId(mLastId);
        mViewList.clear();
        int postId = groupBean.getmId();
        controlBean.setmPrevId(0);
        controlBean.setmNextId(0);
        controlBean.setmInViewId(postId);
        if (top)
            ((ConditionViewGroup) groupBean.getmView()).setmIsClickTop(true);
        else
            ((ConditionViewGroup) groupBean.getmView()).setmIsClickBottom(true);
        Logger.i(TAG, "insertNewViewToGroup() 222");
        if (isFirstViewInGroup(groupBean, top))
            ((ConditionViewGroup) groupBean.getmView()).setFirstBean(controlBean, top);
        else
            ((ConditionViewGroup) groupBean.getmView()).addNewViewBean(controlBean);

        ((ConditionViewGroup) groupBean.getmView()).setmIsClickTop(false);
        ((ConditionViewGroup) groupBean.getmView()).setmIsClickBottom(false);
        mBtnList.add(controlBean);
        sortList();
        clearCanvas();
    }

    //新增一个ViewGroup
    private void addNewViewGroup() {
        Logger.i(TAG, "addNewViewGroup()");
        // A palette block becomes clickable and takes the current id; Loop and Decide icons are
        // swapped for new group views at the current scale, and the icon itself is discarded when
        // clearCanvas removes all children.
        if (mNewView instanceof BaseImageView) {
            ((BaseImageView) mNewView).setCanClick(true);
            ((BaseImageView) mNewView).setmId(mLastId);
        }
        if (mNewView instanceof LoopImageView) {
            mNewView = new LoopViewGroup(mContext, mThisScale);
            ((ConditionViewGroup) mNewView).setmId(mLastId);
        }
        if (mNewView instanceof DecideImageView) {
            mNewView = new DecideViewGroup(mContext, mThisScale);
            ((ConditionViewGroup) mNewView).setmId(mLastId);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The lines below override the RelativeLayout placement of every child.
        super.onLayout(changed, l, t, r, b);
        int left = 0;
        int top = 0;
        int viewW = 0;
        int viewH = 0;
        int childT = 0;
        int childR;
        int childB;
        int lineNum = 0;
        {
            Logger.i(TAG, "onLayout() mBtnControlList.size() = " + mBtnControlList.size());
            // First pass: for each line, the tallest group BTop becomes that line's row top; a
            // line ends at End, at EndEvent, or at the unused slot.
            top = mBtnmaxTop = SPACE;
            mCurArrNum = 0;
            for (int m = 0, n = 0; m < mBtnControlList.size(); m++) {
                View view = mBtnControlList.get(m).getmView();
                if (view instanceof ConditionViewGroup) {
                    int t1 = ((ConditionViewGroup) view).getBTop();
                    mBtnmaxTop = (mBtnmaxTop > t1) ? mBtnmaxTop : t1;
                }
                if (view instanceof EndImageView || view instanceof EndEventImageView || isNewEventBtn(view)) {
                    arrTopList[n] = mBtnmaxTop;
                    n++;
                    mBtnmaxTop = SPACE;
                }
            }
        }
        for (int i = 0; i < mBtnControlList.size(); i++) {
            BtnControlBean bean = mBtnControlList.get(i);
            View view = bean.getmView();
            viewW = view.getMeasuredWidth();
            viewH = view.getMeasuredHeight();

            if (view instanceof BaseImageView) {
                // Plain blocks sit at the line's row top, shifted down by the cumulative height of
                // the lines above.
                top = SPACE + arrTopList[lineNum];
                mAllBtnTop = SPACE + arrTopList[lineNum];
                if (lineNum != 0) {
                    top += hList[lineNum - 1];
                    mAllBtnTop += hList[lineNum - 1];
                }
            }
            // A group is raised by its BTop so its block row meets the line's row; with SPACE 20
            // and BTop 80, plain blocks sit at 100 and the group at 20, so its row is also at 100.
            if (view instanceof ConditionViewGroup) {
                childT = ((ConditionViewGroup) view).getBTop();
                top = SPACE + (arrTopList[lineNum] - childT);
                if (lineNum != 0)
                    top += hList[lineNum - 1];
            }
            childR = left + viewW;
            childB = top + viewH;
            // The bounds are saved in the bean because the drop tests read them from there.
            view.layout(left, top, childR, childB);
            bean.setLeft(left);
            bean.setTop(top);
            bean.setRight(childR);
            bean.setBottom(childB);
            // Every block except line ends and the unused slot gets the next arrow, which is why
            // addArrList counts arrows the same way.
            if (!(view instanceof EndImageView) && !(view instanceof EndEventImageView) && !isNewEventBtn(view)) {
                View arrV = mArrList.get(mCurArrNum);
                int arrW = arrV.getMeasuredWidth();
                int arrH = arrV.getMeasuredHeight();
                arrV.layout(childR, mAllBtnTop, childR + arrW, mAllBtnTop + arrH);
                mCurArrNum++;
            }
            // Group children are laid relative to the group's new origin, with the group's arrow
            // counter reset first.
            if (view instanceof ConditionViewGroup) {//先将组的Top排列
                ((ConditionViewGroup) view).setmArrNum(0);
                sortTopChild((ConditionViewGroup) view, left, top);
                sortBottompChild((ConditionViewGroup) view, left, top);
            }
            left += viewW + ARRWIDTH;
            // Only End and EndEvent start a new line; the unused slot is always last in the chain.
            if (view instanceof EndImageView || view instanceof EndEventImageView) {
                left = 0;
                lineNum++;
            }
        }
        int viewTop = 0;

        // Palette entries, or a dragged new block, are laid from the block's press position or
        // from the scroll offset, so they stay in the visible area.
        if (mNewView != null) {
            l = mNewL;
            t = mNewT;
        } else {
            l = mTotalOffsetX;
            t = mTotalOffsetY;
        }
        viewTop += t;
        for (int i = 0; i < mViewList.size(); i++) {
            View view = mViewList.get(i);
            view.layout(l, viewTop, l + view.getMeasuredWidth(), viewTop + view.getMeasuredHeight());
            // Index 0 is the BgView and does not advance the top, so the first block shares its
            // top and each later one is one block height plus SPACE lower.
            if (i != 0)
                viewTop += view.getMeasuredHeight() + SPACE;
        }
        {
            // The palette scroll bar sits at the right edge of the palette column, at the top of
            // the visible area.
            if (mBarBg != null)
                mBarBg.layout(l + MPOPW - mBarBg.getMeasuredWidth(), mTotalOffsetY, l + MPOPW, mTotalOffsetY + mBarBg.getMeasuredHeight());
            if (mBarTop != null)
                mBarTop.layout(l + MPOPW - mBarTop.getMeasuredWidth(), mTotalOffsetY, l + MPOPW, mTotalOffsetY + mBarTop.getMeasuredHeight());
            setLayoutBar();
        }
    }

    /**
     * True only for a StartEvent that has not been started, which is what marks the open event
     * slot.
     */
    private boolean isNewEventBtn(View v) {
        boolean flag = false;
        if (v instanceof StartEventImageView) {
            Logger.i(TAG, "isNewEventBtn() ((StartEventImageView) view).isStart() = " + ((StartEventImageView) v).isStart());
            if (!((StartEventImageView) v).isStart())
                flag = true;
        }
        return flag;
    }

    /**
     * Lays out a group's top-side children at their positions inside the group, offset by the
     * group's origin, places one arrow after each, and recurses into nested groups.
     */
    private void sortTopChild(ConditionViewGroup parentGroup, int l, int t) {
        List<BtnControlBean> childList = parentGroup.getmViewList();
        Logger.i(TAG, "sortTopChild() childList.size() = " + childList.size());
        if (childList.size() == 0)
            return;
        List<View> arrList = parentGroup.getmArrViewList();
        // The arrow index is read from the group each pass; since the caller resets it and
        // sortBottompChild goes on from it, bottom arrows follow top arrows in the same list.
        for (int j = 0, m = 0, n = childList.size(); j < n; j++) {
            BtnControlBean bean = childList.get(j);
            Logger.i(TAG, "sortTopChild() left = " + bean.getLeft() + ",top = " + bean.getTop() + ",right = " + bean.getRight() + ",childL = " + l);
            View v = bean.getmView();
            v.layout(l + bean.getInViewLeft(), t + bean.getInViewTop(), l + bean.getInViewRight(), t + bean.getInViewBottom());
            m = parentGroup.getmArrNum();
            Logger.i(TAG, "sortTopChild() num = " + m + ",arrList.size() = " + arrList.size());
            if (m < arrList.size()) {
                View arrV = arrList.get(m);
                // The arrow is centred vertically on the group's top row line.
                int arrT = parentGroup.getMinCanvasY() - (arrV.getMeasuredHeight() / 2) + t;
                int arrL = bean.getInViewRight() + l;
                arrV.layout(arrL, arrT, arrL + arrV.getMeasuredWidth(), arrT + arrV.getMeasuredHeight());
                m++;
                parentGroup.setmArrNum(m);
            }
            bean.setLeft(l + bean.getInViewLeft()); // 左边界
            bean.setTop(t + bean.getInViewTop()); // 上边界
            bean.setRight(l + bean.getInViewRight()); // 右边界
            bean.setBottom(t + bean.getInViewBottom()); // 下边界
            // A nested group is laid from its own new origin so its children follow it.
            if (v instanceof ConditionViewGroup) {
                ((ConditionViewGroup) v).setmArrNum(0);
                ConditionViewGroup childGroup = (ConditionViewGroup) v;
                sortTopChild(childGroup, l + bean.getInViewLeft(), t + bean.getInViewTop());
                sortBottompChild(childGroup, l + bean.getInViewLeft(), t + bean.getInViewTop());
            }
        }
    }

    // 排列Bottom区域
    private void sortBottompChild(ConditionViewGroup parentGroup, int l, int t) {
        // Same as sortTopChild but for the bottom side, with arrows centred on the bottom row
        // line.
        List<BtnControlBean> childList = parentGroup.getmBottomViewList();
        Logger.i(TAG, "sortBottompChild() childList.size() = " + childList.size());
        if (childList.size() == 0)
            return;
        List<View> arrList = parentGroup.getmArrViewList();
        for (int j = 0, m = 0, n = childList.size(); j < n; j++) {
            BtnControlBean bean = childList.get(j);
            Logger.i(TAG, "sortBottompChild() left = " + bean.getInViewLeft() + ",top = " + bean.getInViewTop() + ",right = " + bean.getInViewRight() + ",childL = " + l);
            View v = bean.getmView();
            v.layout(l + bean.getInViewLeft(), t + bean.getInViewTop(), l + bean.getInViewRight(), t + bean.getInViewBottom());
            m = parentGroup.getmArrNum();
            if (m < arrList.size()) {
                View arrV = arrList.get(m);
                int arrT = parentGroup.getMaxCanvasY() - (arrV.getMeasuredHeight() / 2) + t;
                int arrL = bean.getInViewRight() + l;
                arrV.layout(arrL, arrT, arrL + arrV.getMeasuredWidth(), arrT + arrV.getMeasuredHeight());
                m++;
                parentGroup.setmArrNum(m);
            }

            bean.setLeft(l + bean.getInViewLeft()); // 左边界
            bean.setTop(t + bean.getInViewTop()); // 上边界
            bean.setRight(l + bean.getInViewRight()); // 右边界
            bean.setBottom(t + bean.getInViewBottom()); // 下边界
            if (v instanceof ConditionViewGroup) {
                ((ConditionViewGroup) v).setmArrNum(0);
                ConditionViewGroup childGroup = (ConditionViewGroup) v;
                sortTopChild(childGroup, l + bean.getInViewLeft(), t + bean.getInViewTop());
                sortBottompChild(childGroup, l + bean.getInViewLeft(), t + bean.getInViewTop());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured by the parent first, then the first mBtnControlList.size()
        // children, by child index, are measured again at the exact sizes of their layout params.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int lg = 0;
        int t = 0;
        int r = 0;
        int b = 0;

        boolean isNewEvent;
        boolean isNewLine = false;
        int lineNum = 0;
        {
            int childCount = mBtnControlList.size();
            ViewGroup.LayoutParams lp;
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                lp = view.getLayoutParams();
                view.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            }
        }

        // Computes the content width and height line by line, storing each line's cumulative
        // bottom in hList.
        for (int i = 0; i < mBtnControlList.size(); i++) {
            View view = mBtnControlList.get(i).getmView();
            int childW = view.getMeasuredWidth();
            int childH = view.getMeasuredHeight();
            isNewEvent = false;
            // A started StartEvent opens an event line whose width and height collect in r and b
            // until its EndEvent.
            if (view instanceof StartEventImageView) {
                if (((StartEventImageView) view).isStart())
                    isNewLine = true;
                else isNewEvent = true;
            }
            if (!isNewLine) {
                // The unused slot takes its own height plus SPACE, and 2 * SPACE more is added
                // below it.
                if (isNewEvent) { // 未启用的StartEvent
                    t = t + childH + SPACE;
                    hList[lineNum] = t;
                    t += SPACE * 2;
                } else {
                    // On the main line the width grows by each block plus an arrow, and the height
                    // is the tallest block.
                    lg += childW + ARRWIDTH;
                    t = (t > childH) ? t : childH;
                    if (view instanceof EndImageView) {
                        t = t + SPACE;
                        hList[lineNum] = t;
                        lineNum++;
                    }
                }
            } else {//生成另一组
                r += childW + ARRWIDTH;
                b = (b > childH) ? b : childH;
            }
            if (view instanceof EndEventImageView) {
                lg = (lg > r) ? lg : r;
                t = t + b + SPACE;
                hList[lineNum] = t;
                lineNum++;
                r = 0;
                b = 0;
                isNewLine = false;
            }
        }
        // The content never measures smaller than the spec, so short programs still fill the view.
        setMeasuredDimension(widthSize = (widthSize > lg) ? widthSize : lg, heightSize = (heightSize > t) ? heightSize : t);
        mMaxW = widthSize;
        mMaxH = heightSize;

        // The layout bars are recreated on every measure because they depend on mMaxW and mMaxH.
        addLayoutBar();
    }

    public void setmDefaultW(int defaultW) {
        Logger.i(TAG, "setmDefaultW() mDefaultW = " + defaultW);
        mDefaultW = defaultW;
    }

    public void setmDefaultH(int defaultH) {
        Logger.i(TAG, "setmDefaultH() mDefaultH = " + defaultH);
        mDefaultH = defaultH;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Sees every event before the children and before interception, so drag candidates are
        // picked here whether or not a child later consumes the event.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.i(TAG, "ACTION_DOWN");

                // A press outside an open palette only closes it and is consumed.
                if (x > MPOPW && mIsShowVList) {
                    dismissViewList();
                    return true;
                }

                // Content coordinates, matching the child bounds.
                int left = x + mTotalOffsetX;
                int top = y + mTotalOffsetY;
                Logger.i(TAG, "MotionEvent.ACTION_DOWN mTotalOffsetX = " + mTotalOffsetX + ",mTotalOffsetY = " + mTotalOffsetY);
                View view = findTopChildUnder(left, top);
                // A press with the palette closed, or one that finds no view, takes the canvas
                // path.
                if (!mIsShowVList || x >= MPOPW || view == null) {//没打开
                    // Starts the hold timer; UP cancels it, so only a press held 500 ms can become
                    // a drag.
                    mHandler.postDelayed(countTime, 500);
                    // Each press picks its own candidate; a press on no block has none.
                    mTryCaptureView = null;

                    Logger.i(TAG, "dispatchTouchEvent() view = " + view);
                    if (!isDelete && (view instanceof BaseImageView || view instanceof ConditionViewGroup)) {
                        if (view instanceof BaseImageView) {
                            // Start and End can never be moved.
                            if (((BaseImageView) view).getmId() != 1 && ((BaseImageView) view).getmId() != -1) {
                                mTryCaptureView = view;
                                mTryCaptureView.bringToFront();
                            }
                        } else mTryCaptureView = view;
                    }
                    // Sets the base for the first delta onTouchEvent computes.
                    mLastX = x;
                    mLastY = y;
                    break;
                }
                Logger.i(TAG, "MotionEvent.ACTION_DOWN view = " + view);
                if (view instanceof BaseImageView || view instanceof ConditionViewGroup) {
                    // A press in the palette column right of the blocks is passed on; with the
                    // palette open onInterceptTouchEvent claims it, and onTouchEvent scrolls the
                    // palette.
                    if (x > mBaseViewWidth) {
                        return super.dispatchTouchEvent(event);
                    }
                    if (view instanceof BaseImageView) {
                        // A block with a non-zero id is consumed without starting a drag; palette
                        // entries get no id in this class.
                        if (((BaseImageView) view).getmId() != 0) {
                            Logger.i(TAG, "ACTION_DOWN 1111 ");
                            return true;
                        }
                    } else {
                        if (((ConditionViewGroup) view).getmId() != 0) {
                            Logger.i(TAG, "ACTION_DOWN 2222 ");
                            return true;
                        }
                    }
                }
                // Presses on arrows are consumed and do nothing.
                for (int i = 0; i < mArrList.size(); i++) {
                    if (view.equals(mArrList.get(i))) {
                        Logger.i(TAG, "ACTION_DOWN 3333 ");
                        return true;
                    }
                }
                // A press on the palette background falls through to normal dispatch.
                if (view instanceof BgView) {
                    break;
                }

                Logger.i(TAG, "ACTION_DOWN view = " + view);
                // A palette block starts dragging at once: the palette closes but keeps this block
                // in mViewList, and its press position anchors its layout.
                mNewView = view;
                mNewL = view.getLeft();
                mNewT = view.getTop();
                isLongPress = true;
                dismissViewList();
                mTryCaptureView = view;
                mTryCaptureView.bringToFront();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // During a drag onTouchEvent moves the view, so nothing is decided here.
                if (isLongPress) break;

                // After the hold timer, the drag starts only while the finger is still over the
                // candidate; each later MOVE checks again until UP clears isSort.
                if (isSort) {
                    View topChildV = findTopChildUnder(x + mTotalOffsetX, y + mTotalOffsetY);
                    if (topChildV == mTryCaptureView) {
                        isLongPress = true;
                        isSort = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Cancels the hold timer so a short tap never arms isSort, and disarms a hold that
                // ended without a drag.
                mHandler.removeCallbacks(countTime);
                isSort = false;
                Logger.i(TAG, "ACTION_UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Receives events no child consumed and every event once onInterceptTouchEvent claims
        // them.
        int x = (int) e.getX();
        int y = (int) e.getY();
        View view;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.i(TAG, "onTouchEvent() MotionEvent.ACTION_DOWN");
                view = findTopChildUnder(mTotalOffsetX + x, mTotalOffsetY + y);
                if (mLoop != null) {
                    mLoop.setmIsClickTop(false);
                    mLoop.setmIsClickBottom(false);
                }
                // In delete mode this removes the pressed block.
                onTouchControl(view);
                Logger.i(TAG, "onTouchEvent() MotionEvent.ACTION_DOWN view = " + view);
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(e);
                }
                if (!mScroller.isFinished())
                    mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;

                // Vertical moves in the strip between the palette blocks and MPOPW scroll the
                // palette.
                if (mIsShowVList && x > mBaseViewWidth && x < MPOPW)
                    updateViewListPosition(deltaY);
                else if (mTryCaptureView != null && isLongPress) {
                    // A group that still holds children cannot be dragged; it stays where it is.
                    if (!(mTryCaptureView instanceof ConditionViewGroup) || (((ConditionViewGroup) mTryCaptureView).getmViewList().size() <= 0 && ((ConditionViewGroup) mTryCaptureView).getmBottomViewList().size() <= 0)) {

                        int childL = mTryCaptureView.getLeft();
                        int childT = mTryCaptureView.getTop();
                        childL += deltaX;
                        childT += deltaY;
                        int childR = childL + mTryCaptureView.getWidth();
                        int childB = childT + mTryCaptureView.getHeight();
                        // The view is moved directly with layout, and the drop rectangle is
                        // updated for the drop tests on UP.
                        mTryCaptureView.layout(childL, childT, childR, childB);
                        if (mTryCaptureView instanceof ConditionViewGroup) {
                            ((ConditionViewGroup) mTryCaptureView).setmArrNum(0);
                            sortTopChild(((ConditionViewGroup) mTryCaptureView), childL, childT);
                            sortBottompChild(((ConditionViewGroup) mTryCaptureView), childL, childT);
                            // For a group the drop rectangle is its block row, from BTop, BBottom
                            // and BW, not its whole frame.
                            mReleasedTop = ((ConditionViewGroup) mTryCaptureView).getBTop() + mTryCaptureView.getTop();
                            mReleasedBottom = ((ConditionViewGroup) mTryCaptureView).getBBottom() + mTryCaptureView.getTop();
                            mReleasedRight = ((ConditionViewGroup) mTryCaptureView).getBW() + childL;
                        }
                        if (mTryCaptureView instanceof BaseImageView) {
                            mReleasedTop = childT;
                            mReleasedBottom = childB;
                            mReleasedRight = childR;
                        }
                        mReleasedLeft = childL;
                    }
                } else {
                    if (!mIsShowVList) {
                        if (mVelocityTracker != null)
                            mVelocityTracker.addMovement(e);
                        // Otherwise, with the palette closed, the canvas pans; tX and tY are the
                        // offsets the move would produce.
                        int tX = mTotalOffsetX - deltaX;
                        int tY = mTotalOffsetY - deltaY;
                        // For example, at offset 100 a move of 30 gives 70 and scrolls by -30,
                        // while a move of 150 would pass 0, so the view scrolls back by 100 to
                        // offset 0.
                        if (deltaX > 0) { // 左滑
                            if (tX > 0) { // 未到达最左边
                                scrollBy(-deltaX, 0); // 视图左移
                                mTotalOffsetX = mTotalOffsetX + (-deltaX);
                            } else { // 最左边时
                                scrollBy(-mTotalOffsetX, 0); // 移回原位
                                mTotalOffsetX = 0;
                            }
                        } else {
                            // Scrolling towards the right end continues only while the viewport's
                            // right edge at the new offset stays short of mMaxW.
                            if ((mDefaultW + tX) < mMaxW) {
                                scrollBy(-deltaX, 0); // 视图右移
                                mTotalOffsetX = mTotalOffsetX + (-deltaX);
                            } else {
                                int leftW = mMaxW - tX - mDefaultW;
                                if (leftW > 0) {
                                    scrollBy(leftW, 0);
                                    mTotalOffsetX = mMaxW - mDefaultW;
                                }
                            }
                        }

                        if (deltaY < 0) { // 上滑
                            // Scrolling down the content is bounded by mMaxH in the same way as
                            // the horizontal case.
                            if ((mDefaultH + tY) < mMaxH) {
                                scrollBy(0, -deltaY);
                                mTotalOffsetY = mTotalOffsetY + (-deltaY);
                            } else {
                                int leftedH = mMaxH - tY - mDefaultH;
                                if (leftedH > 0) {
                                    scrollBy(0, leftedH);
                                    mTotalOffsetY = mMaxH - mDefaultH;
                                }
                            }
                        } else {  // 下滑（deltaY>=0）
                            if (tY > 0) { // 未到达顶部边际
                                scrollBy(0, -deltaY);
                                mTotalOffsetY = mTotalOffsetY + (-deltaY);
                            } else {
                                scrollBy(0, -mTotalOffsetY);
                                mTotalOffsetY = 0;
                            }
                        }
                        // The layout bars follow the new offset.
                        setLayoutBar();
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.i(TAG, "onTouchEvent() MotionEvent.ACTION_UP");
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(e);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                // A drag ends here: a palette StartEvent opens an event line, any other palette
                // block is added, and a placed block is relinked.
                if (mTryCaptureView != null && isLongPress) {
                    if (mNewView != null) {//如果是从列表拖出的新View，增加新的View
                        if (mNewView instanceof StartEventImageView)
                            addEndEventBtn();
                        else
                            addNewView();
                    } else//否则就是移动已有的Btn
                        moveBtn(mTryCaptureView);
                    mTryCaptureView = null;
                    isLongPress = false;
                }
                // The drop rectangle is cleared so a later UP without a drag matches no target.
                mReleasedLeft = 0;
                mReleasedTop = 0;
                mReleasedBottom = 0;
                mReleasedRight = 0;
                isReleased = true;
                mNewView = null;
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // Updated on every event, so each MOVE delta covers one event.
        mLastX = x;
        mLastY = y;
        // Consuming DOWN makes this view receive the rest of the gesture.
        return true;
    }

    // 更新layoutbar
    private void setLayoutBar() {
        if (mHLayoutBar != null) {
            // The bar's offset is the scroll fraction of the viewport; with mMaxW 3200, mDefaultW
            // 1600 and offset 800, x is 400, drawn at content x 1200 so it appears 400 px from the
            // visible left.
            int x = (int) ((mTotalOffsetX / (double) mMaxW) * mDefaultW);
            int y = mTotalOffsetY + (mDefaultH - mHLayoutBar.getMeasuredHeight());
            mHLayoutBar.layout(mTotalOffsetX + x, y, mTotalOffsetX + x + mHLayoutBar.getMeasuredWidth(), mTotalOffsetY + mDefaultH);
        }
        if (mVLayoutBar != null) {
            // The vertical bar follows the same rule and sits at the visible right edge.
            int y = (int) ((mTotalOffsetY / (double) mMaxH) * mDefaultH);
            int x = mTotalOffsetX + (mDefaultW - mVLayoutBar.getMeasuredWidth());

            mVLayoutBar.layout(x, mTotalOffsetY + y, mTotalOffsetX + mDefaultW, mTotalOffsetY + y + mVLayoutBar.getMeasuredHeight());
        }
    }

    // 新增layoutbar
    private void addLayoutBar() {
        // Old bars are removed first so each measure leaves at most one of each.
        if (mHLayoutBar != null)
            removeView(mHLayoutBar);
        if (mVLayoutBar != null)
            removeView(mVLayoutBar);
        if (mMaxW > mDefaultW) {
            mHLayoutBar = new ImageView(mContext);
            mHLayoutBar.setBackgroundResource(R.mipmap.bar_gray_h);
            // A bar exists only when content exceeds the viewport; its length is viewport times
            // viewport over content, so 1024 of 2048 gives 512.
            mHScale = mDefaultW / (double) mMaxW;
            addView(mHLayoutBar, (int) (mDefaultW * mHScale), mBarSize);
            ViewGroup.LayoutParams lp = mHLayoutBar.getLayoutParams();
            int widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);

            mHLayoutBar.measure(widthSpec, heightSpec);
        }
        if (mMaxH > mDefaultH) {
            mVLayoutBar = new ImageView(mContext);
            mVLayoutBar.setBackgroundResource(R.mipmap.bar_gray);
            mVScale = mDefaultH / (double) mMaxH;
            addView(mVLayoutBar, mBarSize, (int) (mDefaultH * mVScale));
            ViewGroup.LayoutParams lp = mVLayoutBar.getLayoutParams();
            int widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);

            mVLayoutBar.measure(widthSpec, heightSpec);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, with a palette open, or in delete mode, every event is taken from the
        // children and handled in onTouchEvent.
        if (isLongPress || mIsShowVList) {
            return true;
        }
        if (isDelete)
            return true;
        return false;
    }

    @Override
    public void computeScroll() {
        // Applies the Scroller's position while an animation is running.
        if (mScroller.computeScrollOffset()) { // 返回true说明Scroller还在计算中
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    //清除辅助View
    public void clearCanvas() {
        // Rebuilds every child view from mBtnList; callers run sortList first because addArrList
        // needs the fresh chain.
        Logger.i(TAG, "clearCanvas()");
        mDeleteChildList = new ArrayList<>();
        removeAllViews();

        for (int i = 0; i < mBtnList.size(); i++) {
            BtnControlBean bean1 = mBtnList.get(i);
            // A bean whose group id matches no bean has lost its group and is dropped.
            if (bean1.getmInViewId() != 0) {
                boolean flag = false;
                for (int j = 0; j < mBtnList.size(); j++) {
                    BtnControlBean bean2 = mBtnList.get(j);
                    if (bean1.getmInViewId() == bean2.getmId())
                        flag = true;
                }
                if (!flag)
                    mDeleteChildList.add(bean1);
            }
        }
        if (mDeleteChildList.size() > 0)
            for (int i = 0; i < mDeleteChildList.size(); i++) {
                BtnControlBean bean1 = mDeleteChildList.get(i);
                for (int j = 0; j < mBtnList.size(); j++) {
                    BtnControlBean bean2 = mBtnList.get(j);
                    if (bean1.equals(bean2)) {
                        mBtnList.remove(bean2);
                        break;
                    }
                }
            }
        // All beans' views are re-added in mBtnList order, which is the child index order
        // onMeasure relies on.
        for (int i = 0; i < mBtnList.size(); i++) {
            View v = mBtnList.get(i).getmView();

            if (v instanceof BaseImageView) {
                ((BaseImageView) v).scaleText(mTextSize);
            }
            addView(v);
            if (v instanceof StartEventImageView)
                (((StartEventImageView) v)).setmEventList(mEventList);

            if (v instanceof ConditionViewGroup) {
                // Each group gets fresh arrow views, one per child on either side, which
                // sortTopChild and sortBottompChild then place.
                int size = ((ConditionViewGroup) v).getmViewList().size() + ((ConditionViewGroup) v).getmBottomViewList().size();
                ((ConditionViewGroup) v).removeAllArrView();
                ((ConditionViewGroup) v).scaleText(mTextSize);
                if (size != 0) {
                    for (int j = 0; j < size; j++) {
                        View arrV = new ImageView(mContext);
                        ((ImageView) arrV).setImageResource(R.mipmap.arrow_right);
                        Logger.i(TAG, "clearCanvas() arrList = " + j);
                        addView(arrV, ARRWIDTH, mBaseViewHeight);
                        ((ConditionViewGroup) v).setArrView(arrV);
                    }

                }
            }
        }

        // The chain arrows are rebuilt last, after all block views are attached.
        addArrList();
    }


    //按下时的删除控制
    private void onTouchControl(View v) {
        // Looks up the pressed view's bean by its view id and deletes it when delete mode is on;
        // Start and End are never deleted.
        int viewID = 0;
        if (v instanceof BaseImageView) {
            if (((BaseImageView) v).getmId() == 1 || ((BaseImageView) v).getmId() == -1)//最开始和结束的界面不管
                return;
            viewID = ((BaseImageView) v).getmId();
        } else if (v instanceof ConditionViewGroup) {
            viewID = ((ConditionViewGroup) v).getmId();
        }
        Logger.i(TAG, "onTouchControl() viewid = " + viewID + ",view = " + v);
        BtnControlBean bean;
        for (int i = 0; i < mBtnList.size(); i++) {
            bean = mBtnList.get(i);
            int id = 0;
            if (bean.getmView() instanceof BaseImageView)
                id = ((BaseImageView) bean.getmView()).getmId();
            else if (bean.getmView() instanceof ConditionViewGroup)
                id = ((ConditionViewGroup) bean.getmView()).getmId();
            if (id == viewID) {
                if (isDelete) {
                    deleteView(bean);
                }
            }
        }
    }

    //删除，只能删除不含子View的View
    private void deleteView(BtnControlBean targetBean) {
        // EndEvent and the unused slot cannot be deleted on their own.
        if (targetBean.getmView() instanceof EndEventImageView)
            return;
        if (targetBean.getmView() instanceof StartEventImageView)
            if (isNewEventBtn(targetBean.getmView()))
                return;
        int prevID = targetBean.getmPrevId();
        int nextID = targetBean.getmNextId();
        int delIndex;

        // Deleting a started StartEvent removes its whole line: the count drops, its event is
        // freed, and every bean up to the next StartEvent goes.
        if (targetBean.getmView() instanceof StartEventImageView) {// 如果是删除StartEvent状态，则须要对应删除所有的End和StartEvent
            mEventCount--;
            updateEventSatatus(((StartEventImageView) targetBean.getmView()).getmEventStr());//更新状态

            mBtnList.remove(targetBean);//删除targetBean
            BtnControlBean deleteBean = getBtnById(nextID);//删除targetBean的NextID和其他mBtnList中的
            // The walk stops at the next StartEvent, either the next line's start or the unused
            // slot, whose id is left in nextID.
            while (!(deleteBean.getmView() instanceof StartEventImageView)) {
                mBtnList.remove(deleteBean);
                // Direct children of a removed group are removed here; beans nested deeper are
                // dropped by clearCanvas once their group is gone.
                if (deleteBean.getmView() instanceof ConditionViewGroup) {//如果删除的是CondithonViewGroup则，对它的下级View也统一在删除组
                    ConditionViewGroup v = (ConditionViewGroup) deleteBean.getmView();
                    if (v.getmViewList().size() > 0 || v.getmBottomViewList().size() > 0) {
                        if (v.getmViewList().size() > 0)
                            for (int i = 0; i < v.getmViewList().size(); i++)
                                mBtnList.remove(v.getmViewList().get(i));
                        if (v.getmBottomViewList().size() > 0)
                            for (int i = 0; i < v.getmBottomViewList().size(); i++)
                                mBtnList.remove(v.getmBottomViewList().get(i));
                    }
                }
                nextID = deleteBean.getmNextId();
                deleteBean = getBtnById(nextID);
                Logger.i(TAG, "deleteView() nextId() = " + nextID);
            }
        } else {
            // Any other block is found by id and removed; a group that still has children is
            // refused and nothing changes.
            delIndex = 0;
            for (int i = 0; i < mBtnList.size(); i++) {
                BtnControlBean controlBean = mBtnList.get(i);
                Logger.i(TAG, "deleteView()222 prevId = " + prevID + ",nextId = " + nextID + ",btnControlBean.getmId() = " + controlBean.getmId());
                if (controlBean.getmId() == targetBean.getmId()) {//如果在主数组中能找到，则删除之
                    if (controlBean.getmView() instanceof ConditionViewGroup) //如果是Group,且里面含有View，则不能删除
                        if (((ConditionViewGroup) controlBean.getmView()).getmViewList().size() > 0 || ((ConditionViewGroup) controlBean.getmView()).getmBottomViewList().size() > 0)
                            return;
                    Logger.i(TAG, "deleteView()");
                    // A block inside a group is removed from the group along with one of its
                    // arrows.
                    if (controlBean.getmInViewId() != 0) {// 如果是删除进Control中的View
                        ((ConditionViewGroup) getBtnById(controlBean.getmInViewId()).getmView()).deleteBean(controlBean);//同时从Group中删除
                        ((ConditionViewGroup) getBtnById(controlBean.getmInViewId()).getmView()).removeArrView();//删除对应的箭头
                    }
                    removeView(controlBean.getmView());
                    delIndex = i;
                }
            }
            // Removes by index, the position recorded in the scan.
            mBtnList.remove(delIndex);
        }
        // Only top-level beans are relinked; for a removed line, for example -1, 2, 5, 3, 4 with 2
        // deleted, End now points straight to 4 and 4 back to -1.
        for (int i = 0; i < mBtnList.size(); i++) {
            BtnControlBean controlBean = mBtnList.get(i);
            Logger.i(TAG, "deleteView() prevId = " + prevID + ",nextId = " + nextID + ",btnControlBean.getmId() = " + controlBean.getmId());
            if (controlBean.getmInViewId() == 0) {//对外部的View除删除的View进行连线调整
                if (controlBean.getmId() == prevID)
                    controlBean.setmNextId(nextID);
                if (controlBean.getmId() == nextID)
                    controlBean.setmPrevId(prevID);
            }
        }
        sortList();
        clearCanvas();
    }

    private void deleteAllVInViewGroup(BtnControlBean deleteBean) {
        // Removes only the direct members of the given group.
        Iterator<BtnControlBean> it = mBtnList.iterator();
        while (it.hasNext()) {
            BtnControlBean bean = it.next();
            if (bean.getmInViewId() == deleteBean.getmId()) {
                it.remove();
            }
        }
    }

    /**
     * Puts every block and group into or out of delete mode and tells the callback so it can
     * update its image.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;


        for (int i = 0; i < mBtnList.size(); i++) {
            View v = mBtnList.get(i).getmView();

            if (v instanceof BaseImageView) ((BaseImageView) v).del(delete);
            else if (v instanceof ConditionViewGroup) {
                ((ConditionViewGroup) v).del(delete);
            }
        }
        if (mCallBack != null)
            mCallBack.updateDelImg(delete);
    }

    public boolean getDeleteStatus() {
        return isDelete;
    }

    // 查看所有实体的连线关系
    private void log() {
        // Logs every bean's links for debugging.
        for (int i = 0; i < mBtnList.size(); i++) {
            BtnControlBean bean = mBtnList.get(i);
            Logger.i(TAG, "log() prev = " + bean.getmPrevId() + ",id = " + bean.getmId() + ",next = " + bean.getmNextId() + ",inViewId=" + bean.getmInViewId());
        }
    }

    // 排序List，发生在第一次插入或删除时存在的情况
    private void sortList() {
        // Starts a fresh order and walks from Start, id 1.
        log();
        mBtnControlList = new ArrayList<>();
        sortList(1);
    }

    // 生成箭头List
    private void addArrList() {
        View v;
        if (mArrList.size() > 0) {
            for (int i = 0; i < mArrList.size(); i++) {
                v = mArrList.get(i);

                removeView(v);

            }
        }
        // List其实与上级View中的Size不同，所以需要去掉其中的StartEvent的View数量

        int num = 0;
        // Counts StartEvents, started ones and the unused slot, since none of them except the
        // started ones get arrows; End gets none either.
        for (int i = 0; i < mBtnList.size(); i++) {
            if (mBtnList.get(i).getmView() instanceof StartEventImageView)
                num++;
        }

        mArrList = new ArrayList<View>();

        // One arrow per chain block minus End, the EndEvents and the unused slot; a fresh canvas
        // gives 3 - 1 - 1 = 1, the arrow after Start.
        int arrNum = mBtnControlList.size() - 1 - num;
        Logger.i(TAG, "addArrList() arrNum = " + arrNum);
        for (int i = 0; i < arrNum; i++) {
            v = new ImageView(mContext);

            ((ImageView) v).setImageResource(R.mipmap.arrow_right);
            mArrList.add(v);
            addView(v, ARRWIDTH, mBaseViewHeight);
        }
    }


    // 从id开始按Next顺序生成排序List
    private void sortList(int id) {
        // Adds the top-level bean with this id and recurses on its next id; beans inside groups
        // are never followed.
        for (int i = 0; i < mBtnList.size(); i++) {
            BtnControlBean bean = mBtnList.get(i);
            if (bean.getmInViewId() == 0 && bean.getmId() == id) {
                //需要递归一下
                mBtnControlList.add(bean);
                // Next ids must form a path that ends at 0, as the unused slot's does; a next id
                // matching no top-level bean also ends the walk.
                if (bean.getmNextId() != 0) {
                    sortList(bean.getmNextId());
                }
                break;
            }
        }
        Logger.i(TAG, "sortList() mBtnControlList.size = " + mBtnControlList.size());
    }


    private View findTopChildUnder(int x, int y) {

        // With the palette closed, of all children containing the point, the one whose left edge
        // is nearest wins, so a block inside a group beats the group; on ties the later child
        // wins.
        int childCount = getChildCount();
        int offset = -1;
        View viewFound = null;
        if (!mIsShowVList)
            for (int i = childCount - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (x >= child.getLeft()
                        && x < child.getRight()
                        && y >= child.getTop()
                        && y < child.getBottom()) {
                    int xoff = x - child.getLeft();
                    if ((offset == -1) || (xoff < offset)) {
                        offset = x - child.getLeft();
                        viewFound = child;
                    }
                }
            }
        else {
            // With the palette open only palette entries are searched, never the background; the
            // last match wins.
            for (int i = 0; i < mViewList.size(); i++) {
                View child = mViewList.get(i);
                if (!(child instanceof BgView) && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    viewFound = child;
                }
            }
        }
        return viewFound;
    }

    /**
     * Palette entries are not clickable and use the block size.
     */
    private void addViewList(View v) {
        ((BaseImageView) v).setCanClick(false);
        ((BaseImageView) v).scaleText(mTextSize);
        Logger.i(TAG, "addViewList()");
        addView(v, mBaseViewWidth, mBaseViewHeight);
        mViewList.add(v);
    }

    private void addBar(int showViewId) {
        // Track height is the display height; content height is one block plus SPACE per entry,
        // leaving out the BgView.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int showViewH = wm.getDefaultDisplay().getHeight();
        int showsize = mViewList.size();
        int showViewTotalH = (mBaseViewHeight + SPACE) * (showsize - 1);
        Logger.i(TAG, "addBar() size = " + mViewList.size() + ",totalH = " + showViewTotalH);
        // For example 9 entries with height 60 and SPACE 20 need 720 px; a 540 px display gives
        // 0.75 and a 405 px thumb, while a taller display is capped at 1.
        mScale = showViewH / (double) showViewTotalH;
        mBarBg = new ImageView(mContext);
        mBarBg.setBackgroundResource(R.mipmap.bar_white);
        Logger.i(TAG, "addBar() mDefaultH = " + mDefaultH + ",mScale = " + mScale);
        addView(mBarBg, mBarSize, showViewH);
        if (mScale > 1)
            mScale = 1;
        int barTopH = (int) (showViewH * mScale);
        Logger.i(TAG, "addBar() barTopH = " + barTopH);
        mBarTop = new ImageView(mContext);
        int resId = 0;
        // The thumb colour follows the palette being shown.
        switch (showViewId) {
            case 1:
                resId = R.mipmap.bar_blue;
                break;
            case 2:
                resId = R.mipmap.bar_green;
                break;
            case 3:
                resId = R.mipmap.bar_violet;
                break;
            case 4:
                resId = R.mipmap.bar_yellow;
                break;
        }
        mBarTop.setBackgroundResource(resId);
        addView(mBarTop, mBarSize, barTopH);
    }

    // 展示Control列表
    public void showControlViewList() {
        // Each palette closes the previous one, adds the background first so it is entry 0, sets
        // the open flag, adds its entries, then its scroll bar.
        Logger.i(TAG, "showViewList()");

        dismissViewList();
        addBgView();

        mIsShowVList = true;
        addViewList(new LedImageView(mContext));
        addViewList(new BeepImageView(mContext));
        addViewList(new MusicImageView(mContext));
        addViewList(new DetectImageView(mContext));
        addViewList(new SingleImageView(mContext));
        addViewList(new DualImageView(mContext));
        addViewList(new LineImageView(mContext));
        addViewList(new SendImageView(mContext));

        addViewList(new CountdownImageView(mContext));
        addBar(1);
    }


    // 展示read列表
    public void showReadViewList() {
        // Read entries differ only by button type.
        Logger.i(TAG, "showReadViewList() mVariableBeanList = " + VariableDialog.mVariableBeanList);
        dismissViewList();
        addBgView();

        mIsShowVList = true;
        ReadImageView readView = new ReadImageView(mContext);
        readView.setmButtonType(1);
        addViewList(readView);
        readView = new ReadImageView(mContext);
        readView.setmButtonType(2);
        addViewList(readView);
        readView = new ReadImageView(mContext);
        readView.setmButtonType(4);
        addViewList(readView);
        readView = new ReadImageView(mContext);
        readView.setmButtonType(5);
        addViewList(readView);
        readView = new ReadImageView(mContext);
        readView.setmButtonType(6);
        addViewList(readView);
        readView = new ReadImageView(mContext);
        readView.setmButtonType(7);
        addViewList(readView);
        addViewList(new LightImageView(mContext));

        addBar(2);
    }



    // 展示read数据列表
    public void showDataViewList() {
        // Data entries differ only by button type.
        Logger.i(TAG, "showDataViewList()");
        dismissViewList();
        addBgView();

        mIsShowVList = true;
        DataImageView dataView = new DataImageView(mContext);
        dataView.setmButtonType(1);
        addViewList(dataView);
        dataView = new DataImageView(mContext);
        dataView.setmButtonType(2);
        addViewList(dataView);
        addViewList(new MemoryImageView(mContext));
        addViewList(new CopyImageView(mContext));
        addViewList(new WordImageView(mContext));
        addViewList(new BytesImageView(mContext));

        addBar(3);
        Logger.i(TAG, "showDataViewList() end");
    }

    // 展示Flow列表
    public void showFlowViewList() {
        // Loop and Decide entries become group views when dropped, and the StartEvent entry opens
        // an event line instead of joining a chain.
        Logger.i(TAG, "showFlowViewList()");
        dismissViewList();
        addBgView();

        mIsShowVList = true;

        addViewList(new LoopImageView(mContext));
        addViewList(new DecideImageView(mContext));
        addViewList(new WaitImageView(mContext));
        addViewList(new EmailImageView(mContext));
        StartEventImageView eventView = new StartEventImageView(mContext);
        eventView.setStart(true);
        addViewList(eventView);
        addBar(4);
    }

    private void addBgView() {
        Logger.i(TAG, "addBgView()");
        // Palette scrolling starts from zero for each new palette.
        mListBarMove = 0;
        BgView view = new BgView(mContext);
        // The background is MPOPW wide and as tall as the content.
        addView(view, MPOPW, mMaxH);
        mViewList.add(view);
    }

    public void dismissViewList() {
        Logger.i(TAG, "dismissViewList() mNewView = " + mNewView);
        // Removes every palette view except the block being dragged, which stays as the only entry
        // so onLayout keeps placing it.
        mIsShowVList = false;
        for (int i = 0; i < mViewList.size(); i++) {
            View view = mViewList.get(i);
            if (view == mNewView && !(view instanceof BgView))
                Logger.i(TAG, "dismissViewList() view = " + view);
            else
                removeView(view);
        }
        mViewList.clear();
        if (mNewView != null)
            mViewList.add(mNewView);
        if (mBarBg != null)
            removeView(mBarBg);
        if (mBarTop != null)
            removeView(mBarTop);
    }

    /**
     * Total distance the current palette has scrolled, used to move its thumb.
     */
    private int mListBarMove;

    // update列表
    private void updateViewListPosition(int num) {

        // Moves palette entries by num pixels, stopping at either end of the list.
        if (num > 0) {
            Logger.i(TAG, "updateViewListPosition() mViewList.get(0).getTop() = " + mViewList.get(1).getTop() + ",move = " + num + ",mTotalOffsetY = " + mTotalOffsetY);

            // Entry 1 is the first block, since entry 0 is the background; the list may not move
            // down past the visible top.
            if (mViewList.get(1).getTop() + num > mTotalOffsetY)
                return;
        } else {

            Logger.i(TAG, "updateViewListPosition() mViewList.get(last).getBottom() = " + mViewList.get(mViewList.size() - 1).getBottom());
            // The last block plus SPACE may not move above the visible bottom.
            if ((mViewList.get(mViewList.size() - 1).getBottom() + num + SPACE) < (mDefaultH + mTotalOffsetY))
                return;
        }
        for (int i = 0; i < mViewList.size(); i++) {
            View view = mViewList.get(i);
            // The background stays; only the blocks move.
            if (i != 0) {
                view.layout(view.getLeft(), num + view.getTop(), view.getRight(), view.getBottom() + num);
            }
        }
        {
            if (mBarTop != null) {
                mListBarMove += num;
                // The thumb moves the other way, scaled; with mScale 0.5, a list moved up 100 px
                // puts the thumb 50 px lower.
                int moveY = (int) (mListBarMove * mScale);
                mBarTop.layout(mBarTop.getLeft(), mTotalOffsetY - moveY, mBarTop.getRight(), mTotalOffsetY + mBarTop.getMeasuredHeight() - moveY);
            }
        }

    }

    public void updateVarUsed() {
        // Marks as used every variable named by a block or group in mBtnList, nested ones
        // included, after VariableDialog.updateAllVar.
        VariableDialog.updateAllVar();

        for (int i = 0; i < mBtnList.size(); i++) {
            View v = mBtnList.get(i).getmView();
            if (v instanceof BaseImageView) {
                List<String> varList = ((BaseImageView) v).getmVarList();
                if (varList.size() != 0) {
                    Logger.i(TAG, "updateVarUsed() varList.size() = " + varList.size());
                    for (int j = 0; j < varList.size(); j++) {
                        VariableDialog.updateVar(varList.get(j), true);
                    }
                }
            }
            if (v instanceof ConditionViewGroup) {
                String var = ((ConditionViewGroup) v).getmVar();
                if (var != null) {
                    VariableDialog.updateVar(var, true);
                }
            }
        }
    }

    /**
     * Concatenates each top-level block's text in chain order and ends with FINISH.
     */
    public String getCode() {
        updateVarUsed();
        String strCode = "";
        for (int i = 0; i < mBtnControlList.size(); i++) {
            View v = mBtnControlList.get(i).getmView();
            if (v instanceof BaseImageView)
                strCode += ((BaseImageView) v).getStringBuff();
            if (v instanceof ConditionViewGroup)
                strCode += ((ConditionViewGroup) v).getmStrBuff();
            // Variable declarations follow the first block, Start, then a blank line; a used type
            // 0 variable a with value 5 gives "DATW a * 1 5".
            if (i == 0) {
                if (VariableDialog.mVariableBeanList != null) {
                    for (int j = 0; j < VariableDialog.mVariableBeanList.size(); j++) {
                        VariableBean bean = VariableDialog.mVariableBeanList.get(j);
                        if (bean.isUsed()) {
                            if (bean.getType() == 0) {
                                strCode += "DATW " + bean.getName() + " * 1 " + bean.getValue() + "\n";
                            } else {
                                strCode += "DATB " + bean.getName() + " * 1 " + bean.getValue() + "\n";
                            }
                        }
                    }
                }
                strCode += "\n";
            }


        }
        strCode += "FINISH\n";
        return strCode;
    }

    /**
     * Returns the live list, so changes made by the caller affect this canvas.
     */
    public List<BtnControlBean> getmBtnList() {
        return mBtnList;
    }

    /**
     * Replaces the program with saved beans: recomputes the order and event count, re-attaches
     * views, puts children back into their groups, refreshes event flags, then rebuilds the
     * canvas.
     */
    public void setmSaveList(List<BtnControlBean> list) {
        mBtnList = list;
        Logger.i(TAG, "setmSaveList() mBtnList.size = " + mBtnList.size());
        sortList();
        removeAllViews();
        mEventCount = 0;
        for (int i = 0; i < mBtnList.size(); i++) {
            BtnControlBean bean = mBtnList.get(i);
            // Set on every pass, so mLastId ends as the id of the list's last bean, with End's -1
            // taken as 0; new ids continue from it.
            mLastId = bean.getmId() < 0 ? 0 : bean.getmId();
            View v = bean.getmView();
            // Restored event lines report their events and count as added ones do.
            if (v instanceof StartEventImageView && ((StartEventImageView) v).isStart()) {
                ((StartEventImageView) v).setmDataChangeNotify(new EventDataNotify());
                mEventCount++;
            }
            if (v instanceof ConditionViewGroup)
                addView(v);
            if (v instanceof BaseImageView)
                addView(v, mBaseViewWidth, mBaseViewHeight);
            int inViewId = bean.getmInViewId();
            // A child is added to its group, which getBtnById finds anywhere in the list.
            if (inViewId != 0) {
                BtnControlBean controlBean = getBtnById(inViewId);
                ((ConditionViewGroup) controlBean.getmView()).addViewBean(bean);
            }
        }

        // Event flags are rebuilt from the restored StartEvents before clearCanvas hands the list
        // to each StartEvent.
        updateAllEventBtn();
        clearCanvas();
    }

    /**
     * Attached to each started StartEvent; whenever it calls Onotify, the used flags of all events
     * are recomputed.
     */
    class EventDataNotify implements StartEventImageView.DataChangeNotify {

        @Override
        public void Onotify() {
            updateAllEventBtn();
        }
    }

    public void setmCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setmThisScale(int scale) {
        // Read only by initDimension, which init runs; a new scale takes effect on the next init,
        // which also resets the program to Start, End and one StartEvent.
        mThisScale = scale;
    }

    public int getmThisScale() {
        return mThisScale;
    }

    /**
     * Tells the host when delete mode changes.
     */
    public interface CallBack {
        void updateDelImg(boolean b);
    }


}
