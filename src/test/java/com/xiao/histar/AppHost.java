/*
 * Shared setup for the Robolectric tests. prepare puts the phone and the app's statics into their
 * starting state, and startService runs BleToolService and registers its binder for bindService.
 * The other helpers drive screens on the main looper and advance its clock with idleFor, so work
 * the app posted has run before the next assertion. open takes the controller of the screen that
 * started the new one and reports the new screen on top through setTopActivity before building it.
 * The mode menu routes build on open and item, so the service must be started and SelectActivity
 * set up before they are called.
 */
package com.xiao.histar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorredor.BaseUi.BaseUtilActivity;
import com.xiao.histar.ble.BleToolService;
import com.xiao.histar.ui.activities.BaseActivity;
import com.xiao.histar.ui.activities.ModelActicity;
import com.xiao.histar.ui.activities.SelectActivity;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * What the phone does around the app in the tests: permissions granted, Bluetooth on, the service
 * started and bound as Android would, the main looper's clock, the launcher and the task list;
 * screens opened as Android opens them, the ways to the mode menu, and list items tapped.
 */
public final class AppHost
{
    /**
     * Only static helpers; the class is never instantiated.
     */
    private AppHost()
    {
    }

    public static Application app()
    {
        // Every other helper reaches the phone through this application, so they all act on the
        // one the current test runs with.
        return RuntimeEnvironment.getApplication();
    }

    /** A phone with the manifest's permissions granted, Bluetooth on, and the app's statics as at process start. */
    public static void prepare()
    {
        try
        {
            // Grants exactly the permissions the manifest requests, read back through the package
            // manager with GET_PERMISSIONS, so the app's permission checks pass without any
            // dialog.
            shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app's own package is expected to be installed; if it is not, the test fails here
            // instead of running without permissions.
            throw new AssertionError(e);
        }
        // Bluetooth starts on; tests that need it off turn it off after prepare.
        shadowOf(adapter()).setEnabled(true);
        // Static fields can keep values set by an earlier test in the same class loader, so these
        // are set back: no wait state, no versions and no variable list.
        BaseUtilActivity.sWaitState = false;
        BaseActivity.HISTAR_VERSION = null;
        BaseActivity.SERIES_VERSION = null;
        VariableDialog.mVariableBeanList = null;
    }

    public static BluetoothAdapter adapter()
    {
        // The adapter comes from BluetoothManager, so shadowOf on it changes the adapter the app
        // reads through the same service.
        return ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** BleToolService running, and bindService handing its binder, as SelectActivity expects. */
    public static BleToolService startService()
    {
        // create then startCommand(0, 1) takes the service through onCreate and onStartCommand,
        // with flags 0 and start id 1.
        BleToolService service = Robolectric.buildService(BleToolService.class).create().startCommand(0, 1).get();
        // From here on, any bindService for this component is handed this binder, so screens that
        // bind reach the same service object the test holds; it must happen before SelectActivity
        // is set up.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BleToolService.class), service.onBind(null));
        return service;
    }

    public static void idleFor(long millis)
    {
        // Moves the main looper's clock forward by millis and runs everything due by then;
        // idleFor(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits, at most 5 s of real time, until condition holds, running meanwhile what other threads
     * (the SMS stand-in, Glide, the app's own threads) post to the main looper.
     */
    public static void waitUntil(BooleanSupplier condition)
    {
        // 500 turns of 10 ms sleep give the 5 s cap; the condition is tested before each turn, so
        // one that already holds returns at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
            // Runs what was posted during the sleep without moving the looper clock, so the app's
            // delayed work does not fire early.
            idleFor(0);
        }
        // After 500 turns the condition is tested once more, and the test fails if it still does
        // not hold.
        assertTrue(condition.getAsBoolean());
    }

    /** The app's "share" preferences, where every screen keeps its settings. */
    public static SharedPreferences prefs()
    {
        // The name "share" and private mode must match the app's own calls, or this would read a
        // separate, empty file.
        return app().getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    /** The intent the phone's launcher starts the app with. */
    public static Intent launcherIntent()
    {
        // Null if the manifest declares no launcher activity.
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /**
     * Opens the screen that from started last (it must be screen) as Android does: from paused, the
     * new screen reported on top of the task, built and resumed, then from stopped, and destroyed if
     * it finished.
     */
    public static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> screen)
    {
        // Takes the oldest intent from the started queue, so each started screen can be opened
        // only once.
        Intent started = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The order follows Android's: from pauses first, the new screen is reported on top before
        // it is built, and from stops only after the new screen has resumed.
        from.pause();
        setTopActivity(screen);
        // setup runs create, start, post-create, resume and makes the window visible, with the
        // started intent and its extras.
        ActivityController<T> opened = Robolectric.buildActivity(screen, started).setup();
        assertFalse(opened.get().isFinishing());
        from.stop();
        // Only a screen that called finish is destroyed; one left in the back stack stays stopped,
        // so a test can resume it later, as BuildGuideTest does with its gallery.
        if (from.get().isFinishing())
        {
            from.destroy();
        }
        // 100 ms lets the new screen's posted start-up work run before the caller looks at it.
        idleFor(100);
        return opened;
    }

    /** The mode menu reached through select with the robot on: its scan, then its first card tapped. */
    public static ActivityController<ModelActicity> modeMenuThroughRobot(ActivityController<SelectActivity> select)
    {
        // 300 ms of scanning lets a powered robot reach the list before card 0 is read.
        idleFor(300);
        // The tap target is iv_car inside the first card, not the card itself.
        item(select.get().findViewById(R.id.rv_blue), 0).findViewById(R.id.iv_car).performClick();
        // 100 ms for the connection to come back and ModelActicity to be started before open reads
        // the started queue.
        idleFor(100);
        return open(select, ModelActicity.class);
    }

    /** The mode menu reached through select's "skip", without a robot. */
    public static ActivityController<ModelActicity> modeMenuThroughSkip(ActivityController<SelectActivity> select)
    {
        // skip starts the mode menu at once, so no idle is needed before open.
        select.get().findViewById(R.id.rl_skip).performClick();
        return open(select, ModelActicity.class);
    }

    /** The item at position of a list (a RecyclerView), scrolled into view. */
    public static View item(View list, int position)
    {
        // list must be a RecyclerView; anything else throws a ClassCastException.
        RecyclerView rows = (RecyclerView) list;
        // Scrolling and then idling lets layout bind a holder; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        rows.scrollToPosition(position);
        idleFor(100);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the item at position of a list. */
    public static void tapItem(View list, int position)
    {
        item(list, position).performClick();
        idleFor(100);
    }

    /** The screen the task list reports on top (BaseActivity asks it before its reconnect dialog). */
    public static void setTopActivity(Class<? extends Activity> cls)
    {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), cls);
        // The task list is replaced by this single task, so whatever asks for running tasks sees
        // only cls on top.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
