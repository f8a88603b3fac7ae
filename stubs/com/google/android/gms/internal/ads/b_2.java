package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/**
 * Stand-in for the mobile ads SDK's banner internals. Without an ad network there is no remote ad
 * manager, so i stays null.
 */
public final class b_2 {
    public AdManager i;

    /** The remote ad manager's resume (e), pause (d) and destroy (c). */
    public interface AdManager {
        void c() throws RemoteException;

        void d() throws RemoteException;

        void e() throws RemoteException;
    }
}
