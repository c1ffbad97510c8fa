/*
 * Each test starts from AppHost.prepare and a running service, with one robot that stays off until
 * the test powers it on. Scanning and connecting go through a real SelectActivity, so the screen,
 * the service and the client all take part. Looper time is moved by hand: 300 ms for a scan to
 * list what is on, 100 ms for a tap's effects, and 15000 ms for a scan that finds nothing to give
 * up.
 */
package com.xiao.histar.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xiao.histar.AppHost;
import com.xiao.histar.R;
import com.xiao.histar.robot.Robot;
import com.xiao.histar.ui.activities.BaseActivity;
import com.xiao.histar.ui.activities.ModelActicity;
import com.xiao.histar.ui.activities.SelectActivity;
import com.xiao.histar.utils.HexUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The jobs of the link to the robot, through SelectActivity, BleToolService and BleClientImpl as
 * the app joins them, against the robot stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotJobsTest {
    private Application mApp;
    private Robot mRobot;

    @Before
    public void setUp() {
        AppHost.prepare();
        AppHost.startService();
        // These two advertised bytes come back as HISTAR_VERSION "0305" once the robot answers.
        mRobot = new Robot("Histar-A01", "00:11:22:33:44:01", new byte[]{0x03, 0x05});
    }

    private void idleFor(int millis) {
        AppHost.idleFor(millis);
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE for the view with that id.
     */
    private static int visibility(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** SelectActivity opened, scanning for a while. */
    private ActivityController<SelectActivity> scan() {
        // Only robots powered on before this call are there for the scan to find.
        ActivityController<SelectActivity> select = Robolectric.buildActivity(SelectActivity.class).setup();
        idleFor(300);
        return select;
    }

    /** Connected through the first card; SelectActivity gone, the mode menu open. */
    private ModelActicity connect() {
        mRobot.powerOn();
        // The robot is on before SelectActivity is set up, so the first card is this robot.
        return AppHost.modeMenuThroughRobot(Robolectric.buildActivity(SelectActivity.class).setup()).get();
    }

    @Test
    public void scanListsEachRobotAsACard() {
        mRobot.powerOn();
        new Robot("Histar-B02", "00:11:22:33:44:02", new byte[]{0x03, 0x05}).powerOn();
        SelectActivity select = scan().get();
        RecyclerView cards = select.findViewById(R.id.rv_blue);
        // Two robots on give two cards, and the test expects Histar-B02 in the second.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("Histar-B02", ((TextView) cards.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_name)).getText().toString());
        // Once something is found, the list panel shows and the loading panel hides.
        assertEquals(View.VISIBLE, visibility(select, R.id.rl_rvlist));
        assertEquals(View.GONE, visibility(select, R.id.rl_loading));
    }

    @Test
    public void tappingACardConnectsAndOpensTheModeMenu() {
        mRobot.powerOn();
        SelectActivity select = scan().get();
        AppHost.item(select.findViewById(R.id.rv_blue), 0).findViewById(R.id.iv_car).performClick();
        idleFor(100);
        // The tap starts ModelActicity and finishes SelectActivity; SERIES_VERSION then equals the
        // name's text after "Histar-".
        assertEquals(ModelActicity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
        assertEquals("A01", BaseActivity.SERIES_VERSION);
    }

    @Test
    public void scanFindingNothingShowsTimeoutAndRestartScansAgain() {
        SelectActivity select = scan().get();
        // 15000 ms with no robot on brings up the timeout panel.
        idleFor(15000);
        assertEquals(View.VISIBLE, visibility(select, R.id.rl_timeout));
        mRobot.powerOn();
        // Restart after powering on scans again; 300 ms later the timeout panel is gone and one
        // card is listed.
        select.findViewById(R.id.tv_restart).performClick();
        idleFor(300);
        assertEquals(View.GONE, visibility(select, R.id.rl_timeout));
        assertEquals(1, ((RecyclerView) select.findViewById(R.id.rv_blue)).getAdapter().getItemCount());
    }

    @Test
    public void bluetoothOffShowsItsPanel() {
        shadowOf(AppHost.adapter()).setEnabled(false);
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        assertEquals(View.VISIBLE, visibility(select, R.id.rl_ble_disable));
        // iv_blue asks the system to turn Bluetooth on through startActivityForResult with
        // ACTION_REQUEST_ENABLE.
        select.findViewById(R.id.iv_blue).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(select).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void instructionReachesRobotAndItsAnswerTheScreen() {
        ModelActicity model = connect();
        // iv_set must send exactly one write, compared byte for byte against the hex string the
        // test gives.
        model.findViewById(R.id.iv_set).performClick();
        idleFor(100);
        List<byte[]> writes = mRobot.getWrites();
        assertEquals(1, writes.size());
        assertArrayEquals(HexUtils.hexToByteArray("2c00deadbeefff1bc840"), writes.get(0));
        // After the answer, HISTAR_VERSION is the two advertised bytes in hex.
        assertEquals("0305", BaseActivity.HISTAR_VERSION);
    }

    @Test
    public void lostLinkShowsReconnectDialogOutsideBanList() {
        ModelActicity model = connect();
        // Powering off drops the link; after 100 ms the newest dialog must be showing with the
        // ble_disconnect title.
        mRobot.powerOff();
        idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(model.getString(R.string.ble_disconnect),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }
}
