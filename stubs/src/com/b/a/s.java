/*
 * Stand-in for the obfuscated request-queue library: s, the request queue. a(request) queues,
 * a() starts the dispatcher threads, b() stops them; queued requests wait for the next start.
 * Replies and errors are delivered on the main thread.
 */
package com.b.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class s {

    private static final int THREADS = 4;

    private final BlockingQueue<com.b.a.a.m> queue = new LinkedBlockingQueue<com.b.a.a.m>();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private Thread[] dispatchers;

    public void a(com.b.a.a.m request) {
        queue.add(request);
    }

    public synchronized void a() {
        if (dispatchers != null) {
            return;
        }
        dispatchers = new Thread[THREADS];
        for (int i = 0; i < THREADS; i++) {
            dispatchers[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    dispatch();
                }
            }, "request-dispatcher-" + i);
            dispatchers[i].setDaemon(true);
            dispatchers[i].start();
        }
    }

    public synchronized void b() {
        if (dispatchers == null) {
            return;
        }
        for (Thread t : dispatchers) {
            t.interrupt();
        }
        dispatchers = null;
    }

    private void dispatch() {
        while (!Thread.currentThread().isInterrupted()) {
            final com.b.a.a.m request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                final Object reply = request.perform();
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliver(reply);
                    }
                });
            } catch (final aa error) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverError(error);
                    }
                });
            }
        }
    }
}
