/*
 * Plain enum of item kind constants with no fields, constructors or methods; ordinals follow
 * declaration order.
 */
package com.lorbevex.nextapp.custom;

public enum ListItemType {
	photo, timer, launcher, myfriends, nearbypeople, shared, pengyouquan, weixin, qq, social, format_list, format_y_n
	, group_child, user_audio_talk, share_dialog_list, format_y, ct_dating_card, single
	, format_list_center, single_item, offline_y_or_n;
}
