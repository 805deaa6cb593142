/*
 * Applies a successful event-edit response to the open EventDetailUI screen and tells other parts
 * of the app about it. The constructor stores the values that were sent with the edit. onSuccess
 * picks one branch by type: 0 for end time, 1 for a shop venue, 2 for a free address, and any
 * other value for the guest option. Each branch updates the activity's event model and views, then
 * a local Intent is broadcast on the event_manager action with the edited fields. Both outcomes
 * first dismiss and clear the activity's shared loadingDialog.
 */
package com.lorbevex.nextapp.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.share.DateTimePicker;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.ShopDetail;

import org.json.JSONObject;

class EventModifyCallback implements ResponseCallback {

    final EventDetailUI activity;
    private final String shopId;
    private final String address;
    /**
     * Selects the onSuccess branch (0, 1, 2 or any other value) and is also sent as the
     * broadcast's type extra.
     */
    private final int type;
    private final double latitude;
    private final int category;
    /**
     * Compared with the string "0" to decide whether the price view is hidden; any other value is
     * formatted into the dating_scene_average text.
     */
    private final String average;
    private final String shopName;
    private final double longitude;
    private final String photoUrl;
    private final int guest;

    /**
     * Only stores values. Fields a branch does not use are ignored; for example, guest is read
     * only when type is not 0, 1 or 2.
     */
    EventModifyCallback(EventDetailUI activity, int type, String average, String shopName,
                        String address, String photoUrl, String shopId, int category, double latitude, double longitude, int guest) {
        this.activity = activity;
        this.type = type;
        this.average = average;
        this.shopName = shopName;
        this.address = address;
        this.photoUrl = photoUrl;
        this.shopId = shopId;
        this.category = category;
        this.latitude = latitude;
        this.longitude = longitude;
        this.guest = guest;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int code, String message) {
        // Dismisses the dialog and nulls the field, so a later loadingDialog != null check finds
        // nothing to close; onSuccess does the same step.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        // With a VolleyError the stack trace is printed and the generic R.string.error text is
        // shown; without one, the message argument is shown as given.
        if(error!=null){
            error.printStackTrace();
            activity.showToast(activity.getString(R.string.error));
        }
        else{
            activity.showToast(message);
        }

    }

    @Override
    public void onSuccess(JSONObject json) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        // Every branch sends tid and type, and the end of the method adds isModifyInfo=true;
        // branch-specific extras are added in between.
        Intent sendIntent = new Intent("com.lorbevex.nextapp.event_manager");
        sendIntent.putExtra("tid", activity.eventId);
        sendIntent.putExtra("type", type);
        if (type == 0) {
            // stopTimeToServer is treated as milliseconds and divided by 1000; for example, 90000
            // becomes 90. The same seconds value goes into the model and the endtime extra.
            long time = DateTimePicker.stopTimeToServer / 1000;
            activity.event.setEndTime(time);
            // An end time of zero or less shows the no_choice_time_ddress text instead of a
            // formatted time.
            if (activity.event.getEndTime() > 0) {
                String sourceDateFormat = AppUtils.formatTime(activity.event.getEndTime());
                String stringFormat = activity.getString(R.string.event_invite_time,
                        sourceDateFormat);
                activity.inviteTime.setText(stringFormat);
            } else {
                activity.inviteTime.setText(activity.getResources().getString(R.string.no_choice_time_ddress));
            }
            sendIntent.putExtra("endtime", time);
        } else if (type == 1) {
            // An average of exactly "0" hides the price but keeps its space in the layout, because
            // it uses INVISIBLE rather than GONE.
            if ("0".equals(average)) {
                activity.shopPrice.setVisibility(View.INVISIBLE);
            } else {
                activity.shopPrice.setText(activity.getString(R.string.dating_scene_average, average));
                activity.shopPrice.setVisibility(View.VISIBLE);
            }
            activity.shopInfo.setText(shopName);
            activity.address.setText(address);
            NextApplication.displayShop(activity.shopIcon, photoUrl);
            // Scene type 0 goes with a shop place. The new ShopDetail replaces any earlier place,
            // with category and coordinates stored as strings; for example, latitude 31.2 becomes
            // "31.2".
            activity.event.setSceneType(0);
            ShopDetail shopDetail = new ShopDetail();
            shopDetail.setShopId(shopId);
            shopDetail.setCategory(String.valueOf(category));
            shopDetail.setAddress(address);
            shopDetail.setName(shopName);

            shopDetail.setLat(latitude + "");
            shopDetail.setLng(longitude + "");
            activity.event.setPlace(shopDetail);
            // Shop mode shows the shop row and the address row and hides the free-form scene name.
            activity.shopLayout.setVisibility(View.VISIBLE);
            activity.addressLayout.setVisibility(View.VISIBLE);
            activity.sceneName.setVisibility(View.GONE);
            activity.addressEdit.setText(activity.getResources().getString(R.string.change_sence));
            sendIntent.putExtra("category", category);
            sendIntent.putExtra("shop_name", shopName);
            sendIntent.putExtra("address", address);
        } else if (type == 2) {
            // Scene type 1 keeps the existing place object and only overwrites its coordinates;
            // when there is no place, the coordinates are not stored in the model.
            activity.event.setSceneType(1);
            if (activity.event.getPlace() != null) {
                activity.event.getPlace().setLat(latitude + "");
                activity.event.getPlace().setLng(longitude + "");

            }
            // A null or empty address or name clears its text, and an empty name also hides the
            // scene name view.
            if (!TextUtils.isEmpty(address)) {
                activity.address.setText(address);
            } else {
                activity.address.setText("");
            }
            if (!TextUtils.isEmpty(shopName)) {
                activity.sceneName.setText(shopName);
                activity.sceneName.setVisibility(View.VISIBLE);
            } else {
                activity.sceneName.setText("");
                activity.sceneName.setVisibility(View.GONE);
            }
            activity.shopLayout.setVisibility(View.GONE);
            activity.addressLayout.setVisibility(View.VISIBLE);
            activity.addressEdit.setText(activity.getResources().getString(R.string.change_sence));
            sendIntent.putExtra("address", address);
            sendIntent.putExtra("scenename", shopName);
        } else {
            // Any other type updates the guest option. The stored value indexes guestOptions, and
            // any exception, such as guest 5 with only three options, falls back to the
            // no_choice_guest string.
            activity.event.setGuest(guest);
            try {
                activity.guestText = (activity.guestOptions[activity.event.getGuest()]);
            } catch (Exception e) {
                e.printStackTrace();
                activity.guestText = activity.getResources().getString(R.string.no_choice_guest);
            }
            activity.guest.setText(activity.guestText);
            sendIntent.putExtra("guest", guest);
        }
        sendIntent.putExtra("isModifyInfo", true);
        // LocalBroadcastManager delivers this only to receivers inside this app process that are
        // registered for the event_manager action.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(sendIntent);
        // optString returns an empty string when the response has no msg field, so the toast may
        // be blank.
        activity.showToast(json.optString("msg"));
    }

}
