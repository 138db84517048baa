/*
 * Marker interface with no members, handed to FutureListener callbacks.
 */
package com.xiaomi.facephoto.util;

public interface Future<T> {
}
