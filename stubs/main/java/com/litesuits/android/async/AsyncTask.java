// Stand-in for the litesuits async library's AsyncTask (not served by any registry): work runs on a
// thread pool, progress and result are delivered on the main thread; it hands on to android.os.AsyncTask.
package com.litesuits.android.async;

import java.util.concurrent.Executor;

public abstract class AsyncTask<Params, Progress, Result> {
    private static final Executor EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;

    public enum Status { PENDING, RUNNING, FINISHED }

    private final Worker mWorker = new Worker();

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected final void publishProgress(Progress... values) {
        mWorker.publish(values);
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        mWorker.executeOnExecutor(EXECUTOR, params.length == 0 ? noParams() : params);
        return this;
    }

    /** An empty array of the subclass's own Params type: a raw execute() makes an Object[] its doInBackground cannot take. */
    @SuppressWarnings("unchecked")
    private Params[] noParams() {
        for (Class<?> c = getClass(); c != AsyncTask.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("doInBackground") && !m.isBridge() && m.getParameterTypes().length == 1) {
                    return (Params[]) java.lang.reflect.Array.newInstance(m.getParameterTypes()[0].getComponentType(), 0);
                }
            }
        }
        return (Params[]) new Object[0];
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mWorker.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return mWorker.isCancelled();
    }

    public final Status getStatus() {
        return Status.valueOf(mWorker.getStatus().name());
    }

    private class Worker extends android.os.AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            AsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return AsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            AsyncTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.onPostExecute(result);
        }

        void publish(Progress... values) {
            publishProgress(values);
        }
    }
}
