/*
 * Edits an existing group on its own thread, using the same message protocol as group creation.
 * The codes are 0 on start, 1 with the reply JSON on errcode 0, 2 with msg and errcode on a server
 * error, and 3 on a non-200 status or exception. All of them are delivered through the
 * GroupEditHandler made in the constructor. The group/group_edit request always sends uid, gid,
 * name, description and tags, and adds location fields and a new icon only when they are supplied.
 * On success the dynamic and upload staging directories are cleared.
 */
package com.lorbevex.nextapp.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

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

class GroupEditUploader extends Thread {
    private final String address;
    private final String addrLat;
    private final String addrLng;
    private final String addrType;
    private final String describe;
    private final int groupId;
    private final String groupName;
    Handler handler;
    private final String iconPath;
    private final String tags;

    /**
     * Must be called on a thread with a Looper, because the handler created here binds to the
     * constructing thread's Looper.
     */
    GroupEditUploader(int groupId, String address, String addrType, String addrLat, String addrLng, String groupName, String describe, String tags, String iconPath, ResponseCallback callback) {
        this.groupId = groupId;
        this.address = address;
        this.addrType = addrType;
        this.addrLat = addrLat;
        this.addrLng = addrLng;
        this.groupName = groupName;
        this.describe = describe;
        this.tags = tags;
        this.iconPath = iconPath;
        this.handler = new GroupEditHandler(this, callback);
    }

    @Override
    public void run() {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            this.handler.sendEmptyMessage(0);
            Map parmas = new HashMap();
            parmas.put("uid", NextApplication.currentUser.getUid());
            // The int id is sent as its decimal string; for example, 42 becomes "42".
            parmas.put("gid", new StringBuilder(String.valueOf(this.groupId)).toString());
            // All four location fields depend on address alone: an empty or null address also
            // omits addr_type, addr_lat and addr_lng, even when they are set.
            if (!TextUtils.isEmpty(this.address)) {
                parmas.put("addr_type", this.addrType);
                parmas.put("address", this.address);
                parmas.put("addr_lat", this.addrLat);
                parmas.put("addr_lng", this.addrLng);
            }
            parmas.put("group_name", this.groupName);
            parmas.put("describe", this.describe);
            parmas.put("tags", this.tags);
            JSONObject jsonParameters = NetRequest.getInstance().buildParams("group", "group_edit", NextApplication.currentUser.getToken(), parmas);
            ((DefaultHttpClient) httpclient).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
            HttpPost hp_post = new HttpPost("https://api.example/index.php");
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            reqEntity.addPart("body", new StringBody(jsonParameters.toString(), Charset.forName("UTF-8")));
            // An empty or null icon path sends no icon part, so an edit without a new icon carries
            // only the body part.
            if (!TextUtils.isEmpty(this.iconPath)) {
                reqEntity.addPart("group_icon[" + SystemClock.currentThreadTimeMillis() + "]", new FileBody(new File(this.iconPath)));
            }
            hp_post.setEntity(reqEntity);
            HttpResponse hp_response = httpclient.execute(hp_post);
            if (hp_response.getStatusLine().getStatusCode() == 200) {
                StringBuilder strbuilder = new StringBuilder();
                BufferedReader strbr = new BufferedReader(new InputStreamReader(hp_response.getEntity().getContent()));
                try {
                    for (String line = strbr.readLine(); line != null; line = strbr.readLine()) {
                        strbuilder.append(line);
                    }
                } finally {
                    strbr.close();
                }
                Logger.debug("KKK", "\u7f16\u8f91\u7fa4\u7ec4\u8fd4\u56de:" + strbuilder.toString());
                JSONObject json = new JSONObject(strbuilder.toString());
                // optInt returns 0 for a missing or non-numeric errcode, so such a reply counts as
                // success.
                if (json.optInt("errcode") == 0) {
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
            // This runs after every outcome; the client is created before the try, so it is never
            // null here.
            httpclient.getConnectionManager().shutdown();
        }
    }
}
