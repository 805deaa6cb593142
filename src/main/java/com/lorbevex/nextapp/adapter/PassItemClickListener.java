/*
 * Turns a tap on a passed-people grid cell into a UserInfo copied from the matching P2pUserInfo,
 * then opens that user's profile through AppUtils.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedResult;
import com.lorbevex.nextapp.model.P2pUserInfo;
import com.lorbevex.nextapp.model.UserInfo;

class PassItemClickListener implements AdapterView.OnItemClickListener {

	PassItemClickListener(NearbyListAdapter nearbyListAdapter, FeedResult data) {
		super();
		this.adapter = nearbyListAdapter;
		this.feed = data;
	}
	
	private final FeedResult feed;

	final NearbyListAdapter adapter;
	
	@Override
	public void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
		// The grid position indexes feed.getItems() directly. This holds because NearbyListAdapter
		// builds one grid cell per item, in list order.
		UserInfo userInfo = new UserInfo();
		userInfo.setUid(((P2pUserInfo) feed.getItems().get(position)).getUid());
		userInfo.setNickname(((P2pUserInfo) feed.getItems().get(position)).getNickname());
		userInfo.setGender(((P2pUserInfo) feed.getItems().get(position)).getGender());
		userInfo.setAge(((P2pUserInfo) feed.getItems().get(position)).getAge());
		userInfo.setDistance(((P2pUserInfo) feed.getItems().get(position)).getDistance());
		userInfo.setSightml(((P2pUserInfo) feed.getItems().get(position)).getSightml());
		userInfo.setAvatar("file://"+((P2pUserInfo) feed.getItems().get(position)).getAvatar());
		AppUtils.openUserInfo((Activity)adapter.context, userInfo, false);
	}
	

}
