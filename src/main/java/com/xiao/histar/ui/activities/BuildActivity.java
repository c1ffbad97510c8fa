/*
 * Pages through a fixed sequence of step images for one of thirteen models, showing a position
 * counter and, for steps that have them, a list of PartsBean entries next to the image. initData
 * reads an int extra and calls one of the hard-coded table builders, which fills mBuildList with
 * BuildBean steps. It then sets the title, creates the PartsAdapter and shows step zero. The
 * shared state is the list plus the index num: onClick moves num by one within 0 to size - 1, and
 * setNewImage redraws the image, counter and parts panel from those two fields. initView must look
 * up the views before initData runs, and the adapter must exist before setNewImage is first
 * called.
 */
package com.xiao.histar.ui.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.BuildBean;
import com.xiao.histar.Bean.PartsBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.PartsAdapter;
import com.xiao.histar.ui.widget.View.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity owns all of its state: mBuildList holds the steps of the chosen model and num is
 * the index of the step on screen. Every redraw goes through setNewImage, which reads only these
 * two fields. Any new way of changing the step should therefore update num and then call
 * setNewImage, rather than setting the image, counter or parts views directly, or the three will
 * drift apart.
 */
public class BuildActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag passed to Logger.i for the messages written from initData, initListener and setNewImage.
     */
    private static final String TAG = "BuildActivity";
    /**
     * Shows the image of the current step. setNewImage swaps its resource and calls
     * setDefaultScale on it on every step change, including the first display from initData.
     */
    private ZoomImageView mZoomImageView;
    /**
     * Click target for going one step back; onClick ignores it while num is already 0.
     */
    private ImageView mPrevIv;
    /**
     * Click target for going one step forward; onClick ignores it while num is on the last index
     * of mBuildList.
     */
    private ImageView mNextIv;
    /**
     * Counter text in the form position/total, where position is num + 1, so the first of 30 steps
     * reads 1/30 and the last reads 30/30.
     */
    private TextView mNumTv;
    /**
     * Clicking it finishes the activity; no step position is stored anywhere before that.
     */
    private ImageView mBackIv;

    /**
     * Made visible by the skip click. Its starting visibility is not set in this class, so it
     * comes from the layout file.
     */
    private RelativeLayout mContextRl;
    /**
     * Set to GONE by the skip click at the same moment mContextRl is shown; nothing in this class
     * makes it visible again.
     */
    private RelativeLayout mHintRl;
    /**
     * Click target that swaps mHintRl out for mContextRl without touching num or the step display.
     */
    private RelativeLayout mSkipRl;
    /**
     * Receives the model name from a string resource, chosen by the same switch case that picks
     * the step table.
     */
    private TextView mTitleTv;

    /**
     * Vertical list of the current step's PartsBean entries. setNewImage hides it for steps whose
     * parts list is empty and shows it again for the next step that has parts.
     */
    private RecyclerView mPartsRv;
    /**
     * Created once in initData and reused for every step; setNewImage clears it and loads new data
     * only when the step has parts.
     */
    private PartsAdapter mPartsAdapter;


    /**
     * Zero-based index into mBuildList of the step on screen. It starts at 0 and onClick keeps it
     * within 0 to mBuildList.size() - 1, so mBuildList.get(num) in setNewImage stays in range as
     * long as the list is not replaced by a shorter one while num is high.
     */
    private int num = 0;
    /**
     * Steps of the chosen model, in display order. Each init...Data method assigns a new ArrayList
     * here, so only the last one called counts. Every table built in this class has at least
     * twelve entries, so index 0 is always valid for the first display.
     */
    private List<BuildBean> mBuildList;

    /**
     * Looks up every view by id in the activity's layout and gives the parts list a layout
     * manager. It must run before initData and initListener, which dereference these fields; a
     * RecyclerView without a layout manager does not lay out its items at all.
     */
    @Override
    public void initView() {
        mZoomImageView = findViewById(R.id.siv_car);
        mPrevIv = findViewById(R.id.iv_prev);
        mNextIv = findViewById(R.id.iv_next);
        mNumTv = findViewById(R.id.tv_num);

        mBackIv = findViewById(R.id.iv_back);
        mPartsRv = findViewById(R.id.rv_parts);

        mTitleTv = findViewById(R.id.tv_title);
        mContextRl = findViewById(R.id.rl_context);
        // The hint container is found by the id ic_hint, while the other containers use rl_ ids;
        // the id must match the layout or the field stays null and the skip click fails.
        mHintRl = findViewById(R.id.ic_hint);
        mSkipRl = findViewById(R.id.rl_skip);

        // A LinearLayoutManager built with only a context lays items out vertically, so the parts
        // of a step are stacked one under another.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mPartsRv.setLayoutManager(manager);

    }

    /**
     * Builds the step table for the requested model, sets the title and counter, attaches the
     * parts adapter and shows the first step. The order inside matters: mBuildList must be filled
     * before its size is read for the counter, and mPartsAdapter must be set before setNewImage,
     * which calls clear and setData on it whenever the first step has parts.
     */
    @Override
    public void initData() {
        // "create_num" selects which model's build steps are shown
        int buildId = getIntent().getIntExtra(ImageActivity.CREATE_NUM, 0);
        // Values 0 to 12 each select one table builder and one title string. If the intent carries
        // no such extra, getIntExtra returns its default of 0 and the first case runs.
        switch (buildId) {
            // Case 0 fills the table from initTankData, whose steps use the img_marchingtank
            // images, and titles the screen with the battletank string.
            case 0:
                initTankData();
                mTitleTv.setText(getDataFormString(R.string.battletank));
                break;
            case 1:
                initBulldozerData();
                mTitleTv.setText(getDataFormString(R.string.bulldozer));
                break;
            case 2:
                initCraneData();
                mTitleTv.setText(getDataFormString(R.string.crane));
                break;
            case 3:
                initManipulatorData();
                mTitleTv.setText(getDataFormString(R.string.manipulator));
                break;
            // Case 4 uses initMarchingtankrData, the table whose images carry the marchingtankr
            // prefix, together with the marchingtank title string.
            case 4:
                initMarchingtankrData();
                mTitleTv.setText(getDataFormString(R.string.marchingtank));
                break;
            case 5:
                initHarleymotorcycleData();
                mTitleTv.setText(getDataFormString(R.string.harleymotorcycle));
                break;
            case 6:
                initMantisData();
                mTitleTv.setText(getDataFormString(R.string.mantis));
                break;
            case 7:
                initMoonhikingData();
                mTitleTv.setText(getDataFormString(R.string.moonhiking));
                break;
            case 8:
                initWindmillData();
                mTitleTv.setText(getDataFormString(R.string.windmill));
                break;
            case 9:
                initMoneycatData();
                mTitleTv.setText(getDataFormString(R.string.moneycat));
                break;
            case 10:
                initStonethrowertData();
                mTitleTv.setText(getDataFormString(R.string.stonethrower));
                break;
            case 11:
                initMobileData();
                mTitleTv.setText(getDataFormString(R.string.mobile));
                break;
            case 12:
                initHelicopterData();
                mTitleTv.setText(getDataFormString(R.string.helicopter));
                break;
            default:
                break;
        }
        // Counter for the first step; num is still 0 here, so a 30-step table shows 1/30.
        // setNewImage at the end of this method writes the same text again.
        mNumTv.setText((num + 1) + "/" + mBuildList.size());
        Logger.i(TAG, "initData()");
        // The adapter is created after the table is built, so that setNewImage, called last, finds
        // both a filled list and an adapter to load.
        mPartsAdapter = new PartsAdapter(this);
        mPartsRv.setAdapter(mPartsAdapter);
        // These come from the view's layout params, not from a measurement. In Android they hold
        // either a pixel size or the MATCH_PARENT (-1) or WRAP_CONTENT (-2) constant, depending on
        // the layout file, and the view has not been measured yet at this point.
        ViewGroup.LayoutParams layoutParams = mPartsRv.getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;
        // Hands those two raw values to the adapter before any data is set; how they are used is
        // up to PartsAdapter.
        mPartsAdapter.setScreen(width, height);
        // Draws step num = 0: the image, the counter and either the parts panel or, if the first
        // step has no parts, a hidden panel.
        setNewImage();
    }


    /**
     * Fills mBuildList with the 30 steps named img_marchingtank_1 to img_marchingtank_30. Each
     * step is a BuildBean of the step image and a list of PartsBean, each built from an image
     * resource and two ints. In this table, as in all the others, the last int is 0 or 1, and
     * within a step every entry ending in 1 is added after those ending in 0.
     */
    private void initTankData() {
        mBuildList = new ArrayList<>();
        // Step 1 gets an empty parts list, so on first display setNewImage hides the parts panel
        // and the counter reads 1/30.
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_1, new ArrayList<PartsBean>()));

        List<PartsBean> list = new ArrayList<PartsBean>();
        list.add(new PartsBean(R.mipmap.img_marchingtank_2_1, 3, 0));
        list.add(new PartsBean(R.mipmap.img_marchingtank_2_2, 3, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_2, list));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_marchingtank_3_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_marchingtank_4_1, 3, 0));
        list_4.add(new PartsBean(R.mipmap.img_marchingtank_4_2, 3, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_marchingtank_5_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_marchingtank_6_1, 2, 0));
        // Within a step the list order is the order handed to PartsAdapter.setData; here the entry
        // ending in 1 is added after the one ending in 0, following the pattern of every table.
        list_6.add(new PartsBean(R.mipmap.img_marchingtank_6_2, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_marchingtank_7_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_marchingtank_8_1, 2, 0));
        list_8.add(new PartsBean(R.mipmap.img_marchingtank_8_2, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        list_9.add(new PartsBean(R.mipmap.img_marchingtank_9_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        list_10.add(new PartsBean(R.mipmap.img_marchingtank_10_1, 2, 0));
        list_10.add(new PartsBean(R.mipmap.img_marchingtank_10_2, 9, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        list_11.add(new PartsBean(R.mipmap.img_marchingtank_11_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_11, list_11));

        // Steps 12 to 15 have no parts, so paging forward through them keeps the parts panel
        // hidden until step 16 shows it again with two entries.
        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_12, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_13, list_13));

        List<PartsBean> list_14 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_14, list_14));

        List<PartsBean> list_15 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_15, list_15));

        List<PartsBean> list_16 = new ArrayList<PartsBean>();
        list_16.add(new PartsBean(R.mipmap.img_marchingtank_16_1, 1, 0));
        list_16.add(new PartsBean(R.mipmap.img_marchingtank_16_2, 3, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_16, list_16));

        List<PartsBean> list_17 = new ArrayList<PartsBean>();
        // Step 17 has five entries: four ending in 0 followed by one ending in 1 whose middle
        // number is 7.
        list_17.add(new PartsBean(R.mipmap.img_marchingtank_17_1, 2, 0));
        list_17.add(new PartsBean(R.mipmap.img_marchingtank_17_2, 2, 0));
        list_17.add(new PartsBean(R.mipmap.img_marchingtank_17_3, 1, 0));
        list_17.add(new PartsBean(R.mipmap.img_marchingtank_17_4, 1, 0));
        list_17.add(new PartsBean(R.mipmap.img_marchingtank_17_5, 7, 1));

        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_17, list_17));

        List<PartsBean> list_18 = new ArrayList<PartsBean>();
        list_18.add(new PartsBean(R.mipmap.img_marchingtank_18_1, 1, 0));
        list_18.add(new PartsBean(R.mipmap.img_marchingtank_18_2, 1, 0));
        // The 12 here is the largest middle number in this table; the step's third entry is the
        // only one ending in 1.
        list_18.add(new PartsBean(R.mipmap.img_marchingtank_18_3, 12, 1));

        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_18, list_18));

        List<PartsBean> list_19 = new ArrayList<PartsBean>();
        list_19.add(new PartsBean(R.mipmap.img_marchingtank_19_1, 2, 0));
        list_19.add(new PartsBean(R.mipmap.img_marchingtank_19_2, 2, 0));
        list_19.add(new PartsBean(R.mipmap.img_marchingtank_19_3, 2, 0));
        list_19.add(new PartsBean(R.mipmap.img_marchingtank_19_4, 2, 0));
        list_19.add(new PartsBean(R.mipmap.img_marchingtank_19_5, 5, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_19, list_19));

        List<PartsBean> list_20 = new ArrayList<PartsBean>();
        list_20.add(new PartsBean(R.mipmap.img_marchingtank_20_1, 2, 0));
        list_20.add(new PartsBean(R.mipmap.img_marchingtank_20_2, 1, 0));
        list_20.add(new PartsBean(R.mipmap.img_marchingtank_20_3, 6, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_20, list_20));

        List<PartsBean> list_21 = new ArrayList<PartsBean>();
        // Steps 21, 24, 25, 27, 29 and 30 also have empty lists, so the panel toggles several
        // times near the end of this sequence.
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_21, list_21));

        List<PartsBean> list_22 = new ArrayList<PartsBean>();
        list_22.add(new PartsBean(R.mipmap.img_marchingtank_22_1, 1, 0));
        list_22.add(new PartsBean(R.mipmap.img_marchingtank_22_2, 1, 0));
        list_22.add(new PartsBean(R.mipmap.img_marchingtank_22_3, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_22, list_22));

        List<PartsBean> list_23 = new ArrayList<PartsBean>();
        list_23.add(new PartsBean(R.mipmap.img_marchingtank_23_1, 1, 0));
        list_23.add(new PartsBean(R.mipmap.img_marchingtank_23_2, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_23, list_23));

        List<PartsBean> list_24 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_24, list_24));

        List<PartsBean> list_25 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_25, list_25));

        List<PartsBean> list_26 = new ArrayList<PartsBean>();
        list_26.add(new PartsBean(R.mipmap.img_marchingtank_26_1, 1, 0));
        list_26.add(new PartsBean(R.mipmap.img_marchingtank_26_2, 1, 0));
        list_26.add(new PartsBean(R.mipmap.img_marchingtank_26_3, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_26, list_26));

        List<PartsBean> list_27 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_27, list_27));

        List<PartsBean> list_28 = new ArrayList<PartsBean>();
        list_28.add(new PartsBean(R.mipmap.img_marchingtank_28_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_28, list_28));

        List<PartsBean> list_29 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_29, list_29));

        List<PartsBean> list_30 = new ArrayList<PartsBean>();
        // Step 30 is the last index (29); a next click there returns without changing num, leaving
        // the counter at 30/30.
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtank_30, list_30));

    }

    /**
     * Fills mBuildList with 17 steps, img_bulldozer_1 to img_bulldozer_17. Unlike every other
     * table in this class the first step already has parts, so the parts panel is visible as soon
     * as the activity opens with this model.
     */
    private void initBulldozerData() {
        mBuildList = new ArrayList<>();

        // With two entries here, the first call to setNewImage takes the non-empty branch: it logs
        // a size of 2, clears the adapter, loads this list and makes the panel visible.
        List<PartsBean> list = new ArrayList<PartsBean>();
        list.add(new PartsBean(R.mipmap.img_bulldozer_1_1, 1, 0));
        list.add(new PartsBean(R.mipmap.img_bulldozer_1_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_1, list));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_bulldozer_2_1, 1, 0));
        list_2.add(new PartsBean(R.mipmap.img_bulldozer_2_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_bulldozer_3_1, 2, 0));
        list_3.add(new PartsBean(R.mipmap.img_bulldozer_3_2, 1, 0));
        list_3.add(new PartsBean(R.mipmap.img_bulldozer_3_3, 1, 0));
        list_3.add(new PartsBean(R.mipmap.img_bulldozer_3_4, 2, 0));
        // Step 3 has five entries; only the last, with middle number 4, ends in 1.
        list_3.add(new PartsBean(R.mipmap.img_bulldozer_3_5, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_bulldozer_4_1, 2, 0));
        list_4.add(new PartsBean(R.mipmap.img_bulldozer_4_2, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_bulldozer_5_1, 1, 0));
        list_5.add(new PartsBean(R.mipmap.img_bulldozer_5_2, 2, 0));
        list_5.add(new PartsBean(R.mipmap.img_bulldozer_5_3, 6, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_bulldozer_6_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_bulldozer_7_1, 2, 0));
        list_7.add(new PartsBean(R.mipmap.img_bulldozer_7_2, 1, 0));
        list_7.add(new PartsBean(R.mipmap.img_bulldozer_7_3, 2, 0));
        list_7.add(new PartsBean(R.mipmap.img_bulldozer_7_4, 6, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_bulldozer_8_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_8, list_8));

        // Steps 9 and 10 have empty lists, so moving from step 8 to 9 hides the panel and moving
        // from 10 to 11 shows it again with a single entry.
        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        list_11.add(new PartsBean(R.mipmap.img_bulldozer_11_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        list_12.add(new PartsBean(R.mipmap.img_bulldozer_12_1, 4, 0));
        list_12.add(new PartsBean(R.mipmap.img_bulldozer_12_2, 2, 0));
        list_12.add(new PartsBean(R.mipmap.img_bulldozer_12_3, 2, 0));
        list_12.add(new PartsBean(R.mipmap.img_bulldozer_12_4, 1, 0));
        // The 12 here is the largest middle number in this table; it belongs to the last of step
        // 12's five entries, the only one ending in 1.
        list_12.add(new PartsBean(R.mipmap.img_bulldozer_12_5, 12, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_12, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        list_13.add(new PartsBean(R.mipmap.img_bulldozer_13_1, 2, 0));
        list_13.add(new PartsBean(R.mipmap.img_bulldozer_13_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_13, list_13));

        List<PartsBean> list_14 = new ArrayList<PartsBean>();
        list_14.add(new PartsBean(R.mipmap.img_bulldozer_14_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_14, list_14));

        List<PartsBean> list_15 = new ArrayList<PartsBean>();
        list_15.add(new PartsBean(R.mipmap.img_bulldozer_15_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_15, list_15));

        List<PartsBean> list_16 = new ArrayList<PartsBean>();
        list_16.add(new PartsBean(R.mipmap.img_bulldozer_16_1, 2, 0));
        list_16.add(new PartsBean(R.mipmap.img_bulldozer_16_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_16, list_16));

        List<PartsBean> list_17 = new ArrayList<PartsBean>();
        // Last step, index 16; the counter reads 17/17 and the parts panel is hidden because this
        // list is empty.
        mBuildList.add(new BuildBean(R.mipmap.img_bulldozer_17, list_17));
    }

    /**
     * Fills mBuildList with 28 steps, img_crane_1 to img_crane_28. The first step has no parts,
     * and steps 7, 12, 13, 16, 20, 26 and 28 are empty too, so each of them hides the panel.
     */
    private void initCraneData() {
        mBuildList = new ArrayList<>();

        List<PartsBean> list = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_crane_1, list));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_crane_2_1, 2, 0));
        list_2.add(new PartsBean(R.mipmap.img_crane_2_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_crane_3_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_crane_4_1, 3, 0));
        list_4.add(new PartsBean(R.mipmap.img_crane_4_2, 2, 0));
        list_4.add(new PartsBean(R.mipmap.img_crane_4_3, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_crane_5_1, 1, 0));
        list_5.add(new PartsBean(R.mipmap.img_crane_5_2, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_crane_6_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_crane_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_crane_8_1, 2, 0));
        list_8.add(new PartsBean(R.mipmap.img_crane_8_2, 1, 0));
        list_8.add(new PartsBean(R.mipmap.img_crane_8_3, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        list_9.add(new PartsBean(R.mipmap.img_crane_9_1, 2, 0));
        list_9.add(new PartsBean(R.mipmap.img_crane_9_2, 1, 0));
        list_9.add(new PartsBean(R.mipmap.img_crane_9_3, 9, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        list_10.add(new PartsBean(R.mipmap.img_crane_10_1, 4, 0));
        list_10.add(new PartsBean(R.mipmap.img_crane_10_2, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        // In step 11 every one of the six entries ends in 1, so the rule that entries ending in 1
        // come after those ending in 0 holds trivially here.
        list_11.add(new PartsBean(R.mipmap.img_crane_11_1, 1, 1));
        list_11.add(new PartsBean(R.mipmap.img_crane_11_2, 1, 1));
        list_11.add(new PartsBean(R.mipmap.img_crane_11_3, 2, 1));
        list_11.add(new PartsBean(R.mipmap.img_crane_11_4, 3, 1));
        list_11.add(new PartsBean(R.mipmap.img_crane_11_5, 7, 1));
        list_11.add(new PartsBean(R.mipmap.img_crane_11_6, 9, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_crane_12, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_crane_13, list_13));

        List<PartsBean> list_14 = new ArrayList<PartsBean>();
        list_14.add(new PartsBean(R.mipmap.img_crane_14_1, 1, 0));
        list_14.add(new PartsBean(R.mipmap.img_crane_14_2, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_14, list_14));

        List<PartsBean> list_15 = new ArrayList<PartsBean>();
        list_15.add(new PartsBean(R.mipmap.img_crane_15_1, 1, 0));
        list_15.add(new PartsBean(R.mipmap.img_crane_15_2, 1, 0));
        list_15.add(new PartsBean(R.mipmap.img_crane_15_3, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_15, list_15));

        List<PartsBean> list_16 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_crane_16, list_16));

        List<PartsBean> list_17 = new ArrayList<PartsBean>();
        list_17.add(new PartsBean(R.mipmap.img_crane_17_1, 1, 0));
        list_17.add(new PartsBean(R.mipmap.img_crane_17_2, 1, 0));
        list_17.add(new PartsBean(R.mipmap.img_crane_17_3, 2, 0));
        list_17.add(new PartsBean(R.mipmap.img_crane_17_4, 2, 0));
        list_17.add(new PartsBean(R.mipmap.img_crane_17_5, 6, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_17, list_17));

        List<PartsBean> list_18 = new ArrayList<PartsBean>();
        list_18.add(new PartsBean(R.mipmap.img_crane_18_1, 1, 0));
        list_18.add(new PartsBean(R.mipmap.img_crane_18_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_18, list_18));

        List<PartsBean> list_19 = new ArrayList<PartsBean>();
        list_19.add(new PartsBean(R.mipmap.img_crane_19_1, 2, 0));
        list_19.add(new PartsBean(R.mipmap.img_crane_19_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_19, list_19));

        List<PartsBean> list_20 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_crane_20, list_20));

        List<PartsBean> list_21 = new ArrayList<PartsBean>();
        list_21.add(new PartsBean(R.mipmap.img_crane_21_1, 2, 0));
        list_21.add(new PartsBean(R.mipmap.img_crane_21_2, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_21, list_21));

        List<PartsBean> list_22 = new ArrayList<PartsBean>();
        list_22.add(new PartsBean(R.mipmap.img_crane_22_1, 2, 0));
        list_22.add(new PartsBean(R.mipmap.img_crane_22_2, 1, 0));
        list_22.add(new PartsBean(R.mipmap.img_crane_22_3, 3, 0));
        list_22.add(new PartsBean(R.mipmap.img_crane_22_4, 1, 0));
        list_22.add(new PartsBean(R.mipmap.img_crane_22_5, 2, 0));
        list_22.add(new PartsBean(R.mipmap.img_crane_22_6, 2, 0));
        list_22.add(new PartsBean(R.mipmap.img_crane_22_7, 4, 1));
        // Step 22 has eight entries, the longest parts list of any step in this class; its last
        // two end in 1 and carry the middle numbers 4 and 15.
        list_22.add(new PartsBean(R.mipmap.img_crane_22_8, 15, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_22, list_22));

        List<PartsBean> list_23 = new ArrayList<PartsBean>();
        list_23.add(new PartsBean(R.mipmap.img_crane_23_1, 1, 0));
        list_23.add(new PartsBean(R.mipmap.img_crane_23_2, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_23, list_23));

        List<PartsBean> list_24 = new ArrayList<PartsBean>();
        list_24.add(new PartsBean(R.mipmap.img_crane_24_1, 1, 0));
        list_24.add(new PartsBean(R.mipmap.img_crane_24_2, 4, 0));
        list_24.add(new PartsBean(R.mipmap.img_crane_24_3, 1, 0));
        list_24.add(new PartsBean(R.mipmap.img_crane_24_4, 6, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_24, list_24));

        List<PartsBean> list_25 = new ArrayList<PartsBean>();
        list_25.add(new PartsBean(R.mipmap.img_crane_25_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_25, list_25));

        List<PartsBean> list_26 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_crane_26, list_26));

        List<PartsBean> list_27 = new ArrayList<PartsBean>();
        list_27.add(new PartsBean(R.mipmap.img_crane_27_1, 1, 0));
        list_27.add(new PartsBean(R.mipmap.img_crane_27_2, 1, 0));
        list_27.add(new PartsBean(R.mipmap.img_crane_27_3, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_crane_27, list_27));

        List<PartsBean> list_28 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_crane_28, list_28));
    }

    /**
     * Fills mBuildList with 15 steps, whose images run from img_manipulator_0 to
     * img_manipulator_14. Because the image numbering starts at 0, the counter shows 1/15 for
     * img_manipulator_0 and 15/15 for img_manipulator_14.
     */
    private void initManipulatorData() {
        mBuildList = new ArrayList<>();

        // The first two steps have no parts, so the panel stays hidden until the third step, when
        // the counter reads 3/15.
        List<PartsBean> list_0 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_0, list_0));

        List<PartsBean> list_1 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_1, list_1));

        // From here on the local names lag the images by one: list holds the parts for
        // img_manipulator_2, list_2 those for img_manipulator_3, and so on up to list_13 for
        // img_manipulator_14. Only the image passed to each constructor decides what is shown.
        List<PartsBean> list = new ArrayList<PartsBean>();
        list.add(new PartsBean(R.mipmap.img_manipulator_2_1, 2, 0));
        list.add(new PartsBean(R.mipmap.img_manipulator_2_2, 1, 0));
        list.add(new PartsBean(R.mipmap.img_manipulator_2_3, 1, 0));
        list.add(new PartsBean(R.mipmap.img_manipulator_2_4, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_2, list));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_manipulator_3_1, 1, 0));
        list_2.add(new PartsBean(R.mipmap.img_manipulator_3_2, 1, 0));
        list_2.add(new PartsBean(R.mipmap.img_manipulator_3_3, 1, 0));
        list_2.add(new PartsBean(R.mipmap.img_manipulator_3_4, 1, 0));
        list_2.add(new PartsBean(R.mipmap.img_manipulator_3_5, 12, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_3, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_manipulator_4_1, 2, 0));
        list_3.add(new PartsBean(R.mipmap.img_manipulator_4_2, 1, 0));
        list_3.add(new PartsBean(R.mipmap.img_manipulator_4_3, 1, 0));
        list_3.add(new PartsBean(R.mipmap.img_manipulator_4_4, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_4, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_manipulator_5_1, 1, 0));
        list_4.add(new PartsBean(R.mipmap.img_manipulator_5_2, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_5, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_manipulator_6_1, 2, 0));
        list_5.add(new PartsBean(R.mipmap.img_manipulator_6_2, 2, 0));
        list_5.add(new PartsBean(R.mipmap.img_manipulator_6_3, 1, 0));
        // The 15 here is the largest middle number in this table, matched again in step 10; both
        // are the sole entry ending in 1 in their step.
        list_5.add(new PartsBean(R.mipmap.img_manipulator_6_4, 15, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_6, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_manipulator_7_1, 2, 0));
        list_6.add(new PartsBean(R.mipmap.img_manipulator_7_2, 3, 0));
        list_6.add(new PartsBean(R.mipmap.img_manipulator_7_3, 1, 0));
        list_6.add(new PartsBean(R.mipmap.img_manipulator_7_4, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_7, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_manipulator_8_1, 1, 0));
        list_7.add(new PartsBean(R.mipmap.img_manipulator_8_2, 1, 0));
        list_7.add(new PartsBean(R.mipmap.img_manipulator_8_3, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_8, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_manipulator_9_1, 3, 0));
        list_8.add(new PartsBean(R.mipmap.img_manipulator_9_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_9, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        list_9.add(new PartsBean(R.mipmap.img_manipulator_10_1, 1, 0));
        list_9.add(new PartsBean(R.mipmap.img_manipulator_10_2, 1, 0));
        list_9.add(new PartsBean(R.mipmap.img_manipulator_10_3, 1, 0));
        list_9.add(new PartsBean(R.mipmap.img_manipulator_10_4, 15, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_10, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        list_10.add(new PartsBean(R.mipmap.img_manipulator_11_1, 1, 0));
        list_10.add(new PartsBean(R.mipmap.img_manipulator_11_2, 1, 0));
        list_10.add(new PartsBean(R.mipmap.img_manipulator_11_3, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_11, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        list_11.add(new PartsBean(R.mipmap.img_manipulator_12_1, 2, 0));
        list_11.add(new PartsBean(R.mipmap.img_manipulator_12_2, 1, 0));
        list_11.add(new PartsBean(R.mipmap.img_manipulator_12_3, 1, 0));
        list_11.add(new PartsBean(R.mipmap.img_manipulator_12_4, 3, 1));
        list_11.add(new PartsBean(R.mipmap.img_manipulator_12_5, 5, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_12, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        list_12.add(new PartsBean(R.mipmap.img_manipulator_13_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_13, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_manipulator_14, list_13));
    }

    /**
     * Fills mBuildList with 12 steps, img_marchingtankr_1 to img_marchingtankr_12. Its parts lists
     * carry the same numbers, step for step, as the first twelve steps of initTankData, but with
     * images from the marchingtankr set.
     */
    private void initMarchingtankrData() {
        mBuildList = new ArrayList<>();

        List<PartsBean> list_0 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_1, list_0));

        // There is no list_1; the local names jump from list_0 to list_2, and the step order comes
        // only from the order of the add calls.
        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_marchingtankr_2_1, 3, 0));
        list_2.add(new PartsBean(R.mipmap.img_marchingtankr_2_2, 3, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_marchingtankr_3_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_marchingtankr_4_1, 3, 0));
        list_4.add(new PartsBean(R.mipmap.img_marchingtankr_4_2, 3, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_marchingtankr_5_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_marchingtankr_6_1, 2, 0));
        list_6.add(new PartsBean(R.mipmap.img_marchingtankr_6_2, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_marchingtankr_7_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_marchingtankr_8_1, 2, 0));
        list_8.add(new PartsBean(R.mipmap.img_marchingtankr_8_2, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        list_9.add(new PartsBean(R.mipmap.img_marchingtankr_9_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        list_10.add(new PartsBean(R.mipmap.img_marchingtankr_10_1, 2, 0));
        list_10.add(new PartsBean(R.mipmap.img_marchingtankr_10_2, 9, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        list_11.add(new PartsBean(R.mipmap.img_marchingtankr_11_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        // Step 12 is the last step and has no parts, so the panel is hidden and the counter reads
        // 12/12.
        mBuildList.add(new BuildBean(R.mipmap.img_marchingtankr_12, list_12));

    }

    /**
     * Fills mBuildList with 17 steps, img_harleymotorcycle_1 to img_harleymotorcycle_17. The first
     * and last steps have no parts, and every step between them has between one and four entries.
     */
    private void initHarleymotorcycleData() {
        mBuildList = new ArrayList<>();

        List<PartsBean> list_1 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_1, list_1));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_harleymotorcycle_2_1, 2, 0));
        list_2.add(new PartsBean(R.mipmap.img_harleymotorcycle_2_2, 1, 0));
        list_2.add(new PartsBean(R.mipmap.img_harleymotorcycle_2_3, 1, 0));
        list_2.add(new PartsBean(R.mipmap.img_harleymotorcycle_2_4, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_harleymotorcycle_2_1, 2, 0));
        list_3.add(new PartsBean(R.mipmap.img_harleymotorcycle_2_2, 1, 0));
        list_3.add(new PartsBean(R.mipmap.img_harleymotorcycle_2_3, 1, 0));
        list_3.add(new PartsBean(R.mipmap.img_harleymotorcycle_2_4, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_harleymotorcycle_4_1, 1, 0));
        list_4.add(new PartsBean(R.mipmap.img_harleymotorcycle_4_2, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_harleymotorcycle_5_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_harleymotorcycle_6_1, 1, 0));
        list_6.add(new PartsBean(R.mipmap.img_harleymotorcycle_6_2, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_harleymotorcycle_7_1, 1, 0));
        // The 25 here is the largest middle number passed to any PartsBean in this class.
        list_7.add(new PartsBean(R.mipmap.img_harleymotorcycle_7_2, 25, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_harleymotorcycle_8_1, 2, 0));
        list_8.add(new PartsBean(R.mipmap.img_harleymotorcycle_8_2, 1, 0));
        list_8.add(new PartsBean(R.mipmap.img_harleymotorcycle_8_3, 1, 0));
        // Step 8 has four entries; the last, with middle number 12, is the only one ending in 1.
        list_8.add(new PartsBean(R.mipmap.img_harleymotorcycle_8_4, 12, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        list_9.add(new PartsBean(R.mipmap.img_harleymotorcycle_9_1, 1, 0));
        list_9.add(new PartsBean(R.mipmap.img_harleymotorcycle_9_2, 1, 0));
        list_9.add(new PartsBean(R.mipmap.img_harleymotorcycle_9_3, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        list_10.add(new PartsBean(R.mipmap.img_harleymotorcycle_10_1, 1, 0));
        list_10.add(new PartsBean(R.mipmap.img_harleymotorcycle_10_2, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        list_11.add(new PartsBean(R.mipmap.img_harleymotorcycle_11_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        list_12.add(new PartsBean(R.mipmap.img_harleymotorcycle_12_1, 1, 0));
        list_12.add(new PartsBean(R.mipmap.img_harleymotorcycle_12_2, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_12, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        list_13.add(new PartsBean(R.mipmap.img_harleymotorcycle_13_1, 1, 0));
        list_13.add(new PartsBean(R.mipmap.img_harleymotorcycle_13_2, 15, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_13, list_13));

        List<PartsBean> list_14 = new ArrayList<PartsBean>();
        list_14.add(new PartsBean(R.mipmap.img_harleymotorcycle_14_1, 1, 0));
        list_14.add(new PartsBean(R.mipmap.img_harleymotorcycle_14_2, 1, 0));
        list_14.add(new PartsBean(R.mipmap.img_harleymotorcycle_14_3, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_14, list_14));

        List<PartsBean> list_15 = new ArrayList<PartsBean>();
        list_15.add(new PartsBean(R.mipmap.img_harleymotorcycle_15_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_15, list_15));

        List<PartsBean> list_16 = new ArrayList<PartsBean>();
        list_16.add(new PartsBean(R.mipmap.img_harleymotorcycle_16_1, 2, 0));
        list_16.add(new PartsBean(R.mipmap.img_harleymotorcycle_16_2, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_16, list_16));

        List<PartsBean> list_17 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_harleymotorcycle_17, list_17));

    }

    /**
     * Fills mBuildList with 22 steps, img_mantis_1 to img_mantis_22. Only the first and the last
     * two steps have empty parts lists, so the panel stays visible from step 2 through step 20.
     */
    private void initMantisData() {
        mBuildList = new ArrayList<>();

        List<PartsBean> list_1 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_1, list_1));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_mantis_2_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_mantis_3_1, 3, 0));
        list_3.add(new PartsBean(R.mipmap.img_mantis_3_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_mantis_4_1, 1, 0));
        list_4.add(new PartsBean(R.mipmap.img_mantis_4_2, 1, 0));
        list_4.add(new PartsBean(R.mipmap.img_mantis_4_3, 1, 0));
        list_4.add(new PartsBean(R.mipmap.img_mantis_4_4, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_mantis_5_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_mantis_6_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_mantis_7_1, 1, 0));
        list_7.add(new PartsBean(R.mipmap.img_mantis_7_2, 1, 0));
        list_7.add(new PartsBean(R.mipmap.img_mantis_7_3, 2, 0));
        list_7.add(new PartsBean(R.mipmap.img_mantis_7_4, 1, 0));
        // The add order, not the image suffix, sets the list order: img_mantis_7_7 is the fifth
        // entry, ahead of 7_5 and 7_6, which are the two entries ending in 1.
        list_7.add(new PartsBean(R.mipmap.img_mantis_7_7, 2, 0));
        list_7.add(new PartsBean(R.mipmap.img_mantis_7_5, 6, 1));
        list_7.add(new PartsBean(R.mipmap.img_mantis_7_6, 12, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_mantis_8_1, 1, 0));
        list_8.add(new PartsBean(R.mipmap.img_mantis_8_2, 1, 0));
        list_8.add(new PartsBean(R.mipmap.img_mantis_8_3, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        list_9.add(new PartsBean(R.mipmap.img_mantis_9_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        list_10.add(new PartsBean(R.mipmap.img_mantis_10_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        list_11.add(new PartsBean(R.mipmap.img_mantis_11_1, 1, 0));
        list_11.add(new PartsBean(R.mipmap.img_mantis_11_2, 3, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        list_12.add(new PartsBean(R.mipmap.img_mantis_12_1, 1, 0));
        list_12.add(new PartsBean(R.mipmap.img_mantis_12_2, 1, 0));
        list_12.add(new PartsBean(R.mipmap.img_mantis_12_3, 1, 0));
        list_12.add(new PartsBean(R.mipmap.img_mantis_12_4, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_12, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        list_13.add(new PartsBean(R.mipmap.img_mantis_13_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_13, list_13));

        List<PartsBean> list_14 = new ArrayList<PartsBean>();
        list_14.add(new PartsBean(R.mipmap.img_mantis_14_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_14, list_14));

        List<PartsBean> list_15 = new ArrayList<PartsBean>();
        list_15.add(new PartsBean(R.mipmap.img_mantis_15_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_15, list_15));

        List<PartsBean> list_16 = new ArrayList<PartsBean>();
        list_16.add(new PartsBean(R.mipmap.img_mantis_16_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_16, list_16));

        List<PartsBean> list_17 = new ArrayList<PartsBean>();
        list_17.add(new PartsBean(R.mipmap.img_mantis_17_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_17, list_17));

        List<PartsBean> list_18 = new ArrayList<PartsBean>();
        list_18.add(new PartsBean(R.mipmap.img_mantis_18_1, 4, 0));
        list_18.add(new PartsBean(R.mipmap.img_mantis_18_2, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_18, list_18));

        List<PartsBean> list_19 = new ArrayList<PartsBean>();
        list_19.add(new PartsBean(R.mipmap.img_mantis_19_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_19, list_19));

        List<PartsBean> list_20 = new ArrayList<PartsBean>();
        list_20.add(new PartsBean(R.mipmap.img_mantis_20_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_20, list_20));

        List<PartsBean> list_21 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_21, list_21));

        List<PartsBean> list_22 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_mantis_22, list_22));
    }

    /**
     * Fills mBuildList with 18 steps, img_moonhiking_1 to img_moonhiking_18. Steps 2 to 17 each
     * have at least one part, while steps 1 and 18 have none.
     */
    private void initMoonhikingData() {
        mBuildList = new ArrayList<>();

        List<PartsBean> list_1 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_1, list_1));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_moonhiking_2_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_moonhiking_3_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_moonhiking_4_1, 2, 0));
        list_4.add(new PartsBean(R.mipmap.img_moonhiking_4_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_moonhiking_5_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_moonhiking_6_1, 2, 0));
        list_6.add(new PartsBean(R.mipmap.img_moonhiking_6_2, 2, 0));
        list_6.add(new PartsBean(R.mipmap.img_moonhiking_6_3, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_moonhiking_7_1, 2, 0));
        list_7.add(new PartsBean(R.mipmap.img_moonhiking_7_2, 6, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_moonhiking_8_1, 4, 0));
        list_8.add(new PartsBean(R.mipmap.img_moonhiking_8_2, 2, 0));
        list_8.add(new PartsBean(R.mipmap.img_moonhiking_8_3, 2, 0));
        // Step 8 has four entries, the most in this table; the last, with middle number 12, is the
        // only one ending in 1.
        list_8.add(new PartsBean(R.mipmap.img_moonhiking_8_4, 12, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        list_9.add(new PartsBean(R.mipmap.img_moonhiking_9_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        list_10.add(new PartsBean(R.mipmap.img_moonhiking_10_1, 2, 0));
        list_10.add(new PartsBean(R.mipmap.img_moonhiking_10_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        list_11.add(new PartsBean(R.mipmap.img_moonhiking_11_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        list_12.add(new PartsBean(R.mipmap.img_moonhiking_12_1, 6, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_12, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        list_13.add(new PartsBean(R.mipmap.img_moonhiking_13_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_13, list_13));

        List<PartsBean> list_14 = new ArrayList<PartsBean>();
        list_14.add(new PartsBean(R.mipmap.img_moonhiking_14_1, 1, 0));
        list_14.add(new PartsBean(R.mipmap.img_moonhiking_14_2, 1, 0));
        list_14.add(new PartsBean(R.mipmap.img_moonhiking_14_3, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_14, list_14));

        List<PartsBean> list_15 = new ArrayList<PartsBean>();
        list_15.add(new PartsBean(R.mipmap.img_moonhiking_15_1, 1, 0));
        list_15.add(new PartsBean(R.mipmap.img_moonhiking_15_2, 1, 0));
        list_15.add(new PartsBean(R.mipmap.img_moonhiking_15_3, 6, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_15, list_15));

        List<PartsBean> list_16 = new ArrayList<PartsBean>();
        list_16.add(new PartsBean(R.mipmap.img_moonhiking_16_1, 1, 0));
        list_16.add(new PartsBean(R.mipmap.img_moonhiking_16_2, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_16, list_16));

        List<PartsBean> list_17 = new ArrayList<PartsBean>();
        list_17.add(new PartsBean(R.mipmap.img_moonhiking_17_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_17, list_17));

        List<PartsBean> list_18 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_moonhiking_18, list_18));

    }

    /**
     * Fills mBuildList with 15 steps, img_windmill_1 to img_windmill_15. Steps 1, 4, 7, 9, 10 and
     * 15 have empty parts lists, so paging through this model hides and shows the panel more often
     * than most.
     */
    private void initWindmillData() {
        mBuildList = new ArrayList<>();

        List<PartsBean> list_1 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_1, list_1));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_windmill_2_1, 8, 0));
        // As in the mantis table, list order follows the add calls: img_windmill_2_6 is the second
        // entry of step 2, and the six entries end with the two that carry 1.
        list_2.add(new PartsBean(R.mipmap.img_windmill_2_6, 2, 0));
        list_2.add(new PartsBean(R.mipmap.img_windmill_2_2, 2, 0));
        list_2.add(new PartsBean(R.mipmap.img_windmill_2_3, 1, 0));
        list_2.add(new PartsBean(R.mipmap.img_windmill_2_4, 7, 1));
        list_2.add(new PartsBean(R.mipmap.img_windmill_2_5, 9, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_windmill_3_1, 4, 0));
        list_3.add(new PartsBean(R.mipmap.img_windmill_3_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_windmill_5_1, 2, 0));
        list_5.add(new PartsBean(R.mipmap.img_windmill_5_2, 5, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_windmill_6_1, 8, 0));
        list_6.add(new PartsBean(R.mipmap.img_windmill_6_2, 2, 0));
        list_6.add(new PartsBean(R.mipmap.img_windmill_6_3, 3, 0));
        list_6.add(new PartsBean(R.mipmap.img_windmill_6_4, 7, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_windmill_8_1, 2, 0));
        list_8.add(new PartsBean(R.mipmap.img_windmill_8_2, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        list_11.add(new PartsBean(R.mipmap.img_windmill_11_1, 2, 0));
        list_11.add(new PartsBean(R.mipmap.img_windmill_11_2, 1, 0));
        list_11.add(new PartsBean(R.mipmap.img_windmill_11_3, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        list_12.add(new PartsBean(R.mipmap.img_windmill_12_1, 6, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_12, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        list_13.add(new PartsBean(R.mipmap.img_windmill_13_1, 3, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_13, list_13));

        List<PartsBean> list_14 = new ArrayList<PartsBean>();
        list_14.add(new PartsBean(R.mipmap.img_windmill_14_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_14, list_14));

        List<PartsBean> list_15 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_windmill_15, list_15));

    }

    /**
     * Fills mBuildList with 12 steps, img_moneycat_1 to img_moneycat_12; only the first and last
     * steps have no parts, so the panel is visible from 2/12 to 11/12.
     */
    private void initMoneycatData() {

        mBuildList = new ArrayList<>();

        List<PartsBean> list_1 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_1, list_1));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_moneycat_2_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_moneycat_3_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_moneycat_4_1, 2, 0));
        list_4.add(new PartsBean(R.mipmap.img_moneycat_4_2, 2, 0));
        list_4.add(new PartsBean(R.mipmap.img_moneycat_4_3, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_moneycat_5_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_moneycat_6_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_moneycat_7_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_moneycat_8_1, 2, 0));
        list_8.add(new PartsBean(R.mipmap.img_moneycat_8_2, 5, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        list_9.add(new PartsBean(R.mipmap.img_moneycat_9_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        list_10.add(new PartsBean(R.mipmap.img_moneycat_10_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        list_11.add(new PartsBean(R.mipmap.img_moneycat_11_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_moneycat_12, list_12));


    }

    /**
     * Fills mBuildList with 21 steps, img_stonethrower_1 to img_stonethrower_21; steps 1, 11, 20
     * and 21 have empty parts lists and hide the panel.
     */
    private void initStonethrowertData() {
        mBuildList = new ArrayList<>();

        List<PartsBean> list_1 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_1, list_1));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_stonethrower_2_1, 2, 0));
        list_2.add(new PartsBean(R.mipmap.img_stonethrower_2_2, 1, 0));
        list_2.add(new PartsBean(R.mipmap.img_stonethrower_2_3, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_stonethrower_3_1, 2, 0));
        list_3.add(new PartsBean(R.mipmap.img_stonethrower_3_2, 1, 0));
        list_3.add(new PartsBean(R.mipmap.img_stonethrower_3_3, 3, 0));
        list_3.add(new PartsBean(R.mipmap.img_stonethrower_3_4, 12, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_stonethrower_4_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_stonethrower_5_1, 1, 0));
        list_5.add(new PartsBean(R.mipmap.img_stonethrower_5_2, 1, 0));
        list_5.add(new PartsBean(R.mipmap.img_stonethrower_5_3, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_stonethrower_6_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_stonethrower_7_1, 2, 0));
        list_7.add(new PartsBean(R.mipmap.img_stonethrower_7_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_stonethrower_8_1, 1, 0));
        list_8.add(new PartsBean(R.mipmap.img_stonethrower_8_2, 1, 0));
        list_8.add(new PartsBean(R.mipmap.img_stonethrower_8_3, 15, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        list_9.add(new PartsBean(R.mipmap.img_stonethrower_9_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        list_10.add(new PartsBean(R.mipmap.img_stonethrower_10_1, 2, 0));
        list_10.add(new PartsBean(R.mipmap.img_stonethrower_10_2, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        list_12.add(new PartsBean(R.mipmap.img_stonethrower_12_1, 2, 0));
        list_12.add(new PartsBean(R.mipmap.img_stonethrower_12_2, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_12, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        list_13.add(new PartsBean(R.mipmap.img_stonethrower_13_1, 1, 0));
        list_13.add(new PartsBean(R.mipmap.img_stonethrower_13_2, 1, 0));
        list_13.add(new PartsBean(R.mipmap.img_stonethrower_13_3, 15, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_13, list_13));

        List<PartsBean> list_14 = new ArrayList<PartsBean>();
        list_14.add(new PartsBean(R.mipmap.img_stonethrower_14_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_14, list_14));

        List<PartsBean> list_15 = new ArrayList<PartsBean>();
        list_15.add(new PartsBean(R.mipmap.img_stonethrower_15_1, 2, 0));
        list_15.add(new PartsBean(R.mipmap.img_stonethrower_15_2, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_15, list_15));

        List<PartsBean> list_16 = new ArrayList<PartsBean>();
        list_16.add(new PartsBean(R.mipmap.img_stonethrower_16_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_16, list_16));

        List<PartsBean> list_17 = new ArrayList<PartsBean>();
        list_17.add(new PartsBean(R.mipmap.img_stonethrower_17_1, 2, 0));
        list_17.add(new PartsBean(R.mipmap.img_stonethrower_17_2, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_17, list_17));

        List<PartsBean> list_18 = new ArrayList<PartsBean>();
        list_18.add(new PartsBean(R.mipmap.img_stonethrower_18_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_18, list_18));

        List<PartsBean> list_19 = new ArrayList<PartsBean>();
        list_19.add(new PartsBean(R.mipmap.img_stonethrower_19_1, 2, 0));
        list_19.add(new PartsBean(R.mipmap.img_stonethrower_19_2, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_19, list_19));

        List<PartsBean> list_20 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_20, list_20));

        List<PartsBean> list_21 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_stonethrower_21, list_21));

    }

    /**
     * Fills mBuildList with 13 steps whose images use the mobiletank prefix, img_mobiletank_1 to
     * img_mobiletank_13. Steps 1, 9, 10, 12 and 13 have no parts.
     */
    private void initMobileData() {
        mBuildList = new ArrayList<>();

        List<PartsBean> list_1 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_1, list_1));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_mobiletank_2_1, 2, 0));
        list_2.add(new PartsBean(R.mipmap.img_mobiletank_2_2, 6, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_mobiletank_3_1, 2, 0));
        list_3.add(new PartsBean(R.mipmap.img_mobiletank_3_2, 2, 0));
        list_3.add(new PartsBean(R.mipmap.img_mobiletank_3_3, 9, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_mobiletank_4_1, 4, 0));
        list_4.add(new PartsBean(R.mipmap.img_mobiletank_4_2, 2, 0));
        list_4.add(new PartsBean(R.mipmap.img_mobiletank_4_3, 2, 0));
        list_4.add(new PartsBean(R.mipmap.img_mobiletank_4_4, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_mobiletank_5_1, 2, 0));
        list_5.add(new PartsBean(R.mipmap.img_mobiletank_5_2, 2, 0));
        list_5.add(new PartsBean(R.mipmap.img_mobiletank_5_3, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_mobiletank_6_1, 4, 0));
        list_6.add(new PartsBean(R.mipmap.img_mobiletank_6_2, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_mobiletank_7_1, 2, 0));
        list_7.add(new PartsBean(R.mipmap.img_mobiletank_7_2, 2, 0));
        list_7.add(new PartsBean(R.mipmap.img_mobiletank_7_3, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_mobiletank_8_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        list_11.add(new PartsBean(R.mipmap.img_mobiletank_11_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_12, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_mobiletank_13, list_13));

    }

    /**
     * Fills mBuildList with 22 steps, img_helicopter_1 to img_helicopter_22; steps 1, 11, 13, 21
     * and 22 have empty parts lists.
     */
    private void initHelicopterData() {
        mBuildList = new ArrayList<>();

        // The first local is named list_0 and the next list_2; as in the other tables, the names
        // do not affect anything, since order comes from the add calls.
        List<PartsBean> list_0 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_1, list_0));

        List<PartsBean> list_2 = new ArrayList<PartsBean>();
        list_2.add(new PartsBean(R.mipmap.img_helicopter_2_1, 2, 0));
        list_2.add(new PartsBean(R.mipmap.img_helicopter_2_2, 1, 0));
        list_2.add(new PartsBean(R.mipmap.img_helicopter_2_3, 7, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_2, list_2));

        List<PartsBean> list_3 = new ArrayList<PartsBean>();
        list_3.add(new PartsBean(R.mipmap.img_helicopter_3_1, 2, 0));
        list_3.add(new PartsBean(R.mipmap.img_helicopter_3_2, 8, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_3, list_3));

        List<PartsBean> list_4 = new ArrayList<PartsBean>();
        list_4.add(new PartsBean(R.mipmap.img_helicopter_4_1, 2, 0));
        list_4.add(new PartsBean(R.mipmap.img_helicopter_4_2, 1, 0));
        list_4.add(new PartsBean(R.mipmap.img_helicopter_4_3, 9, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_4, list_4));

        List<PartsBean> list_5 = new ArrayList<PartsBean>();
        list_5.add(new PartsBean(R.mipmap.img_helicopter_5_1, 2, 0));
        list_5.add(new PartsBean(R.mipmap.img_helicopter_5_2, 6, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_5, list_5));

        List<PartsBean> list_6 = new ArrayList<PartsBean>();
        list_6.add(new PartsBean(R.mipmap.img_helicopter_6_1, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_6, list_6));

        List<PartsBean> list_7 = new ArrayList<PartsBean>();
        list_7.add(new PartsBean(R.mipmap.img_helicopter_7_1, 2, 0));
        list_7.add(new PartsBean(R.mipmap.img_helicopter_7_2, 2, 0));
        list_7.add(new PartsBean(R.mipmap.img_helicopter_7_3, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_7, list_7));

        List<PartsBean> list_8 = new ArrayList<PartsBean>();
        list_8.add(new PartsBean(R.mipmap.img_helicopter_8_1, 2, 0));
        list_8.add(new PartsBean(R.mipmap.img_helicopter_8_2, 4, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_8, list_8));

        List<PartsBean> list_9 = new ArrayList<PartsBean>();
        list_9.add(new PartsBean(R.mipmap.img_helicopter_9_1, 2, 0));
        list_9.add(new PartsBean(R.mipmap.img_helicopter_9_2, 1, 0));
        list_9.add(new PartsBean(R.mipmap.img_helicopter_9_3, 3, 1));
        list_9.add(new PartsBean(R.mipmap.img_helicopter_9_4, 9, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_9, list_9));

        List<PartsBean> list_10 = new ArrayList<PartsBean>();
        list_10.add(new PartsBean(R.mipmap.img_helicopter_10_1, 2, 0));
        list_10.add(new PartsBean(R.mipmap.img_helicopter_10_2, 4, 0));
        list_10.add(new PartsBean(R.mipmap.img_helicopter_10_3, 4, 0));
        list_10.add(new PartsBean(R.mipmap.img_helicopter_10_4, 3, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_10, list_10));

        List<PartsBean> list_11 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_11, list_11));

        List<PartsBean> list_12 = new ArrayList<PartsBean>();
        list_12.add(new PartsBean(R.mipmap.img_helicopter_12_1, 1, 0));
        list_12.add(new PartsBean(R.mipmap.img_helicopter_12_2, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_12, list_12));

        List<PartsBean> list_13 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_13, list_13));

        List<PartsBean> list_14 = new ArrayList<PartsBean>();
        list_14.add(new PartsBean(R.mipmap.img_helicopter_14_1, 1, 0));
        list_14.add(new PartsBean(R.mipmap.img_helicopter_14_2, 1, 0));
        list_14.add(new PartsBean(R.mipmap.img_helicopter_14_3, 2, 0));
        list_14.add(new PartsBean(R.mipmap.img_helicopter_14_4, 7, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_14, list_14));

        List<PartsBean> list_15 = new ArrayList<PartsBean>();
        list_15.add(new PartsBean(R.mipmap.img_helicopter_15_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_15, list_15));

        List<PartsBean> list_16 = new ArrayList<PartsBean>();
        list_16.add(new PartsBean(R.mipmap.img_helicopter_16_1, 1, 0));
        list_16.add(new PartsBean(R.mipmap.img_helicopter_16_2, 1, 0));
        list_16.add(new PartsBean(R.mipmap.img_helicopter_16_3, 4, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_16, list_16));

        List<PartsBean> list_17 = new ArrayList<PartsBean>();
        list_17.add(new PartsBean(R.mipmap.img_helicopter_17_1, 1, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_17, list_17));

        List<PartsBean> list_18 = new ArrayList<PartsBean>();
        list_18.add(new PartsBean(R.mipmap.img_helicopter_18_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_18, list_18));

        List<PartsBean> list_19 = new ArrayList<PartsBean>();
        list_19.add(new PartsBean(R.mipmap.img_helicopter_19_1, 2, 0));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_19, list_19));

        List<PartsBean> list_20 = new ArrayList<PartsBean>();
        list_20.add(new PartsBean(R.mipmap.img_helicopter_20_1, 1, 0));
        list_20.add(new PartsBean(R.mipmap.img_helicopter_20_2, 1, 0));
        list_20.add(new PartsBean(R.mipmap.img_helicopter_20_3, 5, 1));
        list_20.add(new PartsBean(R.mipmap.img_helicopter_20_4, 9, 1));
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_20, list_20));

        List<PartsBean> list_21 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_21, list_21));

        List<PartsBean> list_22 = new ArrayList<PartsBean>();
        mBuildList.add(new BuildBean(R.mipmap.img_helicopter_22, list_22));
    }


    /**
     * Routes clicks from the four clickable views to onClick. It relies on initView having set
     * these fields; a view not registered here never reaches the switch in onClick.
     */
    @Override
    public void initListener() {
        mPrevIv.setOnClickListener(this);
        mNextIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        Logger.i(TAG, "initListener()");
        mSkipRl.setOnClickListener(this);
    }

    /**
     * Id of the layout that must contain every view id looked up in initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_build;
    }


    /**
     * Dispatches on the clicked view's id. Only the prev and next cases change num, and each calls
     * setNewImage afterwards so that the image, counter and parts panel stay matched to the index.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Shows the content container and removes the hint from the layout; num and the
            // current step display are left as they are.
            case R.id.rl_skip:
                mContextRl.setVisibility(View.VISIBLE);
                mHintRl.setVisibility(View.GONE);
                break;
            case R.id.iv_prev:
                // At the first step the click returns early, so num never goes below 0. From num 5
                // the click sets num to 4 and the counter to 5/size.
                if (num == 0) return;
                num--;
                setNewImage();
                break;
            case R.id.iv_next:
                // At the last index the click returns early; for a 12-step table, num 11 shows
                // 12/12 and stays there however often next is clicked.
                if (num == mBuildList.size() - 1) return;
                num++;
                setNewImage();
                break;
            case R.id.iv_back:
                // Closes the activity; num lives only in this instance, so a new instance starts
                // again with num at 0.
                finish();
                break;
        }
    }

    /**
     * Redraws everything that depends on num from the BuildBean at that index. It expects
     * mBuildList to be filled, num to be within range and mPartsAdapter to exist, which initData
     * and the guards in onClick provide.
     */
    private void setNewImage() {
        // get(num) would throw for an index outside the list; the early returns in onClick keep
        // num between 0 and size - 1.
        BuildBean buildBean = mBuildList.get(num);
        mZoomImageView.setImageResource(buildBean.getmBuildImageId());
        // Called right after the new resource is set, on every step change, so the zoom view's
        // scale is reset for each new image.
        mZoomImageView.setDefaultScale();
        // Counter update: with num 0 and 17 steps this reads 1/17; with num 16 it reads 17/17.
        mNumTv.setText((num + 1) + "/" + mBuildList.size());
        List<PartsBean> partsList = buildBean.getmPartsList();
        // For an empty parts list the panel is hidden but the adapter is not cleared, so it keeps
        // the last non-empty list until the next step with parts replaces it.
        if (partsList.size() == 0) {
            mPartsRv.setVisibility(View.GONE);
        } else {
            Logger.i(TAG, "setNewImage() partsList.size() = " + partsList.size());
            // Clear runs before setData each time a step has parts; the panel is then made visible
            // because an earlier empty step may have hidden it.
            mPartsAdapter.clear();
            mPartsAdapter.setData(partsList);
            mPartsRv.setVisibility(View.VISIBLE);
        }

    }


}
