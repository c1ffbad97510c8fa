/*
 * Checks the exact bytes the Robot receives from the control screens opened from
 * FunctionActivity's list. Each write is rendered as hex and compared with PREFIX plus a
 * four-digit code. setUp powers the Robot on, connects through SelectActivity and opens the mode
 * menu's first tile. Each test then taps a row to open ActionActivity, GravityActivity or
 * CodeActivity. received(from) slices the write log from an index taken before an action, so only
 * that action's writes are compared. leaveAndReturn mimics Home and back, to show that running
 * modes survive it.
 */
package com.xiao.histar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xiao.histar.AppHost;
import com.xiao.histar.R;
import com.xiao.histar.robot.Robot;
import com.xiao.histar.ui.activities.ActionActivity;
import com.xiao.histar.ui.activities.CodeActivity;
import com.xiao.histar.ui.activities.FunctionActivity;
import com.xiao.histar.ui.activities.GravityActivity;
import com.xiao.histar.ui.activities.ModelActicity;
import com.xiao.histar.ui.activities.SelectActivity;
import com.xiao.histar.utils.HexUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Remote control from the mode menu's first tile: joystick, toggles, tilt and the autonomous modes,
 * with the robot stand-in connected through SelectActivity receiving the instructions.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest
{
    /**
     * Hex of the bytes that lead every instruction; instructions() appends each four-digit code to
     * it.
     */
    private static final String PREFIX = "2c00deadbeefff1b";
    private Robot mRobot;
    /**
     * Kept as a controller so tests can open child screens from it and resume it after a child
     * closes.
     */
    private ActivityController<FunctionActivity> mFunction;

    /** Connected through SelectActivity's first card, then the mode menu's first tile. */
    @Before
    public void setUp()
    {
        AppHost.prepare();
        AppHost.startService();
        mRobot = new Robot("Histar-A01", "00:11:22:33:44:01", new byte[]{0x03, 0x05});
        mRobot.powerOn();
        ActivityController<ModelActicity> menu = AppHost.modeMenuThroughRobot(Robolectric.buildActivity(SelectActivity.class).setup());
        AppHost.tapItem(menu.get().findViewById(R.id.rv_model), 0);
        mFunction = AppHost.open(menu, FunctionActivity.class);
    }

    private static void tap(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
        // 100 ms gives each click's write time to reach the Robot before the next action.
        AppHost.idleFor(100);
    }

    /** What the robot received, one instruction a write, from write number from on. */
    private List<String> received(int from)
    {
        List<String> sent = new ArrayList<String>();
        // Copies the slice into a new list of hex strings, so writes that come later do not change
        // the result.
        for (byte[] write : mRobot.getWrites().subList(from, mRobot.getWrites().size()))
        {
            sent.add(HexUtils.toHexString(write));
        }
        return sent;
    }

    private static List<String> instructions(String... codes)
    {
        List<String> list = new ArrayList<String>();
        for (String code : codes)
        {
            list.add(PREFIX + code);
        }
        return list;
    }

    private static int backgroundOf(Activity activity, int id)
    {
        // Compares resource ids, which tells the pause image apart from the start image.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void touch(View view, int action, double x, double y)
    {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, so each call is a separate, instant event; the callers
        // round the move coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, (float) x, (float) y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Home, then back to the screen, as the user does while a mode runs. */
    private static void leaveAndReturn(ActivityController<?> controller)
    {
        // One second in the stopped state gives background work time to act before the screen
        // comes back.
        controller.pause().stop();
        AppHost.idleFor(1000);
        controller.restart().resume();
        AppHost.idleFor(100);
    }

    @Test
    public void joystickSendsEachDirectionWhileHeldAndStopsOnRelease() throws Exception
    {
        AppHost.tapItem(mFunction.get().findViewById(R.id.rv_list), 0);
        ActionActivity action = AppHost.open(mFunction, ActionActivity.class).get();
        // Opening the screen sends c836 once, before any touch.
        assertEquals(instructions("c836"), received(0));
        View joystick = action.findViewById(R.id.dl_base);
        // Integer halves give the centre and a quarter of the width gives the push radius; a width
        // of 400 gives cx 200 and r 100.
        double cx = joystick.getWidth() / 2, cy = joystick.getHeight() / 2, r = joystick.getWidth() / 4;
        View knob = ((ViewGroup) joystick).getChildAt(0);
        // The knob's left edge at rest; every release must return it here.
        int left = knob.getLeft();
        // what the push 45 * i degrees clockwise from straight up sends (straight up used to send c802)
        String[] codes = {"c801", "c80b", "c804", "c80d", "c802", "c80c", "c803", "c80a"};
        for (int i = 0; i < codes.length; i++)
        {
            // x grows with sin and y falls with cos, so i = 0 pushes straight up and i = 2 (90
            // degrees) pushes right; the first move goes half the radius, the second the whole
            // radius.
            double a = Math.toRadians(45 * i);
            int from = mRobot.getWrites().size();
            touch(joystick, MotionEvent.ACTION_DOWN, cx, cy);
            touch(joystick, MotionEvent.ACTION_MOVE, Math.round(cx + r / 2 * Math.sin(a)), Math.round(cy - r / 2 * Math.cos(a)));
            touch(joystick, MotionEvent.ACTION_MOVE, Math.round(cx + r * Math.sin(a)), Math.round(cy - r * Math.cos(a)));
            // held: the repeat (every 80 ms, from its own thread) goes out on the main looper
            AppHost.waitUntil(() -> mRobot.getWrites().size() - from >= 3);
            // the last gesture is cancelled (the system took it) instead of released
            touch(joystick, i == codes.length - 1 ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, cx, cy);
            assertEquals(left, knob.getLeft());
            // the repeat tasks run one after another: this one runs only once they have all ended
            CountDownLatch ended = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
            assertTrue(codes[i] + " still repeating after release", ended.await(2, TimeUnit.SECONDS));
            // Lets any final repeat posted to the main looper reach the Robot before the writes
            // are read.
            AppHost.idleFor(100);
            List<String> sent = received(from);
            assertTrue(codes[i] + " " + sent, sent.size() >= 3);
            // Every write in the window must be this direction's code, so a release adds no other
            // instruction.
            for (String instruction : sent)
            {
                assertEquals(PREFIX + codes[i], instruction);
            }
        }
    }

    @Test
    public void togglesSendTheirOnAndOffStrings()
    {
        AppHost.tapItem(mFunction.get().findViewById(R.id.rv_list), 0);
        ActionActivity action = AppHost.open(mFunction, ActionActivity.class).get();
        // Each toggle is tapped twice, for on and then off; the sound button is tapped once.
        int[] toggles = {R.id.control_btn_l, R.id.control_btn_r, R.id.control_btn_speed};
        for (int toggle : toggles)
        {
            tap(action, toggle);
            tap(action, toggle);
        }
        tap(action, R.id.control_btn_sound);
        // The order is c836 from opening, then l on/off c805/c806, r c807/c808, speed c851/c852,
        // then sound c809.
        assertEquals(instructions("c836", "c805", "c806", "c807", "c808", "c851", "c852", "c809"), received(0));
    }

    @Test
    public void tiltSendsTheStringOfItsBandWhileRunning()
    {
        // Robolectric has no accelerometer by default, so one is added before the screen registers
        // its listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        AppHost.tapItem(mFunction.get().findViewById(R.id.rv_list), 1);
        ActivityController<GravityActivity> controller = AppHost.open(mFunction, GravityActivity.class);
        GravityActivity gravity = controller.get();
        // rl_skip passes the intro so that the run button shows.
        tap(gravity, R.id.rl_skip);
        assertTrue(gravity.findViewById(R.id.btn_run).isShown());
        // x, y of each reading; nothing goes out before run is tapped, nor for the last two
        float[][] tilts = {{2, 0}, {2, 4}, {2, -4}, {2, 2}, {2, -2}, {8, 3}, {8, -3}, {8, 0}, {5, 4}};
        // This reading would map to c801 later, but it comes before run is tapped, so it must send
        // nothing.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{2, 0, 9}).setTimestamp(1).build());
        tap(gravity, R.id.btn_run);
        // Running shows the pause image.
        assertEquals(R.mipmap.btn_pause, backgroundOf(gravity, R.id.btn_run));
        for (float[] tilt : tilts)
        {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{tilt[0], tilt[1], 9}).setTimestamp(1).build());
            AppHost.idleFor(100);
        }
        // In order: (2,0) gives c801, (2,4) and (2,-4) give c804 and c803, (2,2) and (2,-2) give
        // c80b and c80a, and (8,3) and (8,-3) give c80d and c80c.
        assertEquals(instructions("c801", "c804", "c803", "c80b", "c80a", "c80d", "c80c"), received(0));
        // still running after Home and back: the button shows it, and a tilt still drives
        leaveAndReturn(controller);
        assertEquals(R.mipmap.btn_pause, backgroundOf(gravity, R.id.btn_run));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{2, 0, 9}).setTimestamp(2).build());
        AppHost.idleFor(100);
        // Index 7 skips the seven writes checked above.
        assertEquals(instructions("c801"), received(7));
    }

    @Test
    public void eachModeRunButtonSendsItsStartThenStop()
    {
        // Tile t sends starts[t - 2]; each pair of run taps sends that start code and then the
        // shared stop code c83f.
        String[] starts = {"c831", "c830", "c832", "c834", "c835", "c837", "c833"};
        for (int tile = 2; tile <= 8; tile++)
        {
            AppHost.tapItem(mFunction.get().findViewById(R.id.rv_list), tile);
            ActivityController<CodeActivity> code = AppHost.open(mFunction, CodeActivity.class);
            int from = mRobot.getWrites().size();
            tap(code.get(), R.id.btn_run);
            tap(code.get(), R.id.btn_run);
            assertEquals(instructions(starts[tile - 2], "c83f"), received(from));
            tap(code.get(), R.id.iv_back);
            assertTrue(code.get().isFinishing());
            // Going back by hand in Android's order: pause the finishing screen, resume the list,
            // then stop and destroy the screen.
            code.pause();
            mFunction.resume();
            code.stop().destroy();
            AppHost.idleFor(100);
        }
    }

    @Test
    public void runningModeStillShowsPauseAfterHomeAndItsTapStops()
    {
        AppHost.tapItem(mFunction.get().findViewById(R.id.rv_list), 2);
        ActivityController<CodeActivity> code = AppHost.open(mFunction, CodeActivity.class);
        tap(code.get(), R.id.btn_run);
        // The mode keeps running across Home and back, and the button still shows pause.
        leaveAndReturn(code);
        assertEquals(R.mipmap.btn_pause, backgroundOf(code.get(), R.id.btn_run));
        tap(code.get(), R.id.btn_run);
        assertEquals(R.mipmap.btn_start, backgroundOf(code.get(), R.id.btn_run));
        // One start and one stop only: leaving and returning sent nothing.
        assertEquals(instructions("c831", "c83f"), received(0));
    }
}
