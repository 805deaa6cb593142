// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.network.HttpService): runs open-API
// requests off the calling thread.
package com.tencent.weibo.sdk.android.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpService {

    private static HttpService instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private HttpService() {
    }

    public static synchronized HttpService getInstance() {
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }

    /** Starts the request at once on a worker thread. */
    public void addImmediateReq(final HttpReqWeiBo req) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                req.execute();
            }
        });
    }
}
