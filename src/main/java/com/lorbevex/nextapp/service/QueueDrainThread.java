/*
 * Posts stored social comments one at a time. Each reply from queryDynamicCommentsWithLike is
 * passed to postSocialComment along with the queue. The thread then blocks in queue.take until an
 * element arrives before it posts the next reply. Any exception, including an interrupt during
 * take, ends the loop.
 */
package com.lorbevex.nextapp.service;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.DiscussReply;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;

class QueueDrainThread extends Thread {

	final LoadDataService service;
	
	private final BlockingQueue queue;

	public QueueDrainThread(LoadDataService service, BlockingQueue queue) {
		super();
		this.service = service;
		this.queue = queue;
	}

	@Override
	public void run() {
		synchronized (this) {
			try {
				ArrayList<DiscussReply> list = ChatDatabaseManager.getInstance()
						.queryDynamicCommentsWithLike();
				for (int i = 0; i < list.size(); i++) {
					DiscussReply reply = list.get(i);
					service.postSocialComment(reply, queue);
					queue.take();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
