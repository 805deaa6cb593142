/*
 * Shows the user's mutual weibo friends in an expandable list, lets the user invite one by posting
 * a weibo, and matches contacts against the app's users. initData reads the stored access token,
 * open id and name, builds the two weibo request objects and asks for one page of mutual friends
 * with contactCallback as the receiver. If no token is stored, it shows a toast and finishes
 * instead. matchFriends posts typeList to the friend/contact_friend API with this activity as the
 * ResponseCallback. onSuccess saves relations and recommendations, and both onSuccess and onError
 * then send message 0 to handler.
 */
package com.lorbevex.nextapp.ui.contact;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.PhoneContactExpandableAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.contact.db.ContactDao;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.model.FriendRecommentVo;
import com.lorbevex.nextapp.model.PhoneContactVo;
import com.lorbevex.nextapp.weibo.auth.MutualFriendsRequest;
import com.lorbevex.nextapp.weibo.auth.WeiboPostRequest;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 腾讯微博好友
 */
public class AddTencentWeiboFriendsUI extends BaseFragmentActivity implements ResponseCallback {
	
	/**
	 * Created non-cancelable in initData and dismissed and nulled in onDestroy, so the window is
	 * not left open after the activity is gone.
	 */
	Dialog loadingDialog;//等待
	HttpCallback contactCallback;//加载数据回调
	PhoneContactExpandableAdapter adapter;
	private ExpandableListView contactList;//联系人列表
	/**
	 * weiboClient and weiboApi stay null unless initData found a token; sendInvite checks weiboApi
	 * before posting.
	 */
	MutualFriendsRequest weiboClient = null;
	private WeiboPostRequest weiboApi;
	
	private String openId;
	private String accessToken;
	
	/**
	 * Both default to 0 and keep the last successfully parsed location between invites.
	 */
	private double latitude = 0;
	private double longitude = 0;
	List friends;
	/**
	 * Created empty in initData; matchFriends sends its text as the typelist parameter, so
	 * initData must run before matchFriends.
	 */
	StringBuffer typeList = null;
	
	/**
	 * requestMutualList is called with pageIndex 0 and pageSize 30, so only that first page is
	 * requested here.
	 */
	int pageSize = 30;
	
	int pageIndex = 0;
	
	/**
	 * Receives message 0 after either server reply to matchFriends.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new TencentFriendsHandler(this);
	
	/**
	 * Passed to postWeibo as the callback for each invite.
	 */
	HttpCallback weiboCallback = new TencentInviteCallback(this);
	/**
	 * 构建邀请文本
	 * @param userName
	 * @return
	 */
	private String buildInviteText(String userName){
		// The message is the summary string with userName filled in, followed by the
		// download-address string.
		String shortContent=getString(R.string.add_friends_with_sina_summary, userName);
		StringBuffer sb=new StringBuffer();
		sb.append(shortContent);
		sb.append(getString(R.string.nextapp_app_download_address, "http://www.download.example"));
		return sb.toString();
	}
	/**
	 * 提交好友列表进行匹配
	 */
	final void matchFriends(){
		// The type value 3 is the same one onSuccess uses to look up contacts and to tag saved
		// recommendations.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", NextApplication.currentUser.getUid());
		map.put("type", "3");
		map.put("typelist", typeList.toString());
		map.put("resolution", AppUtils.getResolution(this));
		JSONObject json = apiClient.buildParams("friend","contact_friend", NextApplication.currentUser.getToken(), map);
		apiClient.request(json, this);
	}
	/**
	 * 邀请
	 */
	final void sendInvite(String userName) {
		try {  
			// Without weiboApi, which needs a stored token, the invite is only logged.
			if(weiboApi != null){
				// The bundled logo is decoded on every call but is posted only when DatingUtils
				// has no user.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_share_logo);
				UserInfo2 u = DatingUtils.getInstance().getUser();
				// The stored location is read as "longitude,latitude": for "116.4,39.9", split[0]
				// gives longitude 116.4 and split[1] gives latitude 39.9.
				String location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
				if (!TextUtils.isEmpty(location) && location.contains(",")) {
					String[] split = location.split(",");
					// A bad value keeps the earlier numbers. For "116.4," split yields one
					// element, so split[1] throws and neither field changes. If only split[0] is
					// not a number, latitude is updated but longitude is not.
					try {
						latitude = Double.valueOf(split[1]);
						longitude = Double.valueOf(split[0]);
					} catch (Exception e) {
						Logger.debug("KKK", "经纬度使用默认的!");
					}
				}
				// The user's share image is preferred. The logo bitmap is used only when there is
				// no user.
				if(u != null){
					weiboApi.postWeibo(AddTencentWeiboFriendsUI.this, buildInviteText(userName), "json", latitude, longitude, u.getShareImage(), 0, 0, weiboCallback, null, 4);
				}else{
					weiboApi.postWeibo(AddTencentWeiboFriendsUI.this, buildInviteText(userName), "json", latitude, longitude, bitmap, 0, 0, weiboCallback, null, 4);
				}
			}else{
				Logger.debug("KKK", "腾迅微博API初始化异常");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onError(VolleyError error, int statusCode, String content) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		int count = 0;
		// The server's msg is shown even when the list is empty or missing.
		showToast(jsonObject.optString("msg"));
		JSONArray dataArray = jsonObject.optJSONArray("list");
		// A missing or empty list stores nothing and goes straight to the handler message.
		if(dataArray!=null && dataArray.length() > 0){
			count=dataArray.length();
			for(int i=0;i<count;i++){
				PhoneContactVo contact = new PhoneContactVo();
				contact.parse(dataArray.optJSONObject(i));
				// Every entry's relation is saved, but only entries with relation 1 become a saved
				// recommendation.
				ContactDao.getInstance().updateRelation(contact);
				if(contact.getRelation()==1){
					// The stored contact is looked up by third-party id and type 3. Its name is
					// copied only if it is found; otherwise the contact name stays unset.
					PhoneContactVo phoneContact=ContactDao.getInstance().getContact(contact.getThirdId(), 3);
					FriendRecommentVo friendRecommentVo=new FriendRecommentVo();
					// The recommendation keeps the entry's raw JSON text, with type 3 and status
					// 1.
					friendRecommentVo.setJson(dataArray.optJSONObject(i).toString());
					friendRecommentVo.setType(3);
					friendRecommentVo.setStatus(1);
					if(phoneContact!=null)
						friendRecommentVo.setContactName(phoneContact.getUname());
					ChatDatabaseManager.getInstance().saveFriendRecomment(friendRecommentVo);	
				}
			}
		}
		handler.sendEmptyMessage(0);
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.add_contact_friends_layout);
	}
	@Override
	protected void initViews() {
		contactList = (ExpandableListView) findViewById(R.id.contact_list);
	}
	@Override
	protected void initListeners() {
	}
	@Override
	public void onRequestStart() {}
	
	@Override
	protected void initData() {
		setTitleText(getString(R.string.tencent_friends));
		// The adapter starts with no data. TencentAddFriendListener handles its add and invite
		// actions.
		adapter = new PhoneContactExpandableAdapter(null, this);
		adapter.setListener(new TencentAddFriendListener(this));
		contactList.setAdapter(adapter);
		typeList = new StringBuffer();
		// Any earlier dialog is dismissed first, so only one loading dialog is open at a time.
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = LoadingDialogs.show(this, null, null);
		loadingDialog.setCancelable(false);
		contactCallback = new TencentFriendsCallback(this);
		accessToken = PrefsHelper.getTencentString(AddTencentWeiboFriendsUI.this, "ACCESS_TOKEN");
		openId = PrefsHelper.getTencentString(AddTencentWeiboFriendsUI.this, "OPEN_ID");
		String name = PrefsHelper.getTencentString(AddTencentWeiboFriendsUI.this, "NAME");
		Logger.debug("KKK", "存在本地的腾迅微博open_id = " + openId + " ; name = " + name);
		// The friends request goes out only when an access token is stored. The stored name is the
		// name argument of requestMutualList.
		if(accessToken!=null && !"".equals(accessToken) && !"".equals(openId)){
			AccountModel account = new AccountModel(accessToken);
			weiboClient = new MutualFriendsRequest(AddTencentWeiboFriendsUI.this, account);
			weiboApi = new WeiboPostRequest(account);
			weiboClient.requestMutualList(AddTencentWeiboFriendsUI.this, "json", name,null,pageIndex,pageSize,0, contactCallback, null, 4);
		}else{
			Toast.makeText(this, "请先授权", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
}
