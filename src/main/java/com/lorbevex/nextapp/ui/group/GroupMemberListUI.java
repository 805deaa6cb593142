/*
 * Shows a group's member list fetched from the server and, depending on intent extras, lets the
 * user pick one member, pick several members into a strip of avatars, mention members, or open a
 * member's profile. initData reads the extras and posts a delayed runnable, while swipe-to-refresh
 * calls loadMembers; the response arrives in onSuccess, which rebuilds members and a new adapter.
 * The adapter reports taps through onMemberClick and onMemberOption, and the option dialogs hand
 * their choices to separate listener classes that hold a reference back to this activity. The
 * members, selectedList and hasSelectList fields, together with the avatar strip, have to be kept
 * in step by every selection path.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.GroupMemberAdapter;
import com.lorbevex.nextapp.adapter.OnMemberActionListener;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.SmileyManager;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.NearbyUser;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMemberListUI extends BaseFragmentActivity implements
		SwipeRefreshLayout.OnRefreshListener, OnMemberActionListener, ResponseCallback {

	private ListView listView = null;
	SwipeRefreshLayout refreshLayout;
	GroupMemberAdapter adapter = null;
	NetRequest netRequest;
	/**
	 * Rebuilt on each successful response; members whose uid is in cantSelectList are left out,
	 * and so is the current user in mention mode.
	 */
	ArrayList<NearbyUser> members;
	int groupId;
	private boolean isManager;
	/**
	 * Read from the "manager_type" extra, default -1; only the value 0 leads to the owner dialogs
	 * in onMemberOption.
	 */
	private int managerType;
	private String groupName;
	private String groupThumb;
	private boolean isSingleSelector;

    private boolean isMultipleChoice;// 是否多选
    private LinearLayout selectBg;// 已选择区域背景
    private TextView finishButton;
    HorizontalScrollView selectScrollView;// 已选择列表
    LinearLayout selectContent;// 已选择
    /**
     * Holds users picked in this screen when no hasSelectList was passed in; the finish button
     * returns it.
     */
    private ArrayList selectedList = new ArrayList();

	private boolean isAt;
	/**
	 * onSuccess casts the entries of cantSelectList to String uids and the entries of
	 * hasSelectList to UserInfo; when hasSelectList is present it is edited in place and returned
	 * instead of selectedList.
	 */
	private ArrayList cantSelectList;
	private ArrayList hasSelectList;
	/**
	 * Set only in mention mode, so onSuccess touches it only when isAt is true.
	 */
	private LinearLayout atHeaderLayout;

	@Override
	protected void initLayout() {
		setContentView(R.layout.groupmember_layout);
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        selectBg = (LinearLayout) findViewById(R.id.contact_select_bg);
        selectScrollView = (HorizontalScrollView) findViewById(R.id.contact_horizontalscrollview);
        selectContent = (LinearLayout) findViewById(R.id.contact_horizontalscrollview_content);
        finishButton = (TextView) findViewById(R.id.contact_select_finish);
	}

	@Override
	protected void initListeners() {
		refreshLayout.setOnRefreshListener(this);
        finishButton.setOnClickListener(this);
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		// A missing "gid" extra gives 0, and that value is then sent in every request and chat id.
		groupId = getIntent().getIntExtra("gid", 0);
		isAt = getIntent().getBooleanExtra("isAt",false);
		if (isAt){
			View headerView = View.inflate(this,R.layout.at_header_layout,null);
			atHeaderLayout = (LinearLayout)headerView.findViewById(R.id.include_at_linear);
			listView.addHeaderView(headerView);
			headerView.setOnClickListener(new GroupMemberSelectClickListener(this));
		}
		managerType = getIntent().getIntExtra("manager_type", -1);
		isManager = getIntent().getBooleanExtra("manager", false);
		if (isManager) {
			groupName = getIntent().getStringExtra("groupName");
			groupThumb = getIntent().getStringExtra("thumb");
		}
		isSingleSelector = getIntent().getBooleanExtra("singleSelector", false);
        isMultipleChoice = getIntent().getBooleanExtra("isMultipleChoice",false);
        cantSelectList = (ArrayList)getIntent().getSerializableExtra("cantSelectList");
		hasSelectList = (ArrayList)getIntent().getSerializableExtra("hasSelectList");
		// In multiple choice the finish button starts disabled and becomes enabled with the first
		// pick.
		if (isMultipleChoice){
            selectBg.setVisibility(View.VISIBLE);
            finishButton.setEnabled(false);
		}
		if (!isManager){
			setTitleText(getString(R.string.group_member_list_title));
		}else{
			setTitleText(getString(R.string.group_member_list_manager_title));
		}
		// With a preselected list the finish button stays enabled even when the list is empty,
		// because the result is that list itself.
		if (hasSelectList != null) {
			finishButton.setEnabled(true);
		}
		members = new ArrayList();
		netRequest = NetRequest.getInstance();
		// The first load is not started at once; a runnable is posted with a 500 ms delay.
		new Handler().postDelayed(new GroupMemberRefreshRunnable(this),500);
	}

	@Override
	public void onRefresh() {
		loadMembers();
	}
	
	/**
	 * Sends the current uid and the gid to the "group"/"group_members" action; the reply comes
	 * back to onSuccess or onError on this activity.
	 */
	final void loadMembers() {
		Map<String,String> params = new HashMap<String,String>();
		params.put("uid",NextApplication.currentUser.getUid()+"");
		params.put("gid",groupId+"");
		JSONObject jsonParams = netRequest.buildParams("group","group_members",NextApplication.currentUser.getToken(),params);
		netRequest.request(jsonParams,this);
	}

	@Override
	public void onMemberClick(NearbyUser user) {
        // Only the first member whose uid equals the tapped user's uid is acted on, because of the
        // break at the end of the loop body.
        for (NearbyUser item : (ArrayList<NearbyUser>) members) {
			if (!item.getUid().equals(user.getUid())) {
				continue;
			}
			if (isSingleSelector) {
				Intent intent = new Intent();
				intent.putExtra("data", item);
				setResult(Activity.RESULT_OK, intent);
				AppUtils.applyTransition(this,true);
			} else if (isMultipleChoice) {
				// At this point a user who is not marked selected is treated as being deselected,
				// so the avatar, the selectedList entry and any hasSelectList entry are removed.
				if (!user.isSelected()) {
					// Strip avatars carry the member uid as their tag, which is how the matching
					// view is found.
					for(int i = 0; i < selectContent.getChildCount(); i++) {
						View v = selectContent.getChildAt(i);
						if(user.getUid().equals(v.getTag())) {
							selectContent.removeViewAt(i);
							break;
						}
					}
					selectedList.remove(user);
					// Without a preselected list, removing the last pick disables the finish
					// button again.
					if (hasSelectList == null){
						if (selectedList.size() <= 0) {
							if (finishButton.isEnabled()) {
								finishButton.setEnabled(false);
							}
						}
					}
					if (hasSelectList != null) {
						for (int i = 0, len = hasSelectList.size(); i < len; i++) {
							UserInfo u = (UserInfo) hasSelectList.get(i);
							if (u.getUid().equals(user.getUid())) {
								hasSelectList.remove(i);
								break;
							}
						}
					}
				} else {
					// Adds a 40 dp avatar with a 10 dp left and 5 dp top margin, tagged with the
					// uid so it can be found and removed later.
					ImageView iv = new ImageView(this);
					iv.setTag(user.getUid());
					iv.setOnClickListener(new AvatarClickListener(this,iv));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(this,40),AppUtils.dpToPx(this,40));
					params.setMargins(AppUtils.dpToPx(this,10),AppUtils.dpToPx(this, 5),0,0);
					selectContent.addView(iv,params);
					NextApplication.displaySmallRoundAvatar(iv,user.getAvatar());
					selectedList.add(user);
					// The scroll is queued on the main thread instead of being run at once, so it
					// runs after the current message has finished handling the new view.
					new Handler().postDelayed(new ScrollToBottomTask(this), 0);
					if (hasSelectList == null){
						if (!finishButton.isEnabled()){
							finishButton.setEnabled(true);
						}
					}
					if (hasSelectList != null) {
						hasSelectList.add(user);
					}
				}
			} else {
				// In plain mode a tap opens the member's profile.
				AppUtils.openUserInfo(GroupMemberListUI.this, item, false);
			}
			break;
		}
	}

    /**
     * Undoes one strip pick: flips the matching member's selected flag, removes the avatar and the
     * selectedList entry found by uid, and removes the hasSelectList entry. It depends on adapter
     * having already been created by onSuccess.
     */
    void removeSelectedAvatar(ImageView selectedIv) {
        for (int i = 0; i < members.size(); i++) {
            NearbyUser contact = (NearbyUser) members.get(i);
            if (contact.getUid().equals(selectedIv.getTag())) {
                contact.setSelected(!contact.isSelected());
                adapter.notifyDataSetChanged();
                break;
            }
        }
        selectContent.removeView(selectedIv);
        for (int i = 0, len = selectedList.size(); i < len; i++) {
            UserInfo u = (UserInfo)selectedList.get(i);
            if (u.getUid().equals(selectedIv.getTag())) {
                selectedList.remove(i);
                break;
            }
        }
        if (hasSelectList == null){
            if (selectedList.size() <= 0) {
                if (finishButton.isEnabled()) {
                    finishButton.setEnabled(false);
                }
            }
        }
        if (hasSelectList != null) {
            for (int i = 0, len = hasSelectList.size(); i < len; i++) {
                UserInfo u = (UserInfo) hasSelectList.get(i);
                if (u.getUid().equals(selectedIv.getTag())) {
                    hasSelectList.remove(i);
                    break;
                }
            }
        }
    }

	@Override
	public void onMemberOption(String uid, String nickName, int opType) {
		// For example, managerType 0 with opType 1 gives the owner dialog for a manager,
		// managerType 0 with opType 2 gives the owner dialog for an ordinary member, and
		// managerType 1 gives the member control dialog.
		if (managerType == 0) {
			if (opType == 1) {
				showOwnerManagerDialog(uid, nickName);
			} else {
				showOwnerNormalDialog(uid, nickName);
			}
		} else {
			showMemberCtrlDialog(uid);
		}
	}
	
	/**
	 * Does nothing for a null or empty list or an unknown uid; otherwise it posts a removal
	 * notice, removes the first match and hands the list back to the adapter.
	 */
	public void removeMember(String uid) {
		if ((members == null) || (members.isEmpty())) {
			return;
		}
		int len = members.size();
		for (int i = 0; i < len; i++) {
			NearbyUser m = (NearbyUser) members.get(i);
			if (TextUtils.equals(uid,m.getUid())) {
				sendRemoveMessage(m.getNickname());
				members.remove(i);
				adapter.setMembers(members);
				return;
			}
		}
	}
	
	private void showOwnerManagerDialog(String uid, String nickName) {
		// Each dialog is built from a string array resource, and its listener gets this activity
		// plus the uid (and nickname) it acts on.
		MyDialogFragment mdf = new MyDialogFragment(3,null,R.array.owner_ctrl_manager_array);
		mdf.setListener(new GroupMemberOperationListener(this,uid,nickName));
		mdf.show(getSupportFragmentManager(), "mdf");
	}

	private void showOwnerNormalDialog(String uid, String nickName) {
		MyDialogFragment mdf = new MyDialogFragment(3,null,R.array.owner_ctrl_normal_array);
		mdf.setListener(new ManagerSetOperationListener(this,uid,nickName));
		mdf.show(getSupportFragmentManager(), "mdf");
	}

	private void showMemberCtrlDialog(String memberUid) {
		MyDialogFragment mdf = new MyDialogFragment(3,null,R.array.group_member_ctrl_array);
		mdf.setListener(new GroupMemberRemoveChoiceListener(this,memberUid));
		mdf.show(getSupportFragmentManager(), "mdf");
	}

	/**
	 * Builds a group notice with type 12 and subtype 1 in chat "superGroup-<gid>", timestamped in
	 * seconds, passes it to a service under the same string used as the action and the bundle key,
	 * and stores it locally. groupName and groupThumb are only set when the "manager" extra was
	 * true.
	 */
	void sendSetManagerMessage(String nickName, boolean isSet) {
		ChatMessage cm = new ChatMessage();
		cm.setChatId("superGroup-"+groupId);
		cm.setGroupName(groupName);
		cm.setGroup(true);
		cm.setType(12);
		cm.setSubType(1);
		cm.setContent(getString(R.string.super_group_set_manager_other, nickName));
		cm.setTime(System.currentTimeMillis()/1000);
		cm.setUserName(NextApplication.currentUser.getNickname());
		Bundle data = new Bundle();
		data.putSerializable("com.lorbevex.nextapp.service.xmppservice.message.listener", cm);
		AppUtils.startService(getApplicationContext(),"com.lorbevex.nextapp.service.xmppservice.message.listener",data);
		ChatDatabaseManager.getInstance().insertChatMessageShown(cm,cm.getMsgId(),groupName,groupThumb,false);
	}

	/**
	 * Same steps as sendSetManagerMessage, but the text says that the named member was removed.
	 */
	private void sendRemoveMessage(String nickName) {
		ChatMessage cm = new ChatMessage();
		cm.setChatId("superGroup-"+groupId);
		cm.setGroupName(groupName);
		cm.setGroup(true);
		cm.setType(12);
		cm.setSubType(1);
		cm.setContent(getString(R.string.super_group_remove_other, nickName));
		cm.setTime(System.currentTimeMillis()/1000);
		cm.setUserName(NextApplication.currentUser.getNickname());
		Bundle data = new Bundle();
		data.putSerializable("com.lorbevex.nextapp.service.xmppservice.message.listener", cm);
		AppUtils.startService(getApplicationContext(),"com.lorbevex.nextapp.service.xmppservice.message.listener",data);
		ChatDatabaseManager.getInstance().insertChatMessageShown(cm,cm.getMsgId(),groupName,groupThumb,false);
	}

	/**
	 * The chosen option goes to MemberOptionListener together with the uid.
	 */
	final void showAddBlackDialog(String uid) {
		MyDialogFragment mdf = new MyDialogFragment(3,null,R.array.add_inblack_type);
		mdf.setListener(new MemberOptionListener(this,uid));
		mdf.show(getSupportFragmentManager(), "mdf");
	}

	@Override
	public void onError(VolleyError error, int errorCode, String errorMsg) {
		// The spinner is stopped in both cases; a network error is only printed, and a server
		// error is shown as a toast.
		refreshLayout.setRefreshing(false);
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(this,errorMsg);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		JSONArray ja = response.optJSONArray("data");
		refreshLayout.setRefreshing(false);
		// The strip is cleared only when a preselected list exists, because it is rebuilt from
		// that list below.
		members.clear();
		if (hasSelectList != null) {
			selectContent.removeAllViews();
		}
		if (ja != null) {
			int len = ja.length();
			NearbyUser temp = null;
			// The arrays hold one more slot than the response for the all-members entry; every
			// returned member gets a slot, including those left out of the list. sb joins the uids
			// with commas, so uids 5, 8 and 9 give "5,8,9".
			String[] names = new String[len+1];
			String[] unames = new String[len+1];
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < len; i++) {
				temp = new NearbyUser().fromJson(ja.optJSONObject(i));
				names[i] = temp.getNickname() + " ";
				unames[i] = temp.getUid();
				if (i != len-1){
					sb.append(unames[i]+",");
				}else{
					sb.append(unames[i]);
				}
				// In mention mode the current user is never added to the list, and the all-members
				// header is hidden when their manage level is not 0 or 1.
				if (isAt && temp.getUid().equals(NextApplication.currentUser.getUid())){
					if (temp.getManageLevel() != 0 && temp.getManageLevel() != 1) {
						atHeaderLayout.setVisibility(View.GONE);
					}
				} else {
					boolean hascan = false;
					if (cantSelectList != null && !cantSelectList.isEmpty()) {
						// 是否有不可以被选择的
						for (Iterator it = cantSelectList.iterator(); it.hasNext();) {
							if (((String)it.next()).equals(temp.getUid())) {
								hascan = true;
								break;
							}
						}
					}
					if (!hascan) {
                        // 有已经选择的
                        boolean isHasSelect = false;
                        if (hasSelectList != null && !hasSelectList.isEmpty()) {
                            for (Iterator it = hasSelectList.iterator(); it.hasNext();) {
                                UserInfo u = (UserInfo)it.next();
                                if (u.getUid().equals(temp.getUid())) {
                                    isHasSelect = true;
                                    break;
                                }
                            }
                        }

                        // Members already in hasSelectList are shown as selected and get a strip
                        // avatar, which keeps the strip in step with the returned list.
                        if (isHasSelect) {
                            temp.setSelected(true);
                            final ImageView iv = new ImageView(this);
                            iv.setTag(temp.getUid());
                            iv.setOnClickListener(new GroupMemberAvatarClickListener(this,iv));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(this,40),AppUtils.dpToPx(this,40));
                            params.setMargins(AppUtils.dpToPx(this,10),AppUtils.dpToPx(this, 5),0,0);
                            selectContent.addView(iv,params);
                            NextApplication.displaySmallRoundAvatar(iv,temp.getAvatar());
                        }
						members.add(temp);
					}
				}
			}
			// extra entry that stands for all members
			names[len] = "全体成员";
			unames[len] = sb.toString();
			// The name and uid arrays, including the all-members entry, go to SmileyManager.init.
			SmileyManager.init(names,unames);
		}
		// A new adapter is set on every response, so an empty list is shown when the response has
		// no "data" array.
		adapter = new GroupMemberAdapter(this, members, isManager, managerType,this,isMultipleChoice);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 1040 carries a reason and a uid, which are sent to
		// "remove_group" with type "5"; the callback is given the uid of the removed member.
		if (resultCode == Activity.RESULT_OK && requestCode == 1040) {
			String reason = data.getStringExtra("content");
			String uid = data.getStringExtra("uid");
			Map<String,String> params = new HashMap<String,String>();
			params.put("uid",NextApplication.currentUser.getUid()+"");
			params.put("gid",groupId+"");
			params.put("remove_uid",uid);
			params.put("type","5");
			params.put("content",reason);
			JSONObject jsonParams = netRequest.buildParams("group","remove_group",NextApplication.currentUser.getToken(),params);
			netRequest.request(jsonParams,new GroupMemberRefreshCallback(this,uid));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
        switch (v.getId()) {
            case R.id.contact_select_finish:
				Intent intent = new Intent();
				// The preselected list, as edited during this screen, is returned in place of
				// selectedList.
				if (hasSelectList != null){
					intent.putExtra("selectList",hasSelectList);
				}else{
					intent.putExtra("selectList", selectedList);
				}
				setResult(Activity.RESULT_OK, intent);
				finish();
                break;
            default:
                break;
        }
	}
	
}
