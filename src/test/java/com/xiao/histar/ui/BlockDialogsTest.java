/*
 * Builds a program on the block canvas inherited from ProgramCanvas, opened with a robot, adding
 * each block after the previous one with addAfter and opening its dialog with tap. The tests type
 * into fields, pick drop-down entries and press OK, then read back the block's generated code or
 * its fields. Each new block is chained after the last, so the program grows through a test, and
 * one block's results never depend on a later one. Drop-downs are read through their tv_spinner
 * text, the entry the user sees.
 */
package com.xiao.histar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.xiao.histar.Bean.BtnControlBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.ImageView.BaseImageView;
import com.xiao.histar.ui.widget.ImageView.BytesImageView;
import com.xiao.histar.ui.widget.ImageView.CopyImageView;
import com.xiao.histar.ui.widget.ImageView.CountdownImageView;
import com.xiao.histar.ui.widget.ImageView.DataImageView;
import com.xiao.histar.ui.widget.ImageView.DetectImageView;
import com.xiao.histar.ui.widget.ImageView.DualImageView;
import com.xiao.histar.ui.widget.ImageView.LedImageView;
import com.xiao.histar.ui.widget.ImageView.LightImageView;
import com.xiao.histar.ui.widget.ImageView.LineImageView;
import com.xiao.histar.ui.widget.ImageView.MemoryImageView;
import com.xiao.histar.ui.widget.ImageView.ReadImageView;
import com.xiao.histar.ui.widget.ImageView.SendImageView;
import com.xiao.histar.ui.widget.ImageView.SingleImageView;
import com.xiao.histar.ui.widget.ImageView.WaitImageView;
import com.xiao.histar.ui.widget.ImageView.WordImageView;
import com.xiao.histar.ui.widget.ViewGroup.ConditionViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The block editor's block dialogs as a user fills them in: text that is no number, a key source
 * changed after its event was picked, and a program restored with names its lists no longer hold.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockDialogsTest extends ProgramCanvas
{
    /**
     * The constant entry's label in a program saved on a phone set to Chinese. Such a program, or
     * one naming 变量3, a variable the list no longer has, restores its blocks (their setSelects)
     * with names that the dialogs' lists don't hold.
     */
    private static final String LABEL = "常量";

    @Before
    public void setUp()
    {
        openWithRobot();
    }

    private static String shown(Dialog dialog, int spinner)
    {
        // The drop-down's visible entry is the text of the tv_spinner view inside it, not a
        // selected index.
        return ((TextView) dialog.findViewById(spinner).findViewById(R.id.tv_spinner)).getText().toString();
    }

    /** OK with text in a field: the dialog stays open with its error shown and the field at "0". */
    private static void refused(Dialog dialog, int field, String text)
    {
        // After the typed text and OK, three things must hold: the dialog is still open, its error
        // panel is visible, and the field has been reset to "0".
        type(dialog, field, text);
        click(dialog, R.id.btn_ok);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_error).getVisibility());
        assertEquals("0", text(dialog, field));
    }

    /**
     * Opens the block's dialog, checks what the drop-down shows and presses OK; the block's code,
     * which must name neither of the names the lists no longer hold.
     */
    private String okAsShown(BtnControlBean block, int spinner, String shows)
    {
        // The drop-down must already show the expected entry before OK; the code is then read from
        // the block's view.
        Dialog dialog = tap(block);
        assertEquals(shows, shown(dialog, spinner));
        click(dialog, R.id.btn_ok);
        assertFalse(dialog.isShowing());
        String code = ((BaseImageView) block.getmView()).getStringBuff();
        // The code is the assertion message, so a failure prints what was generated.
        assertFalse(code, code.contains("@" + LABEL) || code.contains("@变量3"));
        return code;
    }

    @Test
    public void textThatIsNoNumberShowsTheDialogsError()
    {
        // A word block (DATA 5) after the first block; "-" alone is not a number, and 99999999999
        // is larger than an int can hold (2147483647).
        BtnControlBean word = addAfter(DATA, 5, bean(1));
        Dialog dialog = tap(word);
        refused(dialog, R.id.et_sum, "-");
        // rb_except switches the dialog to its second field, et_except, which is checked on its
        // own.
        dialog.findViewById(R.id.rb_except).performClick();
        refused(dialog, R.id.et_except, "99999999999");

        BtnControlBean memory = addAfter(DATA, 3, word);
        dialog = tap(memory);
        refused(dialog, R.id.et_value, "-");
        // After entry 1 of sp_variable is picked, et_value is checked again, so the value field
        // refuses bad text under both variable choices.
        pick(dialog, R.id.sp_variable, 1);
        refused(dialog, R.id.et_value, "99999999999");

        BtnControlBean bytes = addAfter(DATA, 6, memory);
        dialog = tap(bytes);
        refused(dialog, R.id.et_sum, "99999999999");
        // The bytes block has three modes, each with its own field, and each refuses an oversized
        // number.
        dialog.findViewById(R.id.rb_except).performClick();
        refused(dialog, R.id.et_except, "99999999999");
        dialog.findViewById(R.id.rb_logic).performClick();
        refused(dialog, R.id.et_logic, "99999999999");
        BtnControlBean send = addAfter(CONTROL, 8, bytes);
        refused(tap(send), R.id.et_constant, "99999999999");
        BtnControlBean wait = addAfter(FLOW, 3, send);
        // "." alone is refused by both the wait time and the timer's constant.
        refused(tap(wait), R.id.et_time, ".");
        BtnControlBean timer = addAfter(CONTROL, 9, wait);
        refused(tap(timer), R.id.et_constant, ".");
    }

    @Test
    public void changingTheKeySourceStartsItsEventsAtTheFirst()
    {
        // In a wait block: key source, key 1, event 5, then key 0; after OK, reopening must show
        // key 0's first and only event, condition_timer_finished, not event 5.
        BtnControlBean wait = addAfter(FLOW, 3, bean(1));
        Dialog dialog = tap(wait);
        dialog.findViewById(R.id.rb_key).performClick();
        pick(dialog, R.id.sp_key, 1);
        pick(dialog, R.id.sp_press, 5);
        pick(dialog, R.id.sp_key, 0);
        click(dialog, R.id.btn_ok);
        // opens again on the timer's only event
        assertEquals(mScreen.getString(R.string.condition_timer_finished), shown(tap(wait), R.id.sp_press));

        // The same steps on a loop block, ending on key 3; the condition's equal value must be
        // back at "0" rather than keep event 5.
        BtnControlBean loop = addAfter(FLOW, 1, wait);
        dialog = tap(loop);
        dialog.findViewById(R.id.rb_key).performClick();
        pick(dialog, R.id.sp_key, 1);
        pick(dialog, R.id.sp_press, 5);
        pick(dialog, R.id.sp_key, 3);
        click(dialog, R.id.btn_ok);
        assertEquals("0", ((ConditionViewGroup) loop.getmView()).getmEqual());
    }

    @Test
    public void restoredNamesNoLongerListedGiveTheEntryShown()
    {
        // The constant entry's label in the locale the test runs in; dialogs show it in place of
        // LABEL.
        String constant = mScreen.getString(R.string.constant);

        BtnControlBean drive = addAfter(CONTROL, 5, bean(1));
        ((SingleImageView) drive.getmView()).setSelects(0, 1, LABEL, 5, LABEL);
        // The whole code is compared; the speed 5 given to setSelects appears as "or $5".
        assertEquals("# Bric id: 3, name: Motor\nmovb $64 %_cpu:acc\nor $5\nmovb %_cpu:acc %Left_Motor:control\n",
                okAsShown(drive, R.id.sp_speedvariable, constant));
        BtnControlBean line = addAfter(CONTROL, 7, drive);
        ((LineImageView) line.getmView()).setSelects(1, LABEL);
        assertEquals("# Bric id: 4, name: LineTracker\nbitset $0 %LINE_TRACKER1:output\n",
                okAsShown(line, R.id.sp_variable, constant));
        BtnControlBean send = addAfter(CONTROL, 8, line);
        ((SendImageView) send.getmView()).setSelects("7", LABEL);
        // The send value "7" becomes "movb $7".
        assertTrue(okAsShown(send, R.id.sp_variable, constant).contains("movb $7 %IR_TRANSMITTER1:char\n"));
        BtnControlBean timer = addAfter(CONTROL, 9, send);
        ((CountdownImageView) timer.getmView()).setSelects("1.5", LABEL);
        // "1.5" becomes "$150", the value times 100; below, the wait's "2" likewise becomes
        // "$200".
        assertTrue(okAsShown(timer, R.id.sp_variable, constant).contains("movw $150 %_timers:oneshot\n"));
        BtnControlBean wait = addAfter(FLOW, 3, timer);
        ((WaitImageView) wait.getmView()).setSelects(1, "2", LABEL);
        assertTrue(okAsShown(wait, R.id.sp_time, constant).contains("movtime $200 @_main_time_buffer\n"));
        BtnControlBean led = addAfter(CONTROL, 1, wait);
        ((LedImageView) led.getmView()).setSelects(0, 1, LABEL, 0);
        // For the LED block and, below, the detect block only the absence of the lost names is
        // checked.
        okAsShown(led, R.id.sp_variable, constant);
        BtnControlBean pair = addAfter(CONTROL, 6, led);
        ((DualImageView) pair.getmView()).setSelects(0, constant, 5, LABEL);
        // The pair block keeps the constant label it was given in its first slot, while LABEL in
        // its second falls back to constant.
        assertTrue(okAsShown(pair, R.id.sp_speedvariable, constant).contains("or $5\n"));
        BtnControlBean detect = addAfter(CONTROL, 4, pair);
        ((DetectImageView) detect.getmView()).setSelects(1, LABEL);
        okAsShown(detect, R.id.sp_variable, constant);

        BtnControlBean read = addAfter(READ, 2, detect);
        ((ReadImageView) read.getmView()).setVar("变量3");
        // The read block restored with 变量3 falls back to 变量1, and its code stores the button into
        // @变量1.
        assertTrue(okAsShown(read, R.id.sp_variable, "变量1").contains("movb %_devices:button @变量1\n"));
        BtnControlBean light = addAfter(READ, 7, read);
        ((LightImageView) light.getmView()).setSelects(0, "变量3");
        // The light block is expected to fall back to 变量2 here.
        assertTrue(okAsShown(light, R.id.sp_variable, "变量2").contains(":lightlevel @变量2\n"));
        BtnControlBean data = addAfter(DATA, 1, light);
        ((DataImageView) data.getmView()).setSelects("变量3", 0);
        okAsShown(data, R.id.sp_variable, "变量1");
        BtnControlBean memory = addAfter(DATA, 3, data);
        ((MemoryImageView) memory.getmView()).setSelects("变量3", 0, 5);
        assertTrue(okAsShown(memory, R.id.sp_variable, "变量1").contains("movb $5 @变量1\n"));
        BtnControlBean copy = addAfter(DATA, 4, memory);
        ((CopyImageView) copy.getmView()).setSelects("变量3", "变量3", 1);
        // Both of the copy block's variables fall back to 变量1, so the code copies @变量1 into
        // itself.
        assertTrue(okAsShown(copy, R.id.sp_tovariable, "变量1").contains("movb @变量1 @变量1\n"));
        BtnControlBean word = addAfter(DATA, 5, copy);
        ((WordImageView) word.getmView()).setSelects("变量3", 0, 0, "1", LABEL);
        okAsShown(word, R.id.sp_arg, constant);
        // A second word block in mode 1 uses sp_except_arg; the bytes blocks below take modes 0, 1
        // and 2, each checked on its own argument drop-down.
        word = addAfter(DATA, 5, word);
        ((WordImageView) word.getmView()).setSelects("变量2", 1, 0, "1", LABEL);
        okAsShown(word, R.id.sp_except_arg, constant);
        BtnControlBean bytes = addAfter(DATA, 6, word);
        ((BytesImageView) bytes.getmView()).setSelects("变量3", 0, 0, "1", LABEL);
        okAsShown(bytes, R.id.sp_arg, constant);
        bytes = addAfter(DATA, 6, bytes);
        ((BytesImageView) bytes.getmView()).setSelects("变量1", 1, 0, "1", LABEL);
        okAsShown(bytes, R.id.sp_except_arg, constant);
        bytes = addAfter(DATA, 6, bytes);
        ((BytesImageView) bytes.getmView()).setSelects("变量1", 2, 0, "1", LABEL);
        okAsShown(bytes, R.id.sp_logic_arg, constant);

        BtnControlBean decide = addAfter(FLOW, 2, bytes);
        ((ConditionViewGroup) decide.getmView()).setSelects(2, "变量3", "=", "1");
        Dialog dialog = tap(decide);
        assertEquals("No Variable", shown(dialog, R.id.sp_var));
        click(dialog, R.id.btn_ok);
        assertEquals("No Variable", ((ConditionViewGroup) decide.getmView()).getmVar());
    }
}
