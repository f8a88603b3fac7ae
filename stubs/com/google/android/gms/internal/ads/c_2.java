package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stand-in for the mobile ads SDK's settings manager, a singleton. Its remote manager c does
 * nothing, since there is no ad network here.
 */
public final class c_2 {
    private static c_2 instance;

    /** Lock for d and e. */
    public final Object b = new Object();
    /** Initialising, initialised. */
    public boolean d;
    public boolean e;
    public SettingsManager c;
    public r4.c_2 g;

    public static synchronized c_2 a() {
        if (instance == null)
            instance = new c_2();
        return instance;
    }

    /** Connects the remote settings manager. */
    public void c(Context context) {
        if (c == null)
            c = new SettingsManager();
    }

    /** The SDK version. */
    public String b() {
        return "0.0.0";
    }

    public static final class SettingsManager {
        public void Y(q2.x4 initListener) throws RemoteException {
        }

        public void b() throws RemoteException {
        }

        public void c0(String appId, o2.b_2<?> wrapper) throws RemoteException {
        }
    }
}
