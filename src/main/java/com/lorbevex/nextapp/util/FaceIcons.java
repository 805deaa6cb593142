/*
 * Holds two parallel arrays of drawable IDs, black and gray, in one icon order, so an index picks
 * both forms of an icon, plus two mutable public flags.
 */
package com.lorbevex.nextapp.util;

import com.lorbevex.nextapp.R;

public class FaceIcons {

	public static boolean isDebug = false;

	public static boolean isEnabled = true;

	/** 表情的黑色正常形式 */
	public static final Integer[] blackIcons = { R.drawable.icon_eat_black,
			R.drawable.icon_drink_black, R.drawable.icon_play_black,
			R.drawable.icon_happy_black };
	/** 表情的灰色默认图片 */
	public static final Integer[] grayIcons = { R.drawable.icon_eat_gray,
			R.drawable.icon_drink_gray, R.drawable.icon_play_gray,
			R.drawable.icon_happy_gray };

}
