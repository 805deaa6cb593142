/*
 * Broadcast receiver for the profile fragment that dispatches on the intent action: photo upload
 * start and result, album deletion, dynamic and event counters, and group changes. The upload
 * service is started with the same action string that later delivers its result here, and results
 * go to the fragment's handler, which redraws the album or avatar. onReceive is synchronized, so
 * calls on one receiver never overlap.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.PicInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class MySelfFragmentReceiver extends BroadcastReceiver {

	final MySelfFragment owner;

	MySelfFragmentReceiver(MySelfFragment owner) {
		this.owner = owner;
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;

		// child_photo_filter carries the chosen photo list; nothing is uploaded when it is
		// missing, empty or the fragment is detached.
		if ("child_photo_filter".equals(intent.getAction())) {

			Serializable s = intent.getSerializableExtra("list");
			if ((s == null))
				return;

			owner.unusedList = (ArrayList) s;
			if (owner.unusedList == null || owner.unusedList.isEmpty()
					|| owner.getActivity() == null)
				return;

			// Any dialog still open is dismissed before a new one replaces it, so only one loading
			// dialog is referenced.
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
				owner.loadingDialog = null;
			}
			owner.loadingDialog = LoadingDialogs.show(
					owner.getActivity(), null, null);
			Bundle data = new Bundle();
			data.putSerializable("urllist",
			owner.unusedList);
			AppUtils.startService(owner.getActivity(),
					"com.lorbevex.nextapp.service.loaddataservice.upload_image",
					data);
		} else if ("broadcast_update_user".equals(intent.getAction())) {
			String deleteId = intent.getStringExtra("deleteId");
			owner.infoDegreeView
					.setText(("资料完善度: ")
							+ (NextApplication.currentUser.getProfileProgress())
							+ ("%,完善可提升关注度"));
			// The deleted photo's view is dropped by its tag, then matching album entries are
			// removed from the user's list and stored data.
			owner.scrollView.removeViewByTag(deleteId);
			for (int i = 0; i < (NextApplication.currentUser.getAlbums().size()); i++) {
				if (TextUtils.equals(((PicInfo) NextApplication.currentUser.getAlbums()
						.get(i)).getPicId(), deleteId)) {
					NextApplication.currentUser.getAlbums().remove(i);
					NextApplication.currentUser.removeAlbumPhoto(deleteId, context);
				}
			}

		} else if (TextUtils.equals("com.lorbevex.nextapp.dynamic_delete",
				intent.getAction())) {
			if (NextApplication.currentUser != null
					&& NextApplication.currentUser.getDynamic() != null
					&& !TextUtils.isEmpty(NextApplication.currentUser
							.getDynamic().getNumber())) {
				int count = (Integer.valueOf(NextApplication.currentUser
						.getDynamic().getNumber()));
				// A count already at 0 is left alone, so it never goes negative; 3 becomes 2 in
				// both the label and the stored user.
				if (count <= 0)
					return;
				owner.dynamicCountView.setText(count - 1 + "");
				NextApplication.currentUser.updateDynamicAndActivity(context, null,
						(count - 1) + "");
			}
		} else if (TextUtils.equals("com.lorbevex.nextapp.dynamic_new",
				intent.getAction())) {
			if (NextApplication.currentUser != null
					&& NextApplication.currentUser.getDynamic() != null
					&& !TextUtils.isEmpty(NextApplication.currentUser
							.getDynamic().getNumber())) {
				// An existing count is incremented, for example 4 becomes 5, and written to both
				// the user and the label.
				int count = Integer.valueOf(NextApplication.currentUser
						.getDynamic().getNumber());
				NextApplication.currentUser.updateDynamicAndActivity(context, null,
						(count + 1) + "");
				owner.dynamicCountView
						.setText((count + 1) + "");
			} else if (NextApplication.currentUser != null) {
				// With no stored dynamic count the counter starts at 1.
				NextApplication.currentUser.updateDynamicAndActivity(context, null, "1");
				owner.dynamicCountView.setText("1");
			}
		} else if (TextUtils.equals("com.lorbevex.nextapp.event_new",
				intent.getAction())) {
			if (NextApplication.currentUser != null
					&& NextApplication.currentUser.getActivity() != null
					&& !TextUtils.isEmpty((NextApplication.currentUser
							.getActivity().getNumber() + ""))) {
				// Event invitations follow the same rule through the first argument of
				// updateDynamicAndActivity: count plus one, or 1 when there is no activity record.
				int count = NextApplication.currentUser.getActivity().getNumber();
				NextApplication.currentUser.updateDynamicAndActivity(context,
						(count + 1) + "", null);
				owner.inviteCountView.setText((count + 1) + "");
			} else if (NextApplication.currentUser != null) {
				NextApplication.currentUser.updateDynamicAndActivity(context, "1", null);
				owner.inviteCountView.setText("1");
			}

		} else if (TextUtils.equals("com.lorbevex.nextapp.group_changed",
				intent.getAction())) {
			owner.loadUserInfo();
		} else if (TextUtils
				.equals("com.lorbevex.nextapp.service.loaddataservice.upload_image",
						intent.getAction())) {

			boolean isAvatar = false;

			// The loading dialog closes before parsing, so it is gone whether the upload succeeded
			// or not.
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
				owner.loadingDialog = null;
			}
			try {
				Bundle extras = intent.getExtras();
				String result = extras.getString("result");
				isAvatar = extras.getBoolean("avatar", false);

				// A result that is not valid JSON makes this throw, which lands in the outer catch
				// and shows the upload-failure toast.
				JSONObject c = new JSONObject(result);
				if (isAvatar) {
					Message msg = owner.fragmentHandler.obtainMessage();
					try {
						// The thumbnail URL is copied to avatarPath, the key the handler reads for
						// avatar messages.
						c.putOpt("avatarPath", c.optString("thumb"));
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
		
					msg.obj = c;

					if (result != null) {
						// what 1 tells the handler to toast the message and show the new avatar; a
						// zero errcode also saves the thumb and full picture on the user and
						// announces the change with a local broadcast_edit_avatar broadcast.
						msg.what = 1;
						owner.fragmentHandler.sendMessage(msg);
						if (result != null && c.optInt("errcode") == 0
								&& owner.getActivity() != null) {
							NextApplication.currentUser.updateAvatar(
									c.optString("thumb"), c.optString("pic"),
									owner.getActivity());
							Intent avatar = new Intent("broadcast_edit_avatar");
							LocalBroadcastManager.getInstance(owner.getActivity())
									.sendBroadcast(avatar);
						}
					} else {
						msg.what = 2;
						owner.fragmentHandler.sendMessage(msg);
					}
				} else {
					if (result != null) {

						// For album uploads a zero errcode adds the returned photos to the user,
						// stores the new profile progress and asks the handler, with what 0, to
						// redraw the album strip; the server message is shown either way.
						if (c.optInt("errcode") == 0) {
							try {
								NextApplication.currentUser
										.addAlbums(result.toString(), context);
								if (c != null && owner.getActivity() != null) {
									NextApplication.currentUser
											.updateInterest(null,
													c.optString("profileprogress"),
													owner.getActivity());
									NextApplication.currentUser
											.setProfileProgress(c
													.optString("profileprogress"));
									owner.fragmentHandler.sendEmptyMessage(0);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						owner.showToast(
								c.optString("msg"));
					} else {
						owner.showToast(owner
								.getString(R.string.upload_picture_failure));
					}
				}
			} catch (Exception e) {
				owner.showToast(owner
						.getString(R.string.upload_picture_failure));
			}
		}
	}
}
