package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import internal.AdOptionsSpec;

@ParametersAreNonnullByDefault
public class e_2 extends a_2 {

    /**
     * Forwards the first ten arguments, unchanged and in order, to the superclass constructor.
     */
    public e_2(Context context,String s,Bundle bundle,Bundle bundle1,boolean flag,Location location,int i,int j,
                                  String s1, String s2, AdOptionsSpec nativeAdOptions)
    {
        super(context, s, bundle, bundle1, flag, location, i, j, s1, s2);
    }
}
