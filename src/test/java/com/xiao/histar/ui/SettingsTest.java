/*
 * Opens the settings screens from a mode menu reached through SelectActivity, then checks stored
 * preferences, shown strings and whether the Robot's Bluetooth link is still open. connect powers
 * the Robot on and asserts the link. openSettings taps the gear, and row and rowText read rows of
 * rv_setting through AppHost.item. Expected texts come from string(), which resolves a resource in
 * a chosen Locale, so the checks hold whatever the language files contain.
 */
package com.xiao.histar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorredor.BaseUi.BaseUtilActivity;
import com.xiao.histar.AppHost;
import com.xiao.histar.R;
import com.xiao.histar.robot.Robot;
import com.xiao.histar.ui.activities.HomeActivity;
import com.xiao.histar.ui.activities.LanguageActivity;
import com.xiao.histar.ui.activities.MainActivity;
import com.xiao.histar.ui.activities.ModelActicity;
import com.xiao.histar.ui.activities.SelectActivity;
import com.xiao.histar.ui.activities.SettingActivity;
import com.xiao.histar.ui.activities.UserActivity;
import com.xiao.histar.ui.activities.VersionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

/**
 * The mode menu's icons and the settings screens (language, versions, privacy page, log out),
 * reached through SelectActivity with the robot stand-in connected.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    private Robot mRobot;

    @Before
    public void setUp()
    {
        AppHost.prepare();
        AppHost.startService();
        // Powered on only in connect, so versionScreenWithoutRobotShows0201AndNoSeries runs with
        // the Robot off.
        mRobot = new Robot("Histar-A01", "00:11:22:33:44:01", new byte[]{0x03, 0x05});
    }

    /** Connected through SelectActivity's first card; the mode menu open. */
    private ActivityController<ModelActicity> connect()
    {
        mRobot.powerOn();
        ActivityController<ModelActicity> model = AppHost.modeMenuThroughRobot(Robolectric.buildActivity(SelectActivity.class).setup());
        assertTrue(linked());
        return model;
    }

    /** The gear of the mode menu. */
    private static ActivityController<SettingActivity> openSettings(ActivityController<ModelActicity> model)
    {
        model.get().findViewById(R.id.iv_set).performClick();
        return AppHost.open(model, SettingActivity.class);
    }

    /** Whether the robot still has the app's link. */
    private boolean linked()
    {
        List<BluetoothGatt> gatts = shadowOf(mRobot.getDevice()).getBluetoothGatts();
        // False when there is no GATT at all or when the newest one is closed; older closed links
        // are ignored.
        return !gatts.isEmpty() && !shadowOf(gatts.get(gatts.size() - 1)).isClosed();
    }

    private static View row(Activity activity, int position)
    {
        return AppHost.item(activity.findViewById(R.id.rv_setting), position);
    }

    private static String rowText(Activity activity, int position)
    {
        return ((TextView) row(activity, position).findViewById(R.id.tv_icon)).getText().toString();
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The app's string in the given language. */
    private static String string(Locale locale, int id)
    {
        // Copies the app's configuration so that only the locale differs, then builds a context
        // from it.
        Configuration configuration = new Configuration(AppHost.app().getResources().getConfiguration());
        configuration.setLocale(locale);
        return AppHost.app().createConfigurationContext(configuration).getString(id);
    }

    @Test
    public void eachLanguageRowStoresItsNumberAndTheRelaunchedScreensShowIt()
    {
        // Stored value 2 starts in traditional Chinese, as the first check shows.
        AppHost.prefs().edit().putInt("language", 2).commit();
        ActivityController<SettingActivity> settings = openSettings(connect());
        assertEquals(string(Locale.TRADITIONAL_CHINESE, R.string.setting), rowText(settings.get(), 0));
        // rows 1 to 4: system, simplified Chinese, English, traditional Chinese
        int[] stored = {0, 3, 1, 2};
        Locale[] shown = {Locale.getDefault(), Locale.SIMPLIFIED_CHINESE, Locale.US, Locale.TRADITIONAL_CHINESE};
        for (int i = 0; i < 4; i++)
        {
            row(settings.get(), 1).performClick();
            ActivityController<LanguageActivity> language = AppHost.open(settings, LanguageActivity.class);
            // no settings screen in the old language is left for the back key to show
            assertTrue(settings.get().isFinishing());
            // Row i + 1, because row 0 is the title row whose icon goes back.
            row(language.get(), i + 1).performClick();
            assertEquals(stored[i], AppHost.prefs().getInt("language", -1));
            // Picking a language reopens LanguageActivity, whose rows now use the new locale.
            language = AppHost.open(language, LanguageActivity.class);
            assertEquals(string(shown[i], R.string.setting_language), rowText(language.get(), 0));
            assertEquals(string(shown[i], R.string.language_system), rowText(language.get(), 1));
            // Row 0's icon leads to a new SettingActivity in the chosen language.
            row(language.get(), 0).findViewById(R.id.iv_icon).performClick();
            settings = AppHost.open(language, SettingActivity.class);
            assertEquals(string(shown[i], R.string.setting), rowText(settings.get(), 0));
            assertEquals(string(shown[i], R.string.setting_exit), rowText(settings.get(), 4));
        }
    }

    @Test
    public void versionScreenShowsAppAndRobotVersionsAndSeries() throws PackageManager.NameNotFoundException
    {
        ActivityController<SettingActivity> settings = openSettings(connect());
        row(settings.get(), 2).performClick();
        VersionActivity version = AppHost.open(settings, VersionActivity.class).get();
        String versionName = AppHost.app().getPackageManager().getPackageInfo(AppHost.app().getPackageName(), 0).versionName;
        assertEquals(version.getString(R.string.app_version) + ":" + versionName, text(version, R.id.tv_version));
        // The bytes 03 and 05 given to the Robot show as 0305, and the series is the A01 that ends
        // its name.
        assertEquals(version.getString(R.string.histar_version) + ":0305", text(version, R.id.histar_version));
        assertEquals(version.getString(R.string.histar_code) + ":A01", text(version, R.id.tv_serial));
        version.findViewById(R.id.iv_back).performClick();
        assertTrue(version.isFinishing());
    }

    @Test
    public void versionScreenWithoutRobotShows0201AndNoSeries()
    {
        ActivityController<SelectActivity> select = Robolectric.buildActivity(SelectActivity.class).setup();
        // iv_close leaves SelectActivity without connecting, yet still opens the mode menu.
        select.get().findViewById(R.id.iv_close).performClick();
        ActivityController<SettingActivity> settings = openSettings(AppHost.open(select, ModelActicity.class));
        row(settings.get(), 2).performClick();
        VersionActivity version = AppHost.open(settings, VersionActivity.class).get();
        assertEquals(version.getString(R.string.histar_version) + ":0201", text(version, R.id.histar_version));
        // With no robot the version falls back to 0201 and the series line is gone.
        assertEquals(View.GONE, version.findViewById(R.id.tv_serial).getVisibility());
    }

    @Test
    public void privacyRowShowsThePageOfTheCurrentLanguage()
    {
        AppHost.prefs().edit().putInt("language", 1).commit();
        ActivityController<SettingActivity> settings = openSettings(connect());
        // Language 1 gives the English page; after the loop stores 3, the next open gives
        // privacy_policy.html.
        String[] pages = {"file:///android_asset/privacy_policy_en.html", "file:///android_asset/privacy_policy.html"};
        for (String page : pages)
        {
            row(settings.get(), 3).performClick();
            ActivityController<UserActivity> user = AppHost.open(settings, UserActivity.class);
            assertEquals(page, shadowOf((WebView) user.get().findViewById(R.id.wb)).getLastLoadedUrl());
            // Back icon, then the lifecycle order of going back: pause the user screen, bring
            // settings back, then stop and destroy the user screen.
            user.get().findViewById(R.id.iv_icon).performClick();
            user.pause();
            settings.restart().resume();
            user.stop().destroy();
            AppHost.idleFor(100);
            AppHost.prefs().edit().putInt("language", 3).commit();
        }
    }

    @Test
    public void logOutForgetsThePhoneDropsTheLinkAndTheSplashAsksToRegister()
    {
        AppHost.prefs().edit().putString("phone", "13812345678").commit();
        ActivityController<SettingActivity> settings = openSettings(connect());
        row(settings.get(), 4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure).performClick();
        AppHost.idleFor(100);
        assertFalse(dialog.isShowing());
        // Confirming log out removes the phone key entirely rather than blanking it.
        assertFalse(AppHost.prefs().contains("phone"));
        assertFalse(linked());
        MainActivity main = AppHost.open(settings, MainActivity.class).get();
        // After 3.1 s with no phone stored the privacy page shows and nothing is started, just as
        // on a first launch.
        AppHost.idleFor(3100);
        assertTrue(main.findViewById(R.id.rl_items).isShown());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bluetoothIconDropsTheLinkWithoutPromptAndOpensHome()
    {
        ActivityController<ModelActicity> model = connect();
        // the back key does nothing on the mode menu
        model.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        model.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(model.get().isFinishing());
        // Unlike log out, no confirmation is needed: the link drops at once and no dialog stays
        // shown.
        model.get().findViewById(R.id.iv_ble).performClick();
        AppHost.idleFor(100);
        assertFalse(linked());
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            assertFalse(dialog.isShowing());
        }
        // A static flag on BaseUtilActivity, so its value carries across screens and must be
        // cleared once the link drops.
        assertFalse(BaseUtilActivity.sWaitState);
        AppHost.open(model, HomeActivity.class);
    }
}
