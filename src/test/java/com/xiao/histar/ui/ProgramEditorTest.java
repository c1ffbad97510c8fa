package com.xiao.histar.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiao.histar.AppHost;
import com.xiao.histar.Bean.BtnControlBean;
import com.xiao.histar.R;
import com.xiao.histar.robot.Robot;
import com.xiao.histar.ui.activities.ModelActicity;
import com.xiao.histar.ui.activities.ProgramActivity;
import com.xiao.histar.ui.activities.SelectActivity;
import com.xiao.histar.ui.widget.ImageView.BaseImageView;
import com.xiao.histar.ui.widget.ImageView.EmailImageView;
import com.xiao.histar.ui.widget.ImageView.LedImageView;
import com.xiao.histar.ui.widget.ImageView.MemoryImageView;
import com.xiao.histar.ui.widget.ImageView.ReadImageView;
import com.xiao.histar.ui.widget.ImageView.StartEventImageView;
import com.xiao.histar.ui.widget.ViewGroup.BtnControlLayout;
import com.xiao.histar.ui.widget.ViewGroup.ConditionViewGroup;
import com.xiao.histar.utils.HexUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The block editor's jobs (jobs_program.md J2–J13): ProgramActivity opened from the mode menu with
 * the robot stand-in connected, its canvas driven by touches as a finger drives it, block dialogs
 * filled in, the program compiled and downloaded to the robot.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramEditorTest
{
    private static final int CONTROL = 0;
    private static final int READ = 1;
    private static final int DATA = 2;
    private static final int FLOW = 3;

    private Robot mRobot;
    private ProgramActivity mEditor;
    private BtnControlLayout mCanvas;

    @Before
    public void setUp()
    {
        AppHost.prepare();
        AppHost.startService();
        // the first-run hint has been seen
        AppHost.prefs().edit().putBoolean("isFirst", true).commit();
        mRobot = new Robot("Histar-A01", "00:11:22:33:44:01", new byte[]{0x03, 0x05});
        mEditor = openEditor();
        mCanvas = mEditor.findViewById(R.id.vl_content);
    }

    /** Robot on, its card in SelectActivity, then the mode menu's second tile. */
    private ProgramActivity openEditor()
    {
        mRobot.powerOn();
        ActivityController<SelectActivity> select = Robolectric.buildActivity(SelectActivity.class).setup();
        AppHost.idleFor(300);
        RecyclerView cards = select.get().findViewById(R.id.rv_blue);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_car).performClick();
        AppHost.idleFor(100);
        select.pause();
        ActivityController<ModelActicity> model = Robolectric.buildActivity(ModelActicity.class,
                shadowOf(select.get()).getNextStartedActivity()).setup();
        select.stop().destroy();
        RecyclerView tiles = model.get().findViewById(R.id.rv_model);
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        model.pause();
        ProgramActivity editor = AppHost.openNext(model.get());
        AppHost.idleFor(100);
        return editor;
    }

    private static void idle()
    {
        AppHost.idleFor(10);
    }

    private int size()
    {
        return (int) mEditor.getResources().getDimension(R.dimen.x60) * mCanvas.getmThisScale() / 100;
    }

    private void touch(int action, int x, int y)
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        mCanvas.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Presses a block (a Loop's or If's button), lifts the finger. */
    private void press(BtnControlBean block)
    {
        int x = block.getLeft() + size() / 2;
        int y = block.getTop() + size() / 2;
        if (block.getmView() instanceof ConditionViewGroup)
        {
            y += ((ConditionViewGroup) block.getmView()).getBTop();
        }
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Taps a block and returns the dialog it opens. */
    private AlertDialog tap(BtnControlBean block)
    {
        press(block);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens a palette category, drags its item (1-based) so that its box lands at left, top. */
    private BtnControlBean drop(int category, int item, int left, int top)
    {
        RecyclerView rows = mEditor.findViewById(R.id.rv_btn);
        rows.findViewHolderForAdapterPosition(category).itemView.performClick();
        idle();
        int space = (int) mEditor.getResources().getDimension(R.dimen.x20);
        int x = size() / 2;
        int y = (item - 1) * (size() + space) + size() / 2;
        int itemTop = (item - 1) * (size() + space);
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + left, y + top - itemTop);
        touch(MotionEvent.ACTION_UP, x + left, y + top - itemTop);
        idle();
        List<BtnControlBean> beans = mCanvas.getmBtnList();
        return beans.get(beans.size() - 1);
    }

    /** Drops the item over the arrow that follows block prev. */
    private BtnControlBean addAfter(int category, int item, BtnControlBean prev)
    {
        return drop(category, item, prev.getRight() - (size() - mCanvas.ARRWIDTH) / 2, prev.getTop() + 1);
    }

    /** Drops the item on the top ("yes", loop body) or bottom ("no") line of a Loop or If. */
    private BtnControlBean addInto(int category, int item, BtnControlBean group, boolean top)
    {
        ConditionViewGroup view = (ConditionViewGroup) group.getmView();
        int line = view.getTop() + (top ? view.getMinCanvasY() : view.getMaxCanvasY());
        return drop(category, item, group.getLeft() + view.getBW() + 1, line - size() / 2 + 1);
    }

    /** Drags a StartEvent from the flow palette onto the "new event" block. */
    private BtnControlBean addEventLine()
    {
        BtnControlBean slot = null;
        for (BtnControlBean bean : mCanvas.getmBtnList())
        {
            if (bean.getmView() instanceof StartEventImageView && !((StartEventImageView) bean.getmView()).isStart())
            {
                slot = bean;
            }
        }
        drop(FLOW, 5, slot.getLeft(), slot.getTop() + 1);
        return slot;
    }

    private BtnControlBean bean(int id)
    {
        for (BtnControlBean bean : mCanvas.getmBtnList())
        {
            if (bean.getmId() == id)
            {
                return bean;
            }
        }
        return null;
    }

    /** Chooses a row of a dialog's drop-down (SpinnerView) as a finger does. */
    private static void pick(AlertDialog dialog, int spinnerId, int position)
    {
        dialog.findViewById(spinnerId).findViewById(R.id.tv_spinner).performClick();
        idle();
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_choose_pop);
        rows.scrollToPosition(position);
        idle();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void type(AlertDialog dialog, int editId, String text)
    {
        ((EditText) dialog.findViewById(editId)).setText(text);
    }

    private static void ok(AlertDialog dialog)
    {
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private String text(AlertDialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** getCode after Start's fixed header: the variable declarations, the blocks, FINISH. */
    private String body()
    {
        String code = mCanvas.getCode();
        String header = "DATB _event_time_buffer * 8\n";
        return code.substring(code.indexOf(header) + header.length());
    }

    /** Start → LED (left, on) → Wait 1 s → End: the worked example of jobs_program.md. */
    private void buildWorkedExample()
    {
        BtnControlBean led = addAfter(CONTROL, 1, bean(1));
        AlertDialog ledDialog = tap(led);
        pick(ledDialog, R.id.sp_constant, 1);
        ok(ledDialog);
        BtnControlBean wait = addAfter(FLOW, 3, led);
        AlertDialog waitDialog = tap(wait);
        type(waitDialog, R.id.et_time, "1");
        ok(waitDialog);
    }

    @Test
    public void blocksFromEachPaletteChainInDropOrder()
    {
        BtnControlBean led = addAfter(CONTROL, 1, bean(1));
        BtnControlBean keypad = addAfter(READ, 2, led);
        BtnControlBean memory = addAfter(DATA, 3, keypad);
        BtnControlBean email = addAfter(FLOW, 4, memory);
        // dropped on nothing: discarded
        drop(CONTROL, 2, 0, 400);

        assertEquals(7, mCanvas.getmBtnList().size());
        assertTrue(led.getmView() instanceof LedImageView);
        assertTrue(keypad.getmView() instanceof ReadImageView);
        assertTrue(memory.getmView() instanceof MemoryImageView);
        assertTrue(email.getmView() instanceof EmailImageView);
        assertEquals(3, bean(1).getmNextId());
        assertEquals(4, led.getmNextId());
        assertEquals(5, keypad.getmNextId());
        assertEquals(6, memory.getmNextId());
        assertEquals(-1, email.getmNextId());
        assertEquals(led.getRight() + mCanvas.ARRWIDTH, keypad.getLeft());
        assertEquals(email.getRight() + mCanvas.ARRWIDTH, bean(-1).getLeft());
        assertEquals("DATB 变量1 * 1 0\n\n# Bric id: 3, name: LED\nbitclr $0 %Left_LED:output\nand $4\n"
                + "# Bric id: 0, name: Button\nmovb %_devices:button @变量1\nmovb $0 %_devices:button\n"
                + "# Bric id: 5, name: set Memory\nmovb $0 @变量1\n"
                + "# Bric id: 6, name: Email\nbitset $1 %_emails:action\n"
                + "stop\nEND MAIN\n\nFINISH\n", body());
    }

    @Test
    public void countdownDialogRefusesEmptyTimeAndTakesDecimalSeconds()
    {
        BtnControlBean timer = addAfter(CONTROL, 9, bean(1));
        AlertDialog dialog = tap(timer);
        type(dialog, R.id.et_constant, "");
        ok(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_error).getVisibility());
        assertEquals(mEditor.getString(R.string.time_error), text(dialog, R.id.tv_error_2));
        assertEquals("0", text(dialog, R.id.et_constant));

        type(dialog, R.id.et_constant, "1.5");
        ok(dialog);
        assertFalse(dialog.isShowing());
        assertEquals("# Bric id: 3, name: Set Timer\nmovw $150 %_timers:oneshot\nbitset 0 %_timers:action\n",
                ((BaseImageView) timer.getmView()).getStringBuff());
    }

    @Test
    public void loopUntilAnyRemoteCodeRepeatsItsBody()
    {
        BtnControlBean loop = addAfter(FLOW, 1, bean(1));
        BtnControlBean led = addInto(CONTROL, 1, loop, true);
        assertEquals(loop.getmId(), led.getmInViewId());

        AlertDialog dialog = tap(loop);
        dialog.findViewById(R.id.rb_key).performClick();
        pick(dialog, R.id.sp_key, 1);
        pick(dialog, R.id.sp_press, 9);
        ok(dialog);

        assertEquals("\n# Bric id: 3, name: Loop\n:Bric3_Loop_check\n"
                + "movb %IR_RECEIVER1:status %_cpu:acc\nand $2\nbrz :Bric3_Loop_body\n"
                + "bitclr $1 %IR_RECEIVER1:status\nbra :Bric3_Loop_exit\n:Bric3_Loop_body\n\n"
                + "# Bric id: 4, name: LED\nbitclr $0 %Left_LED:output\nand $4\n\n"
                + "bra :Bric3_Loop_check\n:Bric3_Loop_exit\n"
                + "stop\nEND MAIN\n\nFINISH\n", body());
    }

    @Test
    public void ifWithEmptyValueComparesWithZeroAndCompiles()
    {
        BtnControlBean decide = addAfter(FLOW, 2, bean(1));
        addInto(CONTROL, 1, decide, true);
        addInto(CONTROL, 2, decide, false);

        AlertDialog dialog = tap(decide);
        pick(dialog, R.id.sp_var, 2);
        type(dialog, R.id.et_value, "");
        ok(dialog);
        assertEquals("0", text(dialog, R.id.et_value));
        assertEquals("DATW 变量2 * 1 0\n\n# Bric id: 3, name: If\n"
                + "movw $0 %_cpu:acc\ncmpw @变量2\nbre :Bric3_If_True\nbra :Bric3_If_False\n:Bric3_If_True\n\n"
                + "# Bric id: 4, name: LED\nbitclr $0 %Left_LED:output\nand $4\n\n"
                + "bra :Bric3_If_Endif\n:Bric3_If_False\n\n"
                + "# Bric id: 5, name: Beep\nbitset 2 %SOUNDER1:action\n\n"
                + ":Bric3_If_Endif\nstop\nEND MAIN\n\nFINISH\n", body());

        // compiles: the download dialog opens
        mEditor.findViewById(R.id.btn_start).performClick();
        idle();
        AlertDialog loading = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        assertEquals(mEditor.getString(R.string.loading_progress) + ":0%", text(loading, R.id.tv_tip));
    }

    @Test
    public void eventLineTakesFirstFreeEventAndItsDialogChangesIt()
    {
        BtnControlBean first = addEventLine();
        StartEventImageView event = (StartEventImageView) first.getmView();
        assertTrue(event.isStart());
        assertEquals(mEditor.getString(R.string.condition_timer_finished), event.getmEventStr());
        addAfter(FLOW, 4, first);

        AlertDialog dialog = tap(first);
        pick(dialog, R.id.sp_key, 1);
        ok(dialog);
        assertEquals(mEditor.getString(R.string.condition_any_match), event.getmEventStr());

        StartEventImageView second = (StartEventImageView) addEventLine().getmView();
        assertEquals(mEditor.getString(R.string.condition_timer_finished), second.getmEventStr());
        String code = body();
        assertTrue(code, code.contains("stop\nEND MAIN\n\n"
                + "# Bric id:2, name: Event\nBEGIN EVENT %IR_RECEIVER1:status, 2, 2\nbitclr $1 %IR_RECEIVER1:status\n"
                + "# Bric id: 5, name: Email\nbitset $1 %_emails:action\nstop\nEND EVENT\n"
                + "# Bric id:4, name: Event\nBEGIN EVENT %_timers:status, 1, 1\nbitclr $0 %_timers:status\n"
                + "stop\nEND EVENT\n"));
    }

    @Test
    public void deleteModeRemovesTappedBlocksButNotStartOrEnd()
    {
        buildWorkedExample();
        BtnControlBean line = addEventLine();
        View deleteButton = mEditor.findViewById(R.id.btn_delete);

        deleteButton.performClick();
        idle();
        assertEquals(R.mipmap.icon_del_open, shadowOf(deleteButton.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, bean(3).getmView().findViewById(R.id.iv_del).getVisibility());
        assertEquals(View.GONE, bean(1).getmView().findViewById(R.id.iv_del).getVisibility());
        press(bean(1));
        press(bean(-1));
        press(bean(3));
        press(line);
        assertEquals(4, mCanvas.getmBtnList().size());
        assertEquals(4, bean(1).getmNextId());
        assertEquals(1, bean(4).getmPrevId());
        assertFalse(mCanvas.getCode().contains("BEGIN EVENT"));

        deleteButton.performClick();
        idle();
        assertEquals(R.mipmap.icon_del_nor, shadowOf(deleteButton.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, bean(4).getmView().findViewById(R.id.iv_del).getVisibility());
    }

    @Test
    public void zoomRebuildsEveryBlockAtTheNewScale()
    {
        buildWorkedExample();
        BtnControlBean loop = addAfter(FLOW, 1, bean(4));
        addInto(CONTROL, 2, loop, true);
        BtnControlBean decide = addAfter(FLOW, 2, loop);
        addInto(CONTROL, 9, decide, false);
        addAfter(FLOW, 4, addEventLine());
        String code = mCanvas.getCode();
        int blocks = mCanvas.getmBtnList().size();

        ((SeekBar) mEditor.findViewById(R.id.vs)).setProgress(20);
        idle();
        assertEquals(130, mCanvas.getmThisScale());
        assertEquals(blocks, mCanvas.getmBtnList().size());
        assertEquals(code, mCanvas.getCode());
        assertEquals(size(), bean(3).getmView().getWidth());
        assertEquals(bean(3).getRight() + mCanvas.ARRWIDTH, bean(4).getLeft());
    }

    @Test
    public void workedExampleCompilesAndDownloadsToTheRobot()
    {
        buildWorkedExample();
        mEditor.findViewById(R.id.btn_start).performClick();
        idle();
        AlertDialog loading = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(mEditor.getString(R.string.loading_size), 23), text(loading, R.id.tv_size));

        loading.findViewById(R.id.tv_start).performClick();
        // The robot answers 06 and the program goes out: the progress shows 100 %.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String full = mEditor.getString(R.string.loading_progress) + ":100%";
        for (int i = 0; i < 1000 && !full.equals(text(loading, R.id.tv_tip)); i++)
        {
            looper.runOneTask();
        }
        assertEquals(full, text(loading, R.id.tv_tip));
        // As on a phone, the progress timer (a 20 ms thread) ticks once more and stops before
        // the robot's answer to the program comes in.
        sleep(200);
        idle();

        List<byte[]> writes = mRobot.getWrites();
        assertArrayEquals(HexUtils.hexToByteArray("2c00deadbeefff1bb420"), writes.get(0));
        ByteArrayOutputStream program = new ByteArrayOutputStream();
        for (byte[] write : writes.subList(1, writes.size()))
        {
            program.write(write, 0, write.length);
        }
        assertArrayEquals(HexUtils.hexToByteArray("f1200011a9230000000808b1b5047d0064118711c6fcff"),
                program.toByteArray());
        assertEquals(mEditor.getString(R.string.loading_success), text(loading, R.id.tv_tip));
    }

    @Test
    public void downloadWithoutAnswerShowsNoResponse()
    {
        buildWorkedExample();
        AppHost.setTopActivity(ProgramActivity.class);
        mRobot.powerOff();
        idle();
        mEditor.findViewById(R.id.btn_start).performClick();
        idle();
        AlertDialog loading = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();

        loading.findViewById(R.id.tv_start).performClick();
        sleep(2300);
        idle();
        assertEquals(mEditor.getString(R.string.loading_noresponse), text(loading, R.id.tv_tip));
        assertTrue(mRobot.getWrites().isEmpty());
    }

    /** Real time, for the download dialog's progress timer (a java.util.Timer thread). */
    private static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }
}
