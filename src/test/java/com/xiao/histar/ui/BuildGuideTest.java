/*
 * setUp reaches the gallery as a user would: SelectActivity's skip, the mode menu, then its tile
 * at position 2, keeping the gallery's controller. Each model opens in a BuildActivity through
 * AppHost.open; the tests walk its steps with iv_next and iv_prev, leave with iv_back, then resume
 * the gallery so its next tile can be tapped. The three tables are read in parallel by gallery
 * position, and pictures are compared by resource entry name, found from the id the drawable was
 * created from.
 */
package com.xiao.histar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiao.histar.AppHost;
import com.xiao.histar.R;
import com.xiao.histar.ui.activities.BuildActivity;
import com.xiao.histar.ui.activities.ImageActivity;
import com.xiao.histar.ui.activities.ModelActicity;
import com.xiao.histar.ui.activities.SelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The build guide: the gallery (third tile of the mode menu) opens each model in BuildActivity,
 * whose next and previous buttons walk the steps with their parts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class BuildGuideTest
{
    /**
     * Indexed by gallery position; TITLES, STEPS and FIRST must each hold the same 13 models in
     * the gallery's order.
     */
    private static final int[] TITLES = {R.string.battletank, R.string.bulldozer, R.string.crane,
            R.string.manipulator, R.string.marchingtank, R.string.harleymotorcycle, R.string.mantis,
            R.string.moonhiking, R.string.windmill, R.string.moneycat, R.string.stonethrower,
            R.string.mobile, R.string.helicopter};
    /**
     * Step counts per model; tv_num shows "1/30" on the battle tank's first step.
     */
    private static final int[] STEPS = {30, 17, 28, 15, 12, 17, 22, 18, 15, 12, 21, 13, 22};
    /**
     * First-step pictures as the app has them: position 0 begins with a marchingtank image, 3 with
     * step _0, and 4 with marchingtankr.
     */
    private static final int[] FIRST = {R.mipmap.img_marchingtank_1, R.mipmap.img_bulldozer_1,
            R.mipmap.img_crane_1, R.mipmap.img_manipulator_0, R.mipmap.img_marchingtankr_1,
            R.mipmap.img_harleymotorcycle_1, R.mipmap.img_mantis_1, R.mipmap.img_moonhiking_1,
            R.mipmap.img_windmill_1, R.mipmap.img_moneycat_1, R.mipmap.img_stonethrower_1,
            R.mipmap.img_mobiletank_1, R.mipmap.img_helicopter_1};

    private ActivityController<ImageActivity> mGallery;

    @Before
    public void setUp()
    {
        AppHost.prepare();
        AppHost.startService();
        mGallery = fromModeMenu(2, ImageActivity.class);
    }

    /** The screen the mode menu's tile opens, the menu reached through SelectActivity's "skip". */
    static <T extends Activity> ActivityController<T> fromModeMenu(int tile, Class<T> screen)
    {
        // Not private, so other tests in the package can reach a mode menu screen the same way.
        ActivityController<ModelActicity> menu = AppHost.modeMenuThroughSkip(Robolectric.buildActivity(SelectActivity.class).setup());
        AppHost.tapItem(menu.get().findViewById(R.id.rv_model), tile);
        return AppHost.open(menu, screen);
    }

    private BuildActivity openModel(int position)
    {
        AppHost.tapItem(mGallery.get().findViewById(R.id.rv_img), position);
        return AppHost.open(mGallery, BuildActivity.class).get();
    }

    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String picture(ImageView view)
    {
        // The shadow gives the resource id the drawable was made from, turned into its entry name,
        // such as "img_bulldozer_9".
        return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** The parts rows shown: picture, count, and "v" for the second row layout. */
    private static List<String> parts(BuildActivity build)
    {
        RecyclerView rv = build.findViewById(R.id.rv_parts);
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++)
        {
            View row = AppHost.item(rv, k);
            // One row reads as, for example, "img_bulldozer_3_5 x4 v": picture, " x", count, and "
            // v" for view type 1.
            rows.add(picture((ImageView) row.findViewById(R.id.iv_parts)) + " x"
                    + ((TextView) row.findViewById(R.id.tv_count)).getText()
                    + (rv.getAdapter().getItemViewType(k) == 1 ? " v" : ""));
        }
        return rows;
    }

    private static void click(Activity a, int id, int times)
    {
        for (int i = 0; i < times; i++)
        {
            a.findViewById(id).performClick();
        }
        // A single idle after all clicks, so repeated clicks act as quick taps in a row.
        AppHost.idleFor(10);
    }

    @Test
    public void everyModelOpensAtItsFirstStep()
    {
        for (int i = 0; i < TITLES.length; i++)
        {
            String name = mGallery.get().getString(TITLES[i]);
            View tile = AppHost.item(mGallery.get().findViewById(R.id.rv_img), i);
            assertEquals(name, ((TextView) tile.findViewById(R.id.tv_name)).getText().toString());
            BuildActivity build = openModel(i);
            assertEquals(name, text(build, R.id.tv_title));
            assertEquals("1/" + STEPS[i], text(build, R.id.tv_num));
            assertEquals(FIRST[i], shadowOf(((ImageView) build.findViewById(R.id.siv_car)).getDrawable()).getCreatedFromResId());
            // only the bulldozer's first step has parts
            assertEquals(name, i == 1 ? View.VISIBLE : View.GONE, build.findViewById(R.id.rv_parts).getVisibility());
            // and every step shows the model's own picture
            ImageView car = build.findViewById(R.id.siv_car);
            // Trailing digits are stripped, so "img_bulldozer_1" gives "img_bulldozer_", which
            // every later step's picture must start with.
            String model = picture(car).replaceAll("\\d+$", "");
            for (int step = 2; step <= STEPS[i]; step++)
            {
                click(build, R.id.iv_next, 1);
                assertTrue(picture(car), picture(car).startsWith(model));
            }
            // iv_back finishes BuildActivity; open left the gallery stopped but not destroyed, so
            // resume brings it back for the next tap.
            click(build, R.id.iv_back, 1);
            assertTrue(build.isFinishing());
            mGallery.resume();
        }
    }

    @Test
    public void nextAndPreviousWalkTheStepsAndStopAtTheEnds()
    {
        BuildActivity build = openModel(1);
        View guide = build.findViewById(R.id.rl_context);
        View parts = build.findViewById(R.id.rv_parts);
        // The guide panel stays hidden until rl_skip is tapped, after which ic_hint is gone.
        assertEquals(View.GONE, guide.getVisibility());
        click(build, R.id.rl_skip, 1);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, build.findViewById(R.id.ic_hint).getVisibility());
        assertEquals(Arrays.asList("img_bulldozer_1_1 x1", "img_bulldozer_1_2 x2"), parts(build));
        // Two rows share the list's height, each taking half.
        assertEquals(parts.getHeight() / 2, AppHost.item(parts, 0).getHeight());

        // iv_prev on step 1 leaves it at 1/17.
        click(build, R.id.iv_prev, 1);
        assertEquals("1/17", text(build, R.id.tv_num));
        click(build, R.id.iv_next, 2);
        assertEquals("3/17", text(build, R.id.tv_num));
        assertEquals(Arrays.asList("img_bulldozer_3_1 x2", "img_bulldozer_3_2 x1", "img_bulldozer_3_3 x1",
                "img_bulldozer_3_4 x2", "img_bulldozer_3_5 x4 v"), parts(build));
        // five rows: four share the list's height, the fifth scrolls
        assertEquals(parts.getHeight() / 4, AppHost.item(parts, 0).getHeight());

        // From step 3, six taps reach step 9, which has no parts; then nine taps would make 18 but
        // stop at 17/17.
        click(build, R.id.iv_next, 6);
        assertEquals("9/17", text(build, R.id.tv_num));
        assertEquals("img_bulldozer_9", picture((ImageView) build.findViewById(R.id.siv_car)));
        assertEquals(View.GONE, parts.getVisibility());
        click(build, R.id.iv_next, 9);
        assertEquals("17/17", text(build, R.id.tv_num));
        assertEquals("img_bulldozer_17", picture((ImageView) build.findViewById(R.id.siv_car)));
        // Going back from 17 to 16 shows the parts list again.
        click(build, R.id.iv_prev, 1);
        assertEquals("16/17", text(build, R.id.tv_num));
        assertEquals(View.VISIBLE, parts.getVisibility());
        assertEquals(Arrays.asList("img_bulldozer_16_1 x2", "img_bulldozer_16_2 x2"), parts(build));
    }

    @Test
    public void eachPartOfAStepHasItsOwnPicture()
    {
        // marching tank step 10, motorcycle step 16, mobile tank step 7
        int[][] steps = {{4, 10}, {5, 16}, {11, 7}};
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("img_marchingtankr_10_1 x2", "img_marchingtankr_10_2 x9 v"),
                Arrays.asList("img_harleymotorcycle_16_1 x2", "img_harleymotorcycle_16_2 x3 v"),
                Arrays.asList("img_mobiletank_7_1 x2", "img_mobiletank_7_2 x2", "img_mobiletank_7_3 x4 v"));
        for (int i = 0; i < steps.length; i++)
        {
            // One step from step 1, then steps[i][1] - 1 taps on iv_next, so 9 taps reach step 10
            // of the marching tank.
            BuildActivity build = openModel(steps[i][0]);
            click(build, R.id.rl_skip, 1);
            click(build, R.id.iv_next, steps[i][1] - 1);
            assertEquals(expected.get(i), parts(build));
            click(build, R.id.iv_back, 1);
            mGallery.resume();
        }
    }
}
