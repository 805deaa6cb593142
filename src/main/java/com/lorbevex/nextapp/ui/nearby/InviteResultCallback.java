/*
 * Handles the reply to LauncherInviteUI's invite request. A non-cancelable loading dialog is shown
 * at request start and dismissed on error or success. On success it builds a UserInfo2 from the
 * current user's profile, attaches an ActivityVo describing the new event, broadcasts it locally
 * under the event_new action, and opens EventDetailUI for the returned tid with display text for
 * category and guest type.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.model.ActivityVo;
import com.lorbevex.nextapp.model.ShopDetail;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class InviteResultCallback implements ResponseCallback {

    final LauncherInviteUI owner;
    private final long endTime;

    /**
     * endTime is expected in milliseconds and is stored as the event end time in seconds.
     */
    InviteResultCallback(LauncherInviteUI owner, long endTime) {
        this.owner = owner;
        this.endTime = endTime;
    }

    @Override
    public void onError(VolleyError error, int statusCode, String message) {
        // A VolleyError gets the generic error text; otherwise the server's message is shown.
        if (error != null) {
            error.printStackTrace();
            owner.showToast(owner.getString(R.string.error));
        } else {
            owner.showToast(message);
        }
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
        if (json != null) {
            owner.showToast(json.optString("msg"));
            // tid identifies the created event; it is parsed with Integer.valueOf for both the
            // ActivityVo and the detail intent, so a non-numeric value throws
            // NumberFormatException.
            String tid = json.optString("tid");

            UserInfo2 userInfo=new UserInfo2();
            userInfo.setNickname(NextApplication.currentUser.getNickname());
            userInfo.setAvatar(NextApplication.currentUser.getAvatar());
            // City is set empty instead of being copied from the current user.
            userInfo.setCity("");
            userInfo.setGender(NextApplication.currentUser.getGender());
            userInfo.setLocation(NextApplication.currentUser.getLocation());
            userInfo.setConstellation(NextApplication.currentUser.getConstellation());

            userInfo.setInterest(NextApplication.currentUser.getInterest());
            userInfo.setHeight(NextApplication.currentUser.getHeight());
            userInfo.setWeight(NextApplication.currentUser.getWeight());
            userInfo.setIncome(NextApplication.currentUser.getIncome());
            userInfo.setOccupation(NextApplication.currentUser.getOccupation());



            ActivityVo activityVo=new ActivityVo();
            activityVo.setMessage(owner.inviteWordsEdit.getText().toString());
            activityVo.setGuest(Integer.valueOf(owner.guestType));
            activityVo.setTid(Integer.valueOf(tid));
            // Integer division drops the milliseconds, e.g. 1500999 ms becomes "1500".
            activityVo.setEndTime(endTime/1000 + "");
            activityVo.setStatus("1");
            activityVo.setPlace(owner.address);
            activityVo.setSceneName(owner.sceneName);
            activityVo.setPlace(owner.address);
            activityVo.setSceneType(owner.sceneType);
            // A shop is attached only when sceneType is "0"; other scene types carry only the
            // place and scene name.
            if("0".equals(owner.sceneType)){
                ShopDetail shop=new ShopDetail();
                shop.setShopId(owner.shopId);
                shop.setName(owner.shopName);
                shop.setAddress(owner.address);
                shop.setPrice(owner.shopPrice);
                shop.setCategory(String.valueOf(owner.category));
                activityVo.setShop(shop);
            }

            userInfo.setActivity(activityVo);

            // LocalBroadcastManager delivers this only inside the app's own process, to receivers
            // registered for the event_new action.
            Intent intent = new Intent("com.lorbevex.nextapp.event_new");
            intent.putExtra("UserInfoVo",userInfo);
            LocalBroadcastManager.getInstance(owner).sendBroadcast(intent);
            Intent eventDetail = new Intent(owner, EventDetailUI.class);
            eventDetail.putExtra("tid", Integer.valueOf(tid));
            // category and guest codes are turned into display text for the detail screen
            if("1".equals(String.valueOf(owner.category))){
                // Reached when category's string form is "1"; codes 2 and 3 get their own labels
                // and any other value takes the last one.
                owner.passCategory="吃";
            }else if("2".equals(String.valueOf(owner.category))){
                owner.passCategory="喝";
            }else if("3".equals(String.valueOf(owner.category))){
                owner.passCategory="玩";
            }else{
                owner.passCategory="乐";
            }
            // guestType is overwritten with its display label, so it no longer holds the code; it
            // must already have been parsed into the ActivityVo above, since Integer.valueOf would
            // fail on the label.
            if("0".equals(owner.guestType)){
                owner.guestType= "我请客";
            }else if("1".equals(owner.guestType)) {
                owner.guestType= "AA制";
            }else{
                owner.guestType= "请我吧";
            }
            eventDetail.putExtra("passCategory", owner.passCategory);
            eventDetail.putExtra("isLauncher", true);
            eventDetail.putExtra("guestString", owner.guestType);
            owner.startActivity(eventDetail);
            AppUtils.applyTransition( owner,true);
        }
    }

    @Override
    public void onRequestStart() {
        // An earlier dialog is dismissed first so the field holds only the new one.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
        owner.dialog = LoadingDialogs.show(owner, null, null);
        owner.dialog.setCancelable(false);
    }
}
