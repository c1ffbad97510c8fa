/*
 * Each test starts the service through AppHost, takes its MsgBinder and registers a callback that
 * records every state code the service reports. The tests then call the binder as a screen would,
 * advance the looper clock and check the recorded codes.
 */
package com.xiao.histar.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorredor.BaseUi.BaseUtilActivity;
import com.xiao.histar.AppHost;
import com.xiao.histar.robot.Robot;
import com.xiao.histar.ui.activities.SelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * BleToolService with BleClientImpl over Robolectric's Bluetooth, against the robot stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BleToolServiceTest {
    private Application mApp;
    private BleToolService.MsgBinder mBinder;
    /** Codes BleToolService passed on to the screen. */
    private final List<Integer> mCodes = new ArrayList<Integer>();

    @Before
    public void setUp() {
        AppHost.prepare();
        mApp = AppHost.app();
        // The binder from onBind is cast to MsgBinder; the tests call its scan and connect methods
        // directly.
        mBinder = (BleToolService.MsgBinder) AppHost.startService().onBind(null);
        mBinder.regDisDevCallback(new ServerStateCallback() {
            @Override
            public void onServerStateCallback(Object obj, int state, String addr, byte[] advData) {
                // Only the state is kept; obj, addr and advData are ignored.
                mCodes.add(state);
            }
        });
    }

    private void idleFor(int millis) {
        AppHost.idleFor(millis);
    }

    @Test
    public void scanWithBluetoothOffFails() {
        shadowOf(AppHost.adapter()).setEnabled(false);
        mBinder.startScan();
        idleFor(100);
        // The first recorded code is checked, so a failure reported after any other code would not
        // pass.
        assertEquals(ServerStateCallback.STATE_DISCOVER_FAIL, (int) mCodes.get(0));
    }

    @Test
    public void robotNotAnsweringTimesOut() {
        Robot robot = new Robot("Histar-A01", "00:11:22:33:44:01", new byte[]{0x02, 0x05});
        robot.powerOn();
        mBinder.startScan();
        // 300 ms of scanning finds the robot before it goes off, so connectBle has an address the
        // scan has seen.
        idleFor(300);
        robot.powerOff();
        mBinder.connectBle(robot.getDevice().getAddress());
        // Just over 15 s of looper time; the last code is checked, not the first, because the scan
        // reported codes before the connection attempt.
        idleFor(15100);
        assertEquals(ServerStateCallback.STATE_CONNECTED_TIME_OUT, (int) mCodes.get(mCodes.size() - 1));
        // the scan screen opened again finds the robot, and its card connects
        robot.powerOn();
        // A fresh SelectActivity on the same service must scan, connect and reach the mode menu,
        // with no wait state left set afterwards.
        AppHost.modeMenuThroughRobot(Robolectric.buildActivity(SelectActivity.class).setup());
        assertFalse(BaseUtilActivity.sWaitState);
    }

    @Test
    public void exitWithoutLinkTellsNothing() {
        mApp.sendBroadcast(new Intent(BleToolService.EXIT));
        idleFor(100);
        // With no link made, the EXIT broadcast must produce no code at all.
        assertTrue(mCodes.isEmpty());
    }
}
