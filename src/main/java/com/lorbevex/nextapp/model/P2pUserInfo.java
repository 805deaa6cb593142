/*
 * Describes one Wi-Fi Direct peer as a user profile, adding peer state to UserInfo2: device name,
 * connection and mute flags, status, unread count, online time, hidden flag and friend-table data.
 * The address and port accessors are overridden onto separate fields. Whatever UserInfo2 code
 * writes through setIp and setPort on a peer lands there, and the inherited fields stay unset. The
 * avatar path has no field of its own and goes through the inherited avatar.
 */
package com.lorbevex.nextapp.model;

import android.net.wifi.p2p.WifiP2pInfo;

public class P2pUserInfo extends UserInfo2 {
    private String deviceName;
    private String ip2;
    private int port2;
    private boolean connected;
    /**
     * Group connection info from the Android Wi-Fi P2P framework, stored and returned as given.
     */
    private WifiP2pInfo p2pInfo;
    private int status;
    private boolean muted;
    /**未读消息*/
    private int unread;

    /**
     * Dynamic dispatch routes UserInfo2.loadFromLocal and reloadFromLocal here too, so the stored
     * login ip goes to ip2 for a peer.
     */
    @Override
    public void setIp(String ip) {
        this.ip2 = ip;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setP2pInfo(WifiP2pInfo p2pInfo) {
        this.p2pInfo = p2pInfo;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getUnread() {
        return unread;
    }

    /**
     * Same redirection as setIp: the stored login port lands in port2.
     */
    @Override
    public void setPort(int port) {
        this.port2 = port;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Paired with setPort above; both must stay overridden together, or reads and writes would hit
     * different fields.
     */
    @Override
    public int getPort() {
        return port2;
    }

    @Override
    public String getIp() {
        return ip2;
    }

    private long onlineTime;
    private boolean hidden;
    /** The contact group and the time of becoming friends, kept in the friend table. */
    private String groupName;
    private String friendTime;
    private boolean newFriend;
    private int recommended;

    /** Local file of the avatar received from the peer: the user's avatar (getAvatar), which the lists show. */
    public String getAvatarPath() {
        return getAvatar();
    }

    /**
     * Writes through setAvatar, so there is no separate path to keep in step.
     */
    public void setAvatarPath(String avatarPath) {
        setAvatar(avatarPath);
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFriendTime() {
        return friendTime;
    }

    public void setFriendTime(String friendTime) {
        this.friendTime = friendTime;
    }

    public WifiP2pInfo getP2pInfo() {
        return p2pInfo;
    }

    /** Marks a peer met for the first time. */
    public void setNewFriend(boolean newFriend) {
        this.newFriend = newFriend;
    }

    /** 1 when the peer is also an ordinary friend. */
    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }
}
