/*
 * Keeps the shop-scan list in step with broadcast events without reloading it. An event_manager
 * broadcast edits the first entry whose activity tid matches, either its details or its status,
 * and an event_new broadcast puts a new entry at the top. Both are ignored when the screen shows
 * another user's list, and each change ends with notifyDataSetChanged on the adapter.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.model.ActivityDetail;
import com.lorbevex.nextapp.model.ShopDetail;
import com.lorbevex.nextapp.model.UserInfo2;

class ScanMoreShopEventReceiver extends BroadcastReceiver
{
	final ScanMoreShopUI activity;

	ScanMoreShopEventReceiver(ScanMoreShopUI ui)
	{
		super();
		this.activity = ui;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean isModifyInfo;
		if (intent != null && TextUtils.equals("com.lorbevex.nextapp.event_manager", intent.getAction()))
		{
			// An empty targetUid stands for the current user's own list, so only a non-empty uid
			// that differs from the current user's stops processing.
			if (!TextUtils.isEmpty(this.activity.targetUid) && !TextUtils.equals(this.activity.targetUid, NextApplication.currentUser.getUid()))
				return;
			// A missing tid reads as 0.
			int tid = intent.getIntExtra("tid", 0);
			ActivityDetail newInfo = null;
			//是否是修改活动信息
			isModifyInfo = intent.getBooleanExtra("isModifyInfo", false);
			// Both loops return after the first match, so only one entry changes even if several
			// share the tid.
			if (isModifyInfo)
			{
				for (int i = 0; i < this.activity.items.size(); i++)
					if (tid == this.activity.items.get(i).getActivity().getTid())
					{
						// type picks the edit: 0 end time, 1 shop scene, 2 place scene, 3 guest
						// count, 4 copy from a serialized ActivityDetail; any other value changes
						// nothing but still refreshes the adapter.
						int type = intent.getIntExtra("type", 0);
						if (type == 0)
						{
							// Without an endtime extra the end time becomes now in seconds, stored
							// as a decimal string.
							long endTime = intent.getLongExtra("endtime", System.currentTimeMillis() / 1000);

							this.activity.items.get(i).getActivity().setEndTime(String.valueOf(endTime));
						} else if (type == 1)
						{
							// Category defaults to 1 and is stored as a string; empty shop name or
							// address extras leave the existing values.
							int category = intent.getIntExtra("category", 1);
							String shopName = intent.getStringExtra("shop_name");
							String address = intent.getStringExtra("address");
							//设置shop
							//save事件信息
							this.activity.items.get(i).getActivity().setSceneType("0");
							// A shop object is created when missing so its fields can be set.
							if (this.activity.items.get(i).getActivity().getShop() == null)
							{
								ShopDetail sd = new ShopDetail();
								this.activity.items.get(i).getActivity().setShop(sd);
							}
							this.activity.items.get(i).getActivity().getShop().setCategory(category + "");
							if (!TextUtils.isEmpty(shopName))
							{
								this.activity.items.get(i).getActivity().getShop().setName(shopName);
							}
							if (!TextUtils.isEmpty(address))
							{
								this.activity.items.get(i).getActivity().getShop().setAddress(address);
							}

						} else if(type == 2){
							//设置shop
							String address = intent.getStringExtra("address");
							String sceneName = intent.getStringExtra("scenename");

							// Scene type "1" is a named place without a shop: place and scene name
							// become "" when absent, and the shop is dropped.
							this.activity.items.get(i).getActivity().setSceneType("1");
							if(!TextUtils.isEmpty(address)){
								this.activity.items.get(i).getActivity().setPlace(address);
							} else{
								this.activity.items.get(i).getActivity().setPlace("");
							}
							if(!TextUtils.isEmpty(sceneName)){
								this.activity.items.get(i).getActivity().setSceneName(sceneName);
							} else{
								this.activity.items.get(i).getActivity().setSceneName("");
							}
							this.activity.items.get(i).getActivity().setShop(null);

						}else if (type == 3)
						{
							// A missing guest extra sets the guest count to 1.
							int guest = intent.getIntExtra("guest", 1);
							this.activity.items.get(i).getActivity().setGuest(guest);
						} else if (type == 4)
						{
							// End time and message are always copied; the scene follows the type 1
							// or type 2 rules by the new info's scene type, and a shop scene
							// without a shop object leaves the scene untouched.
							newInfo = (ActivityDetail) intent.getSerializableExtra("groupInfo");
							this.activity.items.get(i).getActivity().setEndTime((newInfo.getEndTime()));
							this.activity.items.get(i).getActivity().setMessage(newInfo.getMessage());

							int sceneType = Integer.valueOf(newInfo.getSceneType()).intValue();
							if(sceneType == 0){
								if(newInfo.getShop() != null){
									// The category goes through an int and back, so "07" is stored
									// as "7".
									int category = Integer.parseInt(newInfo.getShop().getCategory());
									String shopName = newInfo.getShop().getName();
									String address = newInfo.getShop().getAddress();
									//设置shop
									//save事件信息
									this.activity.items.get(i).getActivity().setSceneType("0");
									if (this.activity.items.get(i).getActivity().getShop() == null)
									{
										ShopDetail sd = new ShopDetail();
										this.activity.items.get(i).getActivity().setShop(sd);
									}
									this.activity.items.get(i).getActivity().getShop().setCategory(category + "");
									if (!TextUtils.isEmpty(shopName))
									{
										this.activity.items.get(i).getActivity().getShop().setName(shopName);
									}
									if (!TextUtils.isEmpty(address))
									{
										this.activity.items.get(i).getActivity().getShop().setAddress(address);
									}
								}
							} else if(sceneType == 1){
								//地点不存在
								//设置shop
								String address = newInfo.getPlace();
								String sceneName = newInfo.getSceneName();

								this.activity.items.get(i).getActivity().setSceneType("1");
								if(!TextUtils.isEmpty(address)){
									this.activity.items.get(i).getActivity().setPlace(address);
								} else{
									this.activity.items.get(i).getActivity().setPlace("");
								}
								if(!TextUtils.isEmpty(sceneName)){
									this.activity.items.get(i).getActivity().setSceneName(sceneName);
								} else{
									this.activity.items.get(i).getActivity().setSceneName("");
								}
								this.activity.items.get(i).getActivity().setShop(null);
							}
						}
						this.activity.adapter.notifyDataSetChanged();
						return;
					}
			}
			else
			{
				//修改了活动状态
				for (int i = 0; i < this.activity.items.size(); i++)
					if (tid == this.activity.items.get(i).getActivity().getTid())
					{
						// An absent status extra sets the status to null.
						String status = intent.getStringExtra("status");
						this.activity.items.get(i).getActivity().setStatus(status);
						this.activity.adapter.notifyDataSetChanged();
						return;
					}
			}
		} else if (intent != null && TextUtils.equals("com.lorbevex.nextapp.event_new", intent.getAction()))
		{
			if (!TextUtils.isEmpty(this.activity.targetUid) && !TextUtils.equals(this.activity.targetUid, NextApplication.currentUser.getUid()))
				return;
			// A missing UserInfoVo extra leaves the list unchanged.
			UserInfo2 newInfo = (UserInfo2) intent.getSerializableExtra("UserInfoVo");
			if (newInfo != null)
			{
				// Inserted at index 0 so the new entry shows first.
				this.activity.items.add(0, newInfo);
				this.activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
