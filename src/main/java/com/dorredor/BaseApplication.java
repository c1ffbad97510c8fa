/*
 * Stores the application context in a static field at startup, so static code can fetch it later
 * through getContextObject.
 */
package com.dorredor;

import android.app.Application;
import android.content.Context;

/**
 * Application base; keeps the application context for code that has none at hand.
 */
public class BaseApplication extends Application {

	private static Context sContext;//应用上下文，onCreate之后可用

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}

	/**
	 * Returns null if called before onCreate has run, because the static field has not yet been
	 * assigned.
	 */
	public static Context getContextObject() {
		return sContext;
	}
}
