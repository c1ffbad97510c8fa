package com.xiao.histar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xiao.histar.AppHost;
import com.xiao.histar.Bean.BtnControlBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.activities.ModelActicity;
import com.xiao.histar.ui.activities.ProgramActivity;
import com.xiao.histar.ui.activities.SelectActivity;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.ImageView.DataImageView;
import com.xiao.histar.ui.widget.ImageView.ReadImageView;
import com.xiao.histar.ui.widget.ImageView.StartEventImageView;
import com.xiao.histar.ui.widget.ViewGroup.BtnControlLayout;
import com.xiao.histar.ui.widget.ViewGroup.ConditionViewGroup;
import com.xiao.histar.utils.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The block editor's program files and variables (jobs_program.md J10, J14–J17): ProgramActivity
 * opened from the mode menu's second tile after "skip", blocks dragged from the palettes and set
 * in their dialogs, programs saved under a name, reopened, renamed and deleted through the open
 * dialog, the autosave on leaving, and the variables dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramFilesTest
{
    private static final int CONTROL = 0;
    private static final int READ = 1;
    private static final int DATA = 2;
    private static final int FLOW = 3;
    /** Block size and the gap between palette items (the x60 and x20 dimens at scale 100). */
    private static final int W = 60;
    private static final int SPACE = 20;

    private ActivityController<ProgramActivity> mController;
    private ProgramActivity mScreen;
    private BtnControlLayout mCanvas;

    @Before
    public void setUp()
    {
        AppHost.prepare();
        AppHost.startService();
        // the first-run hint has been seen
        AppHost.prefs().edit().putBoolean("isFirst", true).commit();
        // FileHelper fixes its folders when it is first loaded, so earlier tests share them.
        for (File file : FileHelper.getAll(FileHelper.ROOTPATH))
        {
            file.delete();
        }
        FileHelper.deleteHistar();
        openFromModeMenu(skipToModeMenu());
    }

    // ---- the screens -------------------------------------------------------------------------

    /** SelectActivity without a robot: "skip" opens the mode menu, whose reconnect notice is closed. */
    private ModelActicity skipToModeMenu()
    {
        ActivityController<SelectActivity> select = Robolectric.buildActivity(SelectActivity.class).setup();
        select.get().findViewById(R.id.rl_skip).performClick();
        select.pause();
        AppHost.setTopActivity(ModelActicity.class);
        ModelActicity model = Robolectric.buildActivity(ModelActicity.class,
                shadowOf(select.get()).getNextStartedActivity()).setup().get();
        closeReconnectNotice();
        return model;
    }

    /** The mode menu's second tile. */
    private void openFromModeMenu(ModelActicity model)
    {
        RecyclerView tiles = model.findViewById(R.id.rv_model);
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.setTopActivity(ProgramActivity.class);
        mController = Robolectric.buildActivity(ProgramActivity.class,
                shadowOf(model).getNextStartedActivity()).setup();
        mScreen = mController.get();
        mCanvas = mScreen.findViewById(R.id.vl_content);
        AppHost.idleFor(100);
        closeReconnectNotice();
    }

    /** Without a robot every screen opens with the "Bluetooth disconnected" notice; cancel it. */
    private void closeReconnectNotice()
    {
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(AppHost.app().getString(R.string.ble_disconnect),
                ((TextView) notice.findViewById(R.id.title)).getText().toString());
        notice.findViewById(R.id.cancel).performClick();
        AppHost.idleFor(10);
    }

    // ---- the canvas --------------------------------------------------------------------------

    private void touch(int action, int x, int y)
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        mCanvas.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Opens a palette and drags its item (1-based) so that the item's box lands at left, top. */
    private int drag(int category, int item, int left, int top)
    {
        RecyclerView categories = mScreen.findViewById(R.id.rv_btn);
        categories.findViewHolderForAdapterPosition(category).itemView.performClick();
        AppHost.idleFor(20);
        int itemTop = (item - 1) * (W + SPACE);
        touch(MotionEvent.ACTION_DOWN, W / 2, itemTop + W / 2);
        touch(MotionEvent.ACTION_MOVE, left + W / 2, top + W / 2);
        touch(MotionEvent.ACTION_UP, left + W / 2, top + W / 2);
        AppHost.idleFor(20);
        int last = 0;
        for (BtnControlBean bean : mCanvas.getmBtnList())
        {
            last = Math.max(last, bean.getmId());
        }
        return last;
    }

    /** Drops a palette item right after block id (its box straddling the block's right edge). */
    private int addAfter(int id, int category, int item)
    {
        BtnControlBean prev = bean(id);
        return drag(category, item, prev.getRight() - 13, lineTop(prev) + 1);
    }

    /** Drops a palette item onto the top (loop body, "yes") or bottom ("no") line of a group. */
    private int addInto(int groupId, boolean top, int category, int item)
    {
        ConditionViewGroup group = (ConditionViewGroup) bean(groupId).getmView();
        int line = group.getTop() + (top ? group.getMinCanvasY() : group.getMaxCanvasY());
        return drag(category, item, group.getLeft() + W + 5, line - W / 2);
    }

    /** Drops the flow palette's event block onto the "new event" block. */
    private void addEventLine()
    {
        BtnControlBean slot = null;
        for (BtnControlBean bean : mCanvas.getmBtnList())
        {
            if (bean.getmView() instanceof StartEventImageView && !((StartEventImageView) bean.getmView()).isStart())
            {
                slot = bean;
            }
        }
        drag(FLOW, 5, slot.getLeft(), slot.getTop() + 1);
    }

    private static int lineTop(BtnControlBean bean)
    {
        View view = bean.getmView();
        return view instanceof ConditionViewGroup ? view.getTop() + ((ConditionViewGroup) view).getBTop() : bean.getTop();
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
        throw new AssertionError("no block " + id);
    }

    /** Taps a block (a group's button) and returns the dialog it opens. */
    private Dialog tap(int id)
    {
        View view = bean(id).getmView();
        if (view instanceof ConditionViewGroup)
        {
            View button = ((ConditionViewGroup) view).getChildAt(0);
            tapAt(view.getLeft() + (button.getLeft() + button.getRight()) / 2, view.getTop() + (button.getTop() + button.getBottom()) / 2);
        }
        else
        {
            tapAt((view.getLeft() + view.getRight()) / 2, (view.getTop() + view.getBottom()) / 2);
        }
        return ShadowDialog.getLatestDialog();
    }

    private void tapAt(int x, int y)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        AppHost.idleFor(20);
    }

    // ---- dialogs -----------------------------------------------------------------------------

    /** Opens a spinner's drop-down and taps its row. */
    private static void pick(Dialog dialog, int spinner, int row)
    {
        View text = dialog.findViewById(spinner).findViewById(R.id.tv_spinner);
        assertTrue("spinner enabled", text.isClickable());
        text.performClick();
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_choose_pop);
        rows.scrollToPosition(row);
        AppHost.idleFor(10);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        AppHost.idleFor(10);
    }

    private static String shown(Dialog dialog, int spinner)
    {
        return ((TextView) dialog.findViewById(spinner).findViewById(R.id.tv_spinner)).getText().toString();
    }

    private static void type(Dialog dialog, int field, String text)
    {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    private static void click(Dialog dialog, int id)
    {
        dialog.findViewById(id).performClick();
        AppHost.idleFor(10);
    }

    /** The row of a dialog's list at position. */
    private static View row(Dialog dialog, int list, int position)
    {
        AppHost.idleFor(10);
        RecyclerView rows = dialog.findViewById(list);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View fileRow(Dialog open, String name)
    {
        RecyclerView rows = open.findViewById(R.id.rv_file);
        AppHost.idleFor(10);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
        {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_filename)).getText().toString()))
            {
                return row;
            }
        }
        throw new AssertionError("no file " + name);
    }

    private static String toast()
    {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dorredor.util.R.id.tv_toast))
                .getText().toString();
    }

    private void save(String name)
    {
        mScreen.findViewById(R.id.tv_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.et_input, name);
        click(dialog, R.id.sure);
        click(dialog, R.id.success_sure);
        assertFalse(dialog.isShowing());
    }

    private Dialog openDialog()
    {
        mScreen.findViewById(R.id.tv_open).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void open(String name)
    {
        fileRow(openDialog(), name).performClick();
        AppHost.idleFor(20);
    }

    private String fileLabel()
    {
        return ((TextView) mScreen.findViewById(R.id.tv_filename)).getText().toString();
    }

    // ---- what the canvas holds ---------------------------------------------------------------

    /** The program text without its comment lines (a read block's header names id 0 until set). */
    private String program()
    {
        return mCanvas.getCode().replaceAll("(?m)^#.*\n", "");
    }

    /** Every block in chain order as kind:id, with the rows of loops and ifs in brackets. */
    private String shape()
    {
        StringBuilder out = new StringBuilder();
        for (BtnControlBean bean = bean(1); ; bean = bean(bean.getmNextId()))
        {
            describe(bean, out);
            if (bean.getmNextId() == 0)
            {
                return out.toString();
            }
        }
    }

    private static void describe(BtnControlBean bean, StringBuilder out)
    {
        View view = bean.getmView();
        out.append(view.getClass().getSimpleName());
        if (view instanceof ReadImageView)
        {
            out.append(((ReadImageView) view).getmButtonType());
        }
        if (view instanceof DataImageView)
        {
            out.append(((DataImageView) view).getmButtonType());
        }
        out.append(':').append(bean.getmId());
        if (view instanceof ConditionViewGroup)
        {
            out.append(" [");
            for (BtnControlBean child : ((ConditionViewGroup) view).getmViewList())
            {
                describe(child, out);
            }
            out.append(" |");
            for (BtnControlBean child : ((ConditionViewGroup) view).getmBottomViewList())
            {
                describe(child, out);
            }
            out.append(" ]");
        }
        out.append(' ');
    }

    private List<StartEventImageView> eventLines()
    {
        List<StartEventImageView> lines = new ArrayList<>();
        for (BtnControlBean bean : mCanvas.getmBtnList())
        {
            if (bean.getmView() instanceof StartEventImageView && ((StartEventImageView) bean.getmView()).isStart())
            {
                lines.add((StartEventImageView) bean.getmView());
            }
        }
        return lines;
    }

    // ---- the jobs ----------------------------------------------------------------------------

    /**
     * Every palette block, set in its dialog, in one program with a loop, an if and an event line;
     * saved under a name, a new file, then reopened: the same blocks, rows and program text.
     */
    @Test
    public void savedProgramReopensWithEveryBlockAndParameter()
    {
        // a byte variable of the program's own
        mScreen.findViewById(R.id.btn_var).performClick();
        Dialog vars = ShadowDialog.getLatestDialog();
        click(vars, R.id.btn_add);
        type(vars, R.id.et_name, "speed");
        type(vars, R.id.et_value, "7");
        pick(vars, R.id.sp_type, 1);
        click(vars, R.id.btn_ok2);
        click(vars, R.id.btn_ok);

        int led = addAfter(1, CONTROL, 1);
        Dialog d = tap(led);
        pick(d, R.id.sp_control, 1);
        pick(d, R.id.sp_color, 1);
        pick(d, R.id.sp_constant, 1);
        click(d, R.id.btn_ok);
        int beep = addAfter(led, CONTROL, 2);
        int music = addAfter(beep, CONTROL, 3);
        d = tap(music);
        click(d, R.id.rb_tune);
        type(d, R.id.et_tune, "C4D2");
        click(d, R.id.btn_ok);
        int detect = addAfter(music, CONTROL, 4);
        d = tap(detect);
        pick(d, R.id.sp_constant, 1);
        click(d, R.id.btn_ok);
        int single = addAfter(detect, CONTROL, 5);
        d = tap(single);
        pick(d, R.id.sp_control, 1);
        pick(d, R.id.sp_constant, 1);
        pick(d, R.id.sp_speedconstant, 5);
        click(d, R.id.btn_ok);
        int dual = addAfter(single, CONTROL, 6);
        d = tap(dual);
        pick(d, R.id.sp_constant, 4);
        pick(d, R.id.sp_speedconstant, 7);
        click(d, R.id.btn_ok);
        int line = addAfter(dual, CONTROL, 7);
        d = tap(line);
        pick(d, R.id.sp_constant, 1);
        click(d, R.id.btn_ok);
        int countdown = addAfter(line, CONTROL, 9);
        d = tap(countdown);
        type(d, R.id.et_constant, "3");
        click(d, R.id.btn_ok);

        // read blocks: all but the keypad keep the variable they came with
        int obstacle = addAfter(countdown, READ, 1);
        int keypad = addAfter(obstacle, READ, 2);
        d = tap(keypad);
        pick(d, R.id.sp_variable, 1);
        click(d, R.id.btn_ok);
        int tracker = addAfter(keypad, READ, 3);
        int remote = addAfter(tracker, READ, 4);
        int irData = addAfter(remote, READ, 5);
        int timer = addAfter(irData, READ, 6);
        int light = addAfter(timer, READ, 7);

        // data blocks: the increment keeps its first variable
        int decrement = addAfter(light, DATA, 2);
        d = tap(decrement);
        pick(d, R.id.sp_variable, 1);
        click(d, R.id.btn_ok);
        int memory = addAfter(decrement, DATA, 3);
        d = tap(memory);
        pick(d, R.id.sp_variable, 1);
        type(d, R.id.et_value, "1234");
        click(d, R.id.btn_ok);
        int copy = addAfter(memory, DATA, 4);
        d = tap(copy);
        pick(d, R.id.sp_variable, 1);
        pick(d, R.id.sp_tovariable, 0);
        click(d, R.id.btn_ok);
        int word = addAfter(copy, DATA, 5);
        d = tap(word);
        click(d, R.id.rb_except);
        pick(d, R.id.sp_except, 2);
        type(d, R.id.et_except, "3");
        click(d, R.id.btn_ok);
        int bytes = addAfter(word, DATA, 6);
        d = tap(bytes);
        click(d, R.id.rb_logic);
        pick(d, R.id.sp_logic, 2);
        type(d, R.id.et_logic, "15");
        click(d, R.id.btn_ok);

        // a loop while 变量2 < 10 around an increment; an if on the front obstacle with an email
        // on "yes" and a wait on "no"
        int loop = addAfter(bytes, FLOW, 1);
        d = tap(loop);
        click(d, R.id.rb_var);
        pick(d, R.id.sp_var, 2);
        pick(d, R.id.sp_equal, 2);
        type(d, R.id.et_value, "10");
        click(d, R.id.btn_ok);
        addInto(loop, true, DATA, 1);
        int decide = addAfter(loop, FLOW, 2);
        d = tap(decide);
        click(d, R.id.rb_key);
        pick(d, R.id.sp_key, 3);
        click(d, R.id.btn_ok);
        int email = addInto(decide, true, FLOW, 4);
        d = tap(email);
        pick(d, R.id.sp_variable, 3);
        click(d, R.id.btn_ok);
        int wait = addInto(decide, false, FLOW, 3);
        d = tap(wait);
        type(d, R.id.et_time, "1.5");
        click(d, R.id.btn_ok);

        // an event line sending 200 by infrared
        addEventLine();
        int event = eventLines().get(0).getmId();
        int send = addAfter(event, CONTROL, 8);
        d = tap(send);
        type(d, R.id.et_constant, "200");
        click(d, R.id.btn_ok);

        String shape = shape();
        String program = program();
        assertEquals("StartImageView:1 LedImageView:3 BeepImageView:4 MusicImageView:5 DetectImageView:6"
                + " SingleImageView:7 DualImageView:8 LineImageView:9 CountdownImageView:10 ReadImageView3:11"
                + " ReadImageView4:12 ReadImageView6:13 ReadImageView7:14 ReadImageView8:15 ReadImageView9:16"
                + " LightImageView:17 DataImageView2:18 MemoryImageView:19 CopyImageView:20 WordImageView:21"
                + " BytesImageView:22 LoopViewGroup:23 [DataImageView1:24  | ] DecideViewGroup:25 [EmailImageView:26"
                + "  |WaitImageView:27  ] EndImageView:-1 StartEventImageView:2 SendImageView:30 EndEventImageView:28"
                + " StartEventImageView:29 ", shape);
        assertFalse(program, program.contains("@null"));
        assertTrue(program, program.contains("DATB speed * 1 7"));

        save("demo");
        assertTrue(new File(FileHelper.ROOTPATH, "demo.txt").isFile());
        openDialog().findViewById(R.id.rl_open_new).performClick();
        AppHost.idleFor(20);
        assertEquals("StartImageView:1 EndImageView:-1 StartEventImageView:2 ", shape());
        assertEquals(mScreen.getString(R.string.file) + "histar", fileLabel());
        // speed, no longer used, is deleted; the program brings it back
        mScreen.findViewById(R.id.btn_var).performClick();
        vars = ShadowDialog.getLatestDialog();
        row(vars, R.id.rv_list, 2).performClick();
        click(vars, R.id.btn_del);
        click(vars, R.id.btn_ok);
        assertEquals(2, VariableDialog.mVariableBeanList.size());

        open("demo");
        assertEquals(mScreen.getString(R.string.file) + "demo", fileLabel());
        assertEquals(shape, shape());
        assertEquals(program, program());
        // the bytes block's dialog shows the saved operator
        d = tap(bytes);
        assertTrue(((RadioButton) d.findViewById(R.id.rb_logic)).isChecked());
        assertEquals(mScreen.getString(R.string.logic_3), shown(d, R.id.sp_logic));
    }

    /** The open dialog's rows: rename, delete, and a delete of a file already gone. */
    @Test
    public void openDialogRenamesAndDeletesPrograms()
    {
        addAfter(1, CONTROL, 2);
        save("first");
        save("second");
        save("third");

        Dialog open = openDialog();
        View row = fileRow(open, "first");
        row.findViewById(R.id.iv_save).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_save).getVisibility());
        ((EditText) row.findViewById(R.id.et_filename)).setText("renamed");
        row.findViewById(R.id.tv_save).performClick();
        assertFalse(new File(FileHelper.ROOTPATH, "first.txt").exists());
        assertTrue(new File(FileHelper.ROOTPATH, "renamed.txt").isFile());
        fileRow(open, "renamed");

        row = fileRow(open, "second");
        row.findViewById(R.id.iv_del).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_del).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rl_base).getVisibility());
        row.findViewById(R.id.tv_del).performClick();
        assertFalse(new File(FileHelper.ROOTPATH, "second.txt").exists());
        AppHost.idleFor(10);
        assertEquals(2, ((RecyclerView) open.findViewById(R.id.rv_file)).getAdapter().getItemCount());

        // removed behind the dialog's back: the delete fails and the row is as it was
        row = fileRow(open, "third");
        row.findViewById(R.id.iv_del).performClick();
        assertTrue(new File(FileHelper.ROOTPATH, "third.txt").delete());
        row.findViewById(R.id.tv_del).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_base).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rl_del).getVisibility());
    }

    /** Back to the mode menu writes the canvas to histar.txt; the next visit restores it. */
    @Test
    public void leavingAutosavesAndComingBackRestores()
    {
        int led = addAfter(1, CONTROL, 1);
        Dialog d = tap(led);
        pick(d, R.id.sp_control, 1);
        click(d, R.id.btn_ok);
        int read = addAfter(led, READ, 6);
        addAfter(read, CONTROL, 7);
        String shape = shape();
        String program = program();

        mScreen.findViewById(R.id.iv_back).performClick();
        assertTrue(mScreen.isFinishing());
        mController.pause();
        AppHost.setTopActivity(ModelActicity.class);
        ModelActicity model = Robolectric.buildActivity(ModelActicity.class,
                shadowOf(mScreen).getNextStartedActivity()).setup().get();
        closeReconnectNotice();
        mController.stop().destroy();
        assertTrue(new File(FileHelper.HISTARPATH, "histar.txt").isFile());

        openFromModeMenu(model);
        assertEquals(shape, shape());
        assertEquals(program, program());
    }

    /** A reopened event line given another event frees its old one for the next line. */
    @Test
    public void reopenedEventLineReportsItsNewEvent()
    {
        addEventLine();
        save("events");
        open("events");
        StartEventImageView reopened = eventLines().get(0);
        assertEquals(mScreen.getString(R.string.condition_timer_finished), reopened.getmEventStr());

        Dialog d = tap(reopened.getmId());
        pick(d, R.id.sp_key, 1);
        click(d, R.id.btn_ok);
        assertEquals(mScreen.getString(R.string.condition_any_match), reopened.getmEventStr());

        addEventLine();
        assertEquals(2, eventLines().size());
        assertEquals(mScreen.getString(R.string.condition_timer_finished), eventLines().get(1).getmEventStr());
    }

    /**
     * At most 21 event lines: the count starts over with a new file and, on opening a file, from
     * the lines it holds.
     */
    @Test
    public void eventLineCountStartsOverWithNewAndOpenedFiles()
    {
        addEventLine();
        save("one");
        for (int i = 0; i < 14; i++)
        {
            addEventLine();
        }
        assertEquals(15, eventLines().size());

        openDialog().findViewById(R.id.rl_open_new).performClick();
        AppHost.idleFor(20);
        for (int i = 0; i < 7; i++)
        {
            addEventLine();
        }
        assertEquals(7, eventLines().size());

        open("one");
        for (int i = 0; i < 15; i++)
        {
            addEventLine();
        }
        assertEquals(16, eventLines().size());
    }

    /**
     * Variables: add (range and name checked), edit, delete, and a variable a block uses can be
     * neither; used ones are declared in the program.
     */
    @Test
    public void variablesAreAddedEditedAndDeleted()
    {
        mScreen.findViewById(R.id.btn_var).performClick();
        Dialog vars = ShadowDialog.getLatestDialog();
        assertEquals(2, ((RecyclerView) vars.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        click(vars, R.id.btn_add);
        type(vars, R.id.et_name, "speed");
        type(vars, R.id.et_value, "300");
        pick(vars, R.id.sp_type, 1);
        click(vars, R.id.btn_ok2);
        assertEquals(mScreen.getString(R.string.var_outside), toast());
        type(vars, R.id.et_value, "7");
        click(vars, R.id.btn_ok2);
        assertEquals(View.VISIBLE, vars.findViewById(R.id.rl_list).getVisibility());
        click(vars, R.id.btn_add);
        type(vars, R.id.et_name, "speed");
        click(vars, R.id.btn_ok2);
        assertEquals(mScreen.getString(R.string.var_exist), toast());
        type(vars, R.id.et_name, "spare");
        click(vars, R.id.btn_ok2);
        assertEquals(4, VariableDialog.mVariableBeanList.size());

        // edit: 7 becomes 9
        row(vars, R.id.rv_list, 2).performClick();
        AppHost.idleFor(10);
        assertEquals(mScreen.getString(R.string.update_var), ((TextView) vars.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("7", ((EditText) vars.findViewById(R.id.et_value)).getText().toString());
        type(vars, R.id.et_value, "9");
        click(vars, R.id.btn_ok2);
        assertEquals("9", ((TextView) row(vars, R.id.rv_list, 2).findViewById(R.id.tv_value)).getText().toString());
        // delete
        row(vars, R.id.rv_list, 3).performClick();
        AppHost.idleFor(10);
        click(vars, R.id.btn_del);
        assertEquals(3, ((RecyclerView) vars.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals("speed", VariableDialog.mVariableBeanList.get(2).getName());
        click(vars, R.id.btn_ok);

        // a keypad read into speed
        int keypad = addAfter(1, READ, 2);
        Dialog d = tap(keypad);
        pick(d, R.id.sp_variable, 1);
        click(d, R.id.btn_ok);
        assertTrue(program(), program().contains("DATB speed * 1 9\n\nmovb %_devices:button @speed\n"));

        mScreen.findViewById(R.id.btn_var).performClick();
        vars = ShadowDialog.getLatestDialog();
        row(vars, R.id.rv_list, 2).performClick();
        AppHost.idleFor(10);
        type(vars, R.id.et_value, "5");
        click(vars, R.id.btn_ok2);
        assertEquals(mScreen.getString(R.string.var_used), toast());
        click(vars, R.id.btn_del);
        assertEquals(mScreen.getString(R.string.var_used), toast());
        assertEquals(3, VariableDialog.mVariableBeanList.size());
        assertEquals(9, VariableDialog.mVariableBeanList.get(2).getValue());
    }
}
