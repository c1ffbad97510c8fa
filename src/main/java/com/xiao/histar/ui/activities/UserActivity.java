/*
 * Shows a privacy policy page bundled in the app's assets inside a WebView with JavaScript on, and
 * closes when the back icon is tapped. The English page loads only when getLanguage() equals the
 * text of Locale.US, which is "en_US"; any other value loads the default page.
 */
package com.xiao.histar.ui.activities;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.xiao.histar.R;

import java.util.Locale;

public class UserActivity extends BaseActivity {


    private WebView mWebView;
    private ImageView mBackIv;

    @Override
    public void initView() {
        mBackIv = findViewById(R.id.iv_icon);
        mWebView = findViewById(R.id.wb);
        WebSettings webSettings = mWebView.getSettings();
        //是否启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        if (getLanguage().equals(Locale.US.toString())) {
            mWebView.loadUrl("file:///android_asset/privacy_policy_en.html");
        } else {
            mWebView.loadUrl("file:///android_asset/privacy_policy.html");
        }
    }



    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }


}
