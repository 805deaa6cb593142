/*
 * Broadcast receiver that shows or hides the unread-dynamic badge from a stored preference
 * whenever the dynamic-message action arrives.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.util.PrefsHelper;

class DynamicRedDotReceiver extends BroadcastReceiver {
	
	final MainYueNiFragmentUI owner;
	
	DynamicRedDotReceiver(MainYueNiFragmentUI main){
		owner = main;
	}

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ((intent == null) || (!"com.lorbevex.nextapp.service.xmppservice.message.dynamic".equals(intent.getAction()))) {
            return;
        }
        try
        {
            // Any non-empty value under socialcircledynamic in the userinfo preferences means
            // unread items exist; an empty value hides the badge.
            if (!TextUtils.isEmpty(PrefsHelper.getString(owner.getActivity(), "userinfo", "socialcircledynamic")))
            {
            	owner.unReadText.setVisibility(View.VISIBLE);
                return;
            }
            owner.unReadText.setVisibility(View.GONE);
            return;
        }
        catch (Exception e)
        {
            // Any failure while reading the preference or updating the badge is printed and
            // ignored.
            e.printStackTrace();
        }
    }
}
