/*
 * Delayed step from GroupInfoRetryListener that registers the local service again and then starts
 * service discovery, in that order.
 */
package com.lorbevex.nextapp.ui.offline;

class RestartDiscoveryTask implements Runnable {
    final GroupInfoRetryListener listener;

    RestartDiscoveryTask(GroupInfoRetryListener groupInfoRetryListener) {
        this.listener = groupInfoRetryListener;
    }

    @Override
    public void run() {
        this.listener.service.addLocalService();
        this.listener.service.discoverServices();
    }
}
