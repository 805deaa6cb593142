/*
 * Fetches the Sina Weibo friend list in pages of 50, saving each friend as a type-2 contact and
 * appending its id to the screen's typeList. Each response updates the screen's page count from
 * total_number and saves that page's users. It then either requests the next page with a fresh
 * listener or, after the last page, calls matchFriends or posts message 0. The page, offset and
 * typeList fields on the screen carry the state between responses, and JSON or SDK errors post
 * message 0.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.lorbevex.nextapp.contact.db.ContactDao;
import com.lorbevex.nextapp.model.PhoneContactVo;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SinaFriendsListener implements RequestListener {
    final AddSinaWeiboFriendsUI owner;

    SinaFriendsListener(AddSinaWeiboFriendsUI ui) {
        owner = ui;
    }

    @Override
    public void onComplete(String json) {
        // An empty body does nothing further: no next page is requested and no handler message is
        // sent.
        if (!TextUtils.isEmpty(json)) {

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                String totalNum = jsonObject.optString("total_number");
                if (!TextUtils.isEmpty(totalNum)) {
                    try {
                        // The page count is total over 50, rounded up. For example, 30 gives 1,
                        // 100 gives 2, and 120 gives 120/50 = 2 by integer division plus 1, which
                        // is 3. An unparsable number falls back to 1, and a missing total_number
                        // leaves offset as it was.
                        int total = Integer.valueOf(totalNum);
                        if (total < 50) {
                            owner.offset = 1;
                        } else if (total % 50 == 0) {
                            owner.offset = total / 50;
                        } else if (total % 50 != 0) {
                            owner.offset = Math.round(total / 50) + 1;
                        }

                    } catch (Exception e) {
                        owner.offset = 1;
                    }
                }
                if (jsonObject != null) {
                    JSONArray sinaFriends = jsonObject.optJSONArray("users");
                    if (sinaFriends != null && sinaFriends.length() != 0) {
                        int maxLength = sinaFriends.length();
                        for (int i = 0; i < maxLength; i++) {
                            JSONObject friend = sinaFriends.optJSONObject(i);
                            String sinaId = friend.optString("id");
                            String name = friend.optString("screen_name");
                            String chineseName = friend.optString("name");
                            PhoneContactVo vo = new PhoneContactVo();
                            vo.setThirdId(sinaId);
                            vo.setUname(chineseName);
                            vo.setNote(name);
                            // Type 2 marks contacts from this source; the Tencent flow saves its
                            // contacts as type 3.
                            vo.setType(2);
                            ContactDao.getInstance().saveContact(vo, false);
                            // typeList gathers comma-terminated ids across all pages. Whether it
                            // is empty after the last page decides between message 0 and matchFriends.
                            owner.typeList.append(sinaId).append(",");
                        }
                    }
                }
                // Each page gets a new listener instance that updates the same screen fields, so
                // the chain stops once page reaches offset.
                if (owner.page < owner.offset) {
                    ++owner.page;
                    owner.usersApi.betweenFriends(owner.token.getUid(), "50",
                            owner.page + "", owner.token.getToken(),
                            new SinaFriendsListener(owner));

                } else {
                    if (TextUtils.isEmpty(owner.typeList.toString())) {
                        owner.handler.sendEmptyMessage(0);

                    } else {
                        owner.matchFriends();
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
                // A malformed body ends the chain through message 0, the same as an empty result.
                owner.handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // SDK failures also post message 0, so the screen reloads whatever contacts are already
        // stored.
        owner.handler.sendEmptyMessage(0);
        if (e != null) {
            e.printStackTrace();
        }

    }
}
