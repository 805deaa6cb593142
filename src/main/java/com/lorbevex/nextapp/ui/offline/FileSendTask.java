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

/**
 * Sends one file to a peer over a fresh TCP connection and reports success or failure to the
 * service under callbackTag.
 */
public class FileSendTask implements Runnable {
    private String callbackTag;
    private String filePath;
    private String host;
    private boolean isForward;
    private int port;
    private AppNetService service;
    private String toUserId;
    private P2pUserInfo user;

    public FileSendTask(String host, int port, AppNetService service, P2pUserInfo p2pUserInfo, String filePath, boolean isForward, String toUserId, String callbackTag) {
        this.host = host;
        this.port = port;
        this.service = service;
        this.filePath = filePath;
        this.toUserId = toUserId;
        this.isForward = isForward;
        this.user = p2pUserInfo;
        this.callbackTag = callbackTag;
    }

    /**
     * Returns true only after the whole file is written. An IOException, such as a 5000 ms connect
     * timeout or a missing file, yields false. Any other throwable is rethrown after closing the
     * socket, so run() reports nothing.
     */
    private boolean sendFile(String host, int i, P2pUserInfo user, String filePath, boolean isForward, String str) {
        Socket socket = new Socket();
        try {
            socket.bind(null);
            socket.connect(new InetSocketAddress(host, i), 5000);
            OutputStream outputStream = socket.getOutputStream();
            if (isForward) {
                outputStream.write(102);
            } else {
                outputStream.write(101);
            }
            JSONObject jSONObject = new JSONObject();
            // A JSONException is only printed; the fields put so far are still sent.
            try {
                jSONObject.put("type", "1");
                jSONObject.put("userid", user.getUid());
                jSONObject.put("host", user.getIp());
                jSONObject.put("port", new StringBuilder(String.valueOf(user.getPort())).toString());
                jSONObject.put("deviceaddress", new StringBuilder(String.valueOf(user.getDeviceName())).toString());
                jSONObject.put("username", user.getNickname());
                jSONObject.put("usergender", user.getGender());
                jSONObject.put("age", user.getAge());
                jSONObject.put("constellation", user.getConstellation());
                jSONObject.put("interest", user.getInterest());
                jSONObject.put("sightml", user.getSightml());
                jSONObject.put("address", user.getAddress());
                // touserid goes out only when not forwarding; for forwards the str argument is
                // ignored.
                if (!isForward) {
                    jSONObject.put("touserid", str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // header: one byte with the digit count, the JSON byte length as text, then the JSON itself
            String lengthText = new StringBuilder(String.valueOf(jSONObject.toString().getBytes("utf-8").length)).toString();
            // E.g. 57 JSON bytes give "57": the byte 2, then '5' and '7'. write(int) keeps only
            // the low 8 bits.
            outputStream.write(lengthText.length());
            outputStream.write(lengthText.getBytes());
            outputStream.write(jSONObject.toString().getBytes());
            // No file length is sent; the end of the file is marked only by closing the stream.
            InputStream fileInputStream = new FileInputStream(filePath);
            try {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                // Writing only read bytes keeps the last, shorter chunk free of stale buffer data.
                outputStream.write(buffer, 0, read);
            }
            } finally {
                fileInputStream.close();
            }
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

    /**
     * Reports true or false with callbackTag once the send attempt ends.
     */
    @Override
    public void run() {
        if (sendFile(this.host, this.port, this.user, this.filePath, this.isForward, this.toUserId)) {
            this.service.reportSendResult(true, this.callbackTag);
        } else {
            this.service.reportSendResult(false, this.callbackTag);
        }
    }
}
