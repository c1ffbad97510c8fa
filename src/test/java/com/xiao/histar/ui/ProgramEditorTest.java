/*
 * Runs the block editor screen under Robolectric against a connected Robot and checks what the
 * canvas builds and sends. Each test drops palette blocks through the inherited ProgramCanvas
 * helpers (addAfter, addInto, drop, touch), fills in their dialogs with tap, pick, type and click,
 * and then reads back three things: the canvas's bean links, the views' positions, and the text
 * that getCode emits. body() cuts off the fixed header so that the expected strings start at the
 * variable declarations. The download tests press start and pump the main looper until the
 * progress text changes. They then wait for the dialog's java.util.Timer thread and compare the
 * byte arrays the Robot recorded.
 */
package com.xiao.histar.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.xiao.histar.AppHost;
import com.xiao.histar.Bean.BtnControlBean;
import com.xiao.histar.R;
import com.xiao.histar.robot.Robot;
import com.xiao.histar.ui.widget.ImageView.BaseImageView;
import com.xiao.histar.ui.widget.ImageView.EmailImageView;
import com.xiao.histar.ui.widget.ImageView.LedImageView;
import com.xiao.histar.ui.widget.ImageView.MemoryImageView;
import com.xiao.histar.ui.widget.ImageView.ReadImageView;
import com.xiao.histar.ui.widget.ImageView.StartEventImageView;
import com.xiao.histar.utils.HexUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The block editor's jobs (jobs_program.md J2–J13): ProgramActivity opened from the mode menu with
 * the robot stand-in connected, its canvas driven by touches as a finger drives it, block dialogs
 * filled in, the program compiled and downloaded to the robot.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramEditorTest extends ProgramCanvas
{
    /**
     * Set by setUp; the download tests read the writes it recorded or power it off before
     * starting.
     */
    private Robot mRobot;

    /** The editor opened through the robot's card (ProgramCanvas.openWithRobot). */
    @Before
    public void setUp()
    {
        mRobot = openWithRobot();
    }

    /** getCode after Start's fixed header: the variable declarations, the blocks, FINISH. */
    private String body()
    {
        String code = mCanvas.getCode();
        String header = "DATB _event_time_buffer * 8\n";
        // Keeps everything after the first occurrence of the header line, so the expected strings
        // in the tests begin with the DAT declarations, or with the first block when no variable
        // is used.
        return code.substring(code.indexOf(header) + header.length());
    }

    /** Start → LED (left, on) → Wait 1 s → End: the worked example of jobs_program.md. */
    private void buildWorkedExample()
    {
        // Every editor test that calls this gets the LED as id 3 and the wait as id 4, the ids the
        // delete and zoom tests then look up with bean(3) and bean(4).
        BtnControlBean led = addAfter(CONTROL, 1, bean(1));
        Dialog ledDialog = tap(led);
        // The chosen spinner position is applied only when btn_ok is clicked; cancelling would
        // leave the block as dropped.
        pick(ledDialog, R.id.sp_constant, 1);
        click(ledDialog, R.id.btn_ok);
        BtnControlBean wait = addAfter(FLOW, 3, led);
        Dialog waitDialog = tap(wait);
        // The time is typed as text in seconds; the dialog parses it on btn_ok.
        type(waitDialog, R.id.et_time, "1");
        click(waitDialog, R.id.btn_ok);
    }

    /**
     * Each drop goes after the block returned by the previous one, so the chain runs Start, LED,
     * keypad, memory, email, End. The palette index picks the block kind and the view class
     * checked below.
     */
    @Test
    public void blocksFromEachPaletteChainInDropOrder()
    {
        BtnControlBean led = addAfter(CONTROL, 1, bean(1));
        BtnControlBean keypad = addAfter(READ, 2, led);
        BtnControlBean memory = addAfter(DATA, 3, keypad);
        BtnControlBean email = addAfter(FLOW, 4, memory);
        // dropped on nothing: discarded
        drop(CONTROL, 2, 0, 400);

        // Seven is the three blocks a fresh canvas holds plus the four drops; the drop on empty
        // canvas added nothing.
        assertEquals(7, mCanvas.getmBtnList().size());
        assertTrue(led.getmView() instanceof LedImageView);
        assertTrue(keypad.getmView() instanceof ReadImageView);
        assertTrue(memory.getmView() instanceof MemoryImageView);
        assertTrue(email.getmView() instanceof EmailImageView);
        // A chain link is a block's mNextId; the last real block points at End, whose id is -1.
        assertEquals(3, bean(1).getmNextId());
        assertEquals(4, led.getmNextId());
        assertEquals(5, keypad.getmNextId());
        assertEquals(6, memory.getmNextId());
        assertEquals(-1, email.getmNextId());
        // Blocks sit one arrow apart: each left edge is the previous right edge plus ARRWIDTH,
        // including the step into End.
        assertEquals(led.getRight() + mCanvas.ARRWIDTH, keypad.getLeft());
        assertEquals(email.getRight() + mCanvas.ARRWIDTH, bean(-1).getLeft());
        // Only 变量1 is declared, as a byte (DATB), because the keypad and memory blocks use it. The
        // keypad's header names id 0 because its dialog was never confirmed.
        assertEquals("DATB 变量1 * 1 0\n\n# Bric id: 3, name: LED\nbitclr $0 %Left_LED:output\nand $4\n"
                + "# Bric id: 0, name: Button\nmovb %_devices:button @变量1\nmovb $0 %_devices:button\n"
                + "# Bric id: 5, name: set Memory\nmovb $0 @变量1\n"
                + "# Bric id: 6, name: Email\nbitset $1 %_emails:action\n"
                + "stop\nEND MAIN\n\nFINISH\n", body());
    }

    /**
     * An empty time keeps the dialog open with the error row shown and resets the field to "0". A
     * decimal time is then accepted.
     */
    @Test
    public void countdownDialogRefusesEmptyTimeAndTakesDecimalSeconds()
    {
        BtnControlBean timer = addAfter(CONTROL, 9, bean(1));
        Dialog dialog = tap(timer);
        type(dialog, R.id.et_constant, "");
        click(dialog, R.id.btn_ok);
        // btn_ok did not dismiss the dialog, which is how the refusal shows.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_error).getVisibility());
        assertEquals(mScreen.getString(R.string.time_error), text(dialog, R.id.tv_error_2));
        assertEquals("0", text(dialog, R.id.et_constant));

        type(dialog, R.id.et_constant, "1.5");
        click(dialog, R.id.btn_ok);
        assertFalse(dialog.isShowing());
        // 1.5 s comes out as $150, a factor of 100. The text is read from the block's own buffer,
        // without compiling the whole program.
        assertEquals("# Bric id: 3, name: Set Timer\nmovw $150 %_timers:oneshot\nbitset 0 %_timers:action\n",
                ((BaseImageView) timer.getmView()).getStringBuff());
    }

    @Test
    public void loopUntilAnyRemoteCodeRepeatsItsBody()
    {
        BtnControlBean loop = addAfter(FLOW, 1, bean(1));
        // With true, addInto places the LED in the loop's top row; the child records the loop as
        // its mInViewId.
        BtnControlBean led = addInto(CONTROL, 1, loop, true);
        assertEquals(loop.getmId(), led.getmInViewId());

        Dialog dialog = tap(loop);
        // Choosing the rb_key radio button switches the condition to the remote before its two
        // spinners are set.
        dialog.findViewById(R.id.rb_key).performClick();
        pick(dialog, R.id.sp_key, 1);
        pick(dialog, R.id.sp_press, 9);
        click(dialog, R.id.btn_ok);

        // The loop compiles to a check label that branches to the body or the exit. The body ends
        // with a branch back to the check, and the exit label follows it, all named from the
        // loop's id 3.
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
        // The LED goes into the true row and the beep into the false row; each row compiles
        // between its own If label and the branch to Endif.
        BtnControlBean decide = addAfter(FLOW, 2, bean(1));
        addInto(CONTROL, 1, decide, true);
        addInto(CONTROL, 2, decide, false);

        Dialog dialog = tap(decide);
        pick(dialog, R.id.sp_var, 2);
        type(dialog, R.id.et_value, "");
        click(dialog, R.id.btn_ok);
        // As with the countdown, an empty value is rewritten to "0", but here btn_ok accepts it,
        // and the compare loads $0.
        assertEquals("0", text(dialog, R.id.et_value));
        // Picking 变量2 declares it as a word (DATW) and compares with cmpw.
        assertEquals("DATW 变量2 * 1 0\n\n# Bric id: 3, name: If\n"
                + "movw $0 %_cpu:acc\ncmpw @变量2\nbre :Bric3_If_True\nbra :Bric3_If_False\n:Bric3_If_True\n\n"
                + "# Bric id: 4, name: LED\nbitclr $0 %Left_LED:output\nand $4\n\n"
                + "bra :Bric3_If_Endif\n:Bric3_If_False\n\n"
                + "# Bric id: 5, name: Beep\nbitset 2 %SOUNDER1:action\n\n"
                + ":Bric3_If_Endif\nstop\nEND MAIN\n\nFINISH\n", body());

        // compiles: the download dialog opens
        mScreen.findViewById(R.id.btn_start).performClick();
        // Pressing start compiles first; the loading dialog appearing at 0% shows that compilation
        // succeeded.
        idle();
        Dialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        assertEquals(mScreen.getString(R.string.loading_progress) + ":0%", text(loading, R.id.tv_tip));
    }

    @Test
    public void eventLineTakesFirstFreeEventAndItsDialogChangesIt()
    {
        // On a fresh canvas the first event line gets the timer-finished event; the email added
        // after it becomes part of that line's event section.
        BtnControlBean first = addEventLine();
        StartEventImageView event = (StartEventImageView) first.getmView();
        assertTrue(event.isStart());
        assertEquals(mScreen.getString(R.string.condition_timer_finished), event.getmEventStr());
        addAfter(FLOW, 4, first);

        Dialog dialog = tap(first);
        pick(dialog, R.id.sp_key, 1);
        click(dialog, R.id.btn_ok);
        assertEquals(mScreen.getString(R.string.condition_any_match), event.getmEventStr());

        // The first line no longer holds timer-finished, so the second line takes it again as the
        // first free event.
        StartEventImageView second = (StartEventImageView) addEventLine().getmView();
        assertEquals(mScreen.getString(R.string.condition_timer_finished), second.getmEventStr());
        String code = body();
        // Event lines compile after END MAIN, each as its own BEGIN EVENT … END EVENT section. The
        // line changed to the remote event comes first, with the email inside it.
        assertTrue(code, code.contains("stop\nEND MAIN\n\n"
                + "# Bric id:2, name: Event\nBEGIN EVENT %IR_RECEIVER1:status, 2, 2\nbitclr $1 %IR_RECEIVER1:status\n"
                + "# Bric id: 5, name: Email\nbitset $1 %_emails:action\nstop\nEND EVENT\n"
                + "# Bric id:4, name: Event\nBEGIN EVENT %_timers:status, 1, 1\nbitclr $0 %_timers:status\n"
                + "stop\nEND EVENT\n"));
    }

    @Test
    public void eventLinesGoUpToOneForEachOfThe21Events()
    {
        Set<String> events = new HashSet<>();
        for (int i = 0; i < 21; i++)
        {
            // Each added line takes a different event, so collecting their names in a set counts
            // the distinct ones.
            events.add(((StartEventImageView) addEventLine().getmView()).getmEventStr());
        }
        assertEquals(21, events.size());
        int blocks = mCanvas.getmBtnList().size();
        // a 22nd is refused: every event has its line
        addEventLine();
        assertEquals(21, eventLines().size());
        // The refused line adds no blocks either, so the block count taken before it is unchanged.
        assertEquals(blocks, mCanvas.getmBtnList().size());
    }

    @Test
    public void deleteModeRemovesTappedBlocksButNotStartOrEnd()
    {
        buildWorkedExample();
        BtnControlBean line = addEventLine();
        View deleteButton = mScreen.findViewById(R.id.btn_delete);

        deleteButton.performClick();
        idle();
        // The delete button's background marks the mode: icon_del_open while deleting,
        // icon_del_nor after it is turned off.
        assertEquals(R.mipmap.icon_del_open, shadowOf(deleteButton.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, bean(3).getmView().findViewById(R.id.iv_del).getVisibility());
        // Start shows no delete mark, and the taps on Start and End below leave both in place.
        assertEquals(View.GONE, bean(1).getmView().findViewById(R.id.iv_del).getVisibility());
        tap(bean(1));
        tap(bean(-1));
        tap(bean(3));
        tap(line);
        // Removing the LED relinks Start directly to the wait (id 4), and removing the event line
        // leaves no BEGIN EVENT section in the code.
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
    public void aHeldPressLiftedDoesNotLetTheNextPressDragAtOnce()
    {
        BtnControlBean led = addAfter(CONTROL, 1, bean(1));
        BtnControlBean beep = addAfter(CONTROL, 2, led);
        // the beep held past the 500 ms without moving, then lifted
        int x = beep.getLeft() + size() / 2;
        int y = beep.getTop() + size() / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // 600 ms runs the looper past the 500 ms long-press delay without any move.
        AppHost.idleFor(600);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
        // a press on the LED moving at once over the arrow after the beep: not a drag
        x = led.getLeft() + size() / 2;
        y = led.getTop() + size() / 2;
        // dx moves the LED's centre from led.getLeft() + size()/2 to beep.getRight() + ARRWIDTH/2,
        // the middle of the arrow gap after the beep, where a drag would insert it.
        int dx = beep.getRight() - (size() - mCanvas.ARRWIDTH) / 2 - led.getLeft();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + 1);
        touch(MotionEvent.ACTION_UP, x + dx, y + 1);
        idle();
        // The chain is unchanged (Start → LED 3 → beep 4), so the second press was not treated as
        // a drag even though the earlier press had been held.
        assertEquals(3, bean(1).getmNextId());
        assertEquals(4, led.getmNextId());
    }

    @Test
    public void zoomRebuildsEveryBlockAtTheNewScale()
    {
        buildWorkedExample();
        // The program gets a loop, an if, a countdown in an if's false row and an event line with
        // a block, so the rebuild covers rows and event sections too.
        BtnControlBean loop = addAfter(FLOW, 1, bean(4));
        addInto(CONTROL, 2, loop, true);
        BtnControlBean decide = addAfter(FLOW, 2, loop);
        addInto(CONTROL, 9, decide, false);
        addAfter(FLOW, 4, addEventLine());
        String code = mCanvas.getCode();
        int blocks = mCanvas.getmBtnList().size();

        ((SeekBar) mScreen.findViewById(R.id.vs)).setProgress(20);
        idle();
        // Setting the seek bar to 20 gives a scale of 130, and every block is rebuilt at that
        // scale.
        assertEquals(130, mCanvas.getmThisScale());
        assertEquals(blocks, mCanvas.getmBtnList().size());
        // The rebuild keeps every block, link and parameter: the compiled text is identical to
        // before the zoom.
        assertEquals(code, mCanvas.getCode());
        assertEquals(size(), bean(3).getmView().getWidth());
        // size() follows the new scale; the blocks are re-laid out with the same arrow gap.
        assertEquals(bean(3).getRight() + mCanvas.ARRWIDTH, bean(4).getLeft());
    }

    @Test
    public void workedExampleCompilesAndDownloadsToTheRobot() throws InterruptedException
    {
        buildWorkedExample();
        mScreen.findViewById(R.id.btn_start).performClick();
        idle();
        Dialog loading = ShadowAlertDialog.getLatestAlertDialog();
        // The worked example compiles to 23 bytes, and the dialog reports that size before any
        // download.
        assertEquals(String.format(mScreen.getString(R.string.loading_size), 23), text(loading, R.id.tv_size));

        // The set of live threads is captured before the download starts, so awaitTimer can tell
        // the new progress timer from older threads.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        loading.findViewById(R.id.tv_start).performClick();
        // The robot answers 06 and the program goes out: the progress shows 100 %.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String full = mScreen.getString(R.string.loading_progress) + ":100%";
        // Runs the main looper one task at a time, at most 1000 tasks, until the progress reads
        // 100%; the loop bound keeps a stalled download from hanging the test.
        for (int i = 0; i < 1000 && !full.equals(text(loading, R.id.tv_tip)); i++)
        {
            looper.runOneTask();
        }
        assertEquals(full, text(loading, R.id.tv_tip));
        // As on a phone, the progress timer (a 20 ms thread) ticks once more and stops before
        // the robot's answer to the program comes in.
        awaitTimer(before);

        List<byte[]> writes = mRobot.getWrites();
        // The first write is a fixed command sent before the program, and it must match these
        // exact bytes.
        assertArrayEquals(HexUtils.hexToByteArray("2c00deadbeefff1bb420"), writes.get(0));
        // the program's 23 bytes go out in 20-byte writes
        assertEquals(3, writes.size());
        assertEquals(20, writes.get(1).length);
        ByteArrayOutputStream program = new ByteArrayOutputStream();
        // Joining the writes after the command rebuilds the program so it can be compared as one
        // array.
        for (byte[] write : writes.subList(1, writes.size()))
        {
            program.write(write, 0, write.length);
        }
        assertArrayEquals(HexUtils.hexToByteArray("f1200011a9230000000808b1b5047d0064118711c6fcff"),
                program.toByteArray());
        // The success text replaces 100% only after the timer has stopped and the robot's reply
        // has been run by idle().
        assertEquals(mScreen.getString(R.string.loading_success), text(loading, R.id.tv_tip));
    }

    @Test
    public void downloadWithoutAnswerShowsNoResponse() throws InterruptedException
    {
        buildWorkedExample();
        // powerOff is followed by idle() so the editor sees the disconnect before start is
        // pressed.
        mRobot.powerOff();
        idle();
        mScreen.findViewById(R.id.btn_start).performClick();
        idle();
        Dialog loading = ShadowAlertDialog.getLatestAlertDialog();

        Set<Thread> before = Thread.getAllStackTraces().keySet();
        loading.findViewById(R.id.tv_start).performClick();
        awaitTimer(before);
        // With no answer to the command, the dialog reports no response and the Robot records no
        // writes at all.
        assertEquals(mScreen.getString(R.string.loading_noresponse), text(loading, R.id.tv_tip));
        assertTrue(mRobot.getWrites().isEmpty());
    }

    /**
     * Waits, at most 5 s, for the download dialog's progress timer (the java.util.Timer thread
     * started since before) to stop, then runs what it posted.
     */
    private static void awaitTimer(Set<Thread> before) throws InterruptedException
    {
        // Only threads named with the java.util.Timer default prefix "Timer-" that did not exist
        // before are joined; threads that were already running are skipped.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread))
            {
                thread.join(5000);
                // If the join timed out, the thread is still alive and the test fails here, not
                // later on stray posts.
                assertFalse(thread.isAlive());
            }
        }
        // Runs what the timer posted to the main looper before it stopped, such as the final
        // progress or the result text.
        idle();
    }
}
