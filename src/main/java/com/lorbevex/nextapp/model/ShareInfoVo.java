package com.lorbevex.nextapp.model;

/**
 * What an invitation shared to Sina Weibo friends carries. AddSinaWeiboFriendsUI only declares a
 * field of this type and never sets or reads it, so no member is called and none is declared.
 */
public class ShareInfoVo {
}
