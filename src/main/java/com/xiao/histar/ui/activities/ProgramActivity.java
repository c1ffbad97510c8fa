/*
 * Hosts the block-programming screen, where a palette list chooses which group of blocks the
 * BtnControlLayout canvas offers. The canvas becomes JSON through getBtnStr and setViewInt, and
 * openFileBtn and getViewForInt turn that JSON back into views. Saving, opening, zooming and
 * teardown all use that round trip, and the variable list travels with it in the static
 * VariableDialog.mVariableBeanList. The start button assembles the canvas into a hex program kept
 * in mCode and broadcasts a download command. The receiver sends mCode once the device answers
 * "06", then reports "08" or "26" to the loading dialog. The type codes in setViewInt and the
 * cases in getViewForInt must stay paired, or a block will not survive a save and reopen.
 */
package com.xiao.histar.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorredor.BaseAdapter.OnActionListener;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.BtnBean;
import com.xiao.histar.Bean.BtnControlBean;
import com.xiao.histar.Bean.ParSelectBean;
import com.xiao.histar.Bean.SaveBean;
import com.xiao.histar.Bean.SaveListInfoBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.BtnAdapter;
import com.xiao.histar.ui.widget.Dialog.CodeLoadingDialog;
import com.xiao.histar.ui.widget.Dialog.FileOpDialog;
import com.xiao.histar.ui.widget.Dialog.FileSaveDialog;
import com.xiao.histar.ui.widget.Dialog.HintPopupWindow;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.ImageView.BeepImageView;
import com.xiao.histar.ui.widget.ImageView.BytesImageView;
import com.xiao.histar.ui.widget.ImageView.CopyImageView;
import com.xiao.histar.ui.widget.ImageView.CountdownImageView;
import com.xiao.histar.ui.widget.ImageView.DataImageView;
import com.xiao.histar.ui.widget.ImageView.DetectImageView;
import com.xiao.histar.ui.widget.ImageView.DualImageView;
import com.xiao.histar.ui.widget.ImageView.EmailImageView;
import com.xiao.histar.ui.widget.ImageView.EndEventImageView;
import com.xiao.histar.ui.widget.ImageView.EndImageView;
import com.xiao.histar.ui.widget.ImageView.LedImageView;
import com.xiao.histar.ui.widget.ImageView.LightImageView;
import com.xiao.histar.ui.widget.ImageView.LineImageView;
import com.xiao.histar.ui.widget.ImageView.MemoryImageView;
import com.xiao.histar.ui.widget.ImageView.MusicImageView;
import com.xiao.histar.ui.widget.ImageView.ReadImageView;
import com.xiao.histar.ui.widget.ImageView.SendImageView;
import com.xiao.histar.ui.widget.ImageView.SingleImageView;
import com.xiao.histar.ui.widget.ImageView.StartEventImageView;
import com.xiao.histar.ui.widget.ImageView.StartImageView;
import com.xiao.histar.ui.widget.ImageView.WaitImageView;
import com.xiao.histar.ui.widget.ImageView.WordImageView;
import com.xiao.histar.ui.widget.RecyclerView.SpaceItemDecoration;
import com.xiao.histar.ui.widget.View.Verticalseekbar;
import com.xiao.histar.ui.widget.ViewGroup.BtnControlLayout;
import com.xiao.histar.ui.widget.ViewGroup.DecideViewGroup;
import com.xiao.histar.ui.widget.ViewGroup.LoopViewGroup;
import com.xiao.histar.utils.ConstantsUtils;
import com.xiao.histar.utils.FileHelper;
import com.xiao.histar.utils.HexUtils;
import com.xiao.histar.utils.TransformationUtils;
import com.xiao.histar.utils.TxtUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgramActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag, the simple class name.
     */
    private static final String TAG = ProgramActivity.class.getSimpleName();

    private RecyclerView mBtnRv;
    /**
     * Palette entries in display order; the index of each is the position the adapter reports to
     * OnClickListener, so reordering them changes which block group opens.
     */
    private List<BtnBean> mBtnList;
    /**
     * Canvas holding the placed blocks; getBtnStr reads it and setmSaveList refills it.
     */
    private BtnControlLayout mVLayout;
    private BtnAdapter mBtnAdapter;
    private Button mDeleteBtn,mStartBtn,mVarBtn;
    private RelativeLayout mMainRl;
    /**
     * One Gson instance serves both directions of the canvas JSON; initView creates it before its
     * own restore step needs it.
     */
    private Gson mGson;
    private Context mContext;
    private VariableDialog mVariableDialog;
    private ImageView mBackIv;
    private Verticalseekbar seekBar;
    /**
     * Dialog for the current download; the receiver null-checks it because device replies are
     * handled even when no download has been started.
     */
    private CodeLoadingDialog mCodeLoadingDialog;
    /**
     * Hex program from the last start press; the receiver sends it on a "06" reply, so it is null
     * until start has been pressed once.
     */
    private String mCode;
    private FileOpDialog mFileOpDialog;
    private TextView mOpenTv,mSaveTv,mFileNameTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_program;
    }

    @Override
    public void initView() {
        mMainRl = findViewById(R.id.rl_main);
        mDeleteBtn = findViewById(R.id.btn_delete);
        mStartBtn = findViewById(R.id.btn_start);
        mVarBtn = findViewById(R.id.btn_var);
        mBtnRv = findViewById(R.id.rv_btn);
        mVLayout = findViewById(R.id.vl_content);
        // A one-column grid, so the palette entries stack in a single column.
        mBtnRv.setLayoutManager(new GridLayoutManager(this, 1));
        mBtnRv.addItemDecoration(new SpaceItemDecoration(10));
        // mContext must be set before the restore below, because getViewForInt builds every block
        // view with it.
        mContext = this;
        mOpenTv = findViewById(R.id.tv_open);
        mSaveTv = findViewById(R.id.tv_save);
        mBackIv = findViewById(R.id.iv_back);
        seekBar = findViewById(R.id.vs);

        mFileNameTv = findViewById(R.id.tv_filename);
        // Default title: the file label followed by "histar", the same text onOpenNewFile puts
        // back.
        mFileNameTv.setText(getDataFormString(R.string.file) + "histar");
        // Must exist before openFileBtn runs a few lines down, since parsing uses it.
        mGson = new Gson();
        // A non-empty stored string is restored onto the canvas once, when the screen is made.
        String savedJson = FileHelper.getHistarFile();
        if (!TextUtils.isEmpty(savedJson)) {
            Logger.i(TAG, "initData() null");
            // openFileBtn also swaps the static variable list for the one stored in the JSON.
            mVLayout.setmSaveList(openFileBtn(savedJson));
        }
    }

    @Override
    public void initData() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Logger.i(TAG, "onProgressChanged() progress = " + progress);
                // Inverts the bar, so more progress gives a smaller scale: progress 0 gives 150
                // and progress 30 gives 120.
                resetCanvas(150 - progress);
            }
        });
        Logger.i(TAG, "initData()");
        mBtnList = new ArrayList<>();
        // Each entry pairs a label, a colour and an icon; their positions 0 to 3 are the cases
        // handled in OnClickListener below.
        mBtnList.add(new BtnBean(getString(R.string.model_control),getResources().getColor(R.color.blue_restart),  R.mipmap.title_control_sel));
        mBtnList.add(new BtnBean(getString(R.string.model_read),getResources().getColor(R.color.cyan), R.mipmap.title_read_sel));
        mBtnList.add(new BtnBean(getString(R.string.model_data), getResources().getColor(R.color.dark),R.mipmap.title_data_sel));
        mBtnList.add(new BtnBean(getString(R.string.model_flow), getResources().getColor(R.color.yellow_b),R.mipmap.title_flow_sel));
        mBtnAdapter = new BtnAdapter(this);
        mBtnAdapter.setData(mBtnList);
        mBtnRv.setAdapter(mBtnAdapter);

        // The canvas default width is the screen width minus the palette's layout width; for
        // example, a 1920-pixel screen and a 200-pixel palette give 1720. The palette width comes
        // from its layout parameters rather than a measured size.
        int tw = mBtnRv.getLayoutParams().width;
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenW = display.getWidth();
        int screenH = display.getHeight();
        mVLayout.setmDefaultW(screenW - tw);
        mVLayout.setmDefaultH(screenH);

        mBtnAdapter.setmOnActionListener(new OnActionListener() {
            @Override
            public void OnClickListener(int pos) {
                // Any palette click leaves delete mode first, so delete mode does not stay on
                // while new blocks are picked.
                if (mVLayout.getDeleteStatus()) {
                    mVLayout.setDelete(false);
                }
                switch (pos) {
                    case 0:
                        mVLayout.showControlViewList();
                        break;
                    case 1:
                        mVLayout.showReadViewList();
                        break;
                    case 2:
                        mVLayout.showDataViewList();
                        break;
                    case 3:
                        mVLayout.showFlowViewList();
                        break;
                    default:
                        break;
                }
            }
        });
        // Registered here in initData, which runs on every resume, and unregistered in onStop.
        registerReceiver(mDataUpdateReceiver, makeGattUpdateIntentFilter());

        // The stored flag defaults to false, so the hint shows when the flag was never written;
        // the popup handler sets it to true once the hint appears.
        boolean hintShown = (boolean) mSp.getSharedPreference("isFirst", false);
        if (!hintShown) {
            // The 500 ms delay runs the popup after initData returns, once the window holding
            // mMainRl can host a PopupWindow.
            popupHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public void initListener() {
        mDeleteBtn.setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
        mVarBtn.setOnClickListener(this);
        mOpenTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        // The canvas reports delete-mode changes through this callback, which swaps the delete
        // button's icon.
        mVLayout.setmCallBack(new DelImageCallBack());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Opens the module screen and closes this one; onStop and onDestroy then
                // unregister the receiver and save the canvas.
                startActivity(ModelActicity.class);
                finish();
                break;
            case R.id.btn_delete:
                // Toggles delete mode; the canvas callback then updates the button icon to match.
                if (mVLayout.getDeleteStatus()) {
                    mVLayout.setDelete(false);
                } else {
                    mVLayout.setDelete(true);
                }
                break;
            case R.id.btn_var:
                // Runs before the dialog is created, so whatever the canvas records about variable
                // use is current when the dialog shows.
                mVLayout.updateVarUsed();
                mVariableDialog = new VariableDialog(ProgramActivity.this);
                mVariableDialog.show();
                break;
            case R.id.tv_open:
                // A new dialog and a new listener are built on each press.
                mFileOpDialog = new FileOpDialog(mContext);
                mFileOpDialog.setmOnButtonClickListener(new FileOpDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(final String fileName) {
                        Logger.i(TAG, "onPositiveButtonClick() fileName = " + fileName);
                        // The stored text is expected to be JSON written by the save branch below,
                        // which openFileBtn parses.
                        String content = FileHelper.getFile(fileName);
                        Logger.i(TAG, "onPositiveButtonClick() content = " + content);
                        mVLayout.setmSaveList(openFileBtn(content));
                        // The title update is posted to the main looper, so it runs on the UI
                        // thread whichever thread calls the listener.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                         @Override
                         public void run() {
                            // Drops the last four characters, the ".txt" suffix added when saving,
                            // so "demo.txt" shows as "demo".
                            mFileNameTv.setText(getDataFormString(R.string.file) + fileName.substring(0, fileName.length() - 4));
                             }
                         });
                    }
                    @Override
                    public void onOpenNewFile() {
                        // Empties the canvas and restores the default "histar" title.
                        mVLayout.init();
                        mFileNameTv.setText(getDataFormString(R.string.file) + "histar");
                    }
                });
                if (!mFileOpDialog.isShowing()) {
                    mFileOpDialog.show();
                }
                break;
            //保存
            case R.id.tv_save:
                new FileSaveDialog(mContext).setOnClickListener(new FileSaveDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog dialog, String fileName) {
                        // Writes the canvas JSON under the chosen name plus ".txt", the suffix
                        // that the open branch strips for the title.
                        FileHelper.saveFile(getBtnStr(), fileName + ".txt");
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                }).showConfirmDialog();
                break;
            case R.id.btn_start:
                // getCode is called twice: once to write the raw code through TxtUtils and once to
                // assemble it into the hex string kept in mCode.
                TxtUtils.writeData(mVLayout.getCode());
                mCode = new TransformationUtils(mVLayout.getCode()).assemble();
                // Byte count of the program, where each two hex digits make one byte, so "0A1B"
                // gives 2; the dialog receives it as the code length.
                int length_content = HexUtils.hexToByteArray(mCode).length;
                Logger.i(TAG, "onClick() length = " + length_content);
                mCodeLoadingDialog = new CodeLoadingDialog(mContext).setOnClickListener(new CodeLoadingDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Sends only the download-mode command; the program itself goes out from
                        // the receiver after the device replies "06".
                        broadcastSendData(ConstantsUtils.BLE_MOVE_DOWNLOAD);

                        mCodeLoadingDialog.reminder();
                    }
                });

                mCodeLoadingDialog.showConfirmDialog();
                mCodeLoadingDialog.setCodeLength(length_content);
                break;
        }
    }


    /**
     * Turns a block view into a saved type code (0–31) plus its parameters in ParSelectBean.
     * Subclass checks must come before any superclass they extend, since the first instanceof
     * match wins. A view matching none of the branches keeps type 0 and is stored with an empty
     * ParSelectBean.
     */
    private void setViewInt(View vi, SaveBean saveBean) {
        int type = 0;
        ParSelectBean pb = new ParSelectBean();
        // The LED block stores four selections in Par1 to Par4. Type 0 is also the fallback, so
        // getViewForInt rebuilds any unmatched view as an LED block.
        if (vi instanceof LedImageView) {
            type = 0;
            LedImageView ledImageView = (LedImageView) vi;
            pb.setPar1(ledImageView.getmSelect1());
            pb.setPar2(ledImageView.getmSelect2());
            pb.setPar3(ledImageView.getmSelect3());
            pb.setPar4(ledImageView.getmSelect4());
        } else if (vi instanceof BeepImageView) {
            type = 1;
        } else if (vi instanceof MusicImageView) {
            type = 2;
            MusicImageView musicImageView = (MusicImageView) vi;
            // Par7 is the only boolean slot, and only the music block uses it.
            pb.setPar7(musicImageView.ismIsSelect());
            pb.setPar1(musicImageView.getmNote());
            pb.setPar2(musicImageView.getmTune());
            pb.setPar4(musicImageView.getmString());
        } else if (vi instanceof DetectImageView) {
            type = 3;
            DetectImageView detectImageView = (DetectImageView) vi;
            pb.setPar1(detectImageView.getSelect());
            pb.setPar4(detectImageView.getVar());
        } else if (vi instanceof SingleImageView) {
            type = 4;
            SingleImageView singleImageView = (SingleImageView) vi;
            pb.setPar1(singleImageView.getSelect1());
            pb.setPar2(singleImageView.getSelect2());
            pb.setPar3(singleImageView.getSelect3());
            pb.setPar4(singleImageView.getmVariableStr());
            pb.setPar5(singleImageView.getmSpeedVariableStr());
        } else if (vi instanceof DualImageView) {
            type = 5;
            DualImageView dualImageView = (DualImageView) vi;
            pb.setPar1(dualImageView.getSelect1());
            pb.setPar2(dualImageView.getSelect2());
            pb.setPar4(dualImageView.getmVariableStr());
            pb.setPar5(dualImageView.getmSpeedVariableStr());
        } else if (vi instanceof LineImageView) {
            type = 6;
            LineImageView lineImageView = (LineImageView) vi;
            pb.setPar1(lineImageView.getSelect());
            pb.setPar4(lineImageView.getVar());
        } else if (vi instanceof CountdownImageView) {
            type = 7;
            CountdownImageView countdownImageView = (CountdownImageView) vi;
            pb.setPar4(countdownImageView.getmVar());
            pb.setPar5(countdownImageView.getmString());
        } else if (vi instanceof ReadImageView) {
            ReadImageView readImageView = (ReadImageView) vi;
            // The button type is shifted down by 2 before matching, so button types 3 to 8 become
            // codes 8 to 13 and the timer (9) code 31.
            switch (readImageView.getmButtonType() - 2) {
                case 1:{
                    type = 8;
                    break;
                }
                case 2:{
                    type = 9;
                    break;
                }
                case 3:{
                    type = 10;
                    break;
                }
                case 4:{
                    type = 11;
                    break;
                }
                case 5:{
                    type = 12;
                    break;
                }
                case 6:{
                    type = 13;
                    break;
                }
                case 7:{
                    type = 31;
                    break;
                }
            }
            // Par4 is saved whichever case matched; a shifted button type outside 1 to 7 leaves
            // type 0.
            pb.setPar4(readImageView.getVar());
        } else if (vi instanceof DataImageView) {
            DataImageView dataImageView = (DataImageView) vi;
            // Button type 1 saves as 14 and type 2 as 15, the same values getViewForInt passes
            // back to setmButtonType; any other value keeps type 0.
            switch (dataImageView.getmButtonType()) {
                case 1:{
                    type = 14;
                    break;
                }
                case 2:{
                    type = 15;
                    break;
                }
            }
            pb.setPar4(dataImageView.getmVar());
            pb.setPar1(dataImageView.getmType());
        } else if (vi instanceof MemoryImageView) {
            type = 16;
            MemoryImageView memoryImageView = (MemoryImageView) vi;
            pb.setPar4(memoryImageView.getmVar());
            pb.setPar1(memoryImageView.getmType());
            pb.setPar2(memoryImageView.getmNum());
        } else if (vi instanceof CopyImageView) {
            type = 17;
            CopyImageView copyImageView = (CopyImageView) vi;
            pb.setPar4(copyImageView.getmVar());
            pb.setPar5(copyImageView.getmToVar());
            pb.setPar1(copyImageView.getmType());
        } else if (vi instanceof LoopViewGroup) {
            type = 18;
            LoopViewGroup loopViewGroup = (LoopViewGroup) vi;
            // Loop and decide blocks fill the same slots: getmType in Par1, getmVar in Par4,
            // getmEqual in Par5 and getmValue in Par6.
            pb.setPar1(loopViewGroup.getmType());
            pb.setPar4(loopViewGroup.getmVar());
            pb.setPar5(loopViewGroup.getmEqual());
            pb.setPar6(loopViewGroup.getmValue());
        } else if (vi instanceof DecideViewGroup) {
            type = 19;
            DecideViewGroup decideViewGroup = (DecideViewGroup) vi;
            pb.setPar1(decideViewGroup.getmType());
            pb.setPar4(decideViewGroup.getmVar());
            pb.setPar5(decideViewGroup.getmEqual());
            pb.setPar6(decideViewGroup.getmValue());
        } else if (vi instanceof StartImageView) {
            type = 20;
        } else if (vi instanceof EndImageView) {
            type = 21;
        } else if (vi instanceof StartEventImageView) {
            StartEventImageView startEventImageView = (StartEventImageView) vi;
            // One view class covers two codes: 22 when isStart is true, with its event string in
            // Par4, and 23 otherwise, with no parameters.
            if (startEventImageView.isStart()) {
                type = 22;
                pb.setPar4(startEventImageView.getmEventStr());
                startEventImageView.setStart(true);
            } else {
                type = 23;
            }
        } else if (vi instanceof EndEventImageView) {
            type = 24;
        } else if (vi instanceof WaitImageView) {
            type = 25;
            WaitImageView waitImageView = (WaitImageView) vi;
            pb.setPar1(waitImageView.getmType());
            pb.setPar4(waitImageView.getmVar());
            pb.setPar5(waitImageView.getmValue());
        } else if (vi instanceof SendImageView) {
            type = 26;
            SendImageView sendImageView = (SendImageView) vi;
            pb.setPar4(sendImageView.getmVar());
            pb.setPar5(sendImageView.getmString());
        } else if (vi instanceof WordImageView) {
            type = 27;
            WordImageView wordImageView = (WordImageView) vi;
            pb.setPar1(wordImageView.getmType());
            pb.setPar2(wordImageView.getmSum());
            pb.setPar4(wordImageView.getmVar());
            pb.setPar5(wordImageView.getmEvalue());
            pb.setPar6(wordImageView.getmArgs());
        } else if (vi instanceof BytesImageView) {
            type = 28;
            BytesImageView bytesImageView = (BytesImageView) vi;
            pb.setPar1(bytesImageView.getmType());
            pb.setPar2(bytesImageView.getmSum());
            pb.setPar4(bytesImageView.getmVar());
            pb.setPar5(bytesImageView.getmEvalue());
            pb.setPar6(bytesImageView.getmArgs());
        } else if (vi instanceof EmailImageView) {
            type = 29;
            EmailImageView emailImageView = (EmailImageView) vi;
            pb.setPar1(emailImageView.getType());
        } else if (vi instanceof LightImageView) {
            type = 30;
            LightImageView lightImageView = (LightImageView) vi;
            pb.setPar1(lightImageView.getmControl());
            pb.setPar4(lightImageView.getmVar());
        }
        // Both fields are set on every path, so each SaveBean carries a type and a non-null
        // ParSelectBean.
        saveBean.setmViewType(type);
        saveBean.setmParSelectBean(pb);
    }

    /**
     * Inverse of setViewInt: builds a fresh view for a saved type code, gives it the saved id and
     * pushes the stored parameters back through the view's setters. An unknown code returns null,
     * and openFileBtn still wraps that null in a BtnControlBean.
     */
    private View getViewForInt(int type, ParSelectBean pb, int id) {
        View vi = null;
        switch (type) {
            case 0:
                vi = new LedImageView(mContext);
                LedImageView ledImageView = (LedImageView) vi;
                ledImageView.setmId(id);
                // Par4 is passed third and Par3 fourth; swapping them would change which saved
                // value lands in each setter slot.
                ledImageView.setSelects(pb.getPar1(), pb.getPar2(), pb.getPar4(), pb.getPar3());
                break;
            case 1:
                vi = new BeepImageView(mContext);
                BeepImageView beepImageView = (BeepImageView) vi;
                beepImageView.setmId(id);
                break;
            case 2:
                vi = new MusicImageView(mContext);
                MusicImageView musicImageView = (MusicImageView) vi;
                musicImageView.setmId(id);
                // Music reads Par7 first, the boolean saved from ismIsSelect.
                musicImageView.setSelects(pb.isPar7(), pb. getPar1(), pb.getPar2(), pb.getPar4());
                break;
            case 3:
                vi = new DetectImageView(mContext);
                DetectImageView detectImageView = (DetectImageView) vi;
                detectImageView.setmId(id);
                detectImageView.setSelects(pb.getPar1(), pb.getPar4());
                break;
            case 4:
                vi = new SingleImageView(mContext);
                SingleImageView singleImageView = (SingleImageView) vi;
                singleImageView.setmId(id);
                // The single block passes Par4 before Par3, then Par5.
                singleImageView.setSelects(pb.getPar1(), pb.getPar2(), pb.getPar4(), pb.getPar3(), pb.getPar5());
                break;
            case 5:
                vi = new DualImageView(mContext);
                DualImageView dualImageView = (DualImageView) vi;
                dualImageView.setmId(id);
                // The dual block passes Par1, Par4, Par2 and Par5, in that order.
                dualImageView.setSelects(pb.getPar1(), pb.getPar4(), pb.getPar2(), pb.getPar5());
                break;
            case 6:
                vi = new LineImageView(mContext);
                LineImageView lineImageView = (LineImageView) vi;
                lineImageView.setmId(id);
                lineImageView.setSelects(pb.getPar1(), pb.getPar4());
                break;
            case 7:
                vi = new CountdownImageView(mContext);
                CountdownImageView countdownImageView = (CountdownImageView)vi;
                countdownImageView.setmId(id);
                // The countdown block takes Par5 before Par4, the reverse of the save order.
                countdownImageView.setSelects(pb.getPar5(), pb.getPar4());
                break;
            case 8:
                // Codes 8 to 13 rebuild ReadImageView with button types 1 to 6, and code 31 uses
                // type 7; only Par4 is restored for these.
                vi = new ReadImageView(mContext);
                ReadImageView readImageView = (ReadImageView) vi;
                readImageView.setmId(id);
                readImageView.setmButtonType(1);
                readImageView.setVar(pb.getPar4());
                break;
            case 9:
                vi = new ReadImageView(mContext);
                ReadImageView readImageView9 = (ReadImageView) vi;
                readImageView9.setmId(id);
                readImageView9.setmButtonType(2);
                readImageView9.setVar(pb.getPar4());
                break;
            case 10:
                vi = new ReadImageView(mContext);
                ReadImageView readImageView10 = (ReadImageView) vi;
                readImageView10.setmId(id);
                readImageView10.setmButtonType(3);
                readImageView10.setVar(pb.getPar4());
                break;
            case 11:
                vi = new ReadImageView(mContext);
                ReadImageView readImageView11 = (ReadImageView) vi;
                readImageView11.setmId(id);
                readImageView11.setmButtonType(4);
                readImageView11.setVar(pb.getPar4());
                break;
            case 12:
                vi = new ReadImageView(mContext);
                ReadImageView readImageView12 = (ReadImageView) vi;
                readImageView12.setmId(id);
                readImageView12.setmButtonType(5);
                readImageView12.setVar(pb.getPar4());
                break;
            case 13:
                vi = new ReadImageView(mContext);
                ReadImageView readImageView13 = (ReadImageView) vi;
                readImageView13.setmId(id);
                readImageView13.setmButtonType(6);
                readImageView13.setVar(pb.getPar4());
                break;
            case 14:
                vi = new DataImageView(mContext);
                DataImageView dataImageView = (DataImageView) vi;
                dataImageView.setmId(id);
                // Codes 14 and 15 set button types 1 and 2, the values setViewInt mapped from.
                dataImageView.setmButtonType(1);
                dataImageView.setSelects(pb.getPar4(), pb.getPar1());
                break;
            case 15:
                vi = new DataImageView(mContext);
                DataImageView dataImageView15 = (DataImageView) vi;
                dataImageView15.setmId(id);
                dataImageView15.setmButtonType(2);
                dataImageView15.setSelects(pb.getPar4(), pb.getPar1());
                break;
            case 16:
                vi = new MemoryImageView(mContext);
                MemoryImageView memoryImageView = (MemoryImageView) vi;
                memoryImageView.setmId(id);
                memoryImageView.setSelects(pb.getPar4(), pb.getPar1(), pb.getPar2());
                break;
            case 17:
                vi = new CopyImageView(mContext);
                CopyImageView copyImageView = (CopyImageView) vi;
                copyImageView.setmId(id);
                copyImageView.setSelects(pb.getPar4(), pb.getPar5(), pb.getPar1());
                break;

            case 18:
                // Container views take the canvas's current scale when built, which is why
                // resetCanvas sets the scale before rebuilding.
                vi = new LoopViewGroup(mContext, mVLayout.getmThisScale());
                LoopViewGroup loopViewGroup = (LoopViewGroup) vi;
                loopViewGroup.setmId(id);
                loopViewGroup.setSelects(pb.getPar1(), pb.getPar4(), pb.getPar5(), pb.getPar6());
                break;
            case 19:
                vi = new DecideViewGroup(mContext, mVLayout.getmThisScale());
                DecideViewGroup decideViewGroup = (DecideViewGroup) vi;
                decideViewGroup.setmId(id);
                decideViewGroup.setSelects(pb.getPar1(), pb.getPar4(), pb.getPar5(), pb.getPar6());
                break;
            case 20:
                vi = new StartImageView(mContext);
                StartImageView startImageView = (StartImageView) vi;
                startImageView.setmId(id);
                break;
            case 21:
                vi = new EndImageView(mContext);
                EndImageView endImageView = (EndImageView) vi;
                endImageView.setmId(id);
                break;
            case 22:
                vi = new StartEventImageView(mContext);
                StartEventImageView startEventImageView = (StartEventImageView) vi;
                startEventImageView.setmId(id);
                // Code 22 marks the view as a start event and restores its event string; code 23
                // below sets the flag to false and restores nothing.
                startEventImageView.setStart(true);
                startEventImageView.setmEventStr(pb.getPar4());
                break;
            case 23:
                vi = new StartEventImageView(mContext);
                StartEventImageView startEventImageView1 = (StartEventImageView) vi;
                startEventImageView1.setmId(id);
                startEventImageView1.setStart(false);
                break;
            case 24:
                vi = new EndEventImageView(mContext);
                EndEventImageView endEventImageView = (EndEventImageView) vi;
                endEventImageView.setmId(id);
                break;
            case 25:
                vi = new WaitImageView(mContext);
                WaitImageView waitImageView = (WaitImageView) vi;
                waitImageView.setmId(id);
                // The wait block passes Par5 before Par4.
                waitImageView.setSelects(pb.getPar1(), pb.getPar5(), pb.getPar4());
                break;
            case 26:
                vi = new SendImageView(mContext);
                SendImageView sendImageView = (SendImageView) vi;
                sendImageView.setmId(id);
                // The send block passes Par5 before Par4.
                sendImageView.setSelects(pb.getPar5(), pb.getPar4());
                break;
            case 27:
                vi = new WordImageView(mContext);
                WordImageView wordImageView = (WordImageView) vi;
                wordImageView.setmId(id);
                // The word and bytes blocks both pass Par4 first, then Par1, Par2, Par5 and Par6.
                wordImageView.setSelects(pb.getPar4(), pb.getPar1(), pb.getPar2(), pb.getPar5(), pb.getPar6());
                break;
            case 28:
                vi = new BytesImageView(mContext);
                BytesImageView bytesImageView = (BytesImageView) vi;
                bytesImageView.setmId(id);
                bytesImageView.setSelects(pb.getPar4(), pb.getPar1(), pb.getPar2(), pb.getPar5(), pb.getPar6());
                break;
            case 29:
                vi = new EmailImageView(mContext);
                EmailImageView emailImageView = (EmailImageView) vi;
                emailImageView.setmId(id);
                emailImageView.setType(pb.getPar1());
                break;
            case 30:
                vi = new LightImageView(mContext);
                LightImageView lightImageView = (LightImageView) vi;
                lightImageView.setmId(id);
                lightImageView.setSelects(pb.getPar1(), pb.getPar4());
                break;
            case 31:
                vi = new ReadImageView(mContext);
                ReadImageView readImageView31 = (ReadImageView) vi;
                readImageView31.setmId(id);
                readImageView31.setmButtonType(7);
                readImageView31.setVar(pb.getPar4());
                break;

        }
        return vi;
    }

    /**
     * Receives delete-mode changes from the canvas and posts the icon swap to the main looper, so
     * the button is changed on the UI thread whichever thread calls.
     */
    class DelImageCallBack implements BtnControlLayout.CallBack {

        @Override
        public void updateDelImg(final boolean active) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        mDeleteBtn.setBackgroundResource(R.mipmap.icon_del_open);

                    } else {
                        mDeleteBtn.setBackgroundResource(R.mipmap.icon_del_nor);
                    }
                }
            });

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.i(TAG, "onStop()");
        // Pairs with registerReceiver in initData; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        unregisterReceiver(mDataUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy()");
        // Serializes the canvas and the variable list one last time as the activity is destroyed.
        FileHelper.saveRoot(getBtnStr());
    }

    private void resetCanvas(int scale) {
        // The snapshot is taken before init so the blocks can be recreated afterwards. The scale
        // is set before openFileBtn, so loop and decide views are built with the new value.
        String json = getBtnStr();
        mVLayout.setmThisScale(scale);
        mVLayout.init();
        mVLayout.setmSaveList(openFileBtn(json));
    }

    private String getBtnStr() {
        // Each BtnControlBean becomes a SaveBean holding its id, previous and next ids, in-view id
        // and top flag, and setViewInt adds the type code and parameters. An empty canvas produces
        // an empty save list.
        List<BtnControlBean> list = mVLayout.getmBtnList();
        SaveListInfoBean saveListInfoBean = new SaveListInfoBean();
        List<SaveBean> saveBeanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BtnControlBean btnControlBean = list.get(i);
            View vi = btnControlBean.getmView();
            SaveBean saveBean = new SaveBean(btnControlBean.getmId(), btnControlBean.getmPrevId(), btnControlBean.getmNextId(), btnControlBean.getmInViewId(), btnControlBean.isTop());
            setViewInt(vi, saveBean);
            saveBeanList.add(saveBean);
        }
        saveListInfoBean.setmSaveList(saveBeanList);
        Logger.i(TAG, "getBtnStr() mVariableBeanList = " + VariableDialog.mVariableBeanList.size());
        // Reads the static list in VariableDialog, which openFileBtn overwrites on every restore.
        saveListInfoBean.setmVarList(VariableDialog.mVariableBeanList);
        return mGson.toJson(saveListInfoBean);
    }

    /**
     * A two-step hint: message 0 shows the popup and fades the window, and message 1 restores full
     * opacity after the popup is dismissed.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    final HintPopupWindow popupWindow = new HintPopupWindow(ProgramActivity.this);
                    popupWindow.showAtLocation(mMainRl, Gravity.LEFT, 0, 0);
                    WindowManager.LayoutParams wl = getWindow().getAttributes();
                    // An alpha of 0.4 fades the whole activity window while the hint is up.
                    wl.alpha = 0.4f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(wl);
                    // The flag is stored as soon as the hint shows, so the hint appears only once,
                    // even if the screen closes before it is dismissed.
                    mSp.put("isFirst", true);

                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //然后再去刷新背景才能有效果
                            popupHandler.sendEmptyMessage(1);
                        }
                    });

                    break;
                }
                case 1: { //去除透明背景
                    WindowManager.LayoutParams wl = getWindow().getAttributes();
                    // An alpha of 1 returns the window to full opacity after the hint closes.
                    wl.alpha = 1f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(wl);
                    break;
                }
            }
        }
    };

    //打开保存文件
    private List<BtnControlBean> openFileBtn(String json) {
        // Parses canvas JSON into BtnControlBeans in the saved order. Each SaveBean becomes a view
        // through getViewForInt and gets back its link ids and top flag.
        List<BtnControlBean> saveList = new ArrayList<>();
        SaveListInfoBean saveListInfoBean = mGson.fromJson(json, new TypeToken<SaveListInfoBean>() {
        }.getType());
        // Replacing the static list here means the first restore, opening a file and zooming all
        // swap in the stored variables.
        VariableDialog.mVariableBeanList = saveListInfoBean.getmVarList();
        Logger.i(TAG, "openFileBtn() size = " + VariableDialog.mVariableBeanList.size());
        List<SaveBean> slist = saveListInfoBean.getmSaveList();
        for (int i = 0; i < slist.size(); i++) {
            SaveBean tempSb = slist.get(i);
            // The saved id goes both into the view, through getViewForInt, and into the bean
            // below.
            View vi = getViewForInt(tempSb.getmViewType(), tempSb.getmParSelectBean(), tempSb.getmId());
            BtnControlBean btnControlBean = new BtnControlBean(vi);
            btnControlBean.setmPrevId(tempSb.getmPrevId());
            btnControlBean.setmId(tempSb.getmId());
            btnControlBean.setmNextId(tempSb.getmNextId());
            btnControlBean.setmInViewId(tempSb.getmInViewId());
            btnControlBean.setTop(tempSb.isTop());
            saveList.add(btnControlBean);
        }
        return saveList;
    }

    private IntentFilter makeGattUpdateIntentFilter() {
        // Matches only CALL_DATA, the one action the receiver acts on.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CALL_DATA);
        return intentFilter;
    }

    //蓝牙回调信息的接收
    private final BroadcastReceiver mDataUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replies are matched as exact strings: "06" sends the program, "08" marks the
            // download failed and "26" marks it succeeded; any other reply is only logged.
            final String action = intent.getAction();
            if (CALL_DATA.equals(action)) {
                final String data = intent.getStringExtra("callback");
                Logger.i(TAG, "onReceive() data = " + data);
                if ("06".equals(data)) {
                    // The send is posted to the main looper, so mCode and the dialog are used on
                    // the UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i(TAG, "onReceive() mCode = " + mCode);
                            // Sends the program built by the last start press, so mCode must be
                            // set before the device replies "06".
                            broadcastSendData(mCode);
                            if (mCodeLoadingDialog != null) {
                                mCodeLoadingDialog.setMaxProgress();
                            }
                        }
                    });

                } else if ("08".equals(data)) {
                    if (mCodeLoadingDialog != null) {
                        mCodeLoadingDialog.setDownLoadFail();
                    }
                } else if ("26".equals(data)) {
                    if (mCodeLoadingDialog != null) {
                        mCodeLoadingDialog.setDownLoadSuccess();
                    }
                }
            }
        }
    };
}
