/*
 * Acts on the share dialog opened by QuickMarkShowUI.showShareDialog. Each option captures the
 * screen as a bitmap and passes it to the shared ShareManager: index 0 Weibo with the nickname as
 * text, 1 and 2 WeChat differing only in the boolean passed, and 3 QQ.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.text.TextUtils;
import android.widget.Toast;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

class ShareMenuListener implements OptionSelectListener{
    final QuickMarkShowUI activity;
    ShareMenuListener(QuickMarkShowUI activity){
        this.activity = activity;
    }
    @Override
    public void onSelect(int index) {
        switch (index) {
            case 0:
                Oauth2AccessToken token = PrefsHelper.getSinaToken(activity);
                // When a stored token exists but its uid is empty, the user is asked to authorize
                // and nothing is shared. WeiboAuthCallback then binds the account, and sharing
                // needs another tap.
                if(token != null && TextUtils.isEmpty(token.getUid())){
                    Toast.makeText(activity, activity.getString(R.string.please_first_to_authorize), Toast.LENGTH_SHORT).show();
                    activity.authorizeWeibo();
                }else{
                    activity.shareManager.shareToWeibo(ImageUtils.captureScreen(activity), activity.nickname);
                }
                break;

            case 1:
                // Both WeChat options also pass the activity's intent and the wxHelper set up in
                // initAuth.
                activity.shareManager.shareZxingToWx(activity,activity.getIntent(), activity.wxHelper, true,ImageUtils.captureScreen(activity));
                break;
            case 2:
                activity.shareManager.shareZxingToWx(activity,activity.getIntent(), activity.wxHelper, false,ImageUtils.captureScreen(activity));
                break;
            case 3:
                activity.shareManager.shareZxingToQq(activity,ImageUtils.captureScreen(activity), activity.nickname);
                break;
        }
    }
}
