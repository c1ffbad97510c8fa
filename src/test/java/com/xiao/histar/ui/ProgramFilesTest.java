/*
 * Drives ProgramActivity without a robot through the file, autosave and variable features. setUp
 * empties the shared program folders and walks from SelectActivity through the mode menu's skip
 * into the editor, closing the disconnect notice on each screen. Helpers wrap the save, open and
 * file-row dialogs and read the canvas back in two forms. shape() walks the chain from Start by
 * next ids and recurses into loop and if rows; program() is the compiled text with comment lines
 * removed. Tests compare these before and after saving and reopening, leaving and returning, or
 * starting a new file. The variable list is read directly from the static
 * VariableDialog.mVariableBeanList.
 */
package com.xiao.histar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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

/**
 * The block editor's program files and variables (jobs_program.md J10, J14–J17): ProgramActivity
 * opened from the mode menu's second tile after "skip", blocks dragged from the palettes and set
 * in their dialogs, programs saved under a name, reopened, renamed and deleted through the open
 * dialog, the autosave on leaving, and the variables dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramFilesTest extends ProgramCanvas
{
    /**
     * Kept so the tests can pause, stop and resume the editor and open the mode menu from it after
     * back is pressed.
     */
    private ActivityController<ProgramActivity> mController;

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
            // The delete result is not checked; a file that stays would show up in the open
            // dialog's rows.
            file.delete();
        }
        FileHelper.deleteHistar();
        // SelectActivity is set up, the mode menu is reached through "skip", and the editor is
        // opened from that menu.
        openFromModeMenu(AppHost.modeMenuThroughSkip(Robolectric.buildActivity(SelectActivity.class).setup()));
    }

    // ---- the screens -------------------------------------------------------------------------

    /** The mode menu (its reconnect notice closed first), then its second tile. */
    private void openFromModeMenu(ActivityController<ModelActicity> menu)
    {
        // Both the mode menu and the editor show the notice, so it is cancelled once before the
        // tile tap and once after ProgramActivity opens.
        closeReconnectNotice();
        AppHost.tapItem(menu.get().findViewById(R.id.rv_model), 1);
        mController = AppHost.open(menu, ProgramActivity.class);
        mScreen = mController.get();
        // Assigning the inherited mScreen and mCanvas makes every ProgramCanvas helper act on this
        // editor instance.
        mCanvas = mScreen.findViewById(R.id.vl_content);
        closeReconnectNotice();
    }

    /** Without a robot every screen opens with the "Bluetooth disconnected" notice; cancel it. */
    private void closeReconnectNotice()
    {
        Dialog notice = ShadowDialog.getLatestDialog();
        // Asserting the title first means that any other latest dialog fails the test instead of
        // being cancelled unseen.
        assertEquals(AppHost.app().getString(R.string.ble_disconnect), text(notice, R.id.title));
        notice.findViewById(R.id.cancel).performClick();
        AppHost.idleFor(10);
    }

    // ---- dialogs -----------------------------------------------------------------------------

    private static String shown(Dialog dialog, int spinner)
    {
        // The custom spinner shows its selection in a child tv_spinner, so the shown text is read
        // there rather than from a Spinner API.
        return ((TextView) dialog.findViewById(spinner).findViewById(R.id.tv_spinner)).getText().toString();
    }

    private static View fileRow(Dialog open, String name)
    {
        // idleFor lets the RecyclerView lay out its rows; only laid-out rows have a view holder,
        // so the name must be among the rows on screen.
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
        // A missing name fails with the name in the message rather than returning null.
        throw new AssertionError("no file " + name);
    }

    private static String toast()
    {
        // The toast uses a library layout, so its text view id comes from that library's R class.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dorredor.util.R.id.tv_toast))
                .getText().toString();
    }

    private void save(String name)
    {
        // One dialog carries both steps: the name entry confirmed with sure, then the success
        // notice closed with success_sure.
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
        // Tapping a row loads that file into the canvas; idleFor(20) lets the load and the
        // re-layout finish before the caller reads the canvas.
        fileRow(openDialog(), name).performClick();
        AppHost.idleFor(20);
    }

    private String fileLabel()
    {
        // The label is the file string followed by the file name without .txt, "histar" for the
        // autosave file.
        return ((TextView) mScreen.findViewById(R.id.tv_filename)).getText().toString();
    }

    // ---- what the canvas holds ---------------------------------------------------------------

    /** The program text without its comment lines (a read block's header names id 0 until set). */
    private String program()
    {
        // With (?m), ^ matches at every line start, so each whole "#…" line is removed along with
        // its newline, and comparisons do not depend on the ids named in headers.
        return mCanvas.getCode().replaceAll("(?m)^#.*\n", "");
    }

    /** Every block in chain order as kind:id, with the rows of loops and ifs in brackets. */
    private String shape()
    {
        StringBuilder out = new StringBuilder();
        // Follows getmNextId from Start. End (-1) links on to the event lines, so they appear
        // after End, and the walk stops at the block whose next id is 0.
        for (BtnControlBean bean = bean(1); ; bean = bean(bean.getmNextId()))
        {
            describe(bean, out);
            if (bean.getmNextId() == 0)
            {
                return out.toString();
            }
        }
    }

    /**
     * One view class serves several read and data palette items, so its button type is appended.
     * Condition groups list their top row, then " |", then their bottom row, inside brackets, e.g.
     * "LoopViewGroup:23 [DataImageView1:24  | ]".
     */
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
        // The new variable is entered in the add form and confirmed with btn_ok2, then btn_ok
        // closes the dialog; sp_type position 1 declares it as a byte (DATB), per the check below.
        Dialog vars = ShadowDialog.getLatestDialog();
        click(vars, R.id.btn_add);
        type(vars, R.id.et_name, "speed");
        type(vars, R.id.et_value, "7");
        pick(vars, R.id.sp_type, 1);
        click(vars, R.id.btn_ok2);
        click(vars, R.id.btn_ok);

        // From here every control palette item is dropped in turn after the previous block and,
        // where it has settings, set in its dialog with non-default choices, so a reload that
        // dropped a setting would change program().
        BtnControlBean led = addAfter(CONTROL, 1, bean(1));
        Dialog d = tap(led);
        pick(d, R.id.sp_control, 1);
        pick(d, R.id.sp_color, 1);
        pick(d, R.id.sp_constant, 1);
        click(d, R.id.btn_ok);
        BtnControlBean beep = addAfter(CONTROL, 2, led);
        BtnControlBean music = addAfter(CONTROL, 3, beep);
        d = tap(music);
        click(d, R.id.rb_tune);
        type(d, R.id.et_tune, "C4D2");
        click(d, R.id.btn_ok);
        BtnControlBean detect = addAfter(CONTROL, 4, music);
        d = tap(detect);
        pick(d, R.id.sp_constant, 1);
        click(d, R.id.btn_ok);
        BtnControlBean single = addAfter(CONTROL, 5, detect);
        d = tap(single);
        pick(d, R.id.sp_control, 1);
        pick(d, R.id.sp_constant, 1);
        pick(d, R.id.sp_speedconstant, 5);
        click(d, R.id.btn_ok);
        BtnControlBean dual = addAfter(CONTROL, 6, single);
        d = tap(dual);
        pick(d, R.id.sp_constant, 4);
        pick(d, R.id.sp_speedconstant, 7);
        click(d, R.id.btn_ok);
        BtnControlBean line = addAfter(CONTROL, 7, dual);
        d = tap(line);
        pick(d, R.id.sp_constant, 1);
        click(d, R.id.btn_ok);
        BtnControlBean countdown = addAfter(CONTROL, 9, line);
        d = tap(countdown);
        type(d, R.id.et_constant, "3");
        click(d, R.id.btn_ok);

        // read blocks: all but the keypad keep the variable they came with
        BtnControlBean obstacle = addAfter(READ, 1, countdown);
        // Only the keypad's dialog is opened; the other read blocks keep their default variable.
        BtnControlBean keypad = addAfter(READ, 2, obstacle);
        d = tap(keypad);
        pick(d, R.id.sp_variable, 1);
        click(d, R.id.btn_ok);
        BtnControlBean tracker = addAfter(READ, 3, keypad);
        BtnControlBean remote = addAfter(READ, 4, tracker);
        BtnControlBean irData = addAfter(READ, 5, remote);
        BtnControlBean timer = addAfter(READ, 6, irData);
        BtnControlBean light = addAfter(READ, 7, timer);

        // data blocks: the increment keeps its first variable
        BtnControlBean decrement = addAfter(DATA, 2, light);
        // Each data block after the increment gets a non-default variable, value or operator so
        // each parameter is saved and restored.
        d = tap(decrement);
        pick(d, R.id.sp_variable, 1);
        click(d, R.id.btn_ok);
        BtnControlBean memory = addAfter(DATA, 3, decrement);
        d = tap(memory);
        pick(d, R.id.sp_variable, 1);
        type(d, R.id.et_value, "1234");
        click(d, R.id.btn_ok);
        BtnControlBean copy = addAfter(DATA, 4, memory);
        d = tap(copy);
        pick(d, R.id.sp_variable, 1);
        pick(d, R.id.sp_tovariable, 0);
        click(d, R.id.btn_ok);
        BtnControlBean word = addAfter(DATA, 5, copy);
        d = tap(word);
        click(d, R.id.rb_except);
        pick(d, R.id.sp_except, 2);
        type(d, R.id.et_except, "3");
        click(d, R.id.btn_ok);
        BtnControlBean bytes = addAfter(DATA, 6, word);
        d = tap(bytes);
        click(d, R.id.rb_logic);
        pick(d, R.id.sp_logic, 2);
        type(d, R.id.et_logic, "15");
        click(d, R.id.btn_ok);

        // a loop while 变量2 < 10 around an increment; an if on the front obstacle with an email
        // on "yes" and a wait on "no"
        BtnControlBean loop = addAfter(FLOW, 1, bytes);
        // rb_var switches the loop to a variable comparison; its variable, operator and limit are
        // then set.
        d = tap(loop);
        click(d, R.id.rb_var);
        pick(d, R.id.sp_var, 2);
        pick(d, R.id.sp_equal, 2);
        type(d, R.id.et_value, "10");
        click(d, R.id.btn_ok);
        // The increment goes into the loop's top row; the email goes into the if's top row and the
        // wait into its bottom row.
        addInto(DATA, 1, loop, true);
        BtnControlBean decide = addAfter(FLOW, 2, loop);
        d = tap(decide);
        click(d, R.id.rb_key);
        pick(d, R.id.sp_key, 3);
        click(d, R.id.btn_ok);
        BtnControlBean email = addInto(FLOW, 4, decide, true);
        d = tap(email);
        pick(d, R.id.sp_variable, 3);
        click(d, R.id.btn_ok);
        BtnControlBean wait = addInto(FLOW, 3, decide, false);
        d = tap(wait);
        type(d, R.id.et_time, "1.5");
        click(d, R.id.btn_ok);

        // an event line sending 200 by infrared
        addEventLine();
        // The send block goes after the newly added event line's start block, looked up by id
        // because eventLines() returns views, not beans.
        BtnControlBean send = addAfter(CONTROL, 8, bean(eventLines().get(0).getmId()));
        d = tap(send);
        type(d, R.id.et_constant, "200");
        click(d, R.id.btn_ok);

        // Both forms are captured before saving so they can be compared with the reopened file.
        String shape = shape();
        String program = program();
        assertEquals("StartImageView:1 LedImageView:3 BeepImageView:4 MusicImageView:5 DetectImageView:6"
                + " SingleImageView:7 DualImageView:8 LineImageView:9 CountdownImageView:10 ReadImageView3:11"
                + " ReadImageView4:12 ReadImageView6:13 ReadImageView7:14 ReadImageView8:15 ReadImageView9:16"
                + " LightImageView:17 DataImageView2:18 MemoryImageView:19 CopyImageView:20 WordImageView:21"
                + " BytesImageView:22 LoopViewGroup:23 [DataImageView1:24  | ] DecideViewGroup:25 [EmailImageView:26"
                + "  |WaitImageView:27  ] EndImageView:-1 StartEventImageView:2 SendImageView:30 EndEventImageView:28"
                + " StartEventImageView:29 ", shape);
        // Every block that uses a variable names one; "@null" would mean a block lost its
        // variable.
        assertFalse(program, program.contains("@null"));
        assertTrue(program, program.contains("DATB speed * 1 7"));

        save("demo");
        // Saving writes name + ".txt" under FileHelper.ROOTPATH.
        assertTrue(new File(FileHelper.ROOTPATH, "demo.txt").isFile());
        // rl_open_new clears the canvas back to Start, End and the event slot, and switches the
        // label back to histar.
        openDialog().findViewById(R.id.rl_open_new).performClick();
        AppHost.idleFor(20);
        assertEquals("StartImageView:1 EndImageView:-1 StartEventImageView:2 ", shape());
        assertEquals(mScreen.getString(R.string.file) + "histar", fileLabel());
        // speed, no longer used, is deleted; the program brings it back
        mScreen.findViewById(R.id.btn_var).performClick();
        vars = ShadowDialog.getLatestDialog();
        // Row 2 is speed, after the two variables every program starts with.
        AppHost.item(vars.findViewById(R.id.rv_list), 2).performClick();
        click(vars, R.id.btn_del);
        click(vars, R.id.btn_ok);
        assertEquals(2, VariableDialog.mVariableBeanList.size());

        // Opening demo brings back speed along with the blocks, rows and text, so both forms match
        // the ones captured before saving.
        open("demo");
        assertEquals(mScreen.getString(R.string.file) + "demo", fileLabel());
        assertEquals(shape, shape());
        assertEquals(program, program());
        // the bytes block's dialog shows the saved operator
        d = tap(bean(bytes.getmId()));
        assertTrue(((RadioButton) d.findViewById(R.id.rb_logic)).isChecked());
        assertEquals(mScreen.getString(R.string.logic_3), shown(d, R.id.sp_logic));
    }

    /** The open dialog's rows: rename, delete, and a delete of a file already gone. */
    @Test
    public void openDialogRenamesAndDeletesPrograms()
    {
        // A beep gives the saved files some content; the three saves write first.txt, second.txt
        // and third.txt.
        addAfter(CONTROL, 2, bean(1));
        save("first");
        save("second");
        save("third");

        Dialog open = openDialog();
        View row = fileRow(open, "first");
        // iv_save opens the row's rename panel, and tv_save renames the file on disk at once.
        row.findViewById(R.id.iv_save).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_save).getVisibility());
        ((EditText) row.findViewById(R.id.et_filename)).setText("renamed");
        row.findViewById(R.id.tv_save).performClick();
        assertFalse(new File(FileHelper.ROOTPATH, "first.txt").exists());
        assertTrue(new File(FileHelper.ROOTPATH, "renamed.txt").isFile());
        // fileRow throws if the list was not refreshed with the new name.
        fileRow(open, "renamed");

        row = fileRow(open, "second");
        // iv_del swaps the row's base panel for its confirm panel, and tv_del deletes the file and
        // the row.
        row.findViewById(R.id.iv_del).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_del).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rl_base).getVisibility());
        row.findViewById(R.id.tv_del).performClick();
        assertFalse(new File(FileHelper.ROOTPATH, "second.txt").exists());
        AppHost.idleFor(10);
        // Two rows remain, renamed and third.
        assertEquals(2, ((RecyclerView) open.findViewById(R.id.rv_file)).getAdapter().getItemCount());

        // removed behind the dialog's back: the delete fails and the row is as it was
        row = fileRow(open, "third");
        row.findViewById(R.id.iv_del).performClick();
        // The file is removed outside the dialog; the tv_del that follows fails, and the row is
        // restored to its base panel.
        assertTrue(new File(FileHelper.ROOTPATH, "third.txt").delete());
        row.findViewById(R.id.tv_del).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_base).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rl_del).getVisibility());

        // a row with its delete panel open scrolls away: the rows that take its place show their
        // buttons
        for (int i = 0; i < 9; i++)
        {
            save("more" + i);
        }
        RecyclerView rows = openDialog().findViewById(R.id.rv_file);
        // Rows are views recycled as the list scrolls. Opening a delete panel on row 0 and
        // scrolling 10000 px down checks that the reused views come back with their base panel.
        AppHost.item(rows, 0).findViewById(R.id.iv_del).performClick();
        rows.scrollBy(0, 10000);
        AppHost.idleFor(10);
        for (int i = 0; i < rows.getChildCount(); i++)
        {
            assertEquals(View.VISIBLE, rows.getChildAt(i).findViewById(R.id.rl_base).getVisibility());
        }
    }

    /** Back to the mode menu writes the canvas to histar.txt; the next visit restores it. */
    @Test
    public void leavingAutosavesAndComingBackRestores()
    {
        BtnControlBean led = addAfter(CONTROL, 1, bean(1));
        Dialog d = tap(led);
        pick(d, R.id.sp_control, 1);
        click(d, R.id.btn_ok);
        BtnControlBean read = addAfter(READ, 6, led);
        addAfter(CONTROL, 7, read);
        String shape = shape();
        String program = program();

        // Back finishes the editor, and on leaving the canvas is written to histar.txt in
        // HISTARPATH.
        mScreen.findViewById(R.id.iv_back).performClick();
        assertTrue(mScreen.isFinishing());
        // The mode menu is reopened from the finished editor's controller so the editor can be
        // entered again from it.
        ActivityController<ModelActicity> menu = AppHost.open(mController, ModelActicity.class);
        assertTrue(new File(FileHelper.HISTARPATH, "histar.txt").isFile());

        // Re-entering loads histar.txt, so the shape and text match the ones captured before
        // leaving.
        openFromModeMenu(menu);
        assertEquals(shape, shape());
        assertEquals(program, program());

        // an edit, then the Home key and back: the edit stays
        addAfter(CONTROL, 7, bean(3));
        shape = shape();
        // Going through pause, stop, restart and resume is what pressing Home and returning does;
        // the unsaved edit must survive it.
        mController.pause().stop().restart().resume();
        assertEquals(shape, shape());
    }

    /** A reopened event line given another event frees its old one for the next line. */
    @Test
    public void reopenedEventLineReportsItsNewEvent()
    {
        addEventLine();
        save("events");
        open("events");
        StartEventImageView reopened = eventLines().get(0);
        // The reopened line still holds the event it was saved with, timer-finished.
        assertEquals(mScreen.getString(R.string.condition_timer_finished), reopened.getmEventStr());

        Dialog d = tap(bean(reopened.getmId()));
        pick(d, R.id.sp_key, 1);
        click(d, R.id.btn_ok);
        assertEquals(mScreen.getString(R.string.condition_any_match), reopened.getmEventStr());

        // The next line gets timer-finished, so the reopened line released its old event when it
        // was given the new one.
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
        // The saved file holds one line; 14 more make 15 on the canvas.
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
        // After a new file only its own 7 lines count, not the 15 before.
        assertEquals(7, eventLines().size());

        open("one");
        for (int i = 0; i < 15; i++)
        {
            addEventLine();
        }
        // Sixteen is the file's one line plus 15. Had the count stayed at 15, only 6 more would
        // have fit (21 in all); had it stayed at 7, 14 would have fit.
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
        // A fresh program starts with two variables.
        assertEquals(2, ((RecyclerView) vars.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        click(vars, R.id.btn_add);
        type(vars, R.id.et_name, "speed");
        type(vars, R.id.et_value, "300");
        pick(vars, R.id.sp_type, 1);
        // 300 is refused for sp_type position 1, and so is a value of "-"; both show var_outside
        // and keep the form open.
        click(vars, R.id.btn_ok2);
        assertEquals(mScreen.getString(R.string.var_outside), toast());
        type(vars, R.id.et_value, "-");
        click(vars, R.id.btn_ok2);
        assertEquals(mScreen.getString(R.string.var_outside), toast());
        type(vars, R.id.et_value, "7");
        // 7 is accepted, and the form returns to the list.
        click(vars, R.id.btn_ok2);
        assertEquals(View.VISIBLE, vars.findViewById(R.id.rl_list).getVisibility());
        click(vars, R.id.btn_add);
        type(vars, R.id.et_name, "speed");
        click(vars, R.id.btn_ok2);
        // A second speed is refused as an existing name; renaming the draft to spare lets it
        // through, making four variables.
        assertEquals(mScreen.getString(R.string.var_exist), toast());
        type(vars, R.id.et_name, "spare");
        click(vars, R.id.btn_ok2);
        assertEquals(4, VariableDialog.mVariableBeanList.size());

        // edit: 7 becomes 9
        AppHost.item(vars.findViewById(R.id.rv_list), 2).performClick();
        AppHost.idleFor(10);
        assertEquals(mScreen.getString(R.string.update_var), text(vars, R.id.tv_title));
        assertEquals("7", text(vars, R.id.et_value));
        // not to the name of another
        type(vars, R.id.et_name, "spare");
        click(vars, R.id.btn_ok2);
        assertEquals(mScreen.getString(R.string.var_exist), toast());
        // The refused rename leaves speed's stored name unchanged.
        assertEquals("speed", VariableDialog.mVariableBeanList.get(2).getName());
        type(vars, R.id.et_name, "speed");
        type(vars, R.id.et_value, "9");
        click(vars, R.id.btn_ok2);
        assertEquals("9", ((TextView) AppHost.item(vars.findViewById(R.id.rv_list), 2).findViewById(R.id.tv_value)).getText().toString());
        // delete
        AppHost.item(vars.findViewById(R.id.rv_list), 3).performClick();
        AppHost.idleFor(10);
        click(vars, R.id.btn_del);
        // Deleting row 3 (spare) leaves three rows, with speed still at index 2.
        assertEquals(3, ((RecyclerView) vars.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals("speed", VariableDialog.mVariableBeanList.get(2).getName());
        // the add form's delete removes nothing
        click(vars, R.id.btn_add);
        // btn_del in the add form has no row selected, so the list stays at three; btn_cancel then
        // leaves the form.
        click(vars, R.id.btn_del);
        assertEquals(3, VariableDialog.mVariableBeanList.size());
        click(vars, R.id.btn_cancel);
        click(vars, R.id.btn_ok);

        // a keypad read into speed
        BtnControlBean keypad = addAfter(READ, 2, bean(1));
        Dialog d = tap(keypad);
        pick(d, R.id.sp_variable, 1);
        click(d, R.id.btn_ok);
        // The keypad reads into speed, so speed is declared with its edited value 9 and the read
        // stores into @speed.
        assertTrue(program(), program().contains("DATB speed * 1 9\n\nmovb %_devices:button @speed\n"));

        mScreen.findViewById(R.id.btn_var).performClick();
        vars = ShadowDialog.getLatestDialog();
        AppHost.item(vars.findViewById(R.id.rv_list), 2).performClick();
        AppHost.idleFor(10);
        type(vars, R.id.et_value, "5");
        click(vars, R.id.btn_ok2);
        // Once a block uses speed, both the edit and the delete are refused with var_used.
        assertEquals(mScreen.getString(R.string.var_used), toast());
        click(vars, R.id.btn_del);
        assertEquals(mScreen.getString(R.string.var_used), toast());
        assertEquals(3, VariableDialog.mVariableBeanList.size());
        // The refused edit leaves speed's value at 9, and the list still holds three variables.
        assertEquals(9, VariableDialog.mVariableBeanList.get(2).getValue());
    }
}
