/*
 * Runs jobs on a fixed pool of four threads. submit wraps each job in a Worker, which is at once
 * the Runnable given to the executor, the Future returned to the caller, and the JobContext the
 * job receives. On the pool thread the job runs first, then the optional listener.
 */
package com.xiaomi.facephoto.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs jobs on a fixed set of background threads; a listener, when given, hears of each finished
 * job on the worker thread.
 */
public class ThreadPool {
    private static final int POOL_SIZE = 4;

    public interface JobContext {
    }

    public interface Job<T> {
        T run(JobContext jc);
    }

    /**
     * Created with the ThreadPool and never shut down here; a fifth concurrent submission waits in
     * the executor's unbounded queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(POOL_SIZE);

    public <T> Future<T> submit(Job<T> job) {
        return submit(job, null);
    }

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        Worker<T> worker = new Worker<T>(job, listener);
        mExecutor.execute(worker);
        return worker;
    }

    private static class Worker<T> implements Runnable, Future<T>, JobContext {
        private final Job<T> mJob;
        private final FutureListener<T> mListener;

        Worker(Job<T> job, FutureListener<T> listener) {
            mJob = job;
            mListener = listener;
        }

        @Override
        public void run() {
            // If the job throws, the listener call below is skipped.
            mJob.run(this);
            if (mListener != null) {
                mListener.onFutureDone(this);
            }
        }
    }
}
