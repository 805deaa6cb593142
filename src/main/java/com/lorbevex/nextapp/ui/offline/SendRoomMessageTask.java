package com.lorbevex.nextapp.ui.offline;

import com.lorbevex.nextapp.model.P2pUserInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one text message to a peer over a fresh TCP connection and reports success or failure to
 * the service under msgId. A room message (toAll) goes out with leading byte 102, a message to one
 * user with 101 and that user's id as touserid. JSON type "0" marks text; the text follows the
 * JSON up to the end of the stream.
 */
public class SendRoomMessageTask implements Runnable {
    private String host;
    private int port;
    private AppNetService service;
    private P2pUserInfo user;
    private String content;
    private boolean toAll;
    private String toUserId;
    private String msgId;

    public SendRoomMessageTask(String host, int port, AppNetService service, P2pUserInfo p2pUserInfo, String content, boolean toAll, String toUserId, String msgId) {
        this.host = host;
        this.port = port;
        this.service = service;
        this.user = p2pUserInfo;
        this.content = content;
        this.toAll = toAll;
        this.toUserId = toUserId;
        this.msgId = msgId;
    }

    private boolean sendText() {
        Socket socket = new Socket();
        try {
            socket.bind(null);
            socket.connect(new InetSocketAddress(host, port), 5000);
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(toAll ? 102 : 101);
            JSONObject json = SendPeerInfoTask.profileJson(user);
            if (!toAll) {
                try {
                    json.put("touserid", toUserId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SendPeerInfoTask.writeHeader(outputStream, json);
            outputStream.write(content.getBytes("utf-8"));
            outputStream.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (socket.isConnected()) {
                try {
                    socket.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        this.service.reportSendResult(sendText(), this.msgId);
    }
}
