/*
 * A full-screen, focusable walkthrough popup that guides the user through a fixed series of hint
 * panels. The constructor inflates dialog_hint, sets a small label size on five block icons, fills
 * a one-column list with four colored mode buttons, and routes every "next" button to onClick.
 * Each click hides the current panel and reveals the next, in the order model, model2, arr, save,
 * start, var, del, scale; the scale button closes the window. The code never sets the panels'
 * starting visibility, so the step shown first comes from the layout.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiao.histar.Bean.BtnBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.BtnAdapter;
import com.xiao.histar.ui.widget.ImageView.BaseImageView;
import com.xiao.histar.ui.widget.ImageView.BeepImageView;
import com.xiao.histar.ui.widget.ImageView.DetectImageView;
import com.xiao.histar.ui.widget.ImageView.LedImageView;
import com.xiao.histar.ui.widget.ImageView.MusicImageView;
import com.xiao.histar.ui.widget.ImageView.SingleImageView;
import com.xiao.histar.ui.widget.RecyclerView.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HintPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;

    private RecyclerView mBtnRv;//底部功能

    public HintPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * 引用窗口视图
         */
        final View view = inflater.inflate(R.layout.dialog_hint, null);

        //初始化按钮控件
        mOpenTv = view.findViewById(R.id.tv_open);
        mSaveTv = view.findViewById(R.id.tv_save);
        mStartBtn = view.findViewById(R.id.btn_start);

        mLedIv = (LedImageView) view.findViewById(R.id.base_led);
        mBeepIv = (BeepImageView) view.findViewById(R.id.base_beep);
        mMusicIv = (MusicImageView) view.findViewById(R.id.base_music);
        mDetectIv = (DetectImageView) view.findViewById(R.id.base_detect);
        mSingleIv = (SingleImageView) view.findViewById(R.id.base_single);
        // All five icons get the same 8f label size; the casts above require the layout ids to
        // hold exactly these view types, or a ClassCastException is thrown while constructing.
        mLedIv.setTvTextSize(8f);
        mBeepIv.setTvTextSize(8f);
        mMusicIv.setTvTextSize(8f);
        mDetectIv.setTvTextSize(8f);
        mSingleIv.setTvTextSize(8f);

        mBtnRv = view.findViewById(R.id.rv_btn);
        // A grid with a span count of 1 lays the mode buttons out in a single column, and
        // SpaceItemDecoration(10) puts a gap between them.
        mBtnRv.setLayoutManager(new GridLayoutManager(mContext, 1));
        mBtnRv.addItemDecoration(new SpaceItemDecoration(10));
        // Each entry holds a label, a color resolved to an int now and an icon; the order of the
        // add calls here is the order handed to the adapter at setData below.
        mBtnList = new ArrayList<>();
        mBtnList.add(new BtnBean(mContext.getString(R.string.model_control),
                mContext.getResources().getColor(R.color.blue_restart), R.mipmap.title_control_sel));
        mBtnList.add(new BtnBean(mContext.getString(R.string.model_read),
                mContext.getResources().getColor(R.color.cyan), R.mipmap.title_read_sel));
        mBtnList.add(new BtnBean(mContext.getString(R.string.model_data),
                mContext.getResources().getColor(R.color.dark), R.mipmap.title_data_sel));
        mBtnList.add(new BtnBean(mContext.getString(R.string.model_flow),
                mContext.getResources().getColor(R.color.yellow_b), R.mipmap.title_flow_sel));
        // The adapter is created here but only gets the list and is attached to the RecyclerView
        // after all the panel buttons are wired.
        mBtnAdapter = new BtnAdapter(mContext);

        mModelRl = view.findViewById(R.id.rl_model);
        mModelBtn = view.findViewById(R.id.btn_model);
        // Every step button shares this popup as its listener, and onClick tells them apart by
        // view id, so a new step needs both a listener here and a case there.
        mModelBtn.setOnClickListener(this);

        mModel2Rl = view.findViewById(R.id.rl_model2);
        mModel2Btn = view.findViewById(R.id.btn_model2);
        mModel2Btn.setOnClickListener(this);

        mArrRl = view.findViewById(R.id.rl_arr);
        mArrBtn = view.findViewById(R.id.btn_arr);
        mArrBtn.setOnClickListener(this);

        mSaveRl = view.findViewById(R.id.rl_save);
        mSaveBtn = view.findViewById(R.id.btn_save);
        mSaveBtn.setOnClickListener(this);

        mStartRl = view.findViewById(R.id.rl_start);
        mStartNextBtn = view.findViewById(R.id.btn_start_next);
        mStartNextBtn.setOnClickListener(this);

        // This panel has no button of its own: btn_arr shows it and btn_start_next hides it again.
        mBtnRl = view.findViewById(R.id.rl_btn);

        mVarRl = view.findViewById(R.id.rl_var);
        mVarBtn = view.findViewById(R.id.btn_var_next);
        mVarBtn.setOnClickListener(this);

        mDelRl = view.findViewById(R.id.rl_del);
        mDelBtn = view.findViewById(R.id.btn_del_next);
        mDelBtn.setOnClickListener(this);

        mScaleRl = view.findViewById(R.id.rl_scale);
        mScaleBtn = view.findViewById(R.id.btn_scale_next);
        mScaleBtn.setOnClickListener(this);

        mBtnAdapter.setData(mBtnList);
        mBtnRv.setAdapter(mBtnAdapter);

        // The content view is set before the size and background, which are then applied to this
        // window.
        setContentView(view);
        /**
         * 允许弹出窗体超出屏幕边界
         */
        this.setClippingEnabled(false);

        //取得屏幕的宽度和高度
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Width and height are the full display size in pixels, and clipping is off, so the window
        // covers the whole screen; 0x80000000 gives a black background at alpha 0x80, about half
        // transparent.
        this.setHeight(mContext.getResources().getDisplayMetrics().heightPixels);
        this.setWidth(width);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    private TextView mOpenTv;//上翻
    private TextView mSaveTv;//保存
    private Button mStartBtn;//开始
    private BaseImageView mLedIv;//灯与数据连线的图标
    private BaseImageView mBeepIv;//响
    private BaseImageView mMusicIv;//奏乐节拍
    private BaseImageView mDetectIv;//侦测启动
    private BaseImageView mSingleIv;

    private List<BtnBean> mBtnList;
    private BtnAdapter mBtnAdapter;

    private RelativeLayout mModelRl;
    private Button mModelBtn;//模式按钮：点我切换模式

    private RelativeLayout mModel2Rl;
    private Button mModel2Btn;//模式按钮：点我切换模式

    private RelativeLayout mArrRl;
    private Button mArrBtn;//点了"标准数组"后继续

    private RelativeLayout mSaveRl;
    private Button mSaveBtn;//点击保存

    private RelativeLayout mStartRl;
    private Button mStartNextBtn;

    private RelativeLayout mBtnRl;//功能按钮

    private RelativeLayout mVarRl;
    private Button mVarBtn;

    private RelativeLayout mDelRl;
    private Button mDelBtn;

    private RelativeLayout mScaleRl;
    private Button mScaleBtn;

    @Override
    public void onClick(View v) {
        // The steps chain by visibility alone: btn_model shows model2, btn_model2 shows arr,
        // btn_arr shows the button list and the save panel, btn_save swaps the top labels for the
        // start button and shows the start panel, btn_start_next hides the list and shows var,
        // then var leads to del, del to scale, and scale dismisses. Ids without a case do nothing.
        switch (v.getId()) {
            case R.id.btn_arr:
                mArrRl.setVisibility(View.GONE);
                mBtnRl.setVisibility(View.VISIBLE);
                mSaveRl.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the start button's space in the layout, so the
                // views around it do not move; btn_save makes it visible again.
                mStartBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_model:
                mModelRl.setVisibility(View.GONE);
                mModel2Rl.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_model2:
                mModel2Rl.setVisibility(View.GONE);
                mArrRl.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_save:
                mOpenTv.setVisibility(View.INVISIBLE);
                mSaveTv.setVisibility(View.INVISIBLE);
                mStartBtn.setVisibility(View.VISIBLE);
                mSaveRl.setVisibility(View.GONE);
                mStartRl.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_start_next:
                mStartRl.setVisibility(View.GONE);
                mBtnRl.setVisibility(View.GONE);
                mVarRl.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_var_next:
                mVarRl.setVisibility(View.GONE);
                mDelRl.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_del_next:
                mDelRl.setVisibility(View.GONE);
                mScaleRl.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_scale_next:
                // The visibilities are not reset on dismiss, so if this same instance is shown
                // again it still shows the scale panel rather than the first step.
                this.dismiss();
                break;
        }

    }
}
