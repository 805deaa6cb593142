/*
 * Turns the friends response into one of two layouts on the fragment. A type of "1" shows the
 * old-user body with one or two friend cards. Each card shows an avatar and a highlighted caption,
 * and a click on it opens that friend's latest feed item. Any other non-empty type shows the
 * new-user layout, which names the first two users and shows the people count. Clicking either
 * avatar opens that user's profile.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListCallback implements ResponseCallback {
	final MainYueNiFragmentUI fragment;

	FriendListCallback(MainYueNiFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestStart() {

	}

	/**
	 * Unlike the other card callbacks, a failure leaves both layouts' visibility unchanged and
	 * only shows a toast.
	 */
	@Override
	public void onError(VolleyError error, int errno, String message) {
		if (!this.fragment.isAdded())
			return;
		if (error != null) {
			error.printStackTrace();
			fragment.showToast(this.fragment.getString(R.string.load_error));
		} else {
			fragment.showToast(message);
		}
	}

	@Override
	public void onSuccess(JSONObject data) {
		if (this.fragment.isAdded()) {
			UserInfo info;
			ArrayList friends = new ArrayList();
			JSONObject json = data.optJSONObject("data");
			String type = json.optString("type");
			String nums = json.optString("peoplenum");
			JSONArray contactArray = json.optJSONArray("userinfo");
			// A missing or empty "userinfo" array, or fewer than two users for a type other than
			// "1", returns early and leaves both layouts as they were.
			if (contactArray == null || contactArray.length() == 0
					|| !TextUtils.equals("1", type) && contactArray.length() < 2)
				return;
			// Users are parsed in response order; index 0 becomes the left slot and index 1 the
			// right slot in both layouts.
			for (int i = 0; i < contactArray.length(); i++) {
				JSONObject item = contactArray.optJSONObject(i);
				info = new UserInfo().parse(item);
				friends.add(info);
			}
			// An empty type parses the users but leaves both layouts untouched.
			if (!TextUtils.isEmpty(type)) {
				// Any type other than "1" reads friends 0 and 1, so the response must hold at
				// least two users.
				if (!TextUtils.equals("1", type)) {
					this.fragment.oldUserBody.setVisibility(View.GONE);
					this.fragment.newUserLayout.setVisibility(View.VISIBLE);
					// Each name is colored across its whole length. With "Ann" and "Bo" the text
					// becomes "Ann与Bo" followed by the formatted new_social_desc.
					SpannableString fString = new SpannableString(
							((UserInfo) friends.get(0)).getNickname().toString());
					fString.setSpan(new ForegroundColorSpan(this.fragment.getResources()
									.getColor(R.color.main_tab_text_blue)), 0,
							((UserInfo) friends.get(0)).getNickname().length(), 33);
					SpannableString sString = new SpannableString(
							((UserInfo) friends.get(1)).getNickname().toString());
					sString.setSpan(new ForegroundColorSpan(this.fragment.getResources()
									.getColor(R.color.main_tab_text_blue)), 0,
							((UserInfo) friends.get(1)).getNickname().length(), 33);
					SpannableStringBuilder builder = new SpannableStringBuilder();
					builder.append(fString);
					builder.append("与");
					builder.append(sString);
					// An empty or "0" count is shown as "100+". For example, "" gives "100+",
					// while "25" stays "25".
					nums = !TextUtils.isEmpty(nums) && !TextUtils.equals("0", nums) ? nums : "100+";
					builder.append(this.fragment.getString(R.string.new_social_desc, nums));
					this.fragment.newUserTv.setText(builder);
					NextApplication.displayImage(this.fragment.newUserLeftAvatar,
							((UserInfo) friends.get(0)).getAvatar());
					NextApplication.displayImage(this.fragment.newUserRightAvatar,
							((UserInfo) friends.get(1)).getAvatar());

					// Both listeners share the same friends list, and the right one reads index 1
					// from it.
					this.fragment.newUserLeftAvatar
							.setOnClickListener(new FriendFirstClickListener(this, friends));

					this.fragment.newUserRightAvatar
							.setOnClickListener(new FriendSecondClickListener(this, friends));
					return;
				}
				// From here on, type is "1" and the old-user body is shown, with one or two cards
				// depending on how many users came back.
				this.fragment.oldUserBody.setVisibility(View.VISIBLE);
				this.fragment.newUserLayout.setVisibility(View.GONE);
				if (friends == null || friends.isEmpty())
					return;
				String id;
				SpannableString secondString;
				// Two or more users fill both cards and show the right one. Any users past the
				// second are ignored.
				if (friends.size() >= 2) {
					this.fragment.rightBg.setVisibility(View.VISIBLE);
					id = ((UserInfo) friends.get(0)).getDynamicId();
					NextApplication.displayImage(this.fragment.avatarLeft,
							((UserInfo) friends.get(0)).getAvatar());
					secondString = new SpannableString(fragment.
							getString(R.string.sc_second_friend, ((UserInfo) friends.get(0)).getNickname()) +
							this.fragment.getString(R.string.create_dynaimc));
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(fragment.getResources()
							.getColor(R.color.main_tab_text_blue));
					// The color span covers the four characters right after the first
					// nickname-length characters of the caption. For nickname "Ann" it runs from 3
					// to 7.
					secondString.setSpan(foregroundColorSpan, ((UserInfo) friends.get(0)).getNickname().length(),
							((UserInfo) friends.get(0)).getNickname().length() + 4, 33);
					this.fragment.leftTv.setText(secondString);
					this.fragment.leftBg.setOnClickListener(
							new DynamicLinkClickListener(this, id));

					// The right card reuses the id and caption variables for the second user.
					id = ((UserInfo) friends.get(1)).getDynamicId();
					NextApplication.displayImage(this.fragment.avatarRight,
							((UserInfo) friends.get(1)).getAvatar());
					secondString = new SpannableString(fragment.getString(
							R.string.sc_second_friend, ((UserInfo) friends.get(1)).getNickname()) +
							this.fragment.getString(R.string.create_dynaimc));
					secondString.setSpan(foregroundColorSpan,
							((UserInfo) friends.get(1)).getNickname().length(),
							((UserInfo) friends.get(1)).getNickname().length() + 4, 33);
					this.fragment.rightTv.setText(secondString);
					this.fragment.rightBg.setOnClickListener(
							new DynamicLinkClickListener2(this, id));
					return;
				}
				// With exactly one user the right card is hidden, and only the left card is
				// filled, using DynamicLinkClickListener3.
				this.fragment.rightBg.setVisibility(View.GONE);
				id = ((UserInfo) friends.get(0)).getDynamicId();
				NextApplication.displayImage(this.fragment.avatarLeft,
						((UserInfo) friends.get(0)).getAvatar());
				secondString = new SpannableString(fragment.
						getString(R.string.sc_second_friend, ((UserInfo) friends.get(0)).getNickname()) +
						this.fragment.getString(R.string.create_dynaimc));
				ForegroundColorSpan leftTvColorSpan = new
						ForegroundColorSpan(this.fragment.getResources()
						.getColor(R.color.main_tab_text_blue));
				secondString.setSpan(leftTvColorSpan, ((UserInfo) friends.get(0)).getNickname().length(),
						((UserInfo) friends.get(0)).getNickname().length() + 4, 33);
				this.fragment.leftTv.setText(secondString);
				this.fragment.leftBg.setOnClickListener(
						new DynamicLinkClickListener3(this, id));
			}
		}
	}
}
