/*
 * Lists nine function tiles in a one-row horizontal grid and opens a screen for the tapped one.
 * Position 0 opens ActionActivity, position 1 opens GravityActivity, and any other position opens
 * CodeActivity with the position stored under MODEL_NUM. A scroll listener drives RvProgressView.
 * On the first scroll callback it records how many items fit on screen and sets the max from that.
 * After that it reports how far the last fully visible item has moved past its first position.
 * initView, initData and initListener must run in that order, since each uses views or the adapter
 * created earlier.
 */
package com.xiao.histar.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorredor.BaseAdapter.OnActionListener;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.BaseFunBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.ControlAdapter;
import com.xiao.histar.ui.widget.RecyclerView.SpaceItemDecoration;
import com.xiao.histar.ui.widget.View.RvProgressView;

import java.util.ArrayList;
import java.util.List;

public class FunctionActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = FunctionActivity.class.getSimpleName();
    private RecyclerView mListRv;
    private ImageView mBackIv;
    private List<BaseFunBean> mBaseFunList;
    private ControlAdapter mControlAdapter;
    private RvProgressView mRvProgressView;
    /**
     * Position of the last fully visible item at the first scroll callback, used as the zero point
     * for progress.
     */
    private int mPageCount;
    private boolean isFirst = true;
    /**
     * Bundle key under which the tapped tile position is passed to CodeActivity.
     */
    public final static String MODEL_NUM = "model_num";
    @Override
    public void initView() {
        mBackIv = findViewById(R.id.iv_back);
        mListRv = findViewById(R.id.rv_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mListRv.setLayoutManager(gridLayoutManager);
        mListRv.addItemDecoration(new SpaceItemDecoration(10));
        mRvProgressView = findViewById(R.id.rvp);
    }

    @Override
    public void initData() {
        Logger.i(TAG, "initData()");
        // Insertion order sets the positions: drive is 0, sensor is 1, line is 2 and so on, up to
        // sound at 8. CodeActivity therefore receives values 2 to 8.
        mBaseFunList = new ArrayList<BaseFunBean>();
        BaseFunBean baseFunBean = new BaseFunBean(R.mipmap.fun_drive, getDataFormString(R.string.fun_drive));
        mBaseFunList.add(baseFunBean);
        baseFunBean = new BaseFunBean(R.mipmap.fun_gravity, getDataFormString(R.string.fun_sensor));
        mBaseFunList.add(baseFunBean);
        baseFunBean = new BaseFunBean(R.mipmap.fun_line, getDataFormString(R.string.fun_line));
        mBaseFunList.add(baseFunBean);
        baseFunBean = new BaseFunBean(R.mipmap.fun_obstacle, getDataFormString(R.string.fun_obstacle));
        mBaseFunList.add(baseFunBean);
        baseFunBean = new BaseFunBean(R.mipmap.fun_light, getDataFormString(R.string.fun_light));
        mBaseFunList.add(baseFunBean);
        baseFunBean = new BaseFunBean(R.mipmap.fun_fight, getDataFormString(R.string.fun_fight));
        mBaseFunList.add(baseFunBean);
        baseFunBean = new BaseFunBean(R.mipmap.fun_dance, getDataFormString(R.string.fun_dance));
        mBaseFunList.add(baseFunBean);
        baseFunBean = new BaseFunBean(R.mipmap.fun_enclosure, getDataFormString(R.string.fun_enclosure));
        mBaseFunList.add(baseFunBean);
        baseFunBean = new BaseFunBean(R.mipmap.fun_sound, getDataFormString(R.string.fun_sound));
        mBaseFunList.add(baseFunBean);
        mControlAdapter = new ControlAdapter(this);
        mControlAdapter.setData(mBaseFunList);
        mListRv.setAdapter(mControlAdapter);
    }

    @Override
    public void initListener() {
        Logger.i(TAG, "initListener()");
        mBackIv.setOnClickListener(this);
        mControlAdapter.setmOnActionListener(new OnActionListener() {
            @Override
            public void OnClickListener(int position) {
                // The first two tiles have their own screens. The rest share CodeActivity, which
                // is told the position.
                if (position == 0) {
                    startActivity(ActionActivity.class);
                }
                else if (position == 1) {
                    startActivity(GravityActivity.class);
                }
                else {
                    Logger.i(TAG, "initListener() index = " + position );
                    Bundle bundle = new Bundle();
                    bundle.putInt(MODEL_NUM, position);
                    startActivity(CodeActivity.class, bundle);
                }
            }
        });
        mListRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                // Runs once, on the first scroll callback. For example, with items 0 to 3 fully
                // visible, lastVisibleItem is 3, the max is 9 - 4 = 5 and mPageCount is 3.
                if (isFirst) {
                    mRvProgressView.setMaxCount(mBaseFunList.size() - (lastVisibleItem + 1));
                    mPageCount = lastVisibleItem;
                    isFirst = false;
                }
                // Scrolled items are counted from the first view. Continuing the example, reaching
                // the end gives lastVisibleItem 8 and a count of 8 - 3 = 5, the max.
                int curCount = lastVisibleItem - mPageCount;
                Logger.i(TAG, "onScrolled() lastVisibleItem = " + lastVisibleItem +",firstItem = " + firstItem);
                mRvProgressView.setCurrentCount(curCount);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int cId = v.getId();
        if (cId == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_function;
    }
}
