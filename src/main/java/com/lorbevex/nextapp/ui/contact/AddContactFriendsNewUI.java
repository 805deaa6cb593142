/*
 * Finds which phone contacts use the app and lets the user invite them or add them as friends.
 * initData shows a loading dialog that cannot be cancelled, connects the expandable list to an
 * adapter backed by friends, and starts ContactLoadRunnable on a new thread. readPhoneContacts
 * copies every named phone entry into ContactDao inside one transaction and returns a
 * comma-separated list of numbers that look like mobile numbers. onSuccess records each server
 * match, stores recommendations, reloads the type-1 contact groups into the adapter and closes the
 * dialog; onError only closes it.
 */
package com.lorbevex.nextapp.ui.contact;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.PhoneContactExpandableAdapter;
import com.lorbevex.nextapp.adapter.ReplyCallback;
import com.lorbevex.nextapp.contact.db.ContactDao;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.FriendRecommentVo;
import com.lorbevex.nextapp.model.PhoneContactVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddContactFriendsNewUI extends BaseFragmentActivity implements ReplyCallback,ResponseCallback{
	
	private List friends;
	
	private ExpandableListView contactList;
	
	private PhoneContactExpandableAdapter adapter;
	
	String contactNumbers = "";
	
	/**
	 * Checked at each cursor step in readPhoneContacts, so another thread can end the read;
	 * volatile makes that thread's write visible. When it is true, the transaction is also not
	 * marked successful.
	 */
	volatile boolean stopped = false;
	
	Handler handler = new ContactFriendsHandler(this);
	
	/**
	 * 自定义加载对话框
	 */
	Dialog loadingDialog;
	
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
	
	@Override
	protected void initData() {
		setTitleText(getString(R.string.contact_friends));
		friends = new ArrayList();
		// The adapter starts with the empty friends list; onSuccess later swaps in the groups read
		// from the database through setGroups.
		adapter = new PhoneContactExpandableAdapter(friends, this);
		adapter.setListener(this);
		contactList.setAdapter(adapter);
		loadingDialog = LoadingDialogs.show(this,null,null);
		// Because back and outside touches cannot cancel the dialog, AddContactKeyListener is the
		// only key handling while it shows.
		loadingDialog.setCancelable(false);
		loadingDialog.setOnKeyListener(new AddContactKeyListener(this));
		loadingDialog.show();
		// Contact reading runs off the main thread because it walks the whole address book and
		// writes each row to the database.
		new Thread(new ContactLoadRunnable(this)).start();
	}
	
	/**
	 * Returns the kept numbers joined by commas with no trailing comma. As a side effect it saves
	 * every row as a type-1 contact, whether or not its number was kept.
	 */
	final String readPhoneContacts() {
		long time = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder();
		try {
			Logger.debug("KKK", "开始查询: time = " + time);
			// The selection keeps rows that have a non-empty display name and a phone number,
			// sorted by name in locale order; a contact with several numbers gives one row per
			// number.
			Cursor cursor = this.getContentResolver().query(Phone.CONTENT_URI, null, "((display_name NOTNULL) AND (has_phone_number=1) AND (display_name != '' ))", null, "display_name COLLATE LOCALIZED ASC");
	        Logger.debug("KKK", "查询结束 : time = " + System.currentTimeMillis());
	        // Started after the query so that all saveContact calls below share one transaction,
	        // which is ended in finally.
	        ContactDao.getInstance().beginTransaction();
	        int i=0;
	        int fromPhone = 1;
	        while (cursor.moveToNext() && stopped == false) {
	        	PhoneContactVo contact = new PhoneContactVo();
	        	i++;
	            String firstName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
	            String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
	            if (!TextUtils.isEmpty(number)) {
	                // Example: "+86 138-0013-8000" loses its dashes, then "+86", then the leading
	                // space, giving "13800138000" (11 characters), so it is joined. "400-820-8820"
	                // becomes "4008208820", which starts with 400, so it is only saved.
	                number = number.replace("-", "").replace("*", "").replace("+86", "").trim();
	                // 只拼接非400开头且不少于11位的号码
	                if (!number.startsWith("400") && number.length() >= 11) {
	                	sb.append(number).append(",");
					}
				}
	            contact.setUname(firstName);
	            // The stored id is the normalized number even when that number was left out of the
	            // joined list.
	            contact.setThirdId(number);
	            contact.setType(fromPhone);
	            Logger.debug("KKK", "保存前 : time = " + System.currentTimeMillis());
	            ContactDao.getInstance().saveContact(contact,false);
	            Logger.debug("KKK", "保存后: time = " + System.currentTimeMillis());
	        }
	        if (!TextUtils.isEmpty(sb.toString())) {
    			// Removes the final comma, so "a,b," becomes "a,b"; it is skipped when nothing was
    			// appended.
    			sb.deleteCharAt(sb.lastIndexOf(","));
    		}
            Logger.debug("KKK", "拼接结束 : time = " + System.currentTimeMillis());
            if (!cursor.isClosed()) {
    	        cursor.close();
    	        cursor = null;
    	    }
            Logger.debug("KKK", "总共查询数据："+i+"条"+" ; 耗时 ： "+(System.currentTimeMillis() - time)/1000 + "秒");
		} catch (Exception e) {
			// 查询失败时返回已拼接的号码
		}
		finally{
			Logger.debug("KKK", "finally   ................ ");
			// Only a read that was not stopped marks the transaction successful, and that includes
			// one cut short by an exception; endTransaction runs in every case.
			if (stopped == false) {
				ContactDao.getInstance().setTransactionSuccessful();
			}
    		ContactDao.getInstance().endTransaction();
		}
		return sb.toString();
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onReply(String phone, String id, int position,String name) {
		/*
		 * id 为 0 时是非本应用用户，发送短信邀请；
		 * id 为 1 时是本应用用户，直接添加好友
		 */
		if (TextUtils.equals("0",id)) {
			// Only position 0 sends an invite, by SMS; other positions only show a toast, and ids
			// other than "0" or "1" do nothing.
			if (position == 0) {
				// The smsto: URI addresses the message to phone and sms_body pre-fills the invite
				// text with the download link; the user still sends it from the messaging app.
				Uri smsToUri = Uri.parse("smsto:".concat(phone));
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", getString(R.string.invite_contact_friends_msg_content,"http://www.sample.example"));
				startActivity(intent);
			}else {
				showToast("暂不支持");
			}
			
		}else if (TextUtils.equals("1", id)) {
			Map<String,String> params = new HashMap<String,String>();
			params.put("fuid", phone);
			params.put("uid", NextApplication.currentUser.getUid());
			// source "1" matches the type 1 that this class uses for phone contacts, and the phone
			// value is sent as fuid.
			params.put("source", "1");
			JSONObject json = super.apiClient.buildParams("friend", "add_friend", NextApplication.currentUser.getToken(), params);
			super.apiClient.request(json, new AddContactFriendsCallback(this));
		}
	}
	
	@Override
	public void onError(VolleyError error, int statusCode, String content) {
		// The null check and reset make a second dismiss, from onSuccess or onDestroy, do nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public void onSuccess(JSONObject reponse) {
		JSONArray contacts = reponse.optJSONArray("list");
		if (contacts != null && contacts.length() > 0) {
			for (int i = 0; i < contacts.length(); i++) {
				PhoneContactVo contact = new PhoneContactVo();
				contact.parse(contacts.optJSONObject(i));
				
				// Every returned entry first updates the stored relation; only an entry with
				// relation 1 also creates a recommendation.
				ContactDao.getInstance().updateRelation(contact);
				
				if (contact.getRelation() == 1) {
					// Looks up the local phone contact (type 1) with the same number, so the
					// recommendation carries the address-book name; if no contact is found it has
					// no name.
					PhoneContactVo temp = ContactDao.getInstance().getContact(contact.getThirdId(), 1);
					FriendRecommentVo vo = new FriendRecommentVo();
					vo.setJson(contacts.optJSONObject(i).toString());
					vo.setType(1);
					vo.setStatus(1);
					if (temp != null) {vo.setContactName(temp.getUname());}
					ChatDatabaseManager.getInstance().saveFriendRecomment(vo);
				}
			}
		}
		// Groups are reloaded from the database even when the list is empty or missing, so the
		// saved phone contacts still show.
		friends = ContactDao.getInstance().getContactGroups(1);
		adapter.setGroups(friends);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving its window if the activity ends before a
		// response arrives.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		Logger.debug("KKK", "destroy ===================");
		super.onDestroy();
	}
}
