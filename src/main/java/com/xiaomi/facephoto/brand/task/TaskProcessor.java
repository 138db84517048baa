/*
 * Declares a single operation for handing a library AsyncTask to whatever implementation runs it.
 */
package com.xiaomi.facephoto.brand.task;

import com.litesuits.android.async.AsyncTask;

public interface TaskProcessor {

    void submit(AsyncTask task);

}
