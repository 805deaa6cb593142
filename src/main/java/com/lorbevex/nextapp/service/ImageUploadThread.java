/*
 * Uploads chosen images as a multipart POST, either as the user's avatar or as album photos, and
 * broadcasts the result. The request has a JSON body part built by NetRequest from the current
 * user's uid, token and screen resolution, followed by one file part per image. On HTTP 200 with
 * errcode 0, each uploaded file and a generated thumbnail are copied into the image loader's cache
 * directory. Each copy is named by the hash code of the pic or thumb URL the server returned. A
 * broadcast is sent whether the upload finishes or throws, and the NextUpload folder is deleted
 * afterwards.
 */
package com.lorbevex.nextapp.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.DirectoryManager;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.model.ChoiceOption;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

class ImageUploadThread extends Thread {

	final LoadDataService service;
	
	private boolean compress;
	
	private boolean isAvatar;
	
	/**
	 * Raw list whose elements are cast to ChoiceOption; each option's name is used as the local
	 * file path.
	 */
	private ArrayList images;

	/**
	 * @param images - ArrayList<ChoiceOption>
	 */
	public ImageUploadThread(LoadDataService service, ArrayList images, boolean compress, boolean isAvatar) {
		super();
		this.service = service;
		this.images = images;
		this.compress = compress;
		this.isAvatar = isAvatar;
	}

	@Override
	public void run() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", NextApplication.currentUser.getUid() + "");
		params.put("picid", "");
		params.put("resolution", AppUtils.getResolution(service.getApplicationContext()));
		// Avatars go to edit_userinfo and everything else to edit_album; picid is always sent
		// empty.
		JSONObject json = NetRequest.getInstance().buildParams("user", isAvatar ? "edit_userinfo" : "edit_album"
				, NextApplication.currentUser.getToken(), params);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			((DefaultHttpClient)httpclient).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			// Connect and socket timeouts are both 30000 ms, i.e. 30 seconds.
			httpclient.getParams().setParameter("http.connection.timeout", 30000);
			httpclient.getParams().setParameter("http.socket.timeout", 30000);
	        HttpPost httppost = new HttpPost("https://upload.service.example/index.php");
	        Logger.debug(service.logTag, "request - "+json.toString());
	        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	        entity.addPart("body", new StringBody(json.toString(),Charset.forName("UTF-8")));
	        
	        ArrayList<String> newImages = new ArrayList<String>();
	        ChoiceOption option;
	        int imageCount = images.size();
	        String imagePath;
	        FileBody fileBody;
	        File file;
	        for (int i=0; i<imageCount; i++) {
	        	option = (ChoiceOption) images.get(i);
	        	imagePath = option.name;
	        	if (compress) {
		        	// When compressing, the bitmap from compressImageFile is re-saved with
		        	// saveIndexedImage, and that copy's path replaces the original for the upload
		        	// and the later cache copies.
		        	Bitmap bitmap = ImageUtils.compressImageFile(imagePath, 1280, 1280, 150);
		        	File targetFile = new File(ImageUtils.saveIndexedImage(bitmap, 100, true).getPath());
		        	imagePath = targetFile.getPath();
	        	}
	        	// newImages keeps the uploaded paths in order so they can be paired by index with
	        	// the response's albumlist.
	        	newImages.add(imagePath);
	        	file = new File(imagePath);
				fileBody = new FileBody(file);
				// Avatars use the single part name face. Album parts append the current millis and
				// the index as text, because the expression is string concatenation: millis 1000
				// with i 3 gives albumlist[10003].
				entity.addPart(isAvatar ? "face" : ("albumlist["+System.currentTimeMillis()+i+"]"), fileBody);
			}
			
	        httppost.setEntity(entity);
	        HttpResponse response = httpclient.execute(httppost);
	        Intent intent = new Intent();
	        intent.setAction("com.lorbevex.nextapp.service.loaddataservice.upload_image");
	        // result starts empty and is only filled on HTTP 200, so receivers get an empty string
	        // for any other status.
	        intent.putExtra("result", "");
	        intent.putExtra("avatar", isAvatar);
	        int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK){
				String result = AppUtils.readStream(response.getEntity().getContent());
				Logger.debug(service.logTag, "upload image = "+result);
				intent.putExtra("result", result);
				JSONObject rooJo = new JSONObject(result);
	        	// optInt returns 0 when errcode is absent, so a response without errcode is
	        	// treated as success here.
	        	if (result!=null&&rooJo.optInt("errcode")==0&&newImages.size()>0) {
	        		String oldPath;
	        		String newPath;
					if (isAvatar) {
						// For an avatar only the first image is used: the full file is copied
						// under the hash of pic, then a thumbnail saved with 20 is copied under
						// the hash of thumb.
						oldPath = newImages.get(0);
						newPath = StorageUtils.getCacheDirectory(service)
								.getAbsolutePath()+"/uil-images/"+
								String.valueOf(rooJo.optString("pic").hashCode());
						AppPaths.copyFile(oldPath, newPath);
						
						Bitmap thumbnail = ImageUtils.getScreenThumbnail(newImages
								.get(0), true);
			        	File targetFile = new File(ImageUtils.saveIndexedImage(thumbnail, 20, true).getPath());
			        	oldPath = targetFile.getPath();
						newPath = StorageUtils.getCacheDirectory(service)
								.getAbsolutePath()+"/uil-images/"+
								String.valueOf(rooJo.optString("thumb").hashCode());
						AppPaths.copyFile(oldPath, newPath);
					} else {
						JSONArray photoLists = rooJo.optJSONArray("albumlist");
						for (int i=0; i<newImages.size(); i++) {
							// Local images beyond the length of the returned albumlist are
							// skipped, so image i is only paired with response entry i.
							if (photoLists.length() <= i) {
								continue;
							}
							JSONObject photo = photoLists.optJSONObject(i);
							oldPath = newImages.get(i);
							newPath = StorageUtils.getCacheDirectory(service)
									.getAbsolutePath()+"/uil-images/"+
									String.valueOf(photo.optString("pic").hashCode());
							AppPaths.copyFile(oldPath, newPath);
							
							Bitmap thumbnail =ImageUtils.getScreenThumbnail(
									newImages.get(i), true);
				        	File targetFile = new File(ImageUtils.saveIndexedImage(thumbnail, 20, true).getPath());
				        	oldPath = targetFile.getPath();
							newPath = StorageUtils.getCacheDirectory(service)
									.getAbsolutePath()+"/uil-images/"+
									String.valueOf(photo.optString("thumb").hashCode());
							AppPaths.copyFile(oldPath, newPath);
						}
					}
	        	}
			}
			Logger.debug(service.logTag, "statusCode = "+statusCode);
			AppUtils.sendIntentBroadcast(service.getApplicationContext(), intent, true);//发送更新用户图像广播
		} catch (Exception e) {
			// On any exception the broadcast carries neither the result nor the avatar extra.
			Intent intent = new Intent();
			intent.setAction("com.lorbevex.nextapp.service.loaddataservice.upload_image");
			AppUtils.sendIntentBroadcast(service.getApplicationContext(), intent, true);
			e.printStackTrace();
		} finally {
			// Runs on every path, including after an exception: the connection manager is shut
			// down and the NextUpload folder under external storage is deleted recursively.
			httpclient.getConnectionManager().shutdown();
			File cacheDir = new File(Environment.getExternalStorageDirectory().getPath()+"/.nextapp/NextUpload");
			DirectoryManager.deleteRecursively(cacheDir);
		}
	}
}
