/*
 * The screen is fixed at landscape 640 by 360 dp at xhdpi, about 1280 by 720 pixels at xhdpi's
 * factor of 2, and native graphics mode makes drawing the decor view paint real pixels into the
 * bitmap, so both pictures come out at a known size.
 */
package com.xiao.histar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.xiao.histar.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the phone's launcher does (README, "Start the app"): the launcher intent,
 * MyApplication made by the host, MainActivity built and resumed. Prints the screen showing and
 * its visible texts, then again once the splash's 3 s have passed, and writes a PNG of each
 * into the build directory (target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        // prepare runs before the activity is built, so the launcher screen starts with
        // permissions granted and Bluetooth on.
        AppHost.prepare();
        Activity screen = Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent()).setup().get();
        show(screen, "app-start.png");
        // 3000 ms on the looper clock passes the splash's delay without real waiting.
        AppHost.idleFor(3000);
        show(screen, "app-start-3s.png");
    }

    private static void show(Activity screen, String png) throws Exception
    {
        View decor = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        // The system resource "" resolves to the test classes directory; its parent is the build
        // directory, where the PNG is written.
        File file = new File(new File(ClassLoader.getSystemResource("").toURI()).getParentFile(), png);
        // The bitmap takes the laid-out decor's size; a decor with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.print(texts);
        System.out.println("Picture: " + file);
    }

    private static void collectTexts(View view, StringBuilder texts)
    {
        // A view that is not shown, itself or through a hidden parent, ends the walk of its whole
        // subtree, so hidden panels add no text.
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null)
        {
            // the host draws no web page, so it is named
            texts.append("  [web page ").append(((WebView) view).getUrl()).append("]\n");
        }
        // Children are visited depth first in child order, so texts print in the order of the view
        // tree.
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
