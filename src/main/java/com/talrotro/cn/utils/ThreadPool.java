/*
 * Creates one shared cached thread pool on the first getExecutor call and returns that same pool
 * afterwards; the pool adds threads on demand and reuses idle ones.
 */
package com.talrotro.cn.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPool {

    private static ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (executor == null) executor = Executors.newCachedThreadPool();
        return executor;
    }
}
