/*
 * Drives MainActivity and RegisterActivity under Robolectric by moving the main looper's clock and
 * clicking views, then checks SharedPreferences, started intents, dialogs and toasts. The
 * registration tests share one path. openRegistration waits out the splash and accepts the privacy
 * page. requestCode enters a number, confirms it and reads the code back from the newest SMSSDK
 * log line. submit types a code into that same page. Timing checks straddle the three-second mark
 * with a 2900 ms step and a 200 ms step, and closePages dismisses every shown dialog after each
 * test.
 */
package com.xiao.histar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xiao.histar.AppHost;
import com.xiao.histar.R;
import com.xiao.histar.ui.activities.HomeActivity;
import com.xiao.histar.ui.activities.MainActivity;
import com.xiao.histar.ui.activities.RegisterActivity;
import com.xiao.histar.utils.ParseUtils;
import com.xiao.histar.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The launcher's jobs: splash countdown, privacy page, SMS registration through RegisterPage (and
 * the RegisterActivity screen) and the SMS stand-in (which writes the code it "sends" to the log),
 * and the later launches.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest
{
    /**
     * Eleven digits with a 13 prefix, which passes the +86 check; the 128 number in
     * chinaNumberIsCheckedButOtherCountriesAreNot is the one refused.
     */
    private static final String PHONE = "13812345678";
    private Application mApp;
    /**
     * Tests read the phone, country, formatedPhone and lasttime keys from here to see how far
     * registration got.
     */
    private SharedPreferences mSp;

    @Before
    public void setUp()
    {
        AppHost.prepare();
        mApp = AppHost.app();
        mSp = AppHost.prefs();
    }

    @After
    public void closePages()
    {
        // An open page keeps its handler registered with the SMS stand-in.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            dialog.dismiss();
        }
        // Duration.ZERO runs only the messages already due, such as work posted by the dismissals,
        // without moving the clock.
        idle(Duration.ZERO);
    }

    @Test
    public void firstLaunchCountsDownThenShowsPrivacyPage()
    {
        MainActivity activity = launch().get();
        View items = activity.findViewById(R.id.rl_items);
        // At 2900 ms the splash is still up, so the privacy items must be hidden; the next 200 ms
        // crosses the 3 s mark and shows them.
        idle(Duration.ofMillis(2900));
        assertFalse(items.isShown());
        idle(Duration.ofMillis(200));
        assertTrue(items.isShown());
        String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Only the prefix is checked, because the file name depends on the language, as
        // privacyRowShowsThePageOfTheCurrentLanguage in SettingsTest shows.
        assertTrue(url, url.startsWith("file:///android_asset/privacy_policy"));
    }

    @Test
    public void okWithoutTickKeepsPrivacyPageWithToast()
    {
        MainActivity activity = launch().get();
        idle(Duration.ofSeconds(3));
        // The checkbox is never ticked here, so no registration dialog may open.
        activity.findViewById(R.id.btn_ok).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.findViewById(R.id.rl_items).isShown());
        // The toast's text view comes from the util library's layout, which is why its own R class
        // is used.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.dorredor.util.R.id.tv_toast);
        assertEquals(activity.getString(R.string.check), toast.getText().toString());
    }

    @Test
    public void wrongCodeKeepsPageWithItsMessage()
    {
        MainActivity activity = launch().get();
        Dialog page = openRegistration(activity);
        String code = requestCode(page, PHONE);
        // Picks a code that surely differs from the one sent: 1111 when the sent code is 0000,
        // otherwise 0000.
        submit(page, code.equals("0000") ? "1111" : "0000");
        String wrong = activity.getString(R.string.phone_dialog_6);
        // The error arrives asynchronously, so this polls the newest dialog's tv_1 text instead of
        // reading it once.
        AppHost.waitUntil(() -> wrong.equals(latestDialogText(R.id.tv_1)));
        assertTrue(page.isShowing());
        // No phone stored and no activity started: a wrong code leaves registration unfinished.
        assertEquals("", mSp.getString("phone", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rightCodeStoresPhoneAndOpensHome()
    {
        MainActivity activity = launch().get();
        Dialog page = openRegistration(activity);
        String code = requestCode(page, PHONE);
        // afterSkill keeps the number for a relaunch
        assertEquals("86", mSp.getString("country", ""));
        // The stored form is a plus sign, the country code, a space and the number, for example
        // "+86 13812345678".
        assertEquals("+86 " + PHONE, mSp.getString("formatedPhone", ""));
        submit(page, code);
        AppHost.waitUntil(() -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, mSp.getString("phone", ""));
        // After success the country key is removed while phone holds the bare number.
        assertFalse(mSp.contains("country"));
        assertFalse(page.isShowing());
    }

    @Test
    public void registeredUserGoesFromCountdownToHome()
    {
        // lasttime is written as a string, 60 units of TimeUtils.getTimeStame before now.
        mSp.edit().putString("phone", PHONE).putString("lasttime", (TimeUtils.getTimeStame() - 60) + "").commit();
        MainActivity activity = launch().get();
        idle(Duration.ofMillis(2900));
        // peek rather than get, so the intent stays queued for the check once the splash ends.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        idle(Duration.ofMillis(200));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void relaunchWithinFiveMinutesReopensCodeEntryAndCompletes()
    {
        ActivityController<MainActivity> first = launch();
        // The code is requested but never submitted on this first launch.
        String code = requestCode(openRegistration(first.get()), PHONE);
        // Fully tears down the first screen so the second launch builds a new activity.
        first.pause().stop().destroy();
        // a destroyed screen's windows go with it (Robolectric keeps them)
        closePages();

        MainActivity activity = launch().get();
        // Without any tap, the relaunch shows the page by itself at code entry, with the number
        // already filled in.
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.findViewById(R.id.ll_code).isShown());
        assertEquals(PHONE, ((EditText) page.findViewById(R.id.et_phone)).getText().toString());
        // The code requested on the first launch is still accepted on the second.
        submit(page, code);
        AppHost.waitUntil(() -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, mSp.getString("phone", ""));
    }

    @Test
    public void splashDoesNotMoveOnWhilePaused()
    {
        // Only phone is stored here, with no lasttime, and the splash still ends on Home.
        mSp.edit().putString("phone", PHONE).commit();
        ActivityController<MainActivity> controller = launch();
        idle(Duration.ofSeconds(2));
        // Paused at 2 s; five more seconds while paused start nothing, so the countdown does not
        // advance in the background.
        controller.pause();
        idle(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
        controller.resume();
        // Three more seconds after resume are enough to reach Home.
        idle(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chinaNumberIsCheckedButOtherCountriesAreNot()
    {
        MainActivity activity = launch().get();
        Dialog page = openRegistration(activity);
        ((EditText) page.findViewById(R.id.et_phone)).setText("12812345678");
        // Under the default +86 country this number fails the check: an error dialog shows
        // phone_dialog_3 and nothing is logged under SMSSDK.
        page.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.phone_dialog_3), latestDialogText(R.id.tv_2));
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        // Closes the error dialog so the page's country button can be tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // the first country of the list, United States (+1)
        page.findViewById(R.id.btn_country).performClick();
        RecyclerView list = page.findViewById(R.id.rv_country);
        // Lets the RecyclerView lay out its rows before child 0 is read.
        idle(Duration.ZERO);
        list.getChildAt(0).performClick();
        // Picking a country hides the list again.
        assertFalse(list.isShown());
        requestCode(page, "12812345678");
        // The same number now gets a code, and the stored country becomes 1.
        assertEquals("1", mSp.getString("country", ""));
    }

    @Test
    public void noNetworkShowsItsMessageAndSendsNothing()
    {
        MainActivity activity = launch().get();
        Dialog page = openRegistration(activity);
        // With a null active network the app sees no connection.
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) page.findViewById(R.id.et_phone)).setText(PHONE);
        page.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.phone_net), latestDialogText(R.id.tv_2));
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
    }

    @Test
    public void codeCanBeSentAgainAfterTheWait()
    {
        MainActivity activity = launch().get();
        Dialog page = openRegistration(activity);
        String first = requestCode(page, PHONE);
        View resend = page.findViewById(R.id.btn_resend);
        // Resend is still disabled at 58 s and enabled at 60 s, so the wait ends between the two.
        idle(Duration.ofSeconds(58));
        assertFalse(resend.isEnabled());
        idle(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // Resend asks for confirmation just as the first send does, and sure confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Waits for a second SMSSDK line and for resend to be disabled again, which shows that a
        // new wait has begun.
        AppHost.waitUntil(() -> ShadowLog.getLogsForTag("SMSSDK").size() == 2 && !resend.isEnabled());
        // Only the newest code is submitted; the first one is never tried.
        String second = sentCode();
        submit(page, second);
        AppHost.waitUntil(() -> activity.isFinishing());
        assertEquals(PHONE, mSp.getString("phone", ""));
    }

    @Test
    public void registerScreenCountdownGoesOnAfterBackground()
    {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
        activity.findViewById(R.id.tv_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        TextView resend = activity.findViewById(R.id.tv_counttime);
        // The text ends in "s)" only while the countdown shows the seconds left.
        AppHost.waitUntil(() -> resend.getText().toString().endsWith("s)"));
        // Background and foreground without destroying the screen.
        screen.pause().stop().restart().resume();
        String shown = resend.getText().toString();
        // A changed text after the return shows that the countdown still ticks.
        AppHost.waitUntil(() -> !resend.getText().toString().equals(shown));
        assertFalse(resend.isEnabled());
        screen.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "b+zh+Hant+TW")
    public void taiwanLocaleListsTraditionalCountryNames()
    {
        // The zh-Hant-TW qualifier makes row 0 show getTwCountry of the first entry that
        // ParseUtils.getCountry returns.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.findViewById(R.id.tv_country).performClick();
        View first = AppHost.item(activity.findViewById(R.id.rv_country), 0);
        assertEquals(ParseUtils.getCountry(activity).get(0).getTwCountry(),
                ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
    }

    private ActivityController<MainActivity> launch()
    {
        // setup runs the activity through create, start and resume, so the splash countdown is
        // already running on return.
        return Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent()).setup();
    }

    /** Waits out the countdown, ticks the box and confirms; returns the registration page. */
    private Dialog openRegistration(MainActivity activity)
    {
        // Three seconds is the same span after which the first test sees the privacy items.
        idle(Duration.ofSeconds(3));
        ((CheckBox) activity.findViewById(R.id.cb)).setChecked(true);
        activity.findViewById(R.id.btn_ok).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        // A shown phone field proves the page is at number entry, not code entry.
        assertTrue(page.findViewById(R.id.et_phone).isShown());
        return page;
    }

    /** Enters the number, confirms it and waits for code entry; returns the code "sent". */
    private String requestCode(Dialog page, String phone)
    {
        // Counts the SMSSDK lines first, so the wait below needs a new line even when earlier
        // sends already logged one.
        int sent = ShadowLog.getLogsForTag("SMSSDK").size();
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        page.findViewById(R.id.btn_next).performClick();
        // The confirmation dialog sits on top of the page, and its sure button sends the code.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        AppHost.waitUntil(() -> ShadowLog.getLogsForTag("SMSSDK").size() > sent && page.findViewById(R.id.ll_code).isShown());
        return sentCode();
    }

    /** The code as the SMS stand-in wrote it to the log: its last word. */
    private static String sentCode()
    {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String message = logs.get(logs.size() - 1).msg;
        // lastIndexOf returns -1 when there is no space, so +1 gives 0 and the whole message is
        // returned.
        return message.substring(message.lastIndexOf(' ') + 1);
    }

    /** A text of the dialog shown last; "" when it has no such view. */
    private static String latestDialogText(int id)
    {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void submit(Dialog page, String code)
    {
        ((EditText) page.findViewById(R.id.et_verification)).setText(code);
        // At code entry the same btn_next that sent the number submits the code.
        page.findViewById(R.id.btn_next).performClick();
    }

    private static void idle(Duration duration)
    {
        // Moves the main looper's clock forward by the duration and runs every message that falls
        // due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
