package com.lorbevex.nextapp.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.ProgressMultipartEntity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.DirectoryManager;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.DiscussReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONObject;

/**
 * Started service that handles work by intent action. It implements Runnable so that posting
 * itself on the handler stops location updates after a delay.
 */
public class LoadDataService extends Service implements AMapLocationListener,OnGeocodeSearchListener,Runnable {
	final String logTag = LoadDataService.class.getSimpleName();
	/**
	 * Total multipart size of the most recent upload. The progress listeners divide bytes written
	 * by this value, so each upload sets it before execute().
	 */
	long contentLength;
	/**
	 * InterestCallback increments this after each failed interest fetch and stops retrying once it
	 * reaches 3.
	 */
	int interestRetryCount;
	private Handler handler = new Handler();
	private LocationManagerProxy locationManager = null;
	private GeocodeSearch geocodeSearch;

	/**
	 * Sends the file as part "face" and the JSON params as part "body". Returns the response text
	 * on HTTP 200 and null for any other status. Checked exceptions are rethrown unchecked.
	 */
	final String uploadSpeakFile(int type,String fileUrl,int second,String message){
		try {
		    Map<String, String> params = new HashMap<String, String>();
		    params.put("type", type+"");
		    params.put("uid",NextApplication.currentUser.getUid());
		    JSONObject jsonObject = NetRequest.getInstance().buildParams("conversation", "speak", NextApplication.currentUser.getToken(), params);
			
	        HttpClient httpclient = new DefaultHttpClient();
	        DefaultHttpClient dhttp = (DefaultHttpClient)httpclient;
	        // Zero retries, and no resend once the request has gone out, so a failed upload is
	        // never posted twice.
	        dhttp.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
	        HttpPost httppost = new HttpPost("https://api.upload.example/index.php");
	        String result = null;
	        HttpResponse response = null;
	        AudioProgressCallback progress = new AudioProgressCallback(this, message);
	        ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(progress);
	        /*param1 for field name is "body" , param2 for json body ,param3 for Charset*/
	        reqEntity.addPart("body", new StringBody(jsonObject.toString(),Charset.forName("UTF-8")));
	        reqEntity.addPart("face", new FileBody(new File(fileUrl)));
	        // Must be read before execute(), because the progress callbacks compute percentages
	        // while the body is being written. The callback keeps its own copy: chat uploads run at once.
	        contentLength = progress.contentLength = reqEntity.getContentLength();
	        
	        httppost.setEntity(reqEntity);
	        response = httpclient.execute(httppost);
	        // For any status other than 200, result stays null and the caller gets null.
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	            InputStream is = response.getEntity().getContent();
	            result = AppUtils.readStream(is);
	            is.close();
	        }
	        httpclient.getConnectionManager().shutdown();
	        Logger.debug(logTag, "updateFile response = " + result);
	        return result;
	    } catch (Throwable th) {
	        // The throw keyword lets the compiler see that this path never returns normally.
	        throw rethrowUnchecked(th);
	    }
	}
	
	/**
	 * Same flow as uploadSpeakFile, but sends the file as part "audio" with "second" in the
	 * params. Progress is only logged.
	 */
	String uploadOutroAudio(String audioUrl,int second){
		try {
		    Map<String, String> params = new HashMap<String, String>();
		    params.put("uid",NextApplication.currentUser.getUid());
		    params.put("second", String.valueOf(second));
		    JSONObject jsonObject = NetRequest.getInstance().buildParams("user", "outro", NextApplication.currentUser.getToken(), params);
			
	        HttpClient httpclient = new DefaultHttpClient();
	        DefaultHttpClient dhttp = (DefaultHttpClient)httpclient;
	        dhttp.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
	        HttpPost httppost = new HttpPost("https://api.upload.example/index.php");
	        String result = null;
	        HttpResponse response = null;
	        ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(new OutroProgressListener(this));
	        /*param1 for field name is "body" , param2 for json body ,param3 for Charset*/
	        reqEntity.addPart("body", new StringBody(jsonObject.toString(),Charset.forName("UTF-8")));
	        Logger.debug(logTag, "updateFile request = " + jsonObject.toString());
	        reqEntity.addPart("audio", new FileBody(new File(audioUrl)));
	        contentLength = reqEntity.getContentLength();
	        
	        httppost.setEntity(reqEntity);
	        response = httpclient.execute(httppost);
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	            InputStream is = response.getEntity().getContent();
	            result = AppUtils.readStream(is);
	            is.close();
	        }
	        httpclient.getConnectionManager().shutdown();
	        Logger.debug(logTag, "updateFile response = " + result);
	        return result;
	    } catch (Throwable th) {
	        throw rethrowUnchecked(th);
	    }
	}
	
	/**
	 * Same flow again. The image also goes out under the part name "audio".
	 */
	final String uploadSocialBackground(String imagePath){
		try {
		    Map<String, String> params = new HashMap<String, String>();
		    params.put("uid",NextApplication.currentUser.getUid());
		    JSONObject jsonObject = NetRequest.getInstance().buildParams("social", "set_socialbg", NextApplication.currentUser.getToken(), params);
			
	        HttpClient httpclient = new DefaultHttpClient();
	        DefaultHttpClient dhttp = (DefaultHttpClient)httpclient;
	        dhttp.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
	        HttpPost httppost = new HttpPost("https://api.upload.example/index.php");
	        String result = null;
	        HttpResponse response = null;
	        ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(new SocialBgProgressListener(this));
	        reqEntity.addPart("body", new StringBody(jsonObject.toString(),Charset.forName("UTF-8")));
	        Logger.debug(logTag, "updateFile request = " + jsonObject.toString());
	        reqEntity.addPart("audio", new FileBody(new File(imagePath)));
	        contentLength = reqEntity.getContentLength();
	        
	        httppost.setEntity(reqEntity);
	        response = httpclient.execute(httppost);
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	            InputStream is = response.getEntity().getContent();
	            result = AppUtils.readStream(is);
	            is.close();
	        }
	        httpclient.getConnectionManager().shutdown();
	        Logger.debug(logTag, "updateFile response = " + result);
	        return result;
	    } catch (Throwable th) {
	        throw rethrowUnchecked(th);
	    }
	}
	
	private void startLocationUpdates() {
		locationManager = LocationManagerProxy.getInstance(this);
		// Uses provider "lbs" with updates at least 2000 ms and 10 m apart. The results arrive in
		// onLocationChanged(AMapLocation).
		locationManager.requestLocationUpdates("lbs",2000,10,this);
	}
	
	/**
	 * The null check lets run() call this before any start or a second time. Clearing the field
	 * makes the next start build a fresh proxy.
	 */
	private void stopLocationUpdates() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		// Created before any start command, because getAddress uses it as soon as the first fix
		// arrives.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		super.onCreate();
	}
	
	/**
     * 响应逆地理编码
     */ 
    private void getAddress(final LatLonPoint latLonPoint) {
    	// The reply comes back asynchronously in onRegeocodeSearched.
    	RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
    	geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}
    /**
     * 地理编码查询回调
     */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}
	/**
     * 逆地理编码回调
     */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 counts as success. Any other code leaves the previously stored address
		// unchanged.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Appends a "nearby" suffix to the formatted address.
				String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
				Logger.debug(logTag, "addressName = "+addressName);
				PrefsHelper.putString(getApplicationContext(), "userinfo", "location_addressname", addressName);
			}
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
	
	}
	
	/**
	 * Each fix stores "lat,lng" (for example "31.2,121.5") right away, while the address is saved
	 * later by the geocode callback. The two prefs can briefly disagree.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			getAddress(new LatLonPoint(geoLat, geoLng));
			Logger.debug(logTag, "geoLat = "+geoLat+",geoLng = "+geoLng);
			PrefsHelper.putString(getApplicationContext(), "userinfo", "location", geoLat+","+geoLng);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Tells the user that location is off. Updates stay registered.
		ToastHelper.show(this, this.getResources().getString(R.string.location_notify));
	}
	 
	@Override
	public void onProviderEnabled(String provider) {
	
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	
	}
	/**
	 * 读取通讯录中的手机号码
	 * @return 以逗号分隔的号码
	 */
	final String readContactPhones(){	
		    ContentResolver cr = getContentResolver();
	        String phone;
	        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
	                "((display_name NOTNULL) AND (has_phone_number=1) AND (display_name != '' ))",
	                null, "display_name COLLATE LOCALIZED ASC");
	        long startTime = System.currentTimeMillis();
	        int i = 0;
	        StringBuilder sb = new StringBuilder();
	        while (cursor.moveToNext()) {
	            i++;
	            // "data1" is the phone number column for Phone rows.
	            phone = cursor.getString(cursor.getColumnIndex("data1"));
	            if (!TextUtils.isEmpty(phone)) {
	                phone = phone.replace("-", "").replace("*", "").replace("+86", "").trim();
	                if (!phone.startsWith("400") && phone.length() >= 11) {
	                	sb.append(phone);
	                	sb.append(",");
	                }
	            }
	        }
	        if (!TextUtils.isEmpty(sb.toString())) {
	        	// Drops only the trailing comma, and only when at least one number was appended.
	        	sb.deleteCharAt(sb.lastIndexOf(","));
	        }
	        if (cursor.isClosed() == false) {
	            cursor.close();
	        }
    		// Integer division, so any run under 1000 ms logs 0 seconds.
    		Logger.debug("KKK","总共查询数据："+i+"条 ; 耗时 ： "+(System.currentTimeMillis() - startTime) / 1000L+"秒");
    		
    		return sb.toString();
	}
	/**
	 * 上传发布动态或图片评论
	 */
	synchronized void postSocialComment(DiscussReply comment, final BlockingQueue queue){
    	NetRequest netRequest = NetRequest.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("doid", comment.getType()+"");
        if (comment.getPhoto() != null) {
			params.put("discuss_id", comment.getPhoto());
		}
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("message", comment.getMessage());
        JSONObject jsonParams = netRequest.buildParams("user", "comments", NextApplication.currentUser.getToken(), params);
		netRequest.request(jsonParams, new CommentCallback(this, comment, queue));
	}
	/**
	 * 获取兴趣列表并缓存
	 */
	final void fetchInterests(){
        // Sends a null token and null params.
        JSONObject jsonParams = NetRequest.getInstance().buildParams("user", "interest", null, null);
        NetRequest.getInstance().request(jsonParams, new InterestCallback(this));
	}
	
	
	
	/**
	 * A null intent starts nothing. Each upload or download action runs on its own new thread, so
	 * several requests can run at once.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if ("com.lorbevex.nextapp.service.loaddataservice.location".equals(intent.getAction())) {
				PrefsHelper.putString(this, "userinfo", "location_time", System.currentTimeMillis()+"");
				startLocationUpdates();
				if (handler != null) {
					// run() stops location updates 12 s (12 * 1000 ms) later, which bounds each
					// location request.
					handler.postDelayed(this, 12 * 1000);
				}
			}else if("com.lorbevex.nextapp.service.loaddataservice.upload_chat".equals(intent.getAction())){//用户聊天
				Bundle bundle = intent.getBundleExtra("com.lorbevex.nextapp.service.loaddataservice.upload_chat");
				int messageType = bundle.getInt("type");
				String oUserId = bundle.getString("uid");
				String oUserName = bundle.getString("username");
				String oUserHeadImgUrl = bundle.getString("avatarurl");
				ChatMessage chatMsg = (ChatMessage) bundle.getSerializable("chatmsg");
				boolean isSuGroup = bundle.getBoolean("isSuperGroup", false);
				MessageSendThread sendThread = new MessageSendThread(this, messageType, chatMsg, oUserId, oUserName, oUserHeadImgUrl, isSuGroup);
				sendThread.start();
			}else if("com.lorbevex.nextapp.service.loaddataservice.download".equals(intent.getAction())){//下载文件
				Bundle bundle = intent.getBundleExtra("com.lorbevex.nextapp.service.loaddataservice.download");
				String oUserId = bundle.getString("uid");
				String oUserName = bundle.getString("username");
				String oUserHeadImgUrl = bundle.getString("avatarurl");
				ChatMessage chatMsg = (ChatMessage) bundle.getSerializable("chatmsg");
				MessageDownloadThread downloadThread = new MessageDownloadThread(this, chatMsg, oUserId, oUserName, oUserHeadImgUrl);
				downloadThread.start();
			}else if ("com.lorbevex.nextapp.service.loaddataservice.upload.audio.talk".equals(intent.getAction())) {//上传音频
					Bundle bundle = intent.getBundleExtra("com.lorbevex.nextapp.service.loaddataservice.upload.audio.talk");
					int secondTime = bundle.getInt("second");
					String audioUrl = bundle.getString("audiourl");
					AudioUploadThread uploadThread = new AudioUploadThread(this, audioUrl, secondTime);
					uploadThread.start();
			}else if("com.lorbevex.nextapp.service.loaddataservice.interest".equals(intent.getAction())){
				fetchInterests();
			}else if ("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclebg".equals(intent.getAction())) {
				Bundle bundle = intent.getBundleExtra("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclebg");
				String bgPathUrl = bundle.getString("url");
				FileReadThread readThread = new FileReadThread(this, bgPathUrl);
				readThread.start();
			}else if ("com.lorbevex.nextapp.service.loaddataservice.upload_image".equals(intent.getAction())) {
				Bundle bundle = intent.getBundleExtra("com.lorbevex.nextapp.service.loaddataservice.upload_image");
				// A missing bundle or an empty list starts no thread.
				if (bundle != null) {
					ArrayList<String> imageUrlList = (ArrayList<String>) bundle.getSerializable("urllist");
					// Compression defaults to on and avatar mode to off when the extras are
					// absent.
					boolean compress = bundle.getBoolean("zoom", true);
					boolean avatar = bundle.getBoolean("avatar",false);
					if (imageUrlList != null && !imageUrlList.isEmpty()) {
						ImageUploadThread uploadThread = new ImageUploadThread(this, imageUrlList, compress,avatar);
						uploadThread.start();
					}
				}
			}else if ("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecomment".equals(intent.getAction())) {
				Bundle bundle = intent.getBundleExtra("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecomment");
				DiscussReply comment = (DiscussReply) bundle.getSerializable("comment");
				postSocialComment(comment, null);
			}else if ("com.lorbevex.nextapp.service.loaddataservice.upload.socialcircledatebasecomment".equals(intent.getAction())) {
					// Capacity 1: CommentCallback puts a token after each request, and put()
					// blocks while an earlier token is still unconsumed.
					BlockingQueue queue = new ArrayBlockingQueue(1);
					QueueDrainThread drainThread = new QueueDrainThread(this, queue);
					drainThread.start();
			}else if ("action_upload_contact".equals(intent.getAction())) {
				ContactUploadThread uploadThread = new ContactUploadThread(this);
				uploadThread.start();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 生成新的音频本地保存路径
	 */
	private String newAudioPath(){
		DirectoryManager.getInstance().createParentDirectories(new File(DirectoryManager.audioDir));
        return DirectoryManager.audioDir+System.currentTimeMillis()+".amr";
	}
	/**
	 * 下载音频消息
	 */
	final String downloadAudio(String audioUrl)throws IOException{
		InputStream inputStream = openUrlStream(audioUrl);
		String audioDowmFilePath = newAudioPath();
        writeStreamToFile(audioDowmFilePath, inputStream);
        return audioDowmFilePath;
	}
	
	/**
	 * 下载资源文件
	 */
	public File writeStreamToFile(String path, InputStream inputStream){
	    File file = null;
        OutputStream output = null;
        try{
            file = new File(path);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 4];
            while (true){
                int readCount = inputStream.read(buffer);
                if (readCount == -1){
                    break;
                }
                output.write(buffer, 0, readCount);
            }
            output.flush();
        } catch (Exception e){
            e.printStackTrace();
        } finally{
            try{
                if(output != null)
                    output.close();
                if(inputStream != null)
                    inputStream.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return file;
    }
	/**
	 * The caller owns the returned stream and must close it. For error status codes,
	 * getInputStream() throws.
	 */
	public InputStream openUrlStream(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        return con.getInputStream();
    }
	@Override
	public void run() {
		// Posted from onStartCommand to end the location window.
		stopLocationUpdates();
	}

	// 将受检异常原样抛出，不改变方法签名
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
