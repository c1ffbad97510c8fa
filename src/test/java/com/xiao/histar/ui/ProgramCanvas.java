/*
 * Shared base for the block editor tests. openWithRobot opens ProgramActivity through a powered
 * robot and the mode menu's second tile, and it sets mScreen and mCanvas, which every other
 * instance helper reads. Drags are built from raw ACTION_DOWN, MOVE and UP events sent to the
 * canvas. Positions come from size(), the block size at the canvas's scale, so drop, addAfter and
 * addInto can aim at a block's arrow or a group's line. The static helpers fill in and click the
 * block dialogs that tap() opens.
 */
package com.xiao.histar.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiao.histar.AppHost;
import com.xiao.histar.Bean.BtnControlBean;
import com.xiao.histar.R;
import com.xiao.histar.robot.Robot;
import com.xiao.histar.ui.activities.ModelActicity;
import com.xiao.histar.ui.activities.ProgramActivity;
import com.xiao.histar.ui.activities.SelectActivity;
import com.xiao.histar.ui.widget.ImageView.StartEventImageView;
import com.xiao.histar.ui.widget.ViewGroup.BtnControlLayout;
import com.xiao.histar.ui.widget.ViewGroup.ConditionViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the block editor's tests share: ProgramActivity's canvas driven by touches as a finger
 * drives it, and its block dialogs filled in. A test sets mScreen and mCanvas once it has opened
 * ProgramActivity.
 */
abstract class ProgramCanvas
{
    /** The palettes, as the category list orders them. */
    static final int CONTROL = 0;
    /**
     * These values are positions in rv_btn, the category list that drop taps.
     */
    static final int READ = 1;
    static final int DATA = 2;
    static final int FLOW = 3;

    /**
     * Both stay null until openWithRobot runs, so it has to come first.
     */
    ProgramActivity mScreen;
    BtnControlLayout mCanvas;

    /** Robot on, its card in SelectActivity, then the mode menu's second tile: the editor. */
    Robot openWithRobot()
    {
        AppHost.prepare();
        AppHost.startService();
        // the first-run hint has been seen
        AppHost.prefs().edit().putBoolean("isFirst", true).commit();
        Robot robot = new Robot("Histar-A01", "00:11:22:33:44:01", new byte[]{0x03, 0x05});
        robot.powerOn();
        ActivityController<ModelActicity> menu = AppHost.modeMenuThroughRobot(Robolectric.buildActivity(SelectActivity.class).setup());
        // Tile 1 of the mode menu opens the editor.
        AppHost.tapItem(menu.get().findViewById(R.id.rv_model), 1);
        mScreen = AppHost.open(menu, ProgramActivity.class).get();
        mCanvas = mScreen.findViewById(R.id.vl_content);
        return robot;
    }

    static void idle()
    {
        AppHost.idleFor(10);
    }

    /** A block's width and height at the canvas's scale. */
    int size()
    {
        // Scales the x60 dimension by getmThisScale, read as a percentage; for example, 60 px at
        // scale 50 gives 30. The result is truncated to int after the multiply.
        return (int) mScreen.getResources().getDimension(R.dimen.x60) * mCanvas.getmThisScale() / 100;
    }

    void touch(int action, int x, int y)
    {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both set to now, with meta state 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        mCanvas.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Opens a palette category, drags its item (1-based) so that its box lands at left, top. */
    BtnControlBean drop(int category, int item, int left, int top)
    {
        AppHost.tapItem(mScreen.findViewById(R.id.rv_btn), category);
        int space = (int) mScreen.getResources().getDimension(R.dimen.x20);
        int x = size() / 2;
        // Palette items are stacked size() + x20 apart from the top, and the finger grabs each one
        // at its centre. For example, with size 60 and spacing 20, item 3 has itemTop 160 and is
        // grabbed at (30, 190).
        int y = (item - 1) * (size() + space) + size() / 2;
        int itemTop = (item - 1) * (size() + space);
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Keeping the grab offset (size/2, y - itemTop) makes the box's top-left land on (left,
        // top). Continuing the example with left 200 and top 100, the finger ends at (230, 130).
        touch(MotionEvent.ACTION_MOVE, x + left, y + top - itemTop);
        touch(MotionEvent.ACTION_UP, x + left, y + top - itemTop);
        idle();
        List<BtnControlBean> beans = mCanvas.getmBtnList();
        // The block just dropped is taken to be the last one in the canvas's list.
        return beans.get(beans.size() - 1);
    }

    /** Drops the item over the arrow that follows block prev (a Loop's or If's at its button row). */
    BtnControlBean addAfter(int category, int item, BtnControlBean prev)
    {
        View view = prev.getmView();
        // On a Loop or If, the arrow row lies at the button's offset getBTop below the group's
        // top; any other block's own top is used.
        int top = view instanceof ConditionViewGroup ? view.getTop() + ((ConditionViewGroup) view).getBTop() : prev.getTop();
        // Centres the dropped box on the arrow past prev's right edge; the +1 keeps it inside that
        // row.
        return drop(category, item, prev.getRight() - (size() - mCanvas.ARRWIDTH) / 2, top + 1);
    }

    /** Drops the item on the top ("yes", loop body) or bottom ("no") line of a Loop or If. */
    BtnControlBean addInto(int category, int item, BtnControlBean group, boolean top)
    {
        ConditionViewGroup view = (ConditionViewGroup) group.getmView();
        // The yes and no lines are offsets from the group's top, and the box is centred on the
        // chosen line just inside the button's width.
        int line = view.getTop() + (top ? view.getMinCanvasY() : view.getMaxCanvasY());
        return drop(category, item, group.getLeft() + view.getBW() + 1, line - size() / 2 + 1);
    }

    /** Drags a StartEvent from the flow palette onto the "new event" block; returns that block. */
    BtnControlBean addEventLine()
    {
        BtnControlBean slot = null;
        for (BtnControlBean bean : mCanvas.getmBtnList())
        {
            // The last non-started StartEvent in the list is the one taken. If none exists, slot
            // stays null and the drop below throws.
            if (bean.getmView() instanceof StartEventImageView && !((StartEventImageView) bean.getmView()).isStart())
            {
                slot = bean;
            }
        }
        // Flow item 5 is the StartEvent, dropped on the slot's own position.
        drop(FLOW, 5, slot.getLeft(), slot.getTop() + 1);
        return slot;
    }

    /** The event lines' StartEvents, in list order. */
    List<StartEventImageView> eventLines()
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

    /**
     * Finds a block by its id and fails the test with that id when it is absent.
     */
    BtnControlBean bean(int id)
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

    /** Taps a block (a Loop's or If's button) and returns the dialog shown last. */
    Dialog tap(BtnControlBean block)
    {
        // Presses at the block's centre, or for a group at its button's centre. A down followed by
        // an up with no move counts as a tap.
        int x = block.getLeft() + size() / 2;
        int y = block.getTop() + size() / 2;
        if (block.getmView() instanceof ConditionViewGroup)
        {
            y += ((ConditionViewGroup) block.getmView()).getBTop();
        }
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Chooses a row of a dialog's drop-down (SpinnerView) as a finger does. */
    static void pick(Dialog dialog, int spinnerId, int position)
    {
        View spinner = dialog.findViewById(spinnerId).findViewById(R.id.tv_spinner);
        // A disabled spinner would not open its popup, so this assertion fails early.
        assertTrue("spinner enabled", spinner.isClickable());
        spinner.performClick();
        // The drop-down opens as a PopupWindow, and its row list rv_choose_pop is tapped as a
        // finger would tap it.
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        AppHost.tapItem(popup.getContentView().findViewById(R.id.rv_choose_pop), position);
    }

    static void type(Dialog dialog, int editId, String text)
    {
        ((EditText) dialog.findViewById(editId)).setText(text);
    }

    static void click(Dialog dialog, int id)
    {
        // The idle lets the click's posted work, such as a closing or reopening dialog, run before
        // the caller asserts.
        dialog.findViewById(id).performClick();
        idle();
    }

    static String text(Dialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
