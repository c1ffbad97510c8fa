/*
 * Lists CountryBean entries in item_country rows. It picks which of the bean's three names to show
 * by comparing the locale string held in mLocale.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.xiao.histar.Bean.CountryBean;
import com.xiao.histar.R;

import java.util.Locale;

public class CountryAdapter extends RVBaseAdapter<CountryBean> {
    @Override
    public int inflateView(int viewType) {
        return R.layout.item_country;
    }

    public CountryAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CountryBean countryBean = mData.get(position);
        TextView tvCountry = holder.getTextView(R.id.tv_name);
        // The locale is matched as its toString form, so zh_CN and the script form zh_CN_#Hans
        // both pick the simplified name. Any string that matches no branch also falls back to that
        // name.
        if (mLocale.equals(Locale.SIMPLIFIED_CHINESE.toString()) || mLocale.equals("zh_CN_#Hans"))
            tvCountry.setText(countryBean.getCountry());
        else if (mLocale.equals(Locale.US.toString()) || mLocale.equals("en_CN"))
            tvCountry.setText(countryBean.getEsCountry());
        else if (mLocale.equals(Locale.TRADITIONAL_CHINESE.toString()) || mLocale.equals("zh_CN_#Hant") || mLocale.equals("zh_TW_#Hant"))
            tvCountry.setText(countryBean.getTwCountry());
        else
            tvCountry.setText(countryBean.getCountry());
    }

    /**
     * Must not be null, since onBindViewHolder calls equals on it. Changing it through setLocale
     * affects only rows bound afterwards; rows already shown keep their text until they are bound
     * again.
     */
    private String mLocale = Locale.SIMPLIFIED_CHINESE.toString();

    public void setLocale(String locale) {
        mLocale = locale;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
