/*
 * Sends a short ping to a peer over a new TCP socket. It writes a leading byte 100, then the same
 * length-prefixed JSON framing as FileSendTask, carrying only the type and the local user's uid.
 * No reply is read, and run discards the result.
 */
package com.lorbevex.nextapp.ui.offline;

import com.lorbevex.nextapp.model.P2pUserInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class ProbeTask implements Runnable {
    private String host;
    private int port;
    private AppNetService service;
    private P2pUserInfo user;

    public ProbeTask(String host, int port, AppNetService service, P2pUserInfo p2pUserInfo) {
        this.host = host;
        this.port = port;
        this.service = service;
        this.user = p2pUserInfo;
    }

    /**
     * Returns true once every byte is written, and false on IOException. Other throwables close a
     * connected socket and are rethrown.
     */
    private boolean sendPing(String host, int port, P2pUserInfo user) {
        Socket socket = new Socket();
        try {
            socket.bind(null);
            // Gives up after 5000 ms.
            socket.connect(new InetSocketAddress(host, port), 5000);
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(100);
            JSONObject json = new JSONObject();
            try {
                json.put("type", "1");
                json.put("userid", user.getUid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // header: one byte with the digit count, the JSON byte length as text, then the JSON itself
            String lengthText = new StringBuilder(String.valueOf(json.toString().getBytes("utf-8").length)).toString();
            // Example: {"type":"1","userid":"u7"} is 26 bytes, so byte 2 is written and then "26".
            outputStream.write(lengthText.length());
            outputStream.write(lengthText.getBytes());
            outputStream.write(json.toString().getBytes());
            outputStream.close();
            // Closing a socket's output stream also closes the socket, so the close below has no
            // further effect.
            if (socket == null || !socket.isConnected()) {
                return true;
            }
            try {
                socket.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            }
        } catch (IOException e) {
            if (socket == null || !socket.isConnected()) {
                return false;
            }
            try {
                socket.close();
                return false;
            } catch (IOException closeError) {
                closeError.printStackTrace();
                return false;
            }
        } catch (Throwable th) {
            if (socket != null && socket.isConnected()) {
                try {
                    socket.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw th;
        }
    }

    @Override
    public void run() {
        // A failed ping is silent because the boolean is ignored.
        sendPing(this.host, this.port, this.user);
    }
}
