package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/** Stand-in for the mobile ads SDK's mediation configuration: it keeps the values it is given. */
public class a_2 {
    public final Context context;
    public final String s;
    public final Bundle bundle;
    public final Bundle bundle1;
    public final boolean flag;
    public final Location location;
    public final int i;
    public final int j;
    public final String s1;
    public final String s2;

    public a_2(Context context, String s, Bundle bundle, Bundle bundle1, boolean flag,
               Location location, int i, int j, String s1, String s2) {
        this.context = context;
        this.s = s;
        this.bundle = bundle;
        this.bundle1 = bundle1;
        this.flag = flag;
        this.location = location;
        this.i = i;
        this.j = j;
        this.s1 = s1;
        this.s2 = s2;
    }
}
