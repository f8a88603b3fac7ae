/*
 * Both the printed texts and the picture come from the activity's decor view after three seconds
 * of running, so they show what the first ticks put on screen.
 */
package com.calmezo.jinku.deskclock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, lets the clock run, prints the texts on screen and saves
 * a picture of the window to target/clock.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity activity = ClockApp.start().get();
        ClockApp.run(3000);
        View window = activity.getWindow().getDecorView();
        print(window);
        // The bitmap takes the decor view's laid-out size, so a single draw captures the whole
        // window; dialogs have their own windows and are not in it.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/clock.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/clock.png");
    }

    /**
     * Recurses depth first and prints a TextView before its children; buttons and other TextView
     * subclasses are printed too.
     */
    private static void print(View view) {
        if (view instanceof TextView)
            System.out.println("Text on screen: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
