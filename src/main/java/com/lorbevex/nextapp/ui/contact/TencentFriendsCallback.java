/*
 * Reads the user's Tencent Weibo mutual-friend list one page per response. Each friend is saved as
 * a type-3 contact and its openid is appended to the screen's typeList. When "hasnext" is "0", it
 * advances pageIndex and requests the next page through the screen's contactCallback. Otherwise it
 * calls matchFriends, or posts message 0 if no ids were collected. A null, unsuccessful or
 * malformed result posts message 0, which makes the handler reload the stored Tencent contacts.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.lorbevex.nextapp.contact.db.ContactDao;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.PhoneContactVo;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TencentFriendsCallback implements HttpCallback {
    final AddTencentWeiboFriendsUI owner;

    TencentFriendsCallback(AddTencentWeiboFriendsUI ui) {
        owner = ui;
    }

    @Override
    public void onResult(Object object) {
        // The SDK result is cast directly; a null model is logged and then falls through to
        // message 0 below.
        ModelResult model = (ModelResult) object;
        if (model == null) {
            Logger.debug("KKK", "腾迅微博获取好友：result = null 了");
        } else {
            Logger.debug("KKK",
                    "腾迅微博获取好友：result = " + model.getError_message());
        }
        if (model != null && model.isSuccess()) {
            // The body in getObj() must parse as JSON with a "data" object for any friends to be
            // saved.
            String resultText = model.getObj().toString();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resultText);
                if (jsonObject != null) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        String hasNext = dataObject.optString("hasnext");
                        JSONArray friendsArray = dataObject
                                .optJSONArray("info");
                        if (friendsArray != null) {
                            int maxLength = friendsArray.length();
                            if (maxLength != 0) {
                                for (int i = 0; i < maxLength; i++) {
                                    JSONObject friend = friendsArray
                                            .optJSONObject(i);
                                    // Null entries are skipped without ending the page.
                                    if (friend != null) {
                                        String openId = friend
                                                .optString("openid");
                                        String name = friend.optString("nick");
                                        String chineseName = friend
                                                .optString("name");
                                        PhoneContactVo vo = new PhoneContactVo();
                                        vo.setThirdId(openId);
                                        vo.setUname(chineseName);
                                        vo.setNote(name);
                                        // Type 3 is the group TencentFriendsLoadThread reads back
                                        // after loading.
                                        vo.setType(3);
                                        ContactDao.getInstance()
                                                .saveContact(vo, false);
                                        owner.typeList.append(openId).append(
                                                ",");
                                    }

                                }
                            }
                        }
                        // If "data" is missing, nothing below runs; the outer else branch finishes instead.
                        if (!TextUtils.isEmpty(hasNext)
                                && TextUtils.equals("0", hasNext)) {
                            // The start position is pageSize times the incremented index; for
                            // example, pageSize 20 with pageIndex going from 1 to 2 gives 40.
                            ++owner.pageIndex;
                            int reqPos = owner.pageSize
                                    * (owner.pageIndex);
                            // The account name stored under "NAME" in the Tencent preferences is
                            // passed to the request.
                            String accountName = PrefsHelper
                                    .getTencentString(owner, "NAME");
                            // The shared contactCallback, not a new instance, receives the next
                            // page; pageIndex and typeList carry over on the screen.
                            owner.weiboClient.requestMutualList(owner, "json", accountName,
                                    null, reqPos, 300, 0, owner.contactCallback,
                                    null, 4);
                        } else {
                            // After the last page, an empty id list means no friends were saved.
                            // That case sends message 0; otherwise matchFriends runs.
                            if (TextUtils.isEmpty(owner.typeList.toString())) {
                                owner.handler.sendEmptyMessage(0);
                            } else {
                                owner.matchFriends();
                            }
                        }
                    } else if (TextUtils.isEmpty(owner.typeList.toString())) {
                        owner.handler.sendEmptyMessage(0);
                    } else {
                        owner.matchFriends();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure ends loading through message 0 and keeps the contacts that
                // earlier pages saved.
                owner.handler.sendEmptyMessage(0);
            }
        } else {
            // A null or unsuccessful result also ends loading through message 0.
            owner.handler.sendEmptyMessage(0);
        }
    }
}
