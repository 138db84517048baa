/*
 * Callback that receives the Future once it has completed.
 */
package com.xiaomi.facephoto.util;

public interface FutureListener<T> {
    public void onFutureDone(Future<T> future);
}
