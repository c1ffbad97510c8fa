/*
 * Robolectric tests for CreateActivity, opened from the mode menu's fourth tile, working on JPEG
 * files in the camera folder. photo() writes solid-colour pictures into that folder, and the
 * helpers read tile names, find a tile by its name, click and idle, and wait for Glide to load a
 * picture before sampling it. The camera path has three steps: takePhoto records the media insert
 * and returns the capture intent, the test writes CAPTURE itself, and then it delivers the result,
 * which opens the name dialog. setUp creates the folder and tearDown empties it and removes the
 * share copy, so each test sees only the photos it wrote.
 */
package com.xiao.histar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiao.histar.AppHost;
import com.xiao.histar.R;
import com.xiao.histar.ui.activities.CreateActivity;
import com.xiao.histar.utils.FileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The creations (fourth tile of the mode menu): photos taken with the camera, named, viewed,
 * renamed, deleted and shared with the watermark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class CreationsTest
{
    /**
     * Every photo a test writes or the app renames lives here, and tearDown deletes each file left
     * in it.
     */
    private static final File DIR = new File(FileHelper.CAMERA_FILE_PATH);
    /**
     * The file named by the capture's media entry, as the first test asserts; a confirmed name
     * moves it to that name plus .jpg, and a cancelled name deletes it.
     */
    private static final File CAPTURE = new File(DIR, "作品.jpg");
    /**
     * Where the share writes its watermarked copy; the send intent's EXTRA_STREAM must be this
     * file's URI.
     */
    private static final File SHARE = new File("/sdcard/share.png");
    /**
     * Recorded before the test runs, so tearDown removes /sdcard only if this test run created it.
     */
    private boolean mHadSdcard;

    @Before
    public void setUp()
    {
        AppHost.prepare();
        AppHost.startService();
        // Must exist before photo() writes into it; mkdirs does nothing if the folder is already
        // there.
        DIR.mkdirs();
        mHadSdcard = SHARE.getParentFile().exists();
    }

    @After
    public void tearDown()
    {
        // Removes renamed photos and a leftover CAPTURE too, so names() in the next test starts
        // from an empty list.
        for (File file : DIR.listFiles())
        {
            file.delete();
        }
        // the app writes its watermarked copy to the device's /sdcard, here the host's
        SHARE.delete();
        // File.delete fails on a non-empty directory, so even when this branch runs, a folder that
        // holds other files stays.
        if (!mHadSdcard)
        {
            SHARE.getParentFile().delete();
        }
    }

    /**
     * The 400x300 size is what shareHandsOnTheWatermarkedCopy expects of the copy, and the single
     * fill colour lets any sampled pixel stand for the whole picture.
     */
    private static File photo(String name, int color) throws IOException
    {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(DIR, name);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // JPEG is lossy, so a decoded pixel lies near the fill colour but may not equal it;
            // this is why showsGreen and the share test compare against thresholds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static CreateActivity open()
    {
        // Index 3 is the mode menu's fourth tile; get() returns the running activity.
        return BuildGuideTest.fromModeMenu(3, CreateActivity.class).get();
    }

    /** The names on the photo tiles, sorted (the folder's order is not fixed). */
    private static List<String> names(CreateActivity create)
    {
        RecyclerView rv = create.findViewById(R.id.rv_img);
        List<String> names = new ArrayList<>();
        // Starts at 1 because position 0 is the camera tile that takePhoto taps. With an empty
        // folder the adapter holds one item, so the result is an empty list.
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++)
        {
            names.add(((TextView) AppHost.item(rv, i).findViewById(R.id.tv_name)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    private static View tile(CreateActivity create, String name)
    {
        RecyclerView rv = create.findViewById(R.id.rv_img);
        // There is no upper bound, so callers pass only a name that names() would list.
        for (int i = 1; ; i++)
        {
            View tile = AppHost.item(rv, i);
            if (name.equals(((TextView) tile.findViewById(R.id.tv_name)).getText().toString()))
            {
                return tile;
            }
        }
    }

    private static void click(View view, int id)
    {
        view.findViewById(id).performClick();
        // The 100 ms idle lets the work the click posts run before the caller asserts.
        AppHost.idleFor(100);
    }

    private static IntentForResult takePhoto(CreateActivity create)
    {
        // a phone lets an app of target SDK 28 (legacy storage) name the file of a new media entry;
        // Robolectric's fake media provider refuses it, so the insert is only recorded
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // Item 0's icon starts the camera; the started intent is taken from the shadow so that
        // receiveResult can answer it later.
        click(AppHost.item(create.findViewById(R.id.rv_img), 0), R.id.iv_icon);
        return shadowOf(create).getNextStartedActivityForResult();
    }

    /** The rename dialog after "sure" with this name. */
    private static AlertDialog name(String name)
    {
        // Works on the dialog shown last, so the caller must already have opened the name dialog.
        // Returning it lets the caller check whether it is still showing, which tells a rejected
        // name from an accepted one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        click(dialog.getWindow().getDecorView(), R.id.sure);
        return dialog;
    }

    /** Whether the picture an image view shows, once Glide has loaded it off the main thread, is green. */
    private static boolean showsGreen(View view)
    {
        ImageView image = (ImageView) view;
        // Glide sets the drawable from a background load, so the check waits for it instead of
        // reading it at once.
        AppHost.waitUntil(() -> image.getDrawable() != null);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Drawable drawable = image.getDrawable();
        // Drawing into a fixed 40x30 bitmap gives the same sample point at any scale; (20, 15) is
        // its centre.
        drawable.setBounds(0, 0, 40, 30);
        drawable.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(20, 15);
        // Green above 200 with red and blue under 60 allows for JPEG drift and still rejects the
        // red and blue photos the tests use.
        return Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoTakenIsNamedAndListedAnExistingNameWarned() throws IOException
    {
        // The length is kept so that, after the clashing name "cat" is refused, the test can show
        // cat.jpg was not overwritten.
        long cat = photo("cat.jpg", Color.RED).length();
        CreateActivity create = open();
        IntentForResult camera = takePhoto(create);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result must come back under request code 1 with an output URI, or the activity would
        // not find the picture.
        assertEquals(1, camera.requestCode);
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the camera writes the file the picture's media entry names
        assertEquals(CAPTURE.getPath(), shadowOf(create.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // Writes the picture the camera would have saved at CAPTURE, in green so that it can be
        // told apart from the red cat.
        photo(CAPTURE.getName(), Color.GREEN);
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A new capture opens the name dialog with an empty field.
        assertEquals("", ((EditText) dialog.findViewById(R.id.et_name)).getText().toString());

        // "cat" clashes with cat.jpg, so tv_error shows and the dialog stays open.
        name("cat");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error).getVisibility());
        assertTrue(dialog.isShowing());
        // A free name closes the dialog and moves CAPTURE to robot.jpg. cat.jpg keeps its original
        // length, so it was left untouched.
        name("robot");
        assertFalse(dialog.isShowing());
        assertTrue(new File(DIR, "robot.jpg").exists());
        assertFalse(CAPTURE.exists());
        assertEquals(cat, new File(DIR, "cat.jpg").length());
        assertEquals(Arrays.asList("cat", "robot"), names(create));

        // its tile and its preview show the photo
        View robot = tile(create, "robot");
        // The tile's icon and then the full preview (iv_create) must both show the green capture,
        // not the red cat.
        assertTrue(showsGreen(robot.findViewById(R.id.iv_icon)));
        click(robot, R.id.iv_icon);
        assertTrue(showsGreen(create.findViewById(R.id.iv_create)));
    }

    @Test
    public void cameraCancelledOrNameCancelledKeepsNoPhoto() throws IOException
    {
        CreateActivity create = open();
        // The count before the cancelled capture lets the next assertion prove that no name dialog
        // was shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(create).receiveResult(takePhoto(create).intent, Activity.RESULT_CANCELED, null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        IntentForResult camera = takePhoto(create);
        photo(CAPTURE.getName(), Color.GREEN);
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Cancelling the name dialog deletes CAPTURE, so no tile is added.
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.cancel);
        assertFalse(CAPTURE.exists());
        assertEquals(Collections.emptyList(), names(create));
    }

    @Test
    public void viewRenameAndDeleteWorkOnTheFile() throws IOException
    {
        photo("cat.jpg", Color.RED);
        photo("dog.jpg", Color.BLUE);
        CreateActivity create = open();
        assertEquals(Arrays.asList("cat", "dog"), names(create));

        // Tapping a tile's icon shows the rl_create preview, and tapping the preview image hides
        // it again.
        View preview = create.findViewById(R.id.rl_create);
        click(tile(create, "cat"), R.id.iv_icon);
        assertEquals(View.VISIBLE, preview.getVisibility());
        click(create.getWindow().getDecorView(), R.id.iv_create);
        assertEquals(View.GONE, preview.getVisibility());

        View cat = tile(create, "cat");
        // iv_shape reveals the tile's rl_shape action row, whose rl_pencil opens the rename
        // dialog.
        click(cat, R.id.iv_shape);
        assertEquals(View.VISIBLE, cat.findViewById(R.id.rl_shape).getVisibility());
        click(cat, R.id.rl_pencil);
        // The rename dialog is filled in with the current name, without its .jpg.
        assertEquals("cat", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_name)).getText().toString());
        // Renaming moves cat.jpg to kitty.jpg rather than copying it.
        name("kitty");
        assertTrue(new File(DIR, "kitty.jpg").exists());
        assertFalse(new File(DIR, "cat.jpg").exists());
        assertEquals(Arrays.asList("dog", "kitty"), names(create));
        // the prefilled name confirmed unchanged, past the warning, keeps the photo
        click(tile(create, "kitty"), R.id.rl_pencil);
        // The first "kitty" meets the existing kitty.jpg and shows the warning; the second
        // confirms it, and the file still exists afterwards.
        name("kitty");
        name("kitty");
        assertTrue(new File(DIR, "kitty.jpg").exists());

        // a delete cancelled keeps the photo
        click(tile(create, "dog"), R.id.rl_del);
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.cancel);
        assertTrue(new File(DIR, "dog.jpg").exists());
        click(tile(create, "dog"), R.id.rl_del);
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.sure);
        assertFalse(new File(DIR, "dog.jpg").exists());
        assertEquals(Collections.singletonList("kitty"), names(create));
    }

    /** The chooser the share stand-in starts, once the watermark thread has saved its copy. */
    private static Intent shared(CreateActivity create)
    {
        // peek does not consume the started activity, so the wait can poll it; the get that
        // follows then takes it off the queue.
        AppHost.waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        return shadowOf(create).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareHandsOnTheWatermarkedCopy() throws Exception
    {
        photo("cat.jpg", Color.BLUE);
        CreateActivity create = open();
        View share = tile(create, "cat").findViewById(R.id.rl_share);
        // Two quick taps on one tile; only one chooser may start, as checked after the idle below.
        share.performClick();
        share.performClick();
        Intent chooser = shared(create);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(SHARE), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // the second tap came while the first share was pending
        AppHost.idleFor(100);
        assertNull(shadowOf(create).getNextStartedActivity());

        Bitmap copy;
        try (InputStream in = new FileInputStream(SHARE))
        {
            copy = BitmapFactory.decodeStream(in);
        }
        // The mark resource is decoded only for its size, to find where it sits in the copy's
        // bottom-right corner.
        Bitmap mark = BitmapFactory.decodeResource(create.getResources(), R.mipmap.img_share);
        assertEquals(400, copy.getWidth());
        assertEquals(300, copy.getHeight());
        // Half the mark's height above the bottom edge is its vertical centre; with a 60-px-tall
        // mark this gives y = 300 - 30 = 270.
        int y = copy.getHeight() - mark.getHeight() / 2;
        // inside the mark the photo's blue is lightened by the mark's white; left of it, not
        assertTrue(Color.red(copy.getPixel(copy.getWidth() - mark.getWidth() / 2, y)) > 100);
        assertTrue(Color.red(copy.getPixel(copy.getWidth() - mark.getWidth() - 10, y)) < 30);

        // Once the first share has finished, a new tap starts a new chooser.
        share.performClick();
        assertNotNull(shared(create));
    }
}
