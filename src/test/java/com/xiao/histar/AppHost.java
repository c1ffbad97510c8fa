package com.xiao.histar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorredor.BaseUi.BaseUtilActivity;
import com.xiao.histar.ble.BleToolService;
import com.xiao.histar.ui.activities.BaseActivity;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * What the phone does around the app in the tests: permissions granted, Bluetooth on, the service
 * started and bound as Android would, the main looper's clock, the launcher and the task list.
 */
public final class AppHost
{
    private AppHost()
    {
    }

    public static Application app()
    {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone with the manifest's permissions granted, Bluetooth on, and the app's statics as at process start. */
    public static void prepare()
    {
        try
        {
            shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new AssertionError(e);
        }
        shadowOf(adapter()).setEnabled(true);
        BaseUtilActivity.sWaitState = false;
        BaseActivity.HISTAR_VERSION = null;
        BaseActivity.SERIES_VERSION = null;
        VariableDialog.mVariableBeanList = null;
    }

    public static BluetoothAdapter adapter()
    {
        return ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** BleToolService running, and bindService handing its binder, as SelectActivity expects. */
    public static BleToolService startService()
    {
        BleToolService service = Robolectric.buildService(BleToolService.class).create().startCommand(0, 1).get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BleToolService.class), service.onBind(null));
        return service;
    }

    public static void idleFor(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The app's "share" preferences, where every screen keeps its settings. */
    public static SharedPreferences prefs()
    {
        return app().getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    /** The intent the phone's launcher starts the app with. */
    public static Intent launcherIntent()
    {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Builds and resumes the screen that from started last (pause from first, as Android does); null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext(Activity from)
    {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
        {
            return null;
        }
        try
        {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /** The screen the task list reports on top (BaseActivity asks it before its reconnect dialog). */
    public static void setTopActivity(Class<? extends Activity> cls)
    {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), cls);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
