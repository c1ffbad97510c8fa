/*
 * Initialises MobSDK when the application starts, after the base class's own start-up, using the
 * key and secret returned by the two overridable getters.
 */
package com.xiao.histar.ui;

import com.mob.MobSDK;
import com.dorredor.BaseApplication;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this,this.getAppkey(),this.getAppSecret());
    }

    protected String getAppkey() {
        return null;
    }

    protected String getAppSecret() {
        return null;
    }
}
