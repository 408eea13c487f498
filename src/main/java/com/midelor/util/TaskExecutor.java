/*
 * Runs background work on one static thread pool that is built when the class loads and shared by
 * every caller.
 */
package com.midelor.util;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static ThreadPoolExecutor executor;
    private static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(300);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named L-Pools-0, L-Pools-1 and so on from a shared counter.
            Thread t = new Thread(r, CommonUtils.newBuilderFromString("L-Pools-")
                    .append(threadCount.getAndIncrement()).toString());
            t.getName();
            return t;
        }
    };

    static {
        // Five core threads take tasks first. The 300-slot queue fills next, and only then are
        // extra threads added, up to 50, which exit after 5 idle seconds. With 50 threads busy and
        // the queue full, the oldest queued task is dropped without notice to admit the new one.
        executor = new ThreadPoolExecutor(5, 50, 5, TimeUnit.SECONDS, workQueue, threadFactory,
                new OldestDiscardPolicy());
    }

    public static void execute(@NonNull Runnable runnable) {
        executor.execute(runnable);
    }

    static class OldestDiscardPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor parent) {
            super.rejectedExecution(runnable, parent);
        }
    }
}
