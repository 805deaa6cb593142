/*
 * Handles the scene choice on the create screen. Index 0 marks dating-with-me in DatingUtils and
 * opens the scene screen without expecting a result. Index 1 opens the custom scene picker for a
 * result with request code 10, passing the saved location. Any other index does nothing.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.nearby.CustomSceneSelectUI;
import com.lorbevex.nextapp.ui.nearby.DatingSceneUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

class CreateGroupSceneListener implements OptionSelectListener{

	final CreateGroupActivityUI createGroupUI;
	
	CreateGroupSceneListener(CreateGroupActivityUI createGroupUI){
		this.createGroupUI = createGroupUI;
	}
	
	@Override
	public void onSelect(int which) {
		if(which == 0){
			DatingUtils.getInstance().setDatingWithMe(true);
			Intent intent = new Intent(createGroupUI, DatingSceneUI.class);
			intent.putExtra("isLauncher", CreateGroupActivityUI.launcherFlag);
			createGroupUI.startActivity(intent);
			AppUtils.applyTransition(createGroupUI, false);
		}else if(which == 1){ // 自定义场景
			Intent intent = new Intent(createGroupUI, CustomSceneSelectUI.class);
			// The saved location is read as "lat,lon". When it is empty or has no comma, both
			// values stay "0"; for "31.2,121.5", split gives lat "31.2" and lon "121.5".
			String location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
			String lat = "0";
			String lon = "0";
			if(!TextUtils.isEmpty(location) && location.contains(",")){
				String[] split = location.split(",");
				lat = split[0];
				lon = split[1];
			}
			intent.putExtra("lat", lat);
			intent.putExtra("lon", lon);
			createGroupUI.startActivityForResult(intent, 10);
			AppUtils.applyTransition(createGroupUI, false);	
		}
	}

}
