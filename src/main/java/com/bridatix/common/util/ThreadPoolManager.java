/*
 * A process-wide singleton holds one ThreadPoolExecutor, built on the first execute call and
 * reused for every later task. The core and maximum pool sizes follow the CPU count; for example,
 * 4 CPUs give 5 core and 9 maximum threads. A SynchronousQueue hands each task straight to a
 * thread, so once all maximum threads are busy, AbortPolicy makes execute throw
 * RejectedExecutionException.
 */
package com.bridatix.common.util;

import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {


    /**
     * Declared volatile so that removeTask, which is not synchronized, sees the executor created
     * inside the synchronized execute.
     */
    private volatile ThreadPoolExecutor executor;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 核心线程数
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    // 最大线程数量
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    // 当线程数大于核心池时，这是多余的空闲线程在终止之前等待新任务的最大时间。
    private static final long KEEP_ALIVE_SECONDS = 1L;
    private static ThreadPoolManager instance;


    private ThreadPoolManager() {
    }


    public synchronized static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }


    public void removeTask(Runnable runnable) {
        if (runnable != null && executor != null) {
            executor.getQueue().remove(runnable);
        }
    }


    /**
     * 放入任务
     */
    public synchronized void execute(Runnable runnable) {

        // The pool is created lazily on the first execute; before that removeTask does nothing.
        if(executor  == null){
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy());
        }

        executor.execute(runnable);
    }

}
