/*
 * Sends one file to a peer over a new TCP socket, then reports success or failure to the service
 * through reportSendResult with the caller's tag. The stream is one leading byte (102 for a
 * whole-room send, 101 otherwise), a length header, a JSON block describing the sending user, and
 * then the raw file bytes until end of file. No reply is read, so success means every write
 * finished without an IOException.
 */
package com.lorbevex.nextapp.ui.offline;

import com.lorbevex.nextapp.model.P2pUserInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class FileSendTask implements Runnable {
    /**
     * Passed back unchanged with the result so the caller can tell which send finished.
     */
    private String callbackTag;
    private String filePath;
    private String host;
    private boolean toAll;
    private int port;
    private AppNetService service;
    private String toUserId;
    private P2pUserInfo user;

    public FileSendTask(String host, int port, AppNetService service, P2pUserInfo p2pUserInfo, String filePath, boolean toAll, String toUserId, String callbackTag) {
        this.host = host;
        this.port = port;
        this.service = service;
        this.filePath = filePath;
        this.toUserId = toUserId;
        this.toAll = toAll;
        this.user = p2pUserInfo;
        this.callbackTag = callbackTag;
    }

    /**
     * Returns true only when the connect, the header, the JSON and all file bytes were written.
     * Any IOException closes the socket and returns false. Other throwables close a connected
     * socket and are rethrown.
     */
    private boolean sendFile(String host, int port, P2pUserInfo user, String filePath, boolean toAll, String toUserId) {
        Socket socket = new Socket();
        try {
            // Binding to null lets the system choose the local address and port.
            socket.bind(null);
            // Gives up after 5000 ms, and the resulting IOException ends in false.
            socket.connect(new InetSocketAddress(host, port), 5000);
            OutputStream outputStream = socket.getOutputStream();
            if (toAll) {
                outputStream.write(102);
            } else {
                outputStream.write(101);
            }
            JSONObject json = new JSONObject();
            // On a JSONException the partly filled object is still sent.
            try {
                json.put("type", "1");
                json.put("userid", user.getUid());
                json.put("host", user.getIp());
                json.put("port", new StringBuilder(String.valueOf(user.getPort())).toString());
                json.put("deviceaddress", new StringBuilder(String.valueOf(user.getDeviceName())).toString());
                json.put("username", user.getNickname());
                json.put("usergender", user.getGender());
                json.put("age", user.getAge());
                json.put("constellation", user.getConstellation());
                json.put("interest", user.getInterest());
                json.put("sightml", user.getSightml());
                json.put("address", user.getAddress());
                // touserid goes out only when not sending to the whole room; for a room send the
                // toUserId argument is ignored.
                if (!toAll) {
                    json.put("touserid", toUserId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // header: one byte with the digit count, the JSON byte length as text, then the JSON itself
            String lengthText = new StringBuilder(String.valueOf(json.toString().getBytes("utf-8").length)).toString();
            // Example: a 250-byte JSON gives lengthText "250", so byte 3 is written and then
            // "250". The count uses UTF-8 while the writes use the default charset, and the two
            // match because Android's default charset is UTF-8.
            outputStream.write(lengthText.length());
            outputStream.write(lengthText.getBytes());
            outputStream.write(json.toString().getBytes());
            // A missing file throws FileNotFoundException, which is an IOException, so the send
            // reports false after the header has already gone out.
            InputStream fileInputStream = new FileInputStream(filePath);
            try {
            // Copies in 1024-byte chunks until read returns -1. An empty file sends only the
            // header and JSON.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            } finally {
                fileInputStream.close();
            }
            // Closing the stream ends the data, and the receiver reads up to that end.
            outputStream.close();
            if (socket != null && socket.isConnected()) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (IOException e) {
            if (socket == null) {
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
        // The result is reported on this worker thread.
        if (sendFile(this.host, this.port, this.user, this.filePath, this.toAll, this.toUserId)) {
            this.service.reportSendResult(true, this.callbackTag);
        } else {
            this.service.reportSendResult(false, this.callbackTag);
        }
    }
}
