/*
 * Hands out one shared executor, created lazily on the first getExecutor call through the
 * holder-class idiom.
 */
package com.brivetor.common.util.util;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {
    private static class SingletonInstance {
        /**
         * Three core threads; up to two more start only when 128 tasks wait, and they exit after
         * one idle second. Submissions beyond that are rejected.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<>(128));
    }
    public static ThreadPoolExecutor getExecutor() {
        return SingletonInstance.executor;
    }
}
