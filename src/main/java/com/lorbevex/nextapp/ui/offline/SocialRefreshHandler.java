package com.lorbevex.nextapp.ui.offline;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChatEventAdapter2;
import com.lorbevex.nextapp.jump.JumpingBeansBuilder;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

import java.util.List;

class SocialRefreshHandler extends Handler {
    final SocialRefresher refresher;

    SocialRefreshHandler(SocialRefresher refresher) {
        super();
        this.refresher = refresher;
    }

    @Override
    public void handleMessage(Message msg) {
        // only the result of the latest refresh is applied
        if (this.refresher.socialUI.loadCount == this.refresher.socialUI.requestCount) {
            this.refresher.socialUI.chatRoomList = (List)msg.obj;
            if (this.refresher.socialUI.chatRoomList.size() > 0 && this.refresher.socialUI.jumpHandle != null) {
                this.refresher.socialUI.jumpHandle.stop();
                this.refresher.socialUI.jumpHandle = null;
            }

            if (this.refresher.socialUI.chatRoom != null) {
                this.refresher.socialUI.contentText.setVisibility(View.VISIBLE);
                this.refresher.socialUI.timesText.setVisibility(View.VISIBLE);
                this.refresher.socialUI.chatRoomSighText.setVisibility(View.VISIBLE);
                this.refresher.socialUI.chatRoomTimeText.setVisibility(View.VISIBLE);

                if (this.refresher.socialUI.chatRoom.getType() == 0) {
                    this.refresher.socialUI.contentText.setText(NextApplication.dataManager.replaceSmileys(this.refresher.socialUI.chatRoom.getContent()));
                    this.refresher.socialUI.chatRoomSighText.setText(NextApplication.dataManager.replaceSmileys(this.refresher.socialUI.chatRoom.getContent()));
                } else if (this.refresher.socialUI.chatRoom.getType() == 1) {
                    this.refresher.socialUI.contentText.setText(this.refresher.socialUI.getString(R.string.event_show_image));
                    this.refresher.socialUI.chatRoomSighText.setText(this.refresher.socialUI.getString(R.string.event_show_image));
                } else if ((this.refresher.socialUI.chatRoom.getType() == 12)) {
                    this.refresher.socialUI.contentText.setText(NextApplication.dataManager.replaceSmileys(this.refresher.socialUI.chatRoom.getContent()));
                    this.refresher.socialUI.chatRoomSighText.setText(NextApplication.dataManager.replaceSmileys(this.refresher.socialUI.chatRoom.getContent()));
                }

                AppUtils.setTimeText(this.refresher.socialUI, this.refresher.socialUI.timesText, this.refresher.socialUI.chatRoom.getTime());
                AppUtils.setTimeText(this.refresher.socialUI, this.refresher.socialUI.chatRoomTimeText, this.refresher.socialUI.chatRoom.getTime());
                AppUtils.setCountText(this.refresher.socialUI.unreadText, this.refresher.socialUI.chatRoom.getUnreadCount());
                this.refresher.socialUI.unreadIcon.setVisibility(View.GONE);
                this.refresher.socialUI.msgEventIcon.setVisibility(View.GONE);
                int visibility = this.refresher.socialUI.chatRoom.getUnreadCount() > 0 ? View.VISIBLE : View.GONE;

                this.refresher.socialUI.unreadText.setVisibility(visibility);
                String userKey = AppUtils.userInfoKey(NextApplication.currentUser.getUid());
                boolean noDisturb = PrefsHelper.getBooleanDefaultFalse(this.refresher.socialUI, "userinfo", userKey);

                if (noDisturb) {
                    this.refresher.socialUI.msgEventIcon.setVisibility(View.VISIBLE);
                    this.refresher.socialUI.unreadText.setVisibility(View.GONE);
                    if (this.refresher.socialUI.chatRoom.getUnreadCount() > 0) {
                        this.refresher.socialUI.unreadIcon.setVisibility(View.VISIBLE);
                    }
                }

                AppUtils.setCountText(this.refresher.socialUI.itemUnreadText, this.refresher.socialUI.chatRoom.getUnreadCount());
                this.refresher.socialUI.itemMsgEventIcon.setVisibility(View.GONE);
                this.refresher.socialUI.itemUnreadIcon.setVisibility(View.GONE);
                visibility = this.refresher.socialUI.chatRoom.getUnreadCount() > 0 ? View.VISIBLE : View.GONE;

                this.refresher.socialUI.itemUnreadText.setVisibility(visibility);
                if (noDisturb) {
                    this.refresher.socialUI.itemMsgEventIcon.setVisibility(View.VISIBLE);
                    this.refresher.socialUI.itemUnreadText.setVisibility(View.GONE);
                    if (this.refresher.socialUI.chatRoom.getUnreadCount() > 0) {
                        this.refresher.socialUI.itemUnreadIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                this.refresher.socialUI.contentText.setVisibility(View.GONE);
                this.refresher.socialUI.timesText.setVisibility(View.GONE);
                this.refresher.socialUI.chatRoomSighText.setVisibility(View.GONE);
                this.refresher.socialUI.chatRoomTimeText.setVisibility(View.GONE);
                AppUtils.setCountText(this.refresher.socialUI.unreadText, 0);
                AppUtils.setCountText(this.refresher.socialUI.itemUnreadText, 0);
            }

            if (this.refresher.socialUI.tabGroup.getCheckedRadioButtonId() == R.id.app_tab_right_btn) {
                this.refresher.socialUI.showChatRoomHeader();
                this.refresher.socialUI.chatEventAdapter = new ChatEventAdapter2(this.refresher.socialUI.chatRoomList, this.refresher.socialUI);
                this.refresher.socialUI.listView.setAdapter(this.refresher.socialUI.chatEventAdapter);
                if (this.refresher.socialUI.chatRoom == null && (this.refresher.socialUI.passers == null || this.refresher.socialUI.passers.isEmpty()) && (this.refresher.socialUI.chatRoomList == null || (this.refresher.socialUI.chatRoomList.isEmpty()))) {
                    this.refresher.socialUI.offlineEmptyView.setVisibility(View.VISIBLE);
                    this.refresher.socialUI.chatRoomEmptyView.setVisibility(View.VISIBLE);
                    this.refresher.socialUI.topBody.setVisibility(View.GONE);
                    try {
                        if (this.refresher.socialUI.jumpHandle == null) {
                            this.refresher.socialUI.jumpHandle = new JumpingBeansBuilder().into(this.refresher.socialUI.jumpText).build();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
