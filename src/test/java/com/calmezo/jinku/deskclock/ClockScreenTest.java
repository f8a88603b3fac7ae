package com.calmezo.jinku.deskclock;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockScreenTest {

    @Test
    public void faceIsDrawnEverySecond() {
        MainActivity activity = ClockApp.start().get();
        ClockApp.run(2000);
        for (int id : new int[]{R.id.ivDate, R.id.ivTime, R.id.ivAMPM, R.id.ivSec}) {
            Bitmap b = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
            assertTrue(b.getWidth() > 0);
        }
        assertEquals("80%", ((TextView) activity.findViewById(R.id.tvBattery)).getText().toString());
    }
}
