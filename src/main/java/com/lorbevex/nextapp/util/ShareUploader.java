/*
 * Shares content to the personal feed or a group space as a multipart POST: the JSON body from
 * NetRequest, plus the given bitmap saved to a file and attached as one image part. The parsed 200
 * reply goes to the JsonCallback. With errcode "0", the saved image is also copied into the image
 * loader's uil-images cache under the hash of the reply's "image" value. Non-200 replies and
 * exceptions yield onJson(null). The upload staging directory is deleted and the client shut down
 * after every run.
 */
package com.lorbevex.nextapp.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.callback.JsonCallback;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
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

class ShareUploader implements Runnable {
    private final Bitmap bitmap;
    private final JsonCallback callback;
    /**
     * An empty or null id selects dynamic/share, and any other value selects group_space/share;
     * the id itself is not added to the request here, since only params are sent.
     */
    private final String groupId;
    private final Map params;

    ShareUploader(String groupId, Map params, Bitmap bitmap, JsonCallback callback) {
        this.groupId = groupId;
        this.params = params;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject jsonParameters = TextUtils.isEmpty(this.groupId) ? NetRequest.getInstance().buildParams("dynamic", "share", NextApplication.currentUser.getToken(), this.params) : NetRequest.getInstance().buildParams("group_space", "share", NextApplication.currentUser.getToken(), this.params);
        HttpClient httpclient = null;
        try {
            httpclient = new DefaultHttpClient();
            ((DefaultHttpClient) httpclient).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
            // The timeout is 30000 ms both for connecting and for waiting on data.
            httpclient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
            httpclient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
            HttpPost hp_post = new HttpPost("https://api.example/index.php");
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            reqEntity.addPart("body", new StringBody(jsonParameters.toString(), Charset.forName("UTF-8")));
            Uri bitmapUri = ImageUtils.saveImage(this.bitmap, false);
            // A null Uri from saveImage means the share is sent with the body part only.
            if (bitmapUri != null) {
                FileBody bitmapBody = new FileBody(new File(bitmapUri.getPath()));
                reqEntity.addPart("img[" + SystemClock.currentThreadTimeMillis() + "]", bitmapBody);
            }
            hp_post.setEntity(reqEntity);
            HttpResponse response = httpclient.execute(hp_post);
            if (response.getStatusLine().getStatusCode() == 200) {
                StringBuilder strbuilder = new StringBuilder();
                BufferedReader strbr = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                for (String line = strbr.readLine(); line != null; line = strbr.readLine()) {
                    strbuilder.append(line);
                }
                strbr.close();
                JSONObject json = new JSONObject(strbuilder.toString());
                if (json == null) {
                    if (this.callback != null) {
                        this.callback.onJson(null);
                    }
                    return;
                }
                // This is skipped when no image was saved, because there is no local file to
                // cache.
                if (TextUtils.equals("0", json.optString("errcode")) && bitmapUri != null) {
                    AppPaths.copyFile(bitmapUri.getPath(), new StringBuilder(String.valueOf(StorageUtils.getCacheDirectory(NextApplication.appContext).getAbsolutePath())).append("/uil-images/").append(String.valueOf(json.optString("image").hashCode())).toString());
                }
                if (this.callback != null) {
                    this.callback.onJson(json);
                }
                // Returns before the onJson(null) used for non-200 statuses.
                return;
            }
            if (this.callback != null) {
                this.callback.onJson(null);
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onJson(null);
            }
            e.printStackTrace();
        } finally {
            // The staged upload files are removed whatever the outcome
            DirectoryManager.deleteRecursively(new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/.nextapp/NextUpload").toString()));
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }
}
