/*
 * Walks ActivityControllers from the launcher through every screen the app opens, using AppHost to
 * tap items and to take the next started activity. back() leaves a screen in the lifecycle order
 * of a back press and returns the finished activity, so its launching intent can still be checked.
 * A further test opens the mode menu through "skip" with Bluetooth first off, and one starts the
 * screens that no screen opens. showingDialogs counts only the dialogs still on screen.
 */
package com.xiao.histar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.xiao.histar.AppHost;
import com.xiao.histar.R;
import com.xiao.histar.robot.Robot;
import com.xiao.histar.ui.activities.ActionActivity;
import com.xiao.histar.ui.activities.BuildActivity;
import com.xiao.histar.ui.activities.CodeActivity;
import com.xiao.histar.ui.activities.CreateActivity;
import com.xiao.histar.ui.activities.FunctionActivity;
import com.xiao.histar.ui.activities.GravityActivity;
import com.xiao.histar.ui.activities.HomeActivity;
import com.xiao.histar.ui.activities.ImageActivity;
import com.xiao.histar.ui.activities.LanguageActivity;
import com.xiao.histar.ui.activities.MainActivity;
import com.xiao.histar.ui.activities.ModelActicity;
import com.xiao.histar.ui.activities.ProgramActivity;
import com.xiao.histar.ui.activities.RegisterActivity;
import com.xiao.histar.ui.activities.SDSActivity;
import com.xiao.histar.ui.activities.SelectActivity;
import com.xiao.histar.ui.activities.SettingActivity;
import com.xiao.histar.ui.activities.TestActivity;
import com.xiao.histar.ui.activities.UserActivity;
import com.xiao.histar.ui.activities.VersionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every screen opens from where the app opens it: the launcher's splash, Home, the robot list,
 * the mode menu (through the robot or "skip"), its tiles and settings, and the screens behind
 * them; the screens no screen starts open when started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest
{
    @Before
    public void setUp()
    {
        AppHost.prepare();
        AppHost.startService();
    }

    @Test
    public void walkFromLauncherThroughEveryScreen()
    {
        // Stores a phone value in the preferences before MainActivity starts.
        AppHost.prefs().edit().putString("phone", "13812345678").commit();
        Robot robot = new Robot("Histar-A01", "00:11:22:33:44:01", new byte[]{0x03, 0x05});
        // The robot is powered on before the splash, so it can be reached through SelectActivity
        // later.
        robot.powerOn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent()).setup();
        // The splash first shows its countdown with rl_items hidden; the 3000 ms idle runs the
        // countdown, after which Home is expected to start.
        assertTrue(main.get().findViewById(R.id.cpb_countdown).isShown());
        assertFalse(main.get().findViewById(R.id.rl_items).isShown());
        AppHost.idleFor(3000);
        ActivityController<HomeActivity> home = AppHost.open(main, HomeActivity.class);

        home.get().findViewById(R.id.rl_root).performClick();
        ActivityController<ModelActicity> model = AppHost.modeMenuThroughRobot(AppHost.open(home, SelectActivity.class));

        AppHost.tapItem(model.get().findViewById(R.id.rv_model), 0);
        ActivityController<FunctionActivity> function = AppHost.open(model, FunctionActivity.class);
        // The function list's nine rows: row 0 opens ActionActivity, row 1 GravityActivity, and
        // every later row CodeActivity with MODEL_NUM set to the row. For example, row 4 opens
        // CodeActivity with MODEL_NUM 4.
        for (int position = 0; position < 9; position++)
        {
            AppHost.tapItem(function.get().findViewById(R.id.rv_list), position);
            Class<? extends Activity> screen = position == 0 ? ActionActivity.class
                    : position == 1 ? GravityActivity.class : CodeActivity.class;
            // back returns the finished activity, so its intent can be read after it is destroyed.
            Activity opened = back(AppHost.open(function, screen), function);
            if (position > 1)
            {
                assertEquals(position, opened.getIntent().getIntExtra(FunctionActivity.MODEL_NUM, -1));
            }
        }
        back(function, model);
        AppHost.tapItem(model.get().findViewById(R.id.rv_model), 1);
        back(AppHost.open(model, ProgramActivity.class), model);
        AppHost.tapItem(model.get().findViewById(R.id.rv_model), 2);
        ActivityController<ImageActivity> image = AppHost.open(model, ImageActivity.class);
        // Each of the 13 image tiles opens BuildActivity with CREATE_NUM equal to its position.
        for (int position = 0; position < 13; position++)
        {
            AppHost.tapItem(image.get().findViewById(R.id.rv_img), position);
            Activity build = back(AppHost.open(image, BuildActivity.class), image);
            assertEquals(position, build.getIntent().getIntExtra(ImageActivity.CREATE_NUM, -1));
        }
        back(image, model);
        AppHost.tapItem(model.get().findViewById(R.id.rv_model), 3);
        back(AppHost.open(model, CreateActivity.class), model);

        model.get().findViewById(R.id.iv_set).performClick();
        ActivityController<SettingActivity> setting = AppHost.open(model, SettingActivity.class);
        // Settings row 1 opens the language list. Tapping a language's icon starts a fresh
        // SettingActivity instead of going back.
        AppHost.tapItem(setting.get().findViewById(R.id.rv_setting), 1);
        ActivityController<LanguageActivity> language = AppHost.open(setting, LanguageActivity.class);
        AppHost.item(language.get().findViewById(R.id.rv_setting), 0).findViewById(R.id.iv_icon).performClick();
        setting = AppHost.open(language, SettingActivity.class);
        AppHost.tapItem(setting.get().findViewById(R.id.rv_setting), 2);
        back(AppHost.open(setting, VersionActivity.class), setting);
        AppHost.tapItem(setting.get().findViewById(R.id.rv_setting), 3);
        back(AppHost.open(setting, UserActivity.class), setting);

        // the head row's icon leads back to a new mode menu
        AppHost.item(setting.get().findViewById(R.id.rv_setting), 0).findViewById(R.id.iv_icon).performClick();
        model = AppHost.open(setting, ModelActicity.class);
        AppHost.tapItem(model.get().findViewById(R.id.rv_model), 0);
        function = AppHost.open(model, FunctionActivity.class);
        AppHost.tapItem(function.get().findViewById(R.id.rv_list), 0);
        AppHost.open(function, ActionActivity.class);
        // the link drops: one reconnect prompt, on the screen showing (S4)
        robot.powerOff();
        AppHost.idleFor(100);
        assertEquals(1, showingDialogs());
        // the system may end the mode menu left under the tiles' screens (S5)
        model.destroy();
    }

    @Test
    public void skipOpensModeMenuWithReconnectPrompt()
    {
        // leaving the Bluetooth-off panel by back (S3)
        shadowOf(AppHost.app()).setUnbindServiceShouldThrowIllegalArgument(true);
        // With the adapter off, SelectActivity shows its rl_ble_disable panel.
        shadowOf(AppHost.adapter()).setEnabled(false);
        ActivityController<SelectActivity> off = Robolectric.buildActivity(SelectActivity.class).setup();
        assertTrue(off.get().findViewById(R.id.rl_ble_disable).isShown());
        off.get().onBackPressed();
        off.pause().stop().destroy();

        // Bluetooth is back on before Home opens the robot list, so "skip" leads to the mode menu.
        shadowOf(AppHost.adapter()).setEnabled(true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.rl_root).performClick();
        ActivityController<ModelActicity> model = AppHost.modeMenuThroughSkip(AppHost.open(home, SelectActivity.class));
        // The only dialog showing is the reconnect prompt, titled with ble_disconnect.
        assertEquals(1, showingDialogs());
        assertEquals(model.get().getString(R.string.ble_disconnect),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void screensNoScreenStartsOpenDirectly()
    {
        // Each screen must stay open after create, start and resume when no screen started it.
        assertFalse(Robolectric.buildActivity(RegisterActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(SDSActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(TestActivity.class).setup().get().isFinishing());
    }

    private static int showingDialogs()
    {
        int showing = 0;
        // getShownDialogs also keeps dialogs that were dismissed, so each is checked with
        // isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            showing += dialog.isShowing() ? 1 : 0;
        }
        return showing;
    }

    /** Leaves the top screen (back) to the one under it; returns the screen left. */
    private static Activity back(ActivityController<?> top, ActivityController<?> under)
    {
        // finish comes first, then top's pause, then under's restart and resume, and top's stop
        // and destroy last. This is the order in which a back press moves the two screens.
        top.get().finish();
        top.pause();
        under.restart().resume();
        top.stop().destroy();
        return top.get();
    }
}
