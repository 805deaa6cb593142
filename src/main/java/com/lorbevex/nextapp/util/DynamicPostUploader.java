/*
 * Posts a new dynamic or group-space post as one multipart request on whatever thread runs it: a
 * JSON body built by NetRequest.buildParams plus one file part per selected image. The parsed
 * reply is handed to the JsonCallback. When errcode is "0", each returned image entry is paired
 * with the local image at the same index, the original and a saved thumbnail are copied into the
 * image loader's uil-images cache, and the temp and upload directories are emptied. A non-200
 * status or an exception ends with onJson(null), and the HTTP client is shut down in every case.
 */
package com.lorbevex.nextapp.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.callback.JsonCallback;
import com.lorbevex.nextapp.model.ChoiceOption;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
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
import org.json.JSONArray;
import org.json.JSONObject;

class DynamicPostUploader implements Runnable {
    private final NetRequest api;
    private final JsonCallback callback;
    private final ArrayList images;
    private final Map params;
    /**
     * 0 selects the dynamic/create_dynamic action; any other value selects
     * group_space/create_post.
     */
    private final int type;

    DynamicPostUploader(int type, NetRequest api, Map params, ArrayList images, JsonCallback callback) {
        this.type = type;
        this.api = api;
        this.params = params;
        this.images = images;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject jsonParameters = this.type == 0 ? this.api.buildParams("dynamic", "create_dynamic", NextApplication.currentUser.getToken(), this.params) : this.api.buildParams("group_space", "create_post", NextApplication.currentUser.getToken(), this.params);
        HttpClient httpclient = null;
        try {
            // The retry handler installed right after allows zero retries, so a dropped connection
            // fails at once and ends in onJson(null).
            httpclient = new DefaultHttpClient();
            ((DefaultHttpClient) httpclient).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
            HttpPost hp_post = new HttpPost("https://api.example/index.php");
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            reqEntity.addPart("body", new StringBody(jsonParameters.toString(), Charset.forName("UTF-8")));
            int count = this.images.size();
            for (int i = 0; i < count; i++) {
                String imgPath = ((ChoiceOption) this.images.get(i)).icon.replace("file://", "");
                if (imgPath != null) {
                    // This is string concatenation, not addition: thread time 1234 and index 2
                    // give the part name img[12342].
                    reqEntity.addPart("img[" + SystemClock.currentThreadTimeMillis() + i + "]", new FileBody(new File(imgPath)));
                }
            }
            hp_post.setEntity(reqEntity);
            HttpResponse response = httpclient.execute(hp_post);
            // Only status 200 reads the body; every other status goes to onJson(null) below.
            if (response.getStatusLine().getStatusCode() == 200) {
                StringBuilder strbuilder = new StringBuilder();
                BufferedReader strbr = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                for (String line = strbr.readLine(); line != null; line = strbr.readLine()) {
                    strbuilder.append(line);
                }
                strbr.close();
                JSONObject json = new JSONObject(strbuilder.toString());
                if (this.callback == null || json == null) {
                    if (this.callback != null) {
                        this.callback.onJson(null);
                    }
                    return;
                }
                // optString turns a numeric 0 into "0", so both a string and a number match; any
                // other value skips the cache copies and cleanup but still passes the JSON on.
                if (TextUtils.equals("0", json.optString("errcode"))) {
                    JSONArray imageList = json.optJSONArray("imageList");
                    if (imageList != null) {
                        int size = imageList.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject item = imageList.optJSONObject(i);
                            // Server entry i is matched to local image i by position; entries
                            // beyond the local list are skipped.
                            if (this.images.size() > i) {
                                // Seed the image loader cache with the local files under the server's URLs
                                AppPaths.copyFile(((ChoiceOption) this.images.get(i)).icon, new StringBuilder(String.valueOf(StorageUtils.getCacheDirectory(NextApplication.appContext).getAbsolutePath())).append("/uil-images/").append(String.valueOf(item.optString("pic").hashCode())).toString());
                                // For the thumbnail, the second argument to getScreenThumbnail is
                                // true when more than one image came back, and the result is
                                // cached under the hash of the "thumb" value.
                                AppPaths.copyFile(ImageUtils.saveIndexedImage(ImageUtils.getScreenThumbnail(((ChoiceOption) this.images.get(i)).icon, size > 1), 20, true).getPath(), new StringBuilder(String.valueOf(StorageUtils.getCacheDirectory(NextApplication.appContext).getAbsolutePath())).append("/uil-images/").append(String.valueOf(item.optString("thumb").hashCode())).toString());
                            }
                        }
                    }
                    // Cleanup runs only after a successful errcode, so failed posts keep their
                    // staged files.
                    DirectoryManager.deleteRecursively(new File(AppPaths.getTempDir()));
                    DirectoryManager.deleteRecursively(new File(AppPaths.getUploadPath()));
                }
                this.callback.onJson(json);
            } else if (this.callback != null) {
                this.callback.onJson(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onJson(null);
            }
        } finally {
            // httpclient stays null only if construction threw, and this guard covers that case.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }
}
