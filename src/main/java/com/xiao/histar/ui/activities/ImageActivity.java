/*
 * Shows thirteen model pictures in a single horizontally scrolling row, with an RvProgressView
 * that tracks how far the row has scrolled. initData builds the fixed list and the adapter. A tap
 * on an item opens BuildActivity with the item's position in a Bundle. initListener's scroll
 * callback sets the progress range once, on its first call, and afterwards reports each scroll as
 * an offset from the position recorded then. The adapter is created in initData, so initData must
 * run before the screen dimensions are passed in.
 */
package com.xiao.histar.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorredor.BaseAdapter.OnActionListener;
import com.xiao.histar.Bean.MakeBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.ImageAdapter;
import com.xiao.histar.ui.widget.RecyclerView.SpaceItemDecoration;
import com.xiao.histar.ui.widget.View.RvProgressView;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ImageActivity.class.getSimpleName();

    private ImageView mBackIv;
    private RecyclerView mRecyclerView;
    private ImageAdapter mImageAdapter;
    private List<MakeBean> mCreateList;
    /**
     * Bundle key under which the tapped item's adapter position is handed to BuildActivity.
     */
    public final static String CREATE_NUM = "create_num";
    private RvProgressView mRvProgressView;
    /**
     * Index of the last fully visible item, recorded on the first scroll callback; later progress
     * is measured as an offset from it.
     */
    private int mPageCount;
    /**
     * Makes the range setup in onScrolled happen only once per activity instance.
     */
    private boolean isFirst = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_img);
        mBackIv = findViewById(R.id.iv_back);

        // A span count of 1 with horizontal orientation lays the items out as one row that scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));

        mRvProgressView = findViewById(R.id.rvp);
    }

    /**
     * Passes the display width, less the x120 dimension, and the full display height to the
     * adapter. It dereferences mImageAdapter, so it must only be called after the adapter exists,
     * as initData does.
     */
    public void getAndroiodScreenProperty() {
        int screenW = getResources().getDisplayMetrics().widthPixels - (int) getResources().getDimension(R.dimen.x120);
        int screenH = getResources().getDisplayMetrics().heightPixels; // 屏幕高度（像素）

        mImageAdapter.setmScreenW(screenW);
        mImageAdapter.setmScreenH(screenH);
    }

    @Override
    public void initData() {
        mCreateList = new ArrayList<>();
        // List order matters: the index an item has here is the position sent to BuildActivity
        // under CREATE_NUM, so reordering changes which model BuildActivity receives.
        MakeBean battleMake = new MakeBean(R.mipmap.img_marchingtank_30,getResources().getString(R.string.battletank));
        MakeBean bulldozerMake = new MakeBean(R.mipmap.img_bulldozer_17,getResources().getString(R.string.bulldozer));
        MakeBean craneMake = new MakeBean(R.mipmap.img_crane_28,getResources().getString(R.string.crane));
        MakeBean manipulatorMake = new MakeBean(R.mipmap.img_manipulator_14,getResources().getString(R.string.manipulator));
        MakeBean marchingtankMake = new MakeBean(R.mipmap.img_marchingtank_12,getResources().getString(R.string.marchingtank));
        MakeBean harleymotorcycleMake = new MakeBean(R.mipmap.img_harleymotorcycle_17,getResources().getString(R.string.harleymotorcycle));
        MakeBean mantisMake = new MakeBean(R.mipmap.img_mantis_22,getResources().getString(R.string.mantis));
        MakeBean moonhikingMake = new MakeBean(R.mipmap.img_moonhiking_18,getResources().getString(R.string.moonhiking));
        MakeBean windmillMake = new MakeBean(R.mipmap.img_windmill_15,getResources().getString(R.string.windmill));
        MakeBean moneycatMake = new MakeBean(R.mipmap.img_moneycat_12,getResources().getString(R.string.moneycat));
        MakeBean stonethrowerMake = new MakeBean(R.mipmap.img_stonethrower_21,getResources().getString(R.string.stonethrower));
        MakeBean mobiletankMake = new MakeBean(R.mipmap.img_mobiletank_13,getResources().getString(R.string.mobile));
        MakeBean helicopterMake = new MakeBean(R.mipmap.img_helicopter_22,getResources().getString(R.string.helicopter));
        mCreateList.add(battleMake);
        mCreateList.add(bulldozerMake);
        mCreateList.add(craneMake);
        mCreateList.add(manipulatorMake);
        mCreateList.add(marchingtankMake);
        mCreateList.add(harleymotorcycleMake);
        mCreateList.add(mantisMake);
        mCreateList.add(moonhikingMake);
        mCreateList.add(windmillMake);
        mCreateList.add(moneycatMake);
        mCreateList.add(stonethrowerMake);
        mCreateList.add(mobiletankMake);
        mCreateList.add(helicopterMake);


        mImageAdapter = new ImageAdapter(this);
        // Must follow the adapter's construction on the previous line, or the setters inside would
        // hit a null adapter.
        getAndroiodScreenProperty();
        mImageAdapter.setmOnActionListener(new OnActionListener() {
            @Override
            public void OnClickListener(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt(CREATE_NUM,position);
                startActivity(BuildActivity.class,bundle);
            }
        });
        mRecyclerView.setAdapter(mImageAdapter);
        mImageAdapter.setData(mCreateList);
    }

    @Override
    public void initListener() {
        mBackIv.setOnClickListener(this);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCount = layoutManager.findLastCompletelyVisibleItemPosition();
                // Example: if items 0 to 3 are fully visible on the first callback, lastCount is
                // 3, the maximum becomes 13 - 4 = 9 and mPageCount is 3. Scrolling until item 7 is
                // last gives a current count of 4, and reaching item 12 gives 9, the maximum. If
                // nothing is fully visible, the call returns -1 (RecyclerView.NO_POSITION), which
                // would make the maximum 13.
                if(isFirst) {
                    mRvProgressView.setMaxCount(mCreateList.size() - (lastCount+1));
                    mRvProgressView.setmProgessW(mCreateList.size(),3);
                    mPageCount = lastCount;
                    isFirst = false;
                }

                int nextCount = lastCount - mPageCount;
                mRvProgressView.setCurrentCount(nextCount);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
