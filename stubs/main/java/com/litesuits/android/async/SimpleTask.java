// Stand-in for the litesuits async library's SimpleTask (not served by any registry): an AsyncTask
// whose work takes no parameters.
package com.litesuits.android.async;

public abstract class SimpleTask<T> extends AsyncTask<Object, Object, T> {

    protected abstract T doInBackground();

    @Override
    protected T doInBackground(Object... params) {
        return doInBackground();
    }
}
