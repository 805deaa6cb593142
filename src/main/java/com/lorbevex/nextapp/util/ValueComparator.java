/*
 * Sorts ChatMessage objects by getPriority alone; compare delegates to compareByValue, which uses
 * comparisons rather than subtraction and ignores time and chat id.
 */
package com.lorbevex.nextapp.util;

import com.lorbevex.nextapp.model.ChatMessage;

import java.util.Comparator;

/**
 * 优先级Priority的比较器
 * 
 */
public class ValueComparator implements Comparator<ChatMessage> {
	@Override
	public int compare(ChatMessage chat1, ChatMessage chat2) {
		return this.compareByValue(chat1, chat2);
	}

	/**
	 * Priority比较，越大排越后面
	 */
	public int compareByValue(ChatMessage chat1, ChatMessage chat2) {
		// Lower priority sorts first. Equal priorities give 0.
		int order = 0;
		if (chat1.getPriority() > chat2.getPriority()) {
			order = 1;
		} else if (chat1.getPriority() < chat2.getPriority()) {
			order = -1;
		}
		return order;
	}
}
