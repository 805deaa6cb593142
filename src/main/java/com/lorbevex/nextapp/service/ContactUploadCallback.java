/*
 * Handles the server's reply to a contact upload. Failures are only logged. On success, each entry
 * in the response's list is parsed into a PhoneContactVo and its relation is stored through
 * ContactDao. Entries whose relation equals 1 are also saved as a friend recommendation of type 1
 * and status 1.
 */
package com.lorbevex.nextapp.service;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.contact.db.ContactDao;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.FriendRecommentVo;
import com.lorbevex.nextapp.model.PhoneContactVo;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactUploadCallback implements ResponseCallback {

	final ContactUploadThread uploadThread;
	
	ContactUploadCallback(ContactUploadThread uploadThread) {
		this.uploadThread = uploadThread;
	}
	
	@Override
	public void onError(VolleyError error, int statusCode, String errorResponse) {
		Logger.debug("KKK", "upload contact service failed : "+errorResponse);
	}

	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onSuccess(JSONObject result) {
		Logger.debug("KKK", "upload contact service successed : "+result.toString());
		JSONArray arrays = result.optJSONArray("list");
		// A missing or empty list gives length 0, so nothing is stored and the success log line is
		// not written.
		int length = arrays != null ? arrays.length() : 0;
		if (arrays!=null&&length>0) {
			for (int i = 0; i < length; i++) {
				PhoneContactVo vo = new PhoneContactVo();
				vo.parse(arrays.optJSONObject(i));
				ContactDao.getInstance().updateRelation(vo);
				if(vo.getRelation()==1) {
					// The recommendation keeps the entry's raw JSON, and its uid comes from the
					// locally stored contact with this thirdId; it stays unset when getContact
					// returns null.
					PhoneContactVo contactVo = ContactDao.getInstance().getContact(vo.getThirdId(), 1);
					FriendRecommentVo recommentVo = new FriendRecommentVo();
					recommentVo.setJson(arrays.optJSONObject(i).toString());
					recommentVo.setType(1);
					recommentVo.setStatus(1);
					if(contactVo!=null) {
						recommentVo.setUid(String.valueOf(contactVo.getUid()));
					}
					ChatDatabaseManager.getInstance().saveFriendRecomment(recommentVo);
				}
			}
			Logger.debug("KKK", "contact save success : "+result.toString());
		}
	}
}
