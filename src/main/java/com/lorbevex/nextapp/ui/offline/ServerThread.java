/*
 * Owns a listening server socket, a fixed-size worker pool and a handler thread that runs the
 * accept loop. startServer starts the thread on first use, creates the ServerHandler and sends
 * message 10 to begin accepting. stopAccepting only clears the running flag. release clears it,
 * shuts the pool down with up to two 60-second waits, closes the socket and quits the looper.
 * execute lets callers run other tasks on the same pool.
 */
package com.lorbevex.nextapp.ui.offline;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ServerThread extends HandlerThread {
    private Handler handler;
    final ExecutorService pool;
    /**
     * Volatile because callers write it and the accept thread reads it.
     */
    private volatile boolean running;
    final AppNetService service;
    final ServerSocket serverSocket;

    public ServerThread(AppNetService service, int port, int poolSize) throws IOException {
        super("ServiceThread", Process.THREAD_PRIORITY_FOREGROUND);
        this.running = true;
        this.handler = null;
        // With assertions off, poolSize <= 0 fails in newFixedThreadPool instead.
        assert poolSize > 0;
        this.service = service;
        // Throws IOException when the port cannot be bound, so construction fails.
        this.serverSocket = new ServerSocket(port);
        this.pool = Executors.newFixedThreadPool(poolSize);
    }

    /**
     * Waits for a graceful shutdown and then forces one. The socket is closed only after those
     * waits, and closing it makes a blocked accept throw, which ends the loop.
     */
    private void stopServer() {
        this.pool.shutdown();
        try {
            if (!this.pool.awaitTermination(60, TimeUnit.SECONDS)) {
                this.pool.shutdownNow();
                if (!this.pool.awaitTermination(60, TimeUnit.SECONDS)) {
                    System.err.println("Pool did not terminate");
                }
            }
            if (!this.serverSocket.isClosed()) {
                this.serverSocket.close();
            }
        } catch (InterruptedException e) {
            this.pool.shutdownNow();
            // Restores the interrupt status for the caller.
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void execute(Runnable runnable) {
        this.pool.execute(runnable);
    }

    final boolean isRunning() {
        return this.running;
    }

    final void setRunning(boolean running) {
        this.running = running;
    }

    public void startServer() {
        setRunning(true);
        // A thread can be started only once, so startServer after release throws
        // IllegalThreadStateException.
        if (!isAlive()) {
            start();
            this.handler = new ServerHandler(this);
        }
        // Each call queues another message, but a second one runs only after the current accept
        // loop returns, because the looper is busy.
        Message message = new Message();
        message.what = 10;
        getHandler().sendMessage(message);
    }

    public void stopAccepting() {
        setRunning(false);
    }

    public void release() {
        setRunning(false);
        stopServer();
        // Quitting drops any messages still queued.
        quit();
    }
}
