/*
 * Lazily builds one shared ThreadPoolExecutor, and the class lock makes concurrent first callers
 * get the same pool.
 */
package com.brivetor.stv.utils;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 创建线程池的工具类
 * <p>
 * 在Executors中包含了若干个现有的线程池（newFixedThreadPool，newSingleThreadExecutor等等），
 * 但缺省使用的方法有部分参数为
 * 系统默认值（如任务队列，线程存活时间等），
 * 往往达不到想要的效果。
 * 可以采用直接建立线程池的方法避免使用系统默认参数，
 * 比如newFixedThreadPool方法等同于ThreadPoolExecutor(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>())
 * 而系统默认使用的是大小无限制的队列LinkedBlockingQueue()
 */
public class ThreadPoolUtil {
    private static ThreadPoolExecutor threadPool;

    public static synchronized ThreadPoolExecutor getThreadPool() {
        if (threadPool == null) {
            // Tasks beyond 3 busy core threads queue first, and extra threads start only once the
            // 128-slot deque is full. Idle threads above 3 exit after 1 second.
            threadPool = new ThreadPoolExecutor(3,//保持活动的线程数量
                    Integer.MAX_VALUE,//最大线程数
                    1,//线程存活时间
                    TimeUnit.SECONDS,//线程存活时间单位：秒
                    new LinkedBlockingDeque<Runnable>(128)
            );
        }
        return threadPool;
    }
}
