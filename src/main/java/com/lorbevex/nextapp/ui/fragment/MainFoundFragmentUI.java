package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.group.NearbyGroupSearchUI;
import com.lorbevex.nextapp.ui.message.ChattingLocationUI;
import com.lorbevex.nextapp.ui.nearby.DatingSceneUI;
import com.lorbevex.nextapp.ui.nearby.NearByPeopleUI;
import com.lorbevex.nextapp.ui.nearby.NearbyFateUI;
import com.lorbevex.nextapp.ui.nearby.NearbyInviteUI;
import com.lorbevex.nextapp.ui.offline.OffLineSocialUI;
import com.lorbevex.nextapp.ui.quickmark.CaptureActivity;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.ui.socialcircle.SocialCircleUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

import org.json.JSONObject;

public class MainFoundFragmentUI extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private boolean firstCreate;
    private RelativeLayout socialLayout;
    private RelativeLayout nearbyGroupLayout;
    private RelativeLayout nearbyInviteLayout;
    private RelativeLayout nearbyPeopleLayout;
    private RelativeLayout nearbySceneLayout;
    private RelativeLayout offlineSocialLayout;
    private RelativeLayout roamLayout;
    private RelativeLayout fateLayout;
    private TextView titleView;
    RelativeLayout socialNewBg;
    View offLineUnreadView;
    TextView socialUnreadView;
    ImageView unreadIconView;
    private FoundBroadcastReceiver messageReceiver;
    private ImageView scanButton;

    private void initViews() {
        scanButton = (ImageView) rootView.findViewById(R.id.detail_set);
        rootView.findViewById(R.id.app_back).setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(R.id.app_title);
        socialNewBg = (RelativeLayout) rootView.findViewById(R.id.social_new_bg);
        unreadIconView = (ImageView) rootView.findViewById(R.id.icon_unread_icon);
        offLineUnreadView = rootView.findViewById(R.id.offLineUnreadView);
        socialUnreadView = (TextView) rootView.findViewById(R.id.main_socialcircle_unread);
        socialLayout = (RelativeLayout) rootView.findViewById(R.id.socialRela);
        nearbyGroupLayout = (RelativeLayout) rootView.findViewById(R.id.nearbyGroupRela);
        nearbyInviteLayout = (RelativeLayout) rootView.findViewById(R.id.nearbyInviteRela);
        nearbyPeopleLayout = (RelativeLayout) rootView.findViewById(R.id.nearbyPeopleRela);
        nearbySceneLayout = (RelativeLayout) rootView.findViewById(R.id.nearbySceneRela);
        offlineSocialLayout = (RelativeLayout) rootView.findViewById(R.id.offlineSocialRela);
        roamLayout = (RelativeLayout) rootView.findViewById(R.id.roamRela);
        fateLayout = (RelativeLayout) rootView.findViewById(R.id.fateRela);
        scanButton.setImageResource(R.drawable.main_nearby_qr);
        scanButton.setVisibility(View.VISIBLE);
        scanButton.setOnClickListener(this);
        socialLayout.setOnClickListener(this);
        nearbyGroupLayout.setOnClickListener(this);
        nearbyInviteLayout.setOnClickListener(this);
        nearbyPeopleLayout.setOnClickListener(this);
        nearbySceneLayout.setOnClickListener(this);
        offlineSocialLayout.setOnClickListener(this);
        roamLayout.setOnClickListener(this);
        fateLayout.setOnClickListener(this);
    }

    private void registerReceivers() {
        titleView.setText(R.string.title_nearby);
        IntentFilter intentFilter = new IntentFilter(
                "com.lorbevex.nextapp.service.xmppservice.message.dynamic");
        intentFilter.addAction("MSG_REPORT_RECV_ROOM_MSG_IMAGE");
        intentFilter.addAction("MSG_REPORT_RECV_ROOM_MSG_TEXT");
        intentFilter.addAction("MSG_REPORT_RECV_NORMAL_MSG_IMAGE");
        intentFilter.addAction("MSG_REPORT_RECV_NORMAL_MSG_TEXT");
        messageReceiver = new FoundBroadcastReceiver(this);
        getActivity().registerReceiver(messageReceiver, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstCreate) {
            firstCreate = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_set:
                startActivity(new Intent(getActivity(),
                        CaptureActivity.class));
                AppUtils.applyTransition(getActivity(), false);
                break;
            case R.id.socialRela:
                startActivity(new Intent(getActivity(),
                        SocialCircleUI.class));
                AppUtils.applyTransition(getActivity(), false);
                break;
            case R.id.nearbyGroupRela:
                startActivity(new Intent(getActivity(),
                        NearbyGroupSearchUI.class));
                AppUtils.applyTransition(getActivity(), false);
                break;
            case R.id.nearbyInviteRela:
                startActivity(new Intent(getActivity(),
                        NearbyInviteUI.class));
                AppUtils.applyTransition(getActivity(), false);
                break;
            case R.id.nearbyPeopleRela:
                startActivity(new Intent(getActivity(), NearByPeopleUI.class));
                AppUtils.applyTransition(getActivity(), false);
                break;
            case R.id.nearbySceneRela:
                DatingUtils.getInstance().setDatingWithMe(true);
                Intent intent_dateSence = new Intent(getActivity(), DatingSceneUI.class);
                intent_dateSence.putExtra("isFromScene", true);
                startActivity(intent_dateSence);
                AppUtils.applyTransition(getActivity(), false);
                break;
            case R.id.offlineSocialRela:
                offLineUnreadView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    MyViewDialogFragment dialog = new MyViewDialogFragment();
                    dialog.setTexts(getString(R.string.notif), getString(R.string.enter_offline_notify));
                    dialog.show(getFragmentManager(), "mdf");
                    return;
                } else {
                    startActivity(new Intent(getActivity(), OffLineSocialUI.class));
                    AppUtils.applyTransition(getActivity(), false);
                }

                break;
            case R.id.roamRela:
                Intent intent_roam = new Intent(getActivity(), ChattingLocationUI.class);
                String location;
                location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
                if (!TextUtils.isEmpty(location) && location.contains(",")) {
                    String[] latLon = location.split(",");
                    intent_roam.putExtra("lat", latLon[0]);
                    intent_roam.putExtra("lon", latLon[1]);
                } else {
                    intent_roam.putExtra("lat", "0");
                    intent_roam.putExtra("lon", "0");
                }
                intent_roam.putExtra("isRoam", true);
                startActivity(intent_roam);
                AppUtils.applyTransition(getActivity(), false);
                break;
            case R.id.fateRela:
                startActivity(new Intent(getActivity(), NearbyFateUI.class));
                AppUtils.applyTransition(getActivity(), false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        firstCreate = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (firstCreate || rootView == null) {
            rootView = inflater.inflate(R.layout.main_found, container, false);
            initViews();
            registerReceivers();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(messageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            int unread = ChatDatabaseManager.getInstance().getDynamicNotifUnreadCount();
            String socialUnread = PrefsHelper.getString(getActivity(), "userinfo", "socialcircledynamic");
            if (!TextUtils.isEmpty(socialUnread)) {
                socialNewBg.setVisibility(View.VISIBLE);
                JSONObject object = new JSONObject(socialUnread);
                String iconUrl = object.optString("userimage");
                if (iconUrl != null) {
                    NextApplication.displaySmallRoundAvatar(unreadIconView, iconUrl);
                }
            } else {
                socialNewBg.setVisibility(View.GONE);
            }

            String offlineUnread = PrefsHelper.getString(getActivity(), "userinfo", "offlinenewmsg");

            if (!TextUtils.isEmpty(offlineUnread)) {
                offLineUnreadView.setVisibility(View.VISIBLE);
            }

            AppUtils.setCountText(socialUnreadView, unread);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
