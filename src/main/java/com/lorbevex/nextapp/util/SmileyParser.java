/*
 * Replaces emoticon text in chat strings with inline images. init builds the one shared instance
 * by pairing the chat_smiley_list strings with AppUtils.getSmileyResIds by index, then compiling
 * one regex that matches any of them. replaceSmileys finds every match and covers it with a 20dp
 * square ImageSpan, leaving the underlying text in place. getInstance returns null until init has
 * been called.
 */
package com.lorbevex.nextapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.lorbevex.nextapp.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description SmileyParser
 */
public class SmileyParser {

	/**
	 * Kept to decode bitmaps and read display density in replaceSmileys.
	 */
	private final Context context;// 用于获取资源
	private final HashMap smileyMap;// smiley名称和它图象的ID映射表
	private final Pattern smileyPattern;// 用于找到在文本中smiley
	/**
	 * Replaced on each init call; smileyResIds is overwritten at the same time.
	 */
	private static SmileyParser instance;
	public static int smileyFlag = 0;

	public static SmileyParser getInstance() {
		return instance;
	}

	public static void init(Context context) {
		instance = new SmileyParser(context);
	}

	// 定义表情图片列表
	private String[] smileyTexts; // 所有文字代替表情数组
	public static Integer[] smileyResIds;

	/**
	 * @param context
	 * @description SmileyParser构造函数.在Context中初始化smiley字符串数组和它们的ID,并构建了smiley的模式
	 */
	private SmileyParser(Context context) {
		this.context = context;
		// Both arrays must be loaded before buildSmileyMap and buildSmileyPattern run, because
		// both builders read them.
		smileyTexts = this.context.getResources().getStringArray(R.array.chat_smiley_list);
		smileyResIds =  AppUtils.getSmileyResIds();
		smileyMap = buildSmileyMap();
		smileyPattern = buildSmileyPattern();
	}

	/**
	 * @return
	 * @description buildSmileyMap.映射smiley字符串文本到它的ID
	 */
	private HashMap buildSmileyMap() {
		// Index i of the text list must name the image at index i of the id list, so the lengths
		// must match. If a text appears twice, its later id overwrites the earlier one.
		if (smileyResIds.length != smileyTexts.length) {
			// 字符串数组和ID数组长度不同,数组内容发生错误
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}

		// 将smiley文字和它的ID加入到map中
		HashMap map = new HashMap(smileyTexts.length);
		// 循环遍历smileyTexts
		for (int i = 0; i < smileyTexts.length; i++) {
			// map的键值对应smileyTexts的第i个和smileyIds的第i个元素
			map.put(smileyTexts[i], smileyResIds[i]);
		}
		return map;
	}

	/**
	 * @return
	 * @description buildSmileyPattern.建立一个基于smileyTexts从基表达式
	 */
	private Pattern buildSmileyPattern() {
		// 为了更好的工作通过StringBuilder来建立基表达式
		StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);

		// 建立一个基表达式
		patternString.append('(');
		for (String s : smileyTexts) {
			// Pattern.quote wraps each text in \Q...\E, so regex characters such as ")" match
			// literally. For ":)" and ":(" the result is "(\Q:)\E|\Q:(\E)".
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// 替换最后一个'|' 为 ')'
		patternString.replace(patternString.length() - 1, patternString.length(), ")");

		// Alternatives are tried in list order, so at a given position an earlier text that is a
		// prefix of a later one wins.
		return Pattern.compile(patternString.toString());
	}

	/**
	 * @description replaceSmileys.替换文本中smileyText为对应的表情图片
	 */
	public CharSequence replaceSmileys(CharSequence text) {
		// Null or empty input returns "" rather than the input.
		if (!TextUtils.isEmpty(text)) {
			// 创建SpannableStringBuilder重用
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			// 搜索字符串和替换smileys遇到ID
			Matcher matcher = smileyPattern.matcher(text);
			/*
			 * 找到所有匹配的smiley名称和替代它们的替换图片
			 */
			while (matcher.find()) {
				// 查找映射表中的resource ID
				int id = (Integer) smileyMap.get(matcher.group());
				// 创建定位图片
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
				// Width is 20dp in pixels: at density 2.0, the image is scaled to 40x40.
				int width = (int) (context.getResources().getDisplayMetrics().density * 20f);
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, width, true);
				// 为图片创建新的span,换个(索引<->图片)
				ImageSpan span = new ImageSpan(context, scaled, 0);
				// 用smiley图片替换跨度
				builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The matcher ran over the original text, and the builder starts as a copy of it, so
			// the match offsets line up with the spans.
			return builder;
		}
		return "";
	}
}
