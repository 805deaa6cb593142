/*
 * Opens the scene picker chosen in HelpDatingLauncherUI's scene-type dialog. Index 0 opens
 * DatingSceneUI for preset scenes, and index 1 opens CustomSceneSelectUI for a result with request
 * code 0. Both pickers get a location, taken from the launcher when it is roaming.
 */
package com.lorbevex.nextapp.ui.dating;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.nearby.CustomSceneSelectUI;
import com.lorbevex.nextapp.ui.nearby.DatingSceneUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

class SceneTypeListener implements OptionSelectListener {
    final HelpDatingLauncherUI launcher;

    SceneTypeListener(HelpDatingLauncherUI launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onSelect(int index) {
        // 0: preset scene, 1: custom scene
        if (index == 0) {
            // The dating-with-me flag in DatingUtils is cleared before a preset scene is picked.
            DatingUtils.getInstance().setDatingWithMe(false);
            Intent scene = new Intent(launcher, DatingSceneUI.class);
            scene.putExtra("isLauncher", HelpDatingLauncherUI.launcherTag);
            // Location extras are sent only when roaming, as doubles.
            if (launcher.isRoam) {
                scene.putExtra("isRoam", launcher.isRoam);
                scene.putExtra("lat", launcher.lat);
                scene.putExtra("lon", launcher.lon);
            }
            launcher.startActivity(scene);
            AppUtils.applyTransition(launcher, false);
        } else if (index == 1) {
            Intent customScene = new Intent(launcher, CustomSceneSelectUI.class);
            if (launcher.isRoam) {
                // Unlike DatingSceneUI, CustomSceneSelectUI gets lat and lon as strings, for
                // example 31.2 becomes "31.2".
                customScene.putExtra("lat", launcher.lat + "");
                customScene.putExtra("lon", launcher.lon + "");
            } else {
                // Stored location has the form "lat,lon"
                String location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
                String lat = "0";
                String lon = "0";
                // For example "31.2,121.5" gives lat "31.2" and lon "121.5"; an empty value or one
                // without a comma leaves both as "0".
                if (!TextUtils.isEmpty(location) && location.contains(",")) {
                    String[] split = location.split(",");
                    lat = split[0];
                    lon = split[1];
                }
                customScene.putExtra("lat", lat);
                customScene.putExtra("lon", lon);
            }
            // Request code 0 identifies this pick when the result returns to the launcher.
            launcher.startActivityForResult(customScene, 0);
            AppUtils.applyTransition(launcher, false);
        }
    }
}
