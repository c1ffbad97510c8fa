/*
 * Lists one header row and four language choices, and maps the tapped row's position to a Locale
 * passed to changeAppLanguage. After any row tap it relaunches itself and finishes the current
 * instance, so a fresh instance re-reads its strings through getDataFormString. The header's back
 * callback returns to SettingActivity instead.
 */
package com.xiao.histar.ui.activities;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorredor.BaseAdapter.OnActionListener;
import com.xiao.histar.Bean.ModelBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends BaseActivity{
    private RecyclerView mSettingRv;
    private SettingAdapter mLanguageAdapter;
    /**
     * Row order fixes the positions used in initListener: 0 is the header, then 1 to 4 are the
     * system, simplified Chinese, English and traditional Chinese rows.
     */
    private List<ModelBean> modelBeanList;
    @Override
    public int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    public void initView() {
        mSettingRv = findViewById(R.id.rv_setting);
        mSettingRv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mSettingRv.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
    }

    @Override
    public void initData() {
        modelBeanList = new ArrayList<>();
        ModelBean languageMode = new ModelBean(R.mipmap.icon_left,getDataFormString(R.string.setting_language));
        modelBeanList.add(languageMode);
        ModelBean themeMode = new ModelBean(R.mipmap.icon_heart,getDataFormString(R.string.language_system));
        modelBeanList.add(themeMode);
        ModelBean zhMode = new ModelBean(R.mipmap.icon_zh,getDataFormString(R.string.language_zh));
        modelBeanList.add(zhMode);
        ModelBean enMode = new ModelBean(R.mipmap.icon_en,getDataFormString(R.string.language_en));
        modelBeanList.add(enMode);
        ModelBean twMode = new ModelBean(R.mipmap.icon_zt,getDataFormString(R.string.language_tw));
        modelBeanList.add(twMode);
        mLanguageAdapter = new SettingAdapter(this);
        mSettingRv.setAdapter(mLanguageAdapter);
        mLanguageAdapter.setData(modelBeanList);
    }

    @Override
    public void initListener() {
        // Uses mLanguageAdapter created in initData, so initData must already have run.
        mLanguageAdapter.setmOnActionListener(new OnActionListener() {
            @Override
            public void OnClickListener(int position) {
                // Position 1, the row labelled with language_system, passes Locale.CANADA.
                // Position 0, or any value outside 1 to 4, changes no locale, but the activity is
                // still restarted below.
                switch (position) {
                    case 1:
                        changeAppLanguage(Locale.CANADA,false);
                        break;
                    case 2:
                        changeAppLanguage(Locale.SIMPLIFIED_CHINESE,false);
                        break;
                    case 3:
                        changeAppLanguage(Locale.US,false);
                        break;
                    case 4:
                        changeAppLanguage(Locale.TRADITIONAL_CHINESE,false);
                        break;
                }
                Intent intent=new Intent(LanguageActivity.this,LanguageActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mLanguageAdapter.setmOnBackCallBack(new SettingAdapter.OnBackCallBack() {
            @Override
            public void OnBackListener() {
                // The back callback opens SettingActivity explicitly rather than only finishing.
                startActivity(SettingActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
