/*
 * Both inits ignore every argument, keys included.
 */
package com.mob;

import android.content.Context;

/**
 * Stand-in for com.mob.MobSDK of the outside Mob SDK, which can't be had here. The SMS and share
 * stand-ins need no set-up, so init does nothing.
 */
public class MobSDK {
    public static void init(Context context) {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }
}
