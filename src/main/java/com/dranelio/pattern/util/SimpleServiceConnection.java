package com.dranelio.pattern.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranelio.pattern.log.Log;

import java.util.concurrent.TimeUnit;

/**
 * A helper class for connecting to another {@link Service} with the {@link Context#bindService(Intent, ServiceConnection, int)} mechanism.
 *
 * Because this class implements {@link ServiceConnection}, it must be unregistered after it is used for this purpose.
 * Pass an instance of this class to {@link Context#bindService(Intent, ServiceConnection, int)} and use the following example to unregister it:
 *
 * <pre><code>
 * try {
 *     serviceConnection.waitForService(MAX_CONNECT_TIME_MS, TimeUnit.MILLISECONDS);
 *     S service = serviceConnection.getServiceOrThrow();
 *     // Use service \o/
 * } catch (InterruptedException e) { // deal with it } finally {
 *     context.unbindService(serviceConnection);
 * }
 * </code></pre>
 *
 * Because the service connected event occurs on the main thread, {@link #waitForService(long, TimeUnit)} can block indefinitely if it is called on the main thread and the bind call has no floating message loop to receive the service connected event. Make sure to call this method from a background thread. If you don't need to use the service right away, you can call {@link #getService()} from anywhere to determine whether the service has been connected.
 */
public class SimpleServiceConnection<S extends IBinder> implements ServiceConnection {
    /**
     * Uses the runtime class, so subclasses log under their own name.
     */
    private final String tag = getClass().getName();

    private S service;

    @Override
    @SuppressWarnings("unchecked")
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // Updating and notifying under the same monitor that waitForService waits on ensures the
        // waiter sees the new value.
        synchronized (this) {
            this.service = (S) service;
            notifyAll();
        }
        Log.d(tag, "Service " + componentName + " connected");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        synchronized (this) {
            // Waiters are woken here too, but they re-check and keep waiting while the service is
            // null.
            service = null;
            notifyAll();
        }
        Log.d(tag, "Service " + componentName + " disconnected");
    }

    /** Gets a reference to the connected service. Returns null if not currently connected. */
    @Nullable
    public S getService() {
        synchronized (this) {
            return service;
        }
    }

    /**
     *
     * @return the connected service
     * @throws IllegalStateException if the service is currently disconnected
     */
    @NonNull
    public S getServiceOrThrow() {
        // Reads the field once so the null check and the returned value agree.
        S currentService = getService();
        if (currentService == null) {
            throw new IllegalStateException("Service not connected");
        }
        return currentService;
    }

    /**
     * Waits a maximum of the given time for the service to connect, then returns it.
     *
     * Note: This will block the current thread so it should be called on a background thread.
     *
     * @param timeout The maximum time to wait
     * @param timeoutUnit The time unit of the timeout
     * @return the connected service
     * @throws InterruptedException if the thread was interrupted or the service fails to connect before the timeout
     */
    public S waitForService(long timeout, TimeUnit timeoutUnit) throws InterruptedException {
        // The deadline is fixed once, so repeated wakeups never extend the total wait. nanoTime is
        // unaffected by wall-clock changes.
        long deadineNanos = System.nanoTime() + timeoutUnit.toNanos(timeout);
        S service;
        synchronized (this) {
            // A loop, because wait may return spuriously or after a disconnect notification while
            // still unconnected.
            while ((service = this.service) == null) {
                // Example: 2,500,000 ns remaining becomes wait(2 ms, 500000 ns).
                long remainingNanos = deadineNanos - System.nanoTime();
                if (remainingNanos < 0) {
                    // A timeout is reported as InterruptedException so callers handle one
                    // exception type.
                    throw new InterruptedException("Time out waiting for service");
                }
                // wait because we want to receive notification when the ServiceConnection is notified
                wait(remainingNanos / 1000000L, (int)(remainingNanos % 1000000L));
            }
        }
        // Returns the copy taken under the lock, so a later disconnect cannot turn it null.
        return service;
    }
}
