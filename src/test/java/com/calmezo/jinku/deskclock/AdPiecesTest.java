/*
 * Checks two ad pieces without a device. VideoController must keep only the last delegate set.
 * MediationNativeAdConfiguration must hand each constructor argument to the getter of the same
 * meaning.
 */
package com.calmezo.jinku.deskclock;

import static org.junit.Assert.*;

import android.location.Location;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;

import internal.AdOptionsSpec;
import internal.ControllerDelegate;

@RunWith(RobolectricTestRunner.class)
public class AdPiecesTest {

    @Test
    public void callbackIsReplacedAndConfigurationForwarded() {
        VideoController holder = new VideoController();
        // Two anonymous subclasses give two distinct instances, so assertSame can tell which one
        // stayed.
        ControllerDelegate first = new ControllerDelegate() { };
        ControllerDelegate second = new ControllerDelegate() { };
        holder.setControllerDelegate(first);
        holder.setControllerDelegate(second);
        assertSame(second, holder.controllerDelegate);

        Bundle server = new Bundle();
        Bundle extras = new Bundle();
        Location where = new Location("gps");
        // Because 1 and 0 differ, swapping the two treatment arguments would fail the checks
        // below.
        MediationNativeAdConfiguration config = new MediationNativeAdConfiguration(ClockApp.context(), "response", server, extras, true, where, 1, 0,
                "G", "mark", new AdOptionsSpec());
        assertSame(ClockApp.context(), config.getContext());
        assertEquals("response", config.getBidResponse());
        // assertSame demands the very Bundle and Location objects passed in, not equal ones.
        assertSame(server, config.getServerParameters());
        assertSame(extras, config.getMediationExtras());
        assertTrue(config.isTestRequest());
        assertSame(where, config.getLocation());
        assertEquals(1, config.taggedForChildDirectedTreatment());
        assertEquals(0, config.taggedForUnderAgeTreatment());
        assertEquals("G", config.getMaxAdContentRating());
        assertEquals("mark", config.getWatermark());
    }
}
