/*
 * Unlike the SDK's own platform panel, show opens Android's chooser, and the title only heads that
 * chooser.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare of the outside share SDK, which can't be had
 * here. show hands the image and text to the system share chooser (ACTION_SEND).
 */
public class OnekeyShare {
    private String mTitle;
    private String mText;
    private String mImagePath;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_TEXT, mText);
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mImagePath)));
        Intent chooser = Intent.createChooser(send, mTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
