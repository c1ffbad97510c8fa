/*
 * Builds a context whose configuration carries a chosen locale, and on API 24 and later wraps its
 * resources so later configuration updates cannot swap that locale list out. getResources creates
 * one LocaleResources per wrapper the first time it is called and reuses it afterwards.
 */
package com.dorredor.BaseUi;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Context whose resources use the language chosen in the app.
 */
public class MyContextWrapper extends ContextWrapper {

	private Resources mResources;

	public MyContextWrapper(Context base) {
		super(base);
	}

	public static ContextWrapper wrap(Context context, Locale newLocale) {
		// Works on a copy, so the base context's own configuration object is left unchanged.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(newLocale);
		return new MyContextWrapper(context.createConfigurationContext(configuration));
	}

	/**
	 * From API 24 on, updateConfiguration with an empty locale list (as BaseUtilActivity.getResources()
	 * does on every call) puts the default locale in; these resources keep the wrapped locale instead.
	 */
	@Override
	public Resources getResources() {
		// LocaleList and setLocales only exist from API 24, so older systems get the plain
		// resources.
		if (Build.VERSION.SDK_INT < 24) {
			return super.getResources();
		}
		if (mResources == null) {
			mResources = new LocaleResources(super.getResources());
		}
		return mResources;
	}

	private static class LocaleResources extends Resources {

		private final LocaleList mLocales;//保持的语言

		LocaleResources(Resources res) {
			super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
			// Captured once at construction; every later update is forced back to this list.
			mLocales = res.getConfiguration().getLocales();
		}

		@Override
		public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
			// A null config is passed on as is; otherwise a copy is changed, so the caller's
			// Configuration keeps its own locales.
			if (config != null) {
				config = new Configuration(config);
				config.setLocales(mLocales);
			}
			super.updateConfiguration(config, metrics);
		}
	}
}
