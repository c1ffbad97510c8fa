/*
 * Base class for the programming bricks on the editing canvas, each a layout with an icon, a label
 * and a delete badge. The constructors inflate the layout, then call the subclass's init() to pick
 * the label, icon and clickability, and only then show them. setmId() calls initData() so the
 * subclass can build its script text in mStrBuff, which getStringBuff() returns. When a tap ends,
 * onTouchEvent resets mVarList and calls initListener(), which opens the subclass's dialog. The
 * dialog's callback rebuilds mStrBuff and adds each variable the script uses to mVarList.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImageView extends RelativeLayout {
    protected static final String TAG = BaseImageView.class.getSimpleName();
    protected int mBtnType = 1;
    protected boolean isCanClick;
    protected int mId;
    protected Context mContext;
    protected BaseDialog mDialog;
    protected ImageView mDelIv,mIconIv;
    protected TextView mNameTv;
    protected int mBtnNameId;
    protected int mBackgroundResourceId;
    protected String mStrBuff;
    /**
     * Names of the variables the current script uses. Subclasses append to it, and it is replaced
     * by a new list before each dialog opens.
     */
    protected List<String> mVarList = null;
    protected boolean canShow = true;
    /**
     * Set by the subclasses' setSelects() so that initData() does not overwrite values restored
     * from a saved selection.
     */
    protected boolean isSetSelect = false;

    public List<String> getmVarList() {
        return mVarList;
    }

    public BaseImageView(Context context) {
        super(context);
        initAll(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAll(context);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAll(context);
    }

    private void initAll(Context context) {
        mContext = context;
        // Attaches layout_model to this view, so the views looked up below are this brick's
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_model, this, true);
        mIconIv = view.findViewById(R.id.iv_icon);
        mDelIv = view.findViewById(R.id.iv_del);
        mNameTv = view.findViewById(R.id.tv_name);
        mDelIv.setVisibility(GONE);
        setClickable(true);
        // init() must set mBackgroundResourceId and mBtnNameId before the next two lines use them.
        // It runs inside the superclass constructor, so values the subclass constructor sets
        // afterwards are not yet visible to it.
        init();
        mIconIv.setImageResource(mBackgroundResourceId);
        mNameTv.setText(mContext.getResources().getString(mBtnNameId));
        // Created after init(), so init() must not touch mVarList.
        mVarList = new ArrayList<>();
    }

    abstract void init();

    public void scaleText(float scale) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        Logger.i(TAG, "scaleText() width = " + width + ",height = " + height);
        // The label is 9 scaled by a percentage: a scale of 150 gives 13.5.
        mNameTv.setTextSize(9 * scale / 100);
        ViewGroup.LayoutParams params = mDelIv.getLayoutParams();
        // The badge side is the x12 dimension times scale / 100, so a scale of 200 doubles it.
        params.width = (int) (mContext.getResources().getDimension(R.dimen.x12) * scale / 100);
        params.height = (int) (mContext.getResources().getDimension(R.dimen.x12) * scale / 100);
    }

    public void setTvTextSize(float size){
        mNameTv.setTextSize(size);
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
        initData();
    }

    abstract void initData();

    public String getStringBuff() {
        Logger.i(TAG, "getStringBuff() mStrBuff = " + mStrBuff);
        return mStrBuff;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Logger.i(TAG, "onTouchEvent()");
            // Returning true consumes the release without a click, so bricks with isCanClick false
            // never open a dialog.
            if (!isCanClick) return true;
            // A second tap while the dialog is open is ignored, so the variable list is not reset
            // under it.
            if (mDialog != null && mDialog.isShowing()) return true;
            // The list starts empty for each edit, and the dialog's callback then fills it again.
            mVarList = new ArrayList<>();
            initListener();
        }
        return super.onTouchEvent(event);
    }

    abstract void initListener();

    public void del(boolean isDelState) {
        Logger.i(TAG, "del() isDelState = " + isDelState);
        // The start and event-end bricks never show the delete badge.
        if (mBackgroundResourceId != R.mipmap.ic_start && mBackgroundResourceId != R.mipmap.ic_event_end) {
            if (isDelState)
                mDelIv.setVisibility(VISIBLE);
            else
                mDelIv.setVisibility(GONE);
        }
    }

}
