package com.google.android.gms.ads;

import javax.annotation.concurrent.GuardedBy;

import internal.ControllerDelegate;

public final class c_2
{

    public c_2()
    {
        a = new Object();
    }

    /**
     * Replaces the pending callback while holding the monitor on a, the lock object guarding b.
     */
    public final void a(ControllerDelegate pendingCallback)
    {
        synchronized(a){
            this.b = pendingCallback;
        }
    }

    public final Object a;
    @GuardedBy("lock")
    public ControllerDelegate b;
}
