/*
 * Keeps one ControllerDelegate reference whose writes through setControllerDelegate are serialized
 * on lock.
 */
package com.google.android.gms.ads;

import javax.annotation.concurrent.GuardedBy;

import internal.ControllerDelegate;

public final class VideoController
{

    public VideoController()
    {
        // Being final, lock is the same monitor for every caller; readers of controllerDelegate
        // must hold it too.
        lock = new Object();
    }

    /**
     * Replaces the pending callback while holding the monitor on lock, the lock object guarding
     * controllerDelegate.
     */
    public final void setControllerDelegate(ControllerDelegate pendingCallback)
    {
        synchronized(lock){
            this.controllerDelegate = pendingCallback;
        }
    }

    public final Object lock;
    @GuardedBy("lock")
    public ControllerDelegate controllerDelegate;
}
