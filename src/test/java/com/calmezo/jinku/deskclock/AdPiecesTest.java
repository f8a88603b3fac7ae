package com.calmezo.jinku.deskclock;

import static org.junit.Assert.*;

import android.location.Location;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.mediation.e_2;

import internal.AdOptionsSpec;
import internal.ControllerDelegate;

@RunWith(RobolectricTestRunner.class)
public class AdPiecesTest {

    @Test
    public void callbackIsReplacedAndConfigurationForwarded() {
        c_2 holder = new c_2();
        ControllerDelegate first = new ControllerDelegate() { };
        ControllerDelegate second = new ControllerDelegate() { };
        holder.a(first);
        holder.a(second);
        assertSame(second, holder.b);

        Bundle server = new Bundle();
        Bundle extras = new Bundle();
        Location where = new Location("gps");
        e_2 config = new e_2(ClockApp.context(), "response", server, extras, true, where, 1, 0,
                "G", "mark", new AdOptionsSpec());
        assertSame(ClockApp.context(), config.context);
        assertEquals("response", config.s);
        assertSame(server, config.bundle);
        assertSame(extras, config.bundle1);
        assertTrue(config.flag);
        assertSame(where, config.location);
        assertEquals(1, config.i);
        assertEquals(0, config.j);
        assertEquals("G", config.s1);
        assertEquals("mark", config.s2);
    }
}
