/*
 * Shows the photos in FileHelper.CAMERA_FILE_PATH as a one-row horizontal list that starts with an
 * add tile, and lets the user capture, view, rename, delete and share them. Tapping the add tile
 * starts the camera, which writes to the fixed path mNewFilePath. On success a rename dialog names
 * the photo, and cancelling it deletes the photo. Sharing decodes and watermarks the photo on a
 * worker thread, saves share.png, then posts message 1 to mHandler, which opens the OnekeyShare
 * panel. After each change addFileList rebuilds the list and sets isFirst or isDel, so the next
 * scroll callback recomputes the RvProgressView range. initView must run before initData, and
 * initData before initListener, because each uses views or the adapter created by the one before.
 */
package com.xiao.histar.ui.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.dorredor.BaseGilde.GlideCacheUtil;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.CreateBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.CreateAdapter;
import com.xiao.histar.ui.widget.Dialog.DelDialog;
import com.xiao.histar.ui.widget.Dialog.ReNameDialog;
import com.xiao.histar.ui.widget.RecyclerView.SpaceItemDecoration;
import com.xiao.histar.ui.widget.View.RvProgressView;
import com.xiao.histar.utils.FileHelper;
import com.xiao.histar.utils.WaterMarkIMGUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class CreateActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CreateActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private RvProgressView mRvProgressView;
    private ImageView mBackIv;
    private CreateAdapter mImageAdapter;
    private List<CreateBean> mCreateList;
    private int mPageCount;
    /**
     * When true, the next onScrolled call resets the progress view's max count and width from the
     * current list size. Each rebuild after a rename, cancel or delete sets it again.
     */
    private boolean isFirst = true;
    /**
     * Set after a delete so the next onScrolled uses lastVisibleItem as the current count instead
     * of lastVisibleItem - 2, then cleared.
     */
    private boolean isDel = false;
    private final static int REQUEST_TAKE_PHOTO = 1;
    /**
     * Every capture reuses this one path, so startCamera deletes any earlier file here before
     * launching the camera.
     */
    private String mNewFilePath = FileHelper.CAMERA_FILE_PATH + "作品.jpg";
    /**
     * True from a successful capture until the rename dialog is confirmed or cancelled. While it
     * is true, addFileList leaves the file at mNewFilePath out of the list.
     */
    private boolean isAddFile = false;
    private ReNameDialog mReNameDialog;
    // file and mode of the current rename request, read by the reused dialog listener
    private File mReNameFile;
    private boolean mReNameIsAdd;
    private RelativeLayout mCreateRl;
    private ImageView mImageView;
    private Context mContext;
    private DelDialog mDelDialog;
    // file of the current delete request, read by the reused dialog listener
    private File mDelFile;
    /**
     * Blocks a second share request while one is being prepared. showShare clears it.
     */
    private boolean isShare = false;
    private String mSharePath;

    @Override
    public void initView() {
        mContext = this;
        mRvProgressView = findViewById(R.id.rvp);
        mCreateRl = findViewById(R.id.rl_create);
        mCreateRl.setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.rv_img);
        mBackIv = findViewById(R.id.iv_back);
        mImageView = findViewById(R.id.iv_create);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        Logger.i(TAG, "initView() ");
    }

    /**
     * Passes the screen width, less the x120 dimension, and the full screen height to the adapter.
     * It needs mImageAdapter, so it can only run after the adapter is created.
     */
    public void getAndroiodScreenProperty() {
        //DisplayMetrics主要用来描述屏幕信息
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //屏幕宽度（像素）
        int width = dm.widthPixels - (int) getResources().getDimension(R.dimen.x120);
        //屏幕高度（像素）
        int height = dm.heightPixels;

        mImageAdapter.setmScreenW(width);
        mImageAdapter.setmScreenH(height);
    }

    @Override
    public void initData() {
        // The adapter is created, given its sizes, attached and only then filled by addFileList.
        mImageAdapter = new CreateAdapter(this);
        getAndroiodScreenProperty();
        mRecyclerView.setAdapter(mImageAdapter);
        Logger.i(TAG, "initData() ");
        addFileList();
    }

    /**
     * Rebuilds the whole list from disk. The Glide cache is cleared first so images are read again
     * from the files, because paths such as mNewFilePath are reused for different photos.
     */
    private void addFileList() {
        new GlideCacheUtil().clearImageAllCache(this);
        mImageAdapter.clear();
        mCreateList = new ArrayList<>();
        // Position 0 always holds the add tile (item type 1), so photo items start at position 1,
        // and the icon callback treats position 0 as the camera button.
        CreateBean createBean1 = new CreateBean(R.mipmap.icon_add, null);
        createBean1.setItemType(1);
        mCreateList.add(createBean1);
        List<File> fileList = FileHelper.getAll(FileHelper.CAMERA_FILE_PATH);
        for (int i = 0; i < fileList.size(); i++) {
            // Hides the capture that is still unnamed. For example, right after a capture the file
            // at mNewFilePath exists but is only listed once the rename is confirmed, and
            // cancelling deletes it instead.
            if (isAddFile && fileList.get(i).getAbsolutePath().equals(mNewFilePath)) {
                continue;
            }
            CreateBean createBean = new CreateBean(R.mipmap.icon_camera, fileList.get(i));
            createBean.setItemType(0);
            mCreateList.add(createBean);
        }
        mImageAdapter.setData(mCreateList);
    }

    @Override
    public void initListener() {
        mBackIv.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mImageAdapter.setmIconCallBack(new CreateAdapter.IconCallBack() {
            @Override
            public void OnCallBack(final int position) {
                // Position 0 is the add tile; any other position maps straight to mCreateList,
                // which includes that tile.
                if (position == 0) {
                    startCamera();
                } else {
                    Logger.i(TAG, "callBack() mCreateList.get(position).getmFile().getAbsolutePath() = " +mCreateList.get(position).getmFile().getAbsolutePath() );
                    // The image load and the overlay's visibility change are posted to the main
                    // looper so they run on the UI thread. Tapping the overlay hides it again in
                    // onClick.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i(TAG, "callBack() mImageView = " + mImageView);
                            Glide.with(mContext).load(mCreateList.get(position).getmFile()).into(mImageView);
                            mCreateRl.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void OnDelBack(File file) {
                // The dialog and its listener are created once and reused, so the file to delete
                // is kept in a field that the listener reads when the user confirms.
                mDelFile = file;
                if (mDelDialog == null) {
                    mDelDialog = new DelDialog(mContext);
                    mDelDialog.setOnClickListener(new DelDialog.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // After the delete, the list is rebuilt and both flags are set, so the
                            // next scroll resizes the progress view and positions it by
                            // lastVisibleItem.
                            FileHelper.deleteSingleFile(mDelFile);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    addFileList();
                                    isFirst = true;
                                    isDel = true;
                                }
                            });
                        }
                    });
                }
                mDelDialog.showConfirmDialog();
            }

            @Override
            public void OnPencilBack(File file) {
                showReNameDialog(file, false);
            }

            @Override
            public void OnShareCallBack(File file) {
                Logger.i(TAG, "OnShareCallBack()");
                // Ignores taps while an earlier share is still being prepared.
                if (isShare) {
                    return;
                }
                isShare = true;
                mSharePath = "/sdcard/share.png";
                // Decoding and watermarking run off the UI thread. NewFile reports completion
                // through mHandler.
                new Thread(new NewFile(file)).start();
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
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

                // With fewer than four items (the add tile plus at most two photos) the progress
                // view is hidden.
                if (mCreateList.size() < 4) {
                    mRvProgressView.setVisibility(View.GONE);
                } else {
                    mRvProgressView.setVisibility(View.VISIBLE);
                }

                Logger.i(TAG, "onScrolled() lastVisibleItem = " + lastVisibleItem + ",firstItem = " + firstItem + ",isFirst = " + isFirst +
                        ",size = " + mCreateList.size());
                // The range is the item count minus 3. For example, 7 items give a max count of 4.
                if (isFirst || isDel) {
                    mRvProgressView.setMaxCount(mCreateList.size() - 3);
                    mRvProgressView.setmProgessW(mCreateList.size(), 3);
                    isFirst = false;
                }
                // Normally the current count is lastVisibleItem - 2. With 7 items, items 0 to 2
                // fully visible gives 0, and scrolling to the end gives 6 - 2 = 4, the max. Right
                // after a delete, lastVisibleItem is used unchanged.
                if (isDel) {
                    mRvProgressView.setCurrentCount(lastVisibleItem);
                    isDel = false;
                }
                else
                    mRvProgressView.setCurrentCount(lastVisibleItem - 2);
            }
        });
    }

    /**
     * Receives message 1 from NewFile once share.png is saved. The handler is created while the
     * activity is constructed, so it runs showShare on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showShare();
            }
        }
    };

    private void showShare() {
        Logger.i(TAG, "showShare()");
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("分享");
        oks.setText("");
        oks.setImagePath(mSharePath);

        // 启动分享GUI
        oks.show(this);
        // Cleared once the share panel has been shown, which allows the next share request.
        isShare = false;
    }
    /**
     * isAdd is true for a fresh capture: the name field starts empty and cancelling deletes the
     * capture. It is false for renaming a listed photo: the field is prefilled and cancelling
     * changes nothing.
     */
    private void showReNameDialog(final File file, final boolean isAdd) {
        // Kept in fields because the dialog and its listener are built once and reused for every
        // request.
        mReNameFile = file;
        mReNameIsAdd = isAdd;
        if (mReNameDialog == null) {
            mReNameDialog = new ReNameDialog(mContext);
            mReNameDialog.setOnClickListener(new ReNameDialog.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick(String name) {
                    Logger.i(TAG, "onPositiveButtonClick() name  " + name);
                    // The typed name becomes the file name. For example, "cat" gives
                    // CAMERA_FILE_PATH + "cat.jpg". Another file already at that path is deleted,
                    // so the rename replaces it.
                    String filePath = FileHelper.CAMERA_FILE_PATH + name + ".jpg";
                    boolean isExists = fileIsExists(filePath);
                    // If the typed name equals the current name, the target is the file itself, so
                    // it is not deleted. Renaming cat.jpg to "cat" leaves the file as it is.
                    if (isExists && !filePath.equals(mReNameFile.getAbsolutePath())) {
                        FileHelper.deleteSingleFile(new File(filePath));
                    }
                    FileHelper.renameFile(mReNameFile.getAbsolutePath(), filePath);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            isFirst = true;
                            addFileList();
                        }
                    });
                    // This runs before the posted rebuild does. So if the chosen name maps back to
                    // mNewFilePath, the photo is still listed.
                    isAddFile = false;
                }

                @Override
                public void onCancel() {
                    Logger.i(TAG,"onCancel() isAdd = " + mReNameIsAdd);
                    // Only a fresh capture is discarded on cancel. Cancelling a rename leaves the
                    // file and the list unchanged.
                    if (mReNameIsAdd) {
                        FileHelper.deleteSingleFile(new File(mNewFilePath));
                        isFirst = true;
                        addFileList();
                    }
                    isAddFile = false;
                }
            });
        }
        // Drops the last four characters to remove the extension, so "cat.jpg" is shown as "cat".
        // This expects names that end in a four-character extension such as .jpg.
        if (!isAdd)
            mReNameDialog.message(file.getName().substring(0, file.getName().length() - 4));
        else
            mReNameDialog.message("");
        mReNameDialog.showConfirmDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_create:
                mCreateRl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startCamera() {
        //action is capture
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File file = new File(mNewFilePath);
        Uri imageUri;
        // Creates the folder if needed and removes the earlier capture, so an old image at this
        // path cannot be taken for the new photo.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        if (file.exists())
            file.delete();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA,file.getAbsolutePath());
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            File file = new File(mNewFilePath);
            // Set before the dialog opens so that any rebuild while the dialog is up keeps the
            // unnamed capture hidden.
            isAddFile = true;
            showReNameDialog(file, true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create;
    }

    /**
     * Worker task for sharing. It decodes the chosen photo, places the img_share mark at the
     * bottom right, saves the result as share.png under /sdcard/, and then sends message 1. If any
     * step throws, the stack trace is printed and no message is sent, so the share panel does not
     * open.
     */
    public class NewFile implements Runnable {
        private File file;

        public NewFile(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            try {
                Bitmap srcBitmap = BitmapFactory.decodeStream(new FileInputStream(file.getAbsoluteFile()));
                Bitmap markBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.img_share);
                Bitmap newBitmap = WaterMarkIMGUtils.createWaterMaskRightBottom(mContext, srcBitmap, markBitmap, 0, 0);
                WaterMarkIMGUtils.saveBitmap(newBitmap, "/sdcard/", "share.png");
                mHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
