package com.lorbevex.nextapp.util;

import com.lorbevex.nextapp.model.ChatMessage;

import java.util.Comparator;

public class SystemOrderComparator implements Comparator<ChatMessage> {
	@Override
	public int compare(ChatMessage chat1, ChatMessage chat2) {
		return this.compareBySystemOrder(chat1, chat2);
	}

	/**
	 * 系统消息时间排序<br>
	 * 都是系统消息时，时间大的在前；如果其中一个不是系统消息，按system-2、system-0、system-3、system-1的顺序排在前面；否则时间大的在前
	 */
	public int compareBySystemOrder(ChatMessage chat1, ChatMessage chat2) {
		// If both carry one of the four system tags, the newer comes first. If only one does, it
		// comes first, ranked system-2, system-0, system-3, system-1. Two system messages with equal
		// timestamps give 0, as do other equal timestamps.
		int order = 0;
		if (("system-2".equals(chat1.getChatId())
				|| "system-0".equals(chat1.getChatId())
				|| "system-3".equals(chat1.getChatId()) || "system-1"
				.equals(chat1.getChatId()))
				&& ("system-2".equals(chat2.getChatId())
						|| "system-0".equals(chat2.getChatId())
						|| "system-3".equals(chat2.getChatId()) || "system-1"
						.equals(chat2.getChatId()))) {
			//都是系统消息
			if (chat1.getTime() > chat2.getTime()) {
				order = -1;
			} else if (chat1.getTime() < chat2.getTime()) {
				order = 1;
			}
		} else if ("system-2".equals(chat1.getChatId())) {
			order = -1;
		} else if ("system-2".equals(chat2.getChatId())) {
			order = 1;
		} else if ("system-0".equals(chat1.getChatId())) {
			order = -1;
		} else if ("system-0".equals(chat2.getChatId())) {
			order = 1;
		} else if ("system-3".equals(chat1.getChatId())) {
			order = -1;
		} else if ("system-3".equals(chat2.getChatId())) {
			order = 1;
		} else if ("system-1".equals(chat1.getChatId())) {
			order = -1;
		} else if ("system-1".equals(chat2.getChatId())) {
			order = 1;
		} else {
			if (chat1.getTime() > chat2.getTime()) {
				order = -1;
			} else if (chat1.getTime() < chat2.getTime()) {
				order = 1;
			}
		}
		return order;
	}
}
