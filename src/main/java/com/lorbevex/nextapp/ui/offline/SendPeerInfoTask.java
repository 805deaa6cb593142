package com.lorbevex.nextapp.ui.offline;

import com.lorbevex.nextapp.model.P2pUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells a peer that a user is here: leading byte 100 and JSON type "0" with the user's details,
 * followed by the user's avatar file. The peer's receiveRoomMessage adds or updates that user.
 */
public class SendPeerInfoTask implements Runnable {
    private String host;
    private int port;
    private AppNetService service;
    private P2pUserInfo user;

    public SendPeerInfoTask(String host, int port, AppNetService service, P2pUserInfo p2pUserInfo) {
        this.host = host;
        this.port = port;
        this.service = service;
        this.user = p2pUserInfo;
    }

    /**
     * Same header framing as FileSendTask. The avatar bytes run to the end of the stream; a user
     * without an avatar file sends none.
     */
    private boolean sendPeerInfo(String host, int port, P2pUserInfo user) {
        Socket socket = new Socket();
        try {
            socket.bind(null);
            socket.connect(new InetSocketAddress(host, port), 5000);
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(100);
            writeHeader(outputStream, profileJson(user));
            String avatarPath = user.getAvatarPath();
            if (avatarPath != null && new File(avatarPath).isFile()) {
                InputStream avatarStream = new FileInputStream(avatarPath);
                try {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = avatarStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                } finally {
                    avatarStream.close();
                }
            }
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

    /** The JSON of a frame from the user (type "0"): who is sending and where the user can be reached. */
    static JSONObject profileJson(P2pUserInfo user) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "0");
            json.put("userid", user.getUid());
            json.put("host", user.getIp());
            json.put("port", String.valueOf(user.getPort()));
            json.put("deviceaddress", String.valueOf(user.getDeviceName()));
            json.put("username", user.getNickname());
            json.put("usergender", user.getGender());
            json.put("age", user.getAge());
            json.put("constellation", user.getConstellation());
            json.put("interest", user.getInterest());
            json.put("sightml", user.getSightml());
            json.put("address", user.getAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The frame's header: one byte with the digit count, the JSON byte length as text, then the JSON itself. */
    static void writeHeader(OutputStream outputStream, JSONObject json) throws IOException {
        String lengthText = String.valueOf(json.toString().getBytes("utf-8").length);
        outputStream.write(lengthText.length());
        outputStream.write(lengthText.getBytes());
        outputStream.write(json.toString().getBytes("utf-8"));
    }

    @Override
    public void run() {
        // Like ProbeTask, nothing is reported; a peer that missed it is told again on its next
        // update.
        sendPeerInfo(this.host, this.port, this.user);
    }
}
