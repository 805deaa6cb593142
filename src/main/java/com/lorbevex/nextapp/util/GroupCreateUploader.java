/*
 * Creates a group on its own thread. run reports the start, builds a group/create request from the
 * stored fields plus the current user's uid, and posts it as a multipart body with the group image
 * attached. Results go back through the handler made in the constructor: code 1 with the JSON on
 * errcode 0, code 2 with msg and errcode otherwise, and code 3 for a non-200 status or any
 * exception. start() runs this on the new thread; calling run() directly would do the network work
 * on the caller's thread.
 */
package com.lorbevex.nextapp.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.lorbevex.nextapp.NextApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONObject;

class GroupCreateUploader extends Thread {
    private final String addrLat;
    private final String addrLng;
    private final String addrType;
    private final String address;
    private final String description;
    private final String groupName;
    Handler handler;
    private final String imagePath;
    private final String tags;

    GroupCreateUploader(String addrType, String address, String groupName, String description, String tags, String addrLat, String addrLng, String imagePath, ResponseCallback callback) {
        this.addrType = addrType;
        this.address = address;
        this.groupName = groupName;
        this.description = description;
        this.tags = tags;
        this.addrLat = addrLat;
        this.addrLng = addrLng;
        this.imagePath = imagePath;
        // GroupCreateHandler implicitly uses the no-argument Handler constructor, which binds to
        // the current thread's Looper, so this object must be built on a thread that has one.
        this.handler = new GroupCreateHandler(this, callback);
    }

    @Override
    public void run() {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            // This is sent before any work, so onRequestStart comes before every success or error
            // message.
            this.handler.sendEmptyMessage(0);
            Map parmas = new HashMap();
            parmas.put("uid", NextApplication.currentUser.getUid());
            parmas.put("addr_type", this.addrType);
            parmas.put("address", this.address);
            parmas.put("group_name", this.groupName);
            parmas.put("describe", this.description);
            parmas.put("tags", this.tags);
            parmas.put("addr_lat", this.addrLat);
            parmas.put("addr_lng", this.addrLng);
            JSONObject jsonParameters = NetRequest.getInstance().buildParams("group", "create", NextApplication.currentUser.getToken(), parmas);
            ((DefaultHttpClient) httpclient).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
            HttpPost hp_post = new HttpPost("https://api.example/index.php");
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            reqEntity.addPart("body", new StringBody(jsonParameters.toString(), Charset.forName("UTF-8")));
            // imagePath is required: a null path makes the File constructor throw, which is caught
            // and reported as code 3.
            FileBody imgBody = new FileBody(new File(this.imagePath));
            // Thread time 4321 gives the part name img[4321].
            reqEntity.addPart("img[" + SystemClock.currentThreadTimeMillis() + "]", imgBody);
            hp_post.setEntity(reqEntity);
            HttpResponse hp_response = httpclient.execute(hp_post);
            if (hp_response.getStatusLine().getStatusCode() == 200) {
                StringBuilder strbuilder = new StringBuilder();
                BufferedReader strbr = new BufferedReader(new InputStreamReader(hp_response.getEntity().getContent()));
                for (String line = strbr.readLine(); line != null; line = strbr.readLine()) {
                    strbuilder.append(line);
                }
                JSONObject json = new JSONObject(strbuilder.toString());
                // optInt yields 0 when errcode is absent or not numeric, so such replies also take
                // the success branch.
                if (json.optInt("errcode") == 0) {
                    // Both staging directories under external storage are cleared only on success.
                    DirectoryManager.deleteRecursively(new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/.nextapp/dynamic").toString()));
                    DirectoryManager.deleteRecursively(new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/.nextapp/NextUpload").toString()));
                    Message msg = Message.obtain();
                    msg.obj = json;
                    msg.what = 1;
                    this.handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.obj = json.optString("msg");
                    msg.arg1 = json.optInt("errcode");
                    msg.what = 2;
                    this.handler.sendMessage(msg);
                }
            } else {
                this.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            this.handler.sendEmptyMessage(3);
            e.printStackTrace();
        } finally {
            // The client is created before the try, so it is never null here.
            httpclient.getConnectionManager().shutdown();
        }
    }
}
