package com.jingdong.cleanmvp.engine;

import com.jingdong.jdsdk.network.toolbox.HttpGroup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's request group factory (not served anywhere): its asynchronous group
 * runs requests on a shared pool of background threads.
 */
public final class HttpGroupUtil {
    private static final ExecutorService asynPool = Executors.newCachedThreadPool();

    public final HttpGroup getHttpGroupaAsynPool() {
        return new HttpGroup(asynPool);
    }
}
