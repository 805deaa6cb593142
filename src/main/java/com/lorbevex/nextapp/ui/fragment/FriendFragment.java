/*
 * Shows another user's profile screen (or the user's own, with fewer controls). onCreate builds
 * friendInfo from the "info" argument, preferring a copy cached in ChatDatabase and correcting its
 * friend status against the local friend table. onStart creates the lists and adapters, fills
 * every view through refreshViews, and then asks the server for fresh data through loadUserInfo.
 * Taps on the profile rows, the action bar and the pop-up menus lead to the request methods
 * (praise, editNote, toggleFriend, toggleBlackList) or to other screens. The isFriend and inBlack
 * flags decide both which actions are allowed and which request each toggle sends.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.GroupSimpleAdapter;
import com.lorbevex.nextapp.adapter.LabelAdapter;
import com.lorbevex.nextapp.adapter.LabelAdapter2;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.custom.CommentListView;
import com.lorbevex.nextapp.custom.MyHorizontalScrollView;
import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.dating.HelpDatingUI;
import com.lorbevex.nextapp.ui.setting.PraiseListUI;
import com.lorbevex.nextapp.ui.setting.ScanMoreShopUI;
import com.lorbevex.nextapp.ui.share.AudioTalkView;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;
import com.evnolor.custom.TagsViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 其它用户信息, 包括可能是好友，也有可能不是
 */
public class FriendFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View rootView = null;
    private ImageView moreIcon, avatarIv, sexIcon;
    ImageView addFriendIv;
    private ImageView backIv;

    private TextView titleTv;
    TextView praiseCountTv;
    private TextView dynamicCountTv, inviteCountTv, signTv;
    TextView nickTv;
    private TextView sexTv, ageTv, loveTv, constellationTv, birthdayTv, bloodTv, addressTv;
    TextView addFriendTv, userNameTv;
    private TextView tempAgeTv, relationshipTv,
            jobTv, hometownTv, schoolTv, companyTv;
    TextView forOurSelvesTv;
    TextView sendMsgTv;
    private RelativeLayout praiseBody, inviteBody, dynamicBody, loveBody, constellationBody, bloodTypeBody,
            jobBody, hometownBody, schoolBody, companyBody, headerLayout, birthdayBody;
    private View birthdayLine = null;
    private TagsViewGroup interestGroup;

    TagsViewGroup tempGroup = null;
    /**
     * Integer row keys mapped to integer values, parsed from the "rowsMap" preference in
     * refreshViews; created in onStart and cleared on each refresh.
     */
    Map tagRows = null;

    /**
     * The shown user's interest tags; interestAdapter wraps this same list, so refilling it and
     * setting the adapter again redraws the tags.
     */
    private List interests;
    private ArrayList interestOptions;// 本地兴趣标签数据

    private LabelAdapter interestAdapter;
    private MyHorizontalScrollView albumScrollView;
    private AudioTalkView audioTalkView;
    private LinearLayout audioLayout;

    /**
     * Public lists that are never filled or read in this class.
     */
    public ArrayList primaryList = new ArrayList<>();
    public ArrayList secondaryList = new ArrayList<>();
    /**
     * Drive the menu choice in showMoreMenu, the request chosen by toggleFriend and
     * toggleBlackList, and the "friends only" checks in onClick; refreshViews sets them from
     * friendInfo.
     */
    public boolean isFriend = false, inBlack = false;
    /**
     * Taken from the arguments in onCreate and passed on to HelpDatingUI only when isRoam is true.
     */
    boolean isRoam;
    double lat, lon;
    /**
     * Profile being shown; stays null when onCreate finds no usable "info" argument, and then
     * onStart skips refreshViews and loadUserInfo.
     */
    UserInfo2 friendInfo = null;

    LinearLayout addFriendsBody;
    private LinearLayout chatBody, meetBody;
    ImageView inviteIv, chatIv;
    /**
     * Rebuilt by refreshViews to hold only the shown user's uid.
     */
    ArrayList uidList;
    private LinearLayout groupLayout;
    private CommentListView groupListView;



    /**
     * Arguments are attached only when non-null; without them onCreate leaves friendInfo null.
     */
    public static FriendFragment newInstance(Bundle args) {
        FriendFragment fragment = new FriendFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Maps the friendLog status code to a label: -1 is the user's own profile, 0 a stranger, 1 a
     * friend, and any other value (for example 2) a friend of a friend. Every branch overwrites
     * the initial value.
     */
    private String getRelationText(int status) {
        String relation = getActivity().getResources().getString(R.string.my_self);
        if (status == -1) {
            relation = getActivity().getResources().getString(R.string.my_self);
        }
        else if (status == 0) {
            relation = getActivity().getResources().getString(R.string.stranger);
        }
        else if (status == 1) {
            relation = getActivity().getResources().getString(R.string.friends);
        }
        else {
            relation = getActivity().getResources().getString(R.string.friends_friend);
        }
        return relation;
    }

    /**
     * Sends "user"/"userinfo" with the shown uid, the screen resolution and the current user's
     * token; the reply goes to FriendInfoCallback, which holds this fragment. Needs friendInfo to
     * be non-null.
     */
    private void loadUserInfo() {
        Map map = new HashMap();
        map.put("uid", friendInfo.getUid());
        map.put("resolution", AppUtils.getResolution(getActivity()));
        JSONObject postDatas = NetRequest.getInstance().buildParams("user",
                "userinfo", NextApplication.currentUser.getToken(), map);
        NetRequest.getInstance().request(postDatas, new FriendInfoCallback(this));
    }

    /**
     * Picks the menu entries from the two flags: a friend not blacklisted gets
     * other_people_detail; a blacklisted friend keeps the default isFriendInBlack; a blacklisted
     * stranger gets noFriendInBlack; any other stranger gets other_people_detail_not_friends.
     * FriendMenuListener receives the choice.
     */
    private void showMoreMenu() {
        int resId = R.array.isFriendInBlack;
        if (isFriend) {
            if (!inBlack) {
                resId = R.array.other_people_detail;
            }

        } else if (inBlack) {
            resId = R.array.noFriendInBlack;
        } else {
            resId = R.array.other_people_detail_not_friends;
        }
        MyDialogFragment mdf = new MyDialogFragment(
                3, null, resId);
        mdf.setListener(new FriendMenuListener(this));
        mdf.show(getFragmentManager(), "mdf");

    }

    /**
     * Shows the add_inblack_type list; FriendTypeClickListener gets the chosen entry, and the type
     * string later given to toggleBlackList must match what that listener passes.
     */
    final void showBlackTypeMenu(){
        MyDialogFragment mdf = new MyDialogFragment(
                3, null, R.array.add_inblack_type);
        mdf.setListener(new FriendTypeClickListener(this));
        mdf.show(getFragmentManager(), "mdf");
    }

    /**
     * Copies every field of friendInfo into the views and loads the interest options and the row
     * map. It relies on the lists, adapters and tagRows created in onStart and on the views bound
     * in onViewCreated, so it must run after both.
     */
    @SuppressLint("UseSparseArrays")
    final void refreshViews() {

        if (uidList == null) {
            uidList = new ArrayList();
        }
        uidList.clear();
        uidList.add(friendInfo.getUid());

        moreIcon.setImageResource(R.drawable.more_icon);

        // Comparing uids tells the user's own profile apart from someone else's; on the own
        // profile the more menu and the z_second area are hidden.
        if (TextUtils.equals(NextApplication.currentUser.getUid(), friendInfo.getUid())) {
            //自己
            moreIcon.setVisibility(View.GONE);
            rootView.findViewById(R.id.z_second).setVisibility(View.GONE);
        } else {
            //别人
            moreIcon.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.z_second).setVisibility(View.VISIBLE);
        }
        float density = getResources().getDisplayMetrics().density;

        // Spacing values are in dp and are turned into pixels by density, then cut to int; at
        // density 3.0, 14.67 gives 44 px and 9.33 gives 27 px.
        tempGroup.setVerticalSpacing((int) (14.67*density));
        tempGroup.setHorizontalSpacing((int) (9.33*density));

        if (friendInfo != null) {
            // An empty inbalck value leaves inBlack as it was; "0" clears it and any other value
            // sets it.
            if (!TextUtils.isEmpty(friendInfo.getInbalck())) {
                if (TextUtils.equals("0", friendInfo.getInbalck())) {
                    inBlack = false;
                } else {
                    inBlack = true;
                }
            }
            // friendLog 1 marks a friend: the add button shows "already friends" and is disabled,
            // and the invite and chat controls use the active look. For non-friends whose profile
            // is limited, those controls are greyed out.
            if (friendInfo.getFriendLog() == 1) {
                isFriend = true;
                addFriendTv.setText(getResources().getString(R.string.already_friends));
                addFriendTv.setTextColor(getResources().getColor(R.color.gray_subtitlle));
                addFriendsBody.setEnabled(false);
                addFriendIv.setImageResource(R.drawable.already_friends);
                forOurSelvesTv.setTextColor(getResources().getColor(R.color.black_title));
                sendMsgTv.setTextColor(getResources().getColor(R.color.black_title));
                inviteIv.setImageResource(R.drawable.invite_ba_icon);
                chatIv.setImageResource(R.drawable.passer_chat_icon);
            } else {
                isFriend = false;
                if (friendInfo.isLimited()) {
                    forOurSelvesTv.setTextColor(getResources().getColor(R.color.gray_subtitlle));
                    sendMsgTv.setTextColor(getResources().getColor(R.color.gray_subtitlle));
                    inviteIv.setImageResource(R.drawable.invite_icon_enable);
                    chatIv.setImageResource(R.drawable.passer_icon_enable);
                }
            }

            // The group list is shown only when the user belongs to at least one group; a null or
            // empty list hides the whole section.
            if (friendInfo.getGroups() != null && friendInfo.getGroups().size() > 0) {
                GroupSimpleAdapter mGroupAdapter = new GroupSimpleAdapter(getActivity(), friendInfo.getGroups());
                groupListView.setAdapter(mGroupAdapter);
                groupLayout.setVisibility(View.VISIBLE);
            } else {
                groupLayout.setVisibility(View.GONE);
            }

            audioTalkView.show(friendInfo.getAudioUrl(), friendInfo.getSecond());
            NextApplication.displayCircleAvatar(avatarIv, friendInfo
                    .getAvatar());
            userNameTv.setText(friendInfo.getNickname());
            // An empty signature shows a grey placeholder; otherwise smiley codes in the text are
            // replaced with images by dataManager before display.
            if (TextUtils.isEmpty(friendInfo.getSightml())) {
                signTv.setText(getString(R.string.i_am_construct_sigh));
                signTv.setTextColor(getResources().getColor(R.color.gray_subtitlle));
            } else {
                signTv.setTextColor(getResources().getColor(R.color.black_title));
                CharSequence parseEmoji = NextApplication.dataManager.replaceSmileys(friendInfo.getSightml());
                signTv.setText(parseEmoji);
            }
            nickTv.setText(friendInfo.getNickname());
            // Gender "1" counts as male; any other value, including empty, shows the female text
            // and icon.
            sexTv.setText(TextUtils.equals("1", friendInfo.getGender()) ? "男" : "女");
            sexIcon.setImageResource(TextUtils.equals("1", friendInfo.getGender()) ? R.drawable.icon_user_male : R.drawable.icon_user_female);
            ageTv.setText(friendInfo.getAge());
            relationshipTv.setText(getRelationText(friendInfo.getFriendLog()));
            // Each optional field below follows one rule: when the value is non-empty, its row and
            // divider line are shown with the text; otherwise both are hidden, so no empty row
            // stays on screen.
            if (!TextUtils.isEmpty(friendInfo.getAffectiveStatus())) {
                loveTv.setText(friendInfo.getAffectiveStatus());
                loveBody.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.loveLine).setVisibility(View.VISIBLE);
            } else {
                loveBody.setVisibility(View.GONE);
                rootView.findViewById(R.id.loveLine).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(friendInfo.getConstellation())) {
                constellationTv.setText(friendInfo.getConstellation());
                constellationBody.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.constellationLine).setVisibility(View.VISIBLE);
            } else {
                constellationBody.setVisibility(View.GONE);
                rootView.findViewById(R.id.constellationLine).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(friendInfo.getBloodType())) {
                bloodTv.setText(friendInfo.getBloodType());
                bloodTypeBody.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.bloodLine).setVisibility(View.VISIBLE);
            } else {
                bloodTypeBody.setVisibility(View.GONE);
                rootView.findViewById(R.id.bloodLine).setVisibility(View.GONE);
            }
            tempAgeTv.setText(friendInfo.getAge());
            if (!TextUtils.isEmpty(friendInfo.getOccupation())) {
                jobTv.setText(friendInfo.getOccupation());
                jobBody.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.jobLine).setVisibility(View.VISIBLE);
            } else {
                jobBody.setVisibility(View.GONE);
                rootView.findViewById(R.id.jobLine).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(friendInfo.getBirthCity())) {
                hometownTv.setText(friendInfo.getBirthCity());
                hometownBody.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.hometownLine).setVisibility(View.VISIBLE);
            } else {
                hometownBody.setVisibility(View.GONE);
                rootView.findViewById(R.id.hometownLine).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(friendInfo.getGraduateSchool())) {
                schoolTv.setText(friendInfo.getGraduateSchool());
                schoolBody.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.schoolLine).setVisibility(View.VISIBLE);
            } else {
                schoolBody.setVisibility(View.GONE);
                rootView.findViewById(R.id.schoolLine).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(friendInfo.getCompany())) {
                companyTv.setText(friendInfo.getCompany());
                companyBody.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.companyLine).setVisibility(View.VISIBLE);
            } else {
                companyBody.setVisibility(View.GONE);
                rootView.findViewById(R.id.companyLine).setVisibility(View.GONE);
            }

            // A missing dynamic or activity summary shows a count of "0" instead of leaving the
            // old text.
            if (friendInfo.getDynamic() != null) {
                dynamicCountTv.setText(friendInfo.getDynamic().getNumber() + "");
            } else {
                dynamicCountTv.setText("0");
            }
            if (friendInfo.getActivity() != null) {
                inviteCountTv.setText(friendInfo.getActivity().getNumber() + "");
            } else {
                inviteCountTv.setText("0");
            }

            // The date is always joined as year-month-day with hyphens, but the row is shown only
            // when all three parts are non-empty, so a half-filled birthday never appears.
            StringBuilder builder = new StringBuilder();
            builder.append(friendInfo.getBirthYear()).append("-")
                    .append(friendInfo.getBirthMonth()).append("-")
                    .append(friendInfo.getBirthday());
            if (!TextUtils.isEmpty(friendInfo.getBirthYear())
                    && !TextUtils.isEmpty(friendInfo.getBirthMonth())
                    && !TextUtils.isEmpty(friendInfo.getBirthday())) {
                birthdayTv.setText(builder.toString());
                birthdayBody.setVisibility(View.VISIBLE);
                birthdayLine.setVisibility(View.VISIBLE);
            } else {
                birthdayBody.setVisibility(View.GONE);
                birthdayLine.setVisibility(View.GONE);
            }
            addressTv.setText(friendInfo.getAddress());

            if (friendInfo.getPraiseNum() == 0) {
                praiseCountTv.setText("0");
            } else {
                praiseCountTv.setText(friendInfo.getPraiseNum() + "");
            }
            // A null album list leaves the scroll view as it was.
            if (friendInfo.getAlbums() != null) {
                albumScrollView.setImages(friendInfo.getAlbums(), false);
            }

            interests.clear();
            if (!TextUtils.isEmpty(friendInfo.getInterest())) {
                // The interest string is comma separated, so "a,b,c" gives three tags.
                String[] split = friendInfo.getInterest().split(",");
                for (int i = 0; i < split.length; i++) {
                    interests.add(split[i]);
                }
                interestGroup.removeAllViews();
                interestGroup.setAdapter(interestAdapter);
                rootView.findViewById(R.id.interestTagBody).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.interestBody).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.interestTagBody).setVisibility(View.GONE);
                rootView.findViewById(R.id.interestBody).setVisibility(View.GONE);
            }

        }

        // Interest options come from the "interest" preference, read as Base64-decoded JSON whose
        // "data" array holds the names. When the preference is empty, or decoding or parsing
        // throws (including a missing "data" array, which gives null), the options fall back to
        // R.array.interest_list.
        interestOptions.clear();
        String interestStr = PrefsHelper.getString(getActivity(), "application", "interest");
        if (TextUtils.isEmpty(interestStr)) {
            String[] interestArr = getResources().getStringArray(R.array.interest_list);
            for (int i = 0; i < interestArr.length; i++) {
                interestOptions.add(interestArr[i]);
            }
        } else {
            try {
                JSONObject j = new JSONObject(new String(
                        Base64.decode(interestStr, Base64.DEFAULT)));
                JSONArray array = j.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    interestOptions.add(array.getString(i));
                }
            } catch (Exception e) {
                String[] interestArr = getResources().getStringArray(
                        R.array.interest_list);
                for (int i = 0; i < interestArr.length; i++) {
                    interestOptions.add(interestArr[i]);
                }
                e.printStackTrace();
            }
        }

        if (tagRows != null) {
            tagRows.clear();
        }
        // A stored row map has the form "key_value#key_value", as in "0_4#1_2", which becomes
        // {0=4, 1=2}. Each part must hold two integers around "_", or parseInt throws.
        String rowsMap = PrefsHelper.getString(getActivity(), "userinfo", "rowsMap");
        if (!TextUtils.isEmpty(rowsMap)) {
            String[] rowMap = rowsMap.split("#"); // "0_4#1_2#2_3#3_5"

            for (int i = 0; i < rowMap.length; i++) {
                int rowKey = Integer.parseInt(rowMap[i].split("_")[0]);
                int rowValue = Integer.parseInt(rowMap[i].split("_")[1]);
                tagRows.put(rowKey, rowValue);
            }
        } else {
            // With no stored map, the hidden tempGroup is filled with all options and the user's
            // interests marked, and FriendRowsMapSaver is posted on this thread's looper to run
            // 1000 ms later.
            LabelAdapter2 labelAdapter = new LabelAdapter2(interestOptions, getActivity());
            tempGroup.setAdapter(labelAdapter);
            labelAdapter.setSelectedLabels(interests);

            new Handler().postDelayed(new FriendRowsMapSaver(this), 1000);
        }

        // 仅好友可见且不是好友时，隐藏更多按钮
        if (friendInfo != null && friendInfo.isLimited() && !isFriend) {
            moreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Sends "user"/"support" from the current user (uid) to the shown user (destid);
     * FriendCountCallback handles the reply.
     */
    public void praise() {
        Map map = new HashMap();
        map.put("uid", NextApplication.currentUser.getUid());
        map.put("destid", friendInfo.getUid());
        JSONObject postDatas = NetRequest.getInstance().buildParams("user",
                "support", NextApplication.currentUser.getToken(), map);
        NetRequest.getInstance().request(postDatas, new FriendCountCallback(this));
    }


    /**
     * Sends "friend"/"editnote" for the shown user; FriendNoteSaveCallback receives the note as
     * well as the fragment, so it can use the new text once the request returns.
     */
    public void editNote(final String note) {
        Map map = new HashMap();
        map.put("uid", NextApplication.currentUser.getUid());
        map.put("fuid", friendInfo.getUid());
        map.put("note", note);
        map.put("resolution", AppUtils.getResolution(getActivity()));
        JSONObject postDatas = NetRequest.getInstance().buildParams("friend",
                "editnote", NextApplication.currentUser.getToken(), map);
        NetRequest.getInstance().request(postDatas, new FriendNoteSaveCallback(this, note));
    }

    /**
     * Opens a one-field dialog prefilled with the nickname; FriendNoteListener receives the
     * entered text.
     */
    public void showEditNoteDialog() {
        MyViewDialogFragment mvdf = new MyViewDialogFragment(0,
                getString(R.string.modify_name_title), null, friendInfo.getNickname());
        mvdf.useSecondEditText = false;// 只有一个输入框的
        mvdf.setViewListener(new FriendNoteListener(this));
        mvdf.show(getFragmentManager(), "mdf");
    }

    /**
     * The method depends on isFriend: delete_friend for a friend, add_friend otherwise. The
     * add-friend button in onClick calls this only when isFriend is false, so that path always
     * sends add_friend.
     */
    public void toggleFriend() {
        Map map = new HashMap();
        map.put("fuid", friendInfo.getUid());
        map.put("uid", NextApplication.currentUser.getUid());
        String method = "";
        if (isFriend) {
            method = "delete_friend";
        } else {
            method = "add_friend";
        }

        JSONObject postDatas = NetRequest.getInstance().buildParams("friend",
                method, NextApplication.currentUser.getToken(), map);
        NetRequest.getInstance().request(postDatas, new AddFriendCallback(this));
    }


    /**
     * The "type" parameter is left out when type is "6" and sent as given otherwise. inBlack picks
     * the method: remove_black_list when already blacklisted, add_black_list otherwise.
     * FriendFollowCallback handles the reply.
     */
    public void toggleBlackList(String type){
        Map map = new HashMap();
        map.put("buid", friendInfo.getUid());
        if(!"6".equals(type)) {
            map.put("type", type);
        }
        map.put("uid", NextApplication.currentUser.getUid());
        map.put("resolution", AppUtils.getResolution(getActivity()));
        String method = "";
        if (inBlack) {
            method = "remove_black_list";
        } else {
            method = "add_black_list";
        }
        JSONObject postDatas = NetRequest.getInstance().buildParams("friend",
                method, NextApplication.currentUser.getToken(), map);
        NetRequest.getInstance().request(postDatas, new FriendFollowCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 returns a selection list; only its first user is used. That user is set as the
        // dating partner in the DatingUtils singleton next to friendInfo before HelpDatingUI
        // opens. An empty or missing list does nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ArrayList<UserInfo> ulist = (ArrayList<UserInfo>) data.getSerializableExtra("selectList");
            if (ulist != null && !ulist.isEmpty()) {
                DatingUtils.getInstance().setUser(friendInfo);
                DatingUtils.getInstance().setDatingWithMe(false);
                DatingUtils.getInstance().setFriendId(ulist.get(0).getUid());
                DatingUtils.getInstance().setMainTitleAndContact(ulist.get(0).getAvatar(), ulist.get(0).getNickname());
                DatingUtils.getInstance().setGuestType(ulist.get(0).getGender());
                Intent intent = new Intent(getActivity(), HelpDatingUI.class);
                // Location extras are added only for roaming; otherwise HelpDatingUI gets none of
                // them.
                if (isRoam) {
                    intent.putExtra("isRoam", isRoam);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                }
                startActivity(intent);
                AppUtils.applyTransition(getActivity(), false);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            inBlack = !inBlack;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every click listener set in onViewCreated except the group list points here. Most actions
     * return early with a toast when the profile is limited and the viewer is not a friend.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon: // 右上角三个点
                if (friendInfo != null) {
                    showMoreMenu();
                }
                break;
            case R.id.app_back: // 返回按钮
                AppUtils.hideKeyboard(getActivity());
                getActivity().finish();
                break;
            case R.id.chatBody:
                if (friendInfo != null) {
                    if (friendInfo.isLimited() && !isFriend) {
                        showToast(getString(R.string.not_friends));
                        break;
                    }
                    // For a stranger (friendLog 0), the uid is saved in "warningchatuid" under
                    // itself. It is written only when the stored value, which defaults to "0", is
                    // not already the uid.
                    SharedPreferences sp = getActivity().getSharedPreferences("warningchatuid", Activity.MODE_PRIVATE);
                    if (friendInfo.getFriendLog() == 0) {
                        if (!TextUtils.equals(sp.getString(friendInfo.getUid(), "0"), friendInfo.getUid())) {
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString(friendInfo.getUid(), friendInfo.getUid());
                            edit.commit();
                        }
                    }
                    AppUtils.openChat(getActivity(),
                            friendInfo.getUid(),
                            friendInfo.getAvatar(),
                            friendInfo.getNickname(),
                            friendInfo.getGender(),
                            friendInfo.getFriendLog(),
                            false,
                            false,
                            false,
                            false,
                            false);
                }
                break;
            case R.id.avatar: // 查看大图
                // Opens the large-picture viewer with a one-item list holding the avatar picture.
                if (friendInfo != null && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ScanLargePic.class);
                    ArrayList<String> largeUrlList = new ArrayList<>();
                    largeUrlList.add(friendInfo.getPic());
                    intent.putStringArrayListExtra("picList", largeUrlList);
                    startActivity(intent);
                    AppUtils.applyTransition(getActivity(), false);
                }
                break;
            case R.id.praiseBody:
                // On the user's own profile the row opens the praise list, and only when the
                // praise count is above zero; on another user's profile it sends a praise request
                // instead.
                if (TextUtils.equals(NextApplication.currentUser.getUid(), friendInfo.getUid())) {
                    if (NextApplication.currentUser.getPraiseNum() > 0 && getActivity() != null) {
                        startActivity(new Intent(getActivity(), PraiseListUI.class));
                        AppUtils.applyTransition(getActivity(), false);
                    }
                } else {
                    if (friendInfo.isLimited() && !isFriend) {
                        showToast(getString(R.string.not_friends));
                        break;
                    }
                    praise();
                }
                break;
            case R.id.dynamicBody:
                if (getActivity() != null && friendInfo != null) {
                    if (friendInfo.isLimited() && !isFriend) {
                        showToast(getString(R.string.not_friends));
                        break;
                    }
                    // openDynamic needs only uid, gender, avatar and nickname, so a minimal
                    // UserInfo is built from friendInfo.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUid(friendInfo.getUid());
                    userInfo.setGender(friendInfo.getGender());
                    userInfo.setAvatar(friendInfo.getAvatar());
                    userInfo.setNickname(friendInfo.getNickname());
                    AppUtils.openDynamic(getActivity(), userInfo);
                }
                break;
            case R.id.inviteBody:
                if (getActivity() != null && friendInfo != null) {

                    if (friendInfo.isLimited() && !isFriend) {
                        showToast(getString(R.string.not_friends));
                        break;
                    }

                    Intent i =  new Intent(getActivity(), ScanMoreShopUI.class);
                    i.putExtra("otherUid", friendInfo.getUid());
                    i.putExtra("otherUserName", friendInfo.getNickname());
                    startActivity(i);
                    AppUtils.applyTransition(getActivity(), false);
                }
                break;
            case R.id.addFriendsBody: // 添加好友
                // Already-friends are ignored here; refreshViews also disables this row for them.
                if (friendInfo != null && !isFriend) {
                    toggleFriend();
                }
                break;
            case R.id.meetBody: // 发起约会
                if (friendInfo != null) {
                    if (friendInfo.isLimited() && !isFriend) {
                        showToast(getString(R.string.not_friends));

                        break;
                    }
                    // Shows invite_array; FriendActionSelectListener handles the chosen entry.
                    MyDialogFragment mdf = new MyDialogFragment(
                            3, null, R.array.invite_array);
                    mdf.setListener(new FriendActionSelectListener(this));
                    mdf.show(getFragmentManager(), "mdf");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With setRetainInstance(false), the fragment is rebuilt on configuration change and
        // onCreate runs this parsing again.
        setRetainInstance(false);
        if (getArguments() != null) {
            UserInfo info = (UserInfo) getArguments().getSerializable("info");
            // A missing info or uid only plays the closing transition and returns, leaving
            // friendInfo null; later steps check for null.
            if (info == null || TextUtils.isEmpty(info.getUid())) {
                AppUtils.applyTransition(getActivity(), true);
                return;
            }
            // A cached profile JSON is preferred over the passed UserInfo. The local friend table
            // then corrects the cached status: a cached friend with no friend row becomes 0, and
            // any non-self status (not -1) with a friend row becomes 1.
            String cachedProfile = ChatDatabase.getInstance().getUserInfo(info.getUid());
            if (!TextUtils.isEmpty(cachedProfile)) {
                try {
                    friendInfo = new UserInfo2().parse(new JSONObject(cachedProfile));
                    if (friendInfo.getFriendLog() == 1) {
                        if (ChatDatabase.getInstance().getFriend(info.getUid()) == null) {
                            friendInfo.setFriendLog(0);
                        }
                    } else if (friendInfo.getFriendLog() != -1) {
                        if (ChatDatabase.getInstance().getFriend(info.getUid()) != null) {
                            friendInfo.setFriendLog(1);
                        }
                    }
                    // The limited flag from the arguments can only turn it on; a cached true value
                    // is never cleared here.
                    if (info.isLimited()) {
                        friendInfo.setLimited(true);
                    }
                } catch (Exception e) {
                    friendInfo = new UserInfo2();
                    friendInfo.copyFrom(info);
                }
            } else {
                friendInfo = new UserInfo2();
                friendInfo.copyFrom(info);
            }

            isRoam = getArguments().getBoolean("isRoam", false);
            // getDouble returns 0.0 when no coordinates were passed.
            lat = getArguments().getDouble("lat");
            lon = getArguments().getDouble("lon");
        } else {
            AppUtils.applyTransition(getActivity(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container adds the view itself.
        rootView = inflater.inflate(R.layout.friend_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the audio view created in onStart; the null check covers a fragment destroyed
        // before onStart ran.
        if (audioTalkView != null) {
            audioTalkView.unregister();
        }
    }

    /**
     * Opens the album viewer at position - 1, so the item at position 1 opens the first picture
     * (index 0). Picture URLs and ids go in two parallel lists in album order. A null album list
     * does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> largeUrlList = new ArrayList<>();
        ArrayList<String> picIdList = new ArrayList<>();
        if (friendInfo.getAlbums() != null) {
            for (int i = 0; i < friendInfo.getAlbums().size(); i++) {
                largeUrlList.add(((PicInfo) friendInfo.getAlbums().get(i)).getPic());
                picIdList.add(((PicInfo) friendInfo.getAlbums().get(i)).getPicId());
            }
            Intent intent = new Intent(getActivity(), ScanLargePic.class);
            intent.putStringArrayListExtra("picList", largeUrlList);
            intent.putStringArrayListExtra("picId", picIdList);
            intent.putExtra("uid", friendInfo.getUid());
            intent.putExtra("position", position - 1);
            intent.putExtra("isOurSelf", false);
            startActivity(intent);
            AppUtils.applyTransition(getActivity(), false);
        }

    }

    @Override
    public void onPause() {
        // Stops any audio intro that is playing when the screen leaves the foreground.
        super.onPause();
        if (audioTalkView != null) {
            audioTalkView.stopPlaying();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Runs after onViewCreated, so every bound view exists. Each start recreates the lists,
     * adapters and tagRows that refreshViews needs, then refreshes and requests fresh data.
     */
    @Override
    public void onStart() {
        super.onStart();

        titleTv.setText(getString(R.string.ta_info));
        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header height is two thirds of the screen width; a 1080 px wide screen gives 720 px.
        lp.height = (getResources().getDisplayMetrics().widthPixels) * 2 / 3;
        headerLayout.setLayoutParams(lp);
        AppUtils.setDrawable(getActivity(), R.drawable.help_dating_header_bg, headerLayout);

        uidList = new ArrayList();

        interests = new ArrayList();
        interestOptions = new ArrayList();

        // A new AudioTalkView is built on each start; onDestroy unregisters only the latest one.
        audioTalkView = new AudioTalkView(getActivity(), audioLayout, false);

        interestAdapter = new LabelAdapter(interests, getActivity(), R.drawable.offline_interest_cb_bg);

        tagRows = new HashMap();
        // isAdded guards against a detached fragment, and the friendInfo check covers the case
        // where onCreate returned early.
        if (isAdded() && friendInfo != null) {
            refreshViews();
            loadUserInfo();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds every view used by refreshViews and onClick. The rows and buttons share this
        // fragment as their click listener, the album uses onItemClick, and the group list uses
        // its own FriendItemClickListener.
        backIv = (ImageView) view.findViewById(R.id.app_back);
        audioLayout = (LinearLayout) view.findViewById(R.id.user_audio_talk_layout);
        praiseBody = (RelativeLayout) view.findViewById(R.id.praiseBody);
        inviteBody = (RelativeLayout) view.findViewById(R.id.inviteBody);
        dynamicBody = (RelativeLayout) view.findViewById(R.id.dynamicBody);
        loveBody = (RelativeLayout) view.findViewById(R.id.loveBody);
        constellationBody = (RelativeLayout) view.findViewById(R.id.constellationBody);
        bloodTypeBody = (RelativeLayout) view.findViewById(R.id.bloodTypeBody);
        jobBody = (RelativeLayout) view.findViewById(R.id.jobBody);
        hometownBody = (RelativeLayout) view.findViewById(R.id.hometownTypeBody);
        schoolBody = (RelativeLayout) view.findViewById(R.id.schoolTypeBody);
        companyBody = (RelativeLayout) view.findViewById(R.id.companyTypeBody);
        birthdayBody = (RelativeLayout) view.findViewById(R.id.birthdayBody);
        birthdayLine = (View) view.findViewById(R.id.birthdayLine);
        headerLayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
        avatarIv = (ImageView) view.findViewById(R.id.avatar);
        moreIcon = (ImageView) view.findViewById(R.id.icon);
        titleTv = (TextView) view.findViewById(R.id.app_title);
        userNameTv = (TextView) view.findViewById(R.id.userNameTv);
        dynamicCountTv = (TextView) view.findViewById(R.id.dynamicCount);
        inviteCountTv = (TextView) view.findViewById(R.id.inviteCount);
        albumScrollView = (MyHorizontalScrollView) view.findViewById(R.id.horizontalscrollview);
        praiseCountTv = (TextView) view.findViewById(R.id.praiseCount);
        signTv = (TextView) view.findViewById(R.id.signTv);
        nickTv = (TextView) view.findViewById(R.id.nickTv);
        sexIcon = (ImageView) view.findViewById(R.id.hall_header_sex);
        sexTv = (TextView) view.findViewById(R.id.sexTv);
        ageTv = (TextView) view.findViewById(R.id.ageTv);
        loveTv = (TextView) view.findViewById(R.id.loveTv);
        constellationTv = (TextView) view.findViewById(R.id.constellationTv);
        tempAgeTv = (TextView) view.findViewById(R.id.tempAgeTv);
        jobTv = (TextView) view.findViewById(R.id.jobTv);
        hometownTv = (TextView) view.findViewById(R.id.hometownTv);
        schoolTv = (TextView) view.findViewById(R.id.schoolTv);
        companyTv = (TextView) view.findViewById(R.id.companyTv);
        relationshipTv = (TextView) view.findViewById(R.id.relationShip);
        birthdayTv = (TextView) view.findViewById(R.id.birthdayTv);
        bloodTv = (TextView) view.findViewById(R.id.bloodTv);
        addressTv = (TextView) view.findViewById(R.id.addressTv);
        addFriendTv = (TextView) view.findViewById(R.id.addFriendTv);
        forOurSelvesTv = (TextView) view.findViewById(R.id.forOurSelves);
        sendMsgTv = (TextView) view.findViewById(R.id.sendMsg);
        tempGroup = (TagsViewGroup) view.findViewById(R.id.tempGroup);
        interestGroup = (TagsViewGroup) view.findViewById(R.id.uf_interest_list);
        addFriendsBody = (LinearLayout) view.findViewById(R.id.addFriendsBody);
        chatBody = (LinearLayout) view.findViewById(R.id.chatBody);
        addFriendIv = (ImageView) view.findViewById(R.id.addFriends);
        meetBody = (LinearLayout) view.findViewById(R.id.meetBody);
        inviteIv = (ImageView) view.findViewById(R.id.inviteIv);
        chatIv = (ImageView) view.findViewById(R.id.chatIv);
        groupLayout = (LinearLayout) view.findViewById(R.id.group_bg);
        groupListView = (CommentListView) view.findViewById(R.id.group_list);
        avatarIv.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        praiseBody.setOnClickListener(this);
        inviteBody.setOnClickListener(this);
        dynamicBody.setOnClickListener(this);
        albumScrollView.setOnItemListener(this);
        addFriendsBody.setOnClickListener(this);
        chatBody.setOnClickListener(this);
        meetBody.setOnClickListener(this);
        backIv.setOnClickListener(this);
        groupListView.setOnItemClickListener(new FriendItemClickListener(this));
    }
}
