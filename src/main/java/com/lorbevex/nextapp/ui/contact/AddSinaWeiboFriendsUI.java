/*
 * Lists the user's Sina Weibo friends, matches them with app users, and can post an invite to
 * Weibo. initData checks the saved Sina token and finishes if it is missing; otherwise it shows a
 * loading dialog and requests the friend list through UsersAPI, with results going to
 * SinaFriendsListener. matchFriends sends the ids gathered in typeList to the server with type 2.
 * onSuccess and onError both post message 0 to the handler, where the screen continues after the
 * match. shareToWeibo uses the group extras read in onCreate and the statusesApi created in
 * initData.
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
import com.lorbevex.nextapp.model.FriendRecommentVo;
import com.lorbevex.nextapp.model.PhoneContactVo;
import com.lorbevex.nextapp.model.ShareInfoVo;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.contact.db.ContactDao;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddSinaWeiboFriendsUI extends BaseFragmentActivity implements ResponseCallback{
	
	PhoneContactExpandableAdapter adapter;
	
	Dialog loadingDialog;
	
	/**
	 * Created in initData and sent whole by matchFriends as the typelist parameter.
	 */
	StringBuffer typeList = null;
	
	Oauth2AccessToken token;
	
	List friends;
	
	private ExpandableListView contactList;
	
	UsersAPI usersApi;
	
	private IWeiboShareAPI weiboShareApi = null;
	
	int offset = 0;
	
	/**
	 * Sent as the page argument of the friend-list request; the first request uses 1.
	 */
	int page = 1;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new SinaFriendsHandler(this);
	
	ShareInfoVo shareInfo = null;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.add_contact_friends_layout);
	}
	
	@Override
	protected void initViews() {
		contactList = (ExpandableListView)findViewById(R.id.contact_list);
	}
	
	@Override
	protected void initListeners() {}
	
	@Override
	public void onRequestStart() {}
	
	/**
	 * 
	 * @function intent :groupID
	 */
	private String groupId = null;
	/**
	 * 
	 * @function intent :groupName
	 */
	private String groupName;
	
	private String groupAvatar;
	
	@Override
	protected void initData() {
		setTitleText(getString(R.string.sina_friends));
		// The adapter starts with no groups; its data arrives later, after matching.
		adapter = new PhoneContactExpandableAdapter(null, this);
		adapter.setListener(new SinaFriendAdapterListener(this));
		contactList.setAdapter(adapter);
		typeList = new StringBuffer();
		
		token = PrefsHelper.getSinaToken(this);
		// A missing token, or one with an empty uid, closes the screen before any request is made,
		// and return stops the rest of the setup.
		if (token == null || "".equals(token.getUid())) {
			Toast.makeText(this, "请先授权", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Any earlier dialog is dropped before a new one is created, so loadingDialog tracks only
		// one.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = LoadingDialogs.show(this, null, null);
		loadingDialog.setCancelable(false);
		usersApi = new UsersAPI(token);
		
		// Created here with the same token so that shareToWeibo can post; it stays null if setup
		// stops at the token check.
		statusesApi = new StatusesAPI(token);
		// The uid, "50" and the current page are passed as strings along with the access token;
		// for example, page 1 becomes "1".
		usersApi.betweenFriends(token.getUid(), "50", new StringBuilder(String.valueOf(page)).toString(), token.getToken(), new SinaFriendsListener(this));
	}

	/**
	 * typeList is null until initData creates it, so this must run after setup; the reply comes
	 * back to this activity's onSuccess or onError.
	 */
	final void matchFriends() {
		Map<String,String> params = new HashMap<String,String>();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("type", "2");
		params.put("typelist", typeList.toString());
		params.put("resolution", AppUtils.getResolution(this));
		JSONObject json = super.apiClient.buildParams("friend", "contact_friend", NextApplication.currentUser.getToken(), params);
		super.apiClient.request(json, this);
	}
	
	/**
	 * Formats the summary with uid and appends the download-address text, so the post is one
	 * string.
	 */
	private String buildShareText(String uid) {
		String summary = getString(R.string.add_friends_with_sina_summary,uid);
		String url = getString(R.string.nextapp_app_download_address,"http://www.sample.example");
		return summary + url;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
		// Group extras are null when absent, and shareToWeibo then skips the group post.
		if (getIntent() != null) {
			groupAvatar = getIntent().getStringExtra("groupAvatar");
			groupId = getIntent().getStringExtra("groupId");
			groupName = getIntent().getStringExtra("groupName");
		}
	}
	
	private RequestListener requestListener = new SinaRequestListener(this);
	
	/**
	 * 群组分享到新浪微博的文字
	 */
	private String buildGroupShareText() {
		return new StringBuilder().append("我加入了约你的兴趣群组").append("\\【" + groupName + "\\】,").append("群号："+groupId+",一起加入吧！约你不见不散.")
		.append(getString(R.string.nextapp_app_download_address,"http://www.sample.example")).toString();
	}
	
	private StatusesAPI statusesApi;
	
	/**
	 * Without the Weibo app installed it only shows a toast, and the check is skipped if
	 * weiboShareApi is null. A group post goes first when any of the three group extras is
	 * non-empty. A personal invite then follows, using the user's avatar URL when both avatar and
	 * uid are set and the bundled logo bitmap otherwise. Both posts report to requestListener.
	 */
	void shareToWeibo(String blogId) {
		if (weiboShareApi != null) {
			if (weiboShareApi.isWeiboAppInstalled()) {
			}
			else {
				showToast(getString(R.string.you_are_not_install_sinaweibo_app));
				return;
			}
		}
		/**
		 * 如果群组分享内容存在,则先把群组信息分享到新浪微博
		 */
		if (!TextUtils.isEmpty(groupAvatar) || !TextUtils.isEmpty(groupId) || !TextUtils.isEmpty(groupName)) {
			// groupAvatar is passed as the image URL even when only the group name or id is set.
			statusesApi.uploadUrlText(buildGroupShareText(), groupAvatar, null, null, null, requestListener);
		}
		if (DatingUtils.getInstance().getUser() != null) {
			UserInfo2 user = DatingUtils.getInstance().getUser();
			if (TextUtils.isEmpty(user.getAvatar()) || TextUtils.isEmpty(user.getUid())) {
				Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_share_logo);
				statusesApi.upload(buildShareText(blogId), image, null, null, requestListener);
			}else {
				statusesApi.uploadUrlText(buildShareText(blogId), user.getAvatar(), null, null, null, requestListener);
			}
		}else {
			Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_share_logo);
			statusesApi.upload(buildShareText(blogId), image, null, null, requestListener);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed after super.onDestroy, and clearing the field stops it from
		// being dismissed twice.
		super.onDestroy();
		/**
		 * 如果对话框对象不为空，则进行关闭并销毁
		 */
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public void onError(VolleyError error, int statusCode, String content) {
		// A failure posts the same message 0 as a success, so the handler takes the same path for
		// a failed match and a finished one.
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public void onSuccess(JSONObject reponse) {
		showToast(reponse.optString("msg"));
		JSONArray contacts = reponse.optJSONArray("list");
		if (contacts != null && contacts.length() > 0) {
			for (int i = 0; i < contacts.length(); i++) {
				PhoneContactVo contact = new PhoneContactVo();
				contact.parse(contacts.optJSONObject(i));
				
				ContactDao.getInstance().updateRelation(contact);
				
				if (contact.getRelation() == 1) {
					// This mirrors the phone flow with type 2: the local Sina contact with the
					// same id supplies the name, and the recommendation is typed 2.
					PhoneContactVo temp = ContactDao.getInstance().getContact(contact.getThirdId(), 2);
					FriendRecommentVo vo = new FriendRecommentVo();
					vo.setJson(contacts.optJSONObject(i).toString());
					vo.setType(2);
					vo.setStatus(1);
					if (temp != null) {vo.setContactName(temp.getUname());}
					ChatDatabaseManager.getInstance().saveFriendRecomment(vo);
				}
			}
		}
		// Posted only after all entries are saved, so the handler runs with the database already
		// updated.
		handler.sendEmptyMessage(0);
	}
}
