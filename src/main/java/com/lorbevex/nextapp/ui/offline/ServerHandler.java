/*
 * Runs the server's accept loop on the ServerThread's looper when message 10 arrives. Each
 * accepted socket is given to a SocketRequestHandler on the server's pool. The loop ends when
 * running is cleared, or when accept or submission throws, and in that case the pool is shut down.
 */
package com.lorbevex.nextapp.ui.offline;

import android.os.Handler;
import android.os.Message;

import java.net.Socket;

class ServerHandler extends Handler {
    private ServerThread server;

    ServerHandler(ServerThread serverThread) {
        // Binding to the server thread's looper makes the blocking loop run on that thread, not
        // the caller's. getLooper waits until the thread has prepared its looper.
        super(serverThread.getLooper());
        this.server = serverThread;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10:
                // accept loop; each client socket is handled on the pool
                while (this.server.isRunning()) {
                    try {
                        Socket accept = this.server.serverSocket.accept();
                        try {
                            this.server.pool.execute(new SocketRequestHandler(this.server.service, accept));
                        } catch (RuntimeException re) {
                            // If the pool rejects the task, for example after shutdown, the
                            // accepted socket is closed and the error is rethrown. The catch below
                            // then shuts the pool down and ends the loop.
                            accept.close();
                            throw re;
                        }
                    } catch (Exception e) {
                        this.server.pool.shutdown();
                        break;
                    }
                }
                break;
        }
        super.handleMessage(message);
    }
}
